/*
 * Checks server-side account rules through the same postData callback path the account screens
 * use. Each reply is reduced to an error message, or to an empty string on success. The test signs
 * in as a fixed account and expects three refusals: a bad reset code, a wrong current password,
 * and a mobile number bound to another account. It then requests an SMS code and reads it from
 * StubServer.lastCode. Binding with that code succeeds once and fails when the same code is sent
 * again.
 */
package com.ixsanix.client.manage;

import static org.junit.Assert.assertEquals;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubserver.StubServer;

/** The account rules the older screens rest on (S6, S7): a code is needed and used once, the current password is checked. */
@RunWith(RobolectricTestRunner.class)

public class OlderAccountRulesTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /** Sends req as the screens do; returns the error message, or "" on success. */
    private static String send(String req) {
        // got[0] stays null until a callback runs, and success is marked by the empty string, so
        // waiting for non-null covers both outcomes.
        String[] got = new String[1];
        MHomePageData.getInstance().postData("rules", new AbstractDataSynCallBack3<Object>() {
            @Override
            protected String getReqString() {
                return req;
            }

            @Override
            protected Object getRspObject(String rsp) {
                return rsp;
            }

            @Override
            protected void onResult(Object o) {
                got[0] = "";
            }

            @Override
            protected void onErr(String error) {
                got[0] = error;
            }
        });
        TestServer.await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void codesAndPasswordsAreChecked() {
        SignIn.older("a1000000000000000000000000000003", null);
        assertEquals("wrong or expired code", send(MJson3.forgetPasswordReq("student@example.com", "other123", "123456")));
        assertEquals("the current password is wrong", send(MJson3.updatePasswordReq("nope1234", "other123")));
        assertEquals("this mobile number is bound to another account", send(MJson3.authMobileUserReq("+1-5550100", "123456")));

        send(MJson3.sendSmsReq("+44-7700900123"));
        // The code is read from the test server's records, since no phone receives the SMS in this
        // test.
        String code = StubServer.lastCode("+44-7700900123");
        assertEquals("", send(MJson3.authMobileUserReq("+44-7700900123", code)));
        assertEquals("wrong or expired code", send(MJson3.authMobileUserReq("+44-7700900123", code)));
    }
}
