package com.ixsanix.client.activity;

import com.ixsanix.client.TestServer;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;

import java.util.function.Function;
import java.util.function.Supplier;

/** The learning tests' requests on the legacy stack (MJson3 + MHomePageData), as the screens send them. */
final class Learning {

    private Learning() {
    }

    /** Runs one request; [0]: the parsed reply, [1]: the error message. */
    static <T> Object[] call(Supplier<String> req, Function<String, T> rsp) {
        Object[] got = new Object[2];
        MHomePageData.getInstance().postData("test", new AbstractDataSynCallBack3<T>() {
            @Override
            protected String getReqString() {
                return req.get();
            }

            @Override
            protected T getRspObject(String s) {
                return rsp.apply(s);
            }

            @Override
            protected void onResult(T t) {
                got[0] = t;
            }

            @Override
            protected void onErr(String error) {
                got[1] = error;
            }
        });
        TestServer.await(() -> got[0] != null || got[1] != null);
        return got;
    }

    /** Signs the seeded student in (free unit 1 of level 1 open, unit 2 locked). */
    static void logIn() throws Exception {
        TestServer.start();
        com.ixsanix.client.SignIn.older("student@example.com", null);
    }
}
