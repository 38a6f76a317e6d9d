/*
 * Drives frame.net.Request.send against the test server, which is started once for the class. Each
 * callback writes its argument into a two-slot array, and the helper waits until one slot is
 * filled. The first test logs in by e-mail on the ApiP2M service and stores the returned uuid with
 * SignIn.older. It then asks ApiP2P for an IM signature whose identifier must equal that uuid, so
 * the two calls must run in that order. The second test sends an all-empty WeChat sign-in and
 * expects the refusal in onFail as an IBean with error code 400.
 */
package com.ixsanix.client.frame.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.net.param.LoginEmailParam;
import com.ixsanix.client.net.param.LoginWXParam;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.ImLoginInfo;
import com.ixsanix.client.vo.VoLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;

/** frame.net.Request.send over ApiManager's ApiP2M (learn-center) and ApiP2P (live-center). */
@RunWith(RobolectricTestRunner.class)

public class FrameRequestTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /** [0]: what onSuccess got, [1]: what onFail got. */
    private static <T> Object[] send(Observable<T> observable) {
        // An array rather than a local lets the anonymous listener hand its result back to this
        // method once the wait ends.
        Object[] got = new Object[2];
        Context context = RuntimeEnvironment.getApplication();
        Request.send(context, observable, new Request.OnRequestListener<T>() {
            @Override
            public void onSuccess(T bean) {
                got[0] = bean;
            }

            @Override
            public void onFail(Object bean) {
                got[1] = bean;
            }
        });
        // The wait ends as soon as either callback has run; the caller then picks slot 0 or slot 1
        // and casts it to the type it expects.
        TestServer.await(() -> got[0] != null || got[1] != null);
        return got;
    }

    @Test
    public void logInOnP2MThenImSignatureOnP2P() {
        VoLogin login = (VoLogin) send(ApiManager.getApiP2M().emailLogin(
                new IParam<>(new LoginEmailParam("student@example.com", "pass1234"))))[0];
        assertEquals(0, login.getErrcode());
        SignIn.older(login.getUuid(), null);

        ImLoginInfo sign = (ImLoginInfo) send(ApiManager.getApiP2P().getImSign())[0];
        assertEquals(0, sign.getErrcode());
        assertEquals(login.getUuid(), sign.getReturnMap().getIdentifier());
    }

    @Test
    public void refusedSignInReachesOnFail() {
        Object failed = send(ApiManager.getApiP2M().loginWeChat(new IParam<>(new LoginWXParam("", "", "", "", 0))))[1];
        assertEquals(400, ((IBean) failed).errcode);
    }
}
