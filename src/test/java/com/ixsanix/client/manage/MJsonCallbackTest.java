/*
 * Exercises the request path in which MHomePageData.getInstance().postData takes a callback
 * object. The callback builds the request body in getReqString, parses the reply in getRspObject
 * and reports through onResult or an error method. MJson3 builds the login request and MJson4 the
 * role request. The role call only succeeds after SignIn.older has stored the uuid from the login,
 * so logInThenRoles runs them in that order. The last test skips that path and calls
 * HttpUrlUtil.httpPost directly against a throwaway local HTTP server to see how a 201 reply is
 * handled.
 */
package com.ixsanix.client.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.bean.VoSelectRole;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.message.callback.ErrorBean;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.user.User;
import com.ixsanix.client.vo.VoLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/** The legacy stack: MJson3 (learn-center) and MJson4 (live-center) requests run by MHomePageData. */
@RunWith(RobolectricTestRunner.class)

public class MJsonCallbackTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /** Logs in through MJson3; [0]: the reply, [1]: the error message. */
    private static Object[] emailLogin(String password) {
        // Slot 0 takes the parsed VoLogin and slot 1 the message passed to onErr; the wait below
        // ends when either is set.
        Object[] got = new Object[2];
        MHomePageData.getInstance().postData("login", new AbstractDataSynCallBack3<VoLogin>() {
            @Override
            protected String getReqString() {
                return MJson3.emailLoginReq("student@example.com", password);
            }

            @Override
            protected VoLogin getRspObject(String rspBodyString) {
                return MJson3.emailLoginRsp(rspBodyString);
            }

            @Override
            protected void onResult(VoLogin voLogin) {
                got[0] = voLogin;
            }

            @Override
            protected void onErr(String error) {
                got[1] = error;
            }
        });
        TestServer.await(() -> got[0] != null || got[1] != null);
        return got;
    }

    /** The roles through MJson4; [0]: the reply, [1]: the error. */
    private static Object[] roles() {
        Object[] got = new Object[2];
        // This callback type reports failures through onErr2 with an ErrorBean instead of a
        // string, and the error test reads that bean's errorCode.
        MHomePageData.getInstance().postData("role", new AbstractDataSynCallBackzhibo<VoSelectRole>() {
            @Override
            protected String getReqString() {
                return MJson4.getRoletReq();
            }

            @Override
            protected VoSelectRole getRspObject(String rspBodyString) {
                return MJson4.getRoleRsp(rspBodyString);
            }

            @Override
            protected void onResult(VoSelectRole role) {
                got[0] = role;
            }

            @Override
            protected void onErr2(ErrorBean error) {
                got[1] = error;
            }
        });
        TestServer.await(() -> got[0] != null || got[1] != null);
        return got;
    }

    @Test
    public void logInThenRoles() {
        VoLogin login = (VoLogin) emailLogin("pass1234")[0];
        // The role request depends on this stored sign-in; without it the reply is the 401 checked
        // in the next test.
        SignIn.older(login.getUuid(), null);
        VoSelectRole role = (VoSelectRole) roles()[0];
        assertArrayEquals(new String[]{"student"}, role.getReturnMap().getList());
    }

    @Test
    public void wrongPasswordAndNoSignInReachTheErrorCallbacks() {
        assertEquals("wrong e-mail or password", emailLogin("wrong999")[1]);
        // Logging out first makes the role request go out unsigned, which is what produces the 401
        // error code checked here.
        User.INSTANCE.logout();
        assertEquals(401, ((ErrorBean) roles()[1]).errorCode);
    }

    @Test
    public void aPostAnswered201IsSentOnceAndItsBodyKept() throws IOException {
        int[] hits = new int[1];
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counting each request that reaches the handler lets the test prove the POST was sent
            // exactly once.
            hits[0]++;
            byte[] body = "{\"errcode\":0}".getBytes();
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HttpReq req = new HttpReq();
            req.httpUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/created";
            req.rspType = 1;
            assertEquals("{\"errcode\":0}", HttpUrlUtil.httpPost(req, false).rspBodyString);
            assertEquals(1, hits[0]);
        } finally {
            // Stopping with no delay inside finally releases the port even when an assertion above
            // fails.
            server.stop(0);
        }
    }
}
