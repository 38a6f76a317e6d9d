/*
 * Calls the api object through lanreria's Request wrapper against the test server, with observer
 * taking success replies and error taking failures. The first test registers a fresh address and
 * reads the e-mailed code from StubServer.lastCode. Logging in with that account must then return
 * the same uuid the registration gave. The second test expects a wrong password to reach the error
 * callback with code 1001 and the server's message.
 */
package com.ixsanix.client.net

import com.ixsanix.client.MyApplication
import com.ixsanix.client.TestServer
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.param.EmailCodeParam
import com.ixsanix.client.net.param.LoginEmailParam
import com.ixsanix.client.net.param.RegisterEmailParam
import com.ixsanix.client.user.UserBean
import com.lanreria.core.net.request.NetBean
import com.lanreria.core.net.request.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Api.kt through NetModule, ParamInterceptor and CommentConverter, with lanreria's Request/NetLive. */
@RunWith(RobolectricTestRunner::class)

class ApiRequestTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    @Test
    fun registerThenLogInWithTheAccount() {
        // System.nanoTime gives a new address each run, so registration does not meet an account
        // that already exists.
        val email = "net${System.nanoTime()}@example.com"
        var sent = false
        Request<Any>().call(api.sendEmailCode(EmailCodeParam(email, 0))).observer { sent = true }
        // The code must have been sent and stored before lastCode is read for the registration
        // below.
        TestServer.await { sent }

        var registered: UserBean.UserAccountBean? = null
        Request<UserBean.UserAccountBean>()
            .call(api.registerEmail(RegisterEmailParam(email, StubServer.lastCode(email), "pass5678")))
            .observer { registered = it }
        TestServer.await { registered != null }

        var login: UserBean.UserAccountBean? = null
        Request<UserBean.UserAccountBean>().call(api.loginEmail(LoginEmailParam(email, "pass5678"))).observer { login = it }
        TestServer.await { login != null }
        assertNotEquals("", login!!.uuid)
        assertEquals(registered!!.uuid, login!!.uuid)
    }

    @Test
    fun wrongPasswordReachesTheErrorCallback() {
        var error: NetBean<UserBean.UserAccountBean>? = null
        Request<UserBean.UserAccountBean>().call(api.loginEmail(LoginEmailParam("student@example.com", "wrong999")))
            .error { error = it }
        TestServer.await { error != null }
        assertEquals(1001, error!!.code)
        assertEquals("wrong e-mail or password", error!!.msg)
    }
}
