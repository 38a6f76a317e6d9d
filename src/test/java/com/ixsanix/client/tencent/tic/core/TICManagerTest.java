/*
 * Checks that joining a classroom through TICManager depends on the IM login. With IM logged out
 * the join fails. After logging in with an identifier and signature fetched from the server, the
 * same join succeeds. The join helper blocks until either callback fills its single result slot,
 * then returns that slot as text.
 */
package com.ixsanix.client.tencent.tic.core;

import static org.junit.Assert.assertEquals;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.net.bean.ImSignBean;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.ImLoginInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Joining a class needs the IM login (error 6014, which the class screens answer by logging in again). */
@RunWith(RobolectricTestRunner.class)

public class TICManagerTest {

    /** Joins class 7; the answer: "ok" or "module code". */
    private static String join() {
        // Holds "ok" or the module and error code joined by a space, so one string comparison
        // covers both outcomes.
        String[] got = new String[1];
        TICClassroomOption option = new TICClassroomOption();
        // Both joins in the test use this same class id, so the login state is the only thing that
        // differs between them.
        option.classId = 7;
        TICManager.getInstance().joinClassroom(option, new TICManager.TICCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                got[0] = "ok";
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                got[0] = module + " " + errCode;
            }
        });
        TestServer.await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void joinRefusedUntilIMLoginWithTheServersSignature() throws Exception {
        // Started inside the test rather than once per class, since this class has a single test.
        TestServer.start();
        // Logged out first so the join starts without an IM session, whatever earlier code in the
        // process did; the null callback means the logout result is not awaited.
        V2TIMManager.getInstance().logout(null);
        assertEquals("IM 6014", join());

        // The signature request is made for the seeded student, so a signed-in user must exist
        // before it is sent.
        SignIn.older("a1000000000000000000000000000001", null);
        ImSignBean[] sig = new ImSignBean[1];
        MHomePageData.getInstance().postData("sig", new AbstractDataSynCallBackzhibo<ImLoginInfo>() {
            @Override
            protected String getReqString() {
                return MJson4.studentGetSig();
            }

            @Override
            protected ImLoginInfo getRspObject(String rsp) {
                return MJson4.ImLogin(rsp);
            }

            @Override
            protected void onResult(ImLoginInfo info) {
                sig[0] = info.getReturnMap();
            }
        });
        // The IM login needs both the identifier and the signature from this reply, so the test
        // waits for it here.
        TestServer.await(() -> sig[0] != null);
        String[] login = new String[1];
        TICManager.getInstance().login(sig[0].getIdentifier(), sig[0].getUsersig(), new TICManager.TICCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                login[0] = "ok";
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the message is stored instead of "ok", so the failing assertion shows
                // why the login was refused.
                login[0] = errMsg;
            }
        });
        TestServer.await(() -> login[0] != null);
        assertEquals("ok", login[0]);
        assertEquals("ok", join());
    }
}
