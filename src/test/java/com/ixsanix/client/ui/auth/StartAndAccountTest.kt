/*
 * Walks the sign-in, registration, sub-account and account-settings screens on Robolectric against
 * the test server, pressing views by id and following each screen the app starts. Helpers open an
 * activity through its full setup, type into views, click them, and take the next started intent
 * after checking its target class. That intent is then passed to the next open so the new screen
 * receives its extras. Codes meant for e-mail or SMS are read from StubServer by address once it
 * has recorded one. Each test starts signed out, while changes made on the server persist from one
 * test to the next.
 */
package com.ixsanix.client.ui.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixsanix.client.MyApplication
import com.ixsanix.client.R
import com.ixsanix.client.SignIn
import com.ixsanix.client.TestServer
import com.ixsanix.client.dialog.switchuser.SwitchUserPop
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.param.LoginEmailParam
import com.ixsanix.client.sp.SpSet
import com.ixsanix.client.ui.auth.login.LoginActivity
import com.ixsanix.client.ui.auth.register.RegisterActivity
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.account.updateaccount.UpdateAccountActivity
import com.ixsanix.client.ui.main.account.updatestudent.UpdateStudentInfoActivity
import com.ixsanix.client.ui.welcome.SplashActivity
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserBean
import com.lanreria.core.net.request.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** S1, S3, S4, S8, S9: the new start, sign-in, register, sub-accounts and account settings. */
@RunWith(RobolectricTestRunner::class)

class StartAndAccountTest {

    companion object {
        /**
         * The seeded student's account id; the SMS sign-in and the switch back to the main account
         * both expect it.
         */
        const val STUDENT = "a1000000000000000000000000000001"

        /**
         * The server is started once for the whole class.
         */
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    @Before
    fun app() {
        // Logging out before each test means every test begins signed out, whatever the previous
        // test left behind.
        User.logout()
    }

    private fun signIn(email: String) = SignIn.user(email, null)

    /**
     * setup() takes the activity through create, start and resume; when no intent is given, a
     * plain one naming the class is used.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Waits for the next screen started from a, and answers its intent. */
    private fun next(a: Activity, cls: Class<*>): Intent {
        // Peeks first so the intent stays queued, then takes it off; a later call therefore only
        // sees screens started after this one.
        TestServer.await { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        // Fails here if the screen that opened is not the expected one, before the caller builds
        // it.
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    /**
     * The switch-user list is found as the latest popup window the application showed.
     */
    private fun switchUserPop() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as SwitchUserPop

    private fun code(address: String): String {
        // Waits because a code exists only after the send request has reached the server.
        TestServer.await { StubServer.lastCode(address) != null }
        return StubServer.lastCode(address)
    }

    @Test
    fun s1_launcherOffersLanguageAndSignInThenOpensTheStudentHome() {
        val splash = open(SplashActivity::class.java)
        // The language label only has to be non-empty, so the check holds whatever locale the
        // device reports.
        assertTrue(splash.findViewById<TextView>(R.id.v_lang).text.isNotEmpty())
        assertEquals("Log in", splash.findViewById<TextView>(R.id.v_login).text)
        assertEquals("Register", splash.findViewById<TextView>(R.id.v_register).text)
        click(splash, R.id.v_login)
        next(splash, LoginActivity::class.java)

        signIn("student@example.com")
        // Once the user is signed in, a fresh splash goes to the home instead of the sign-in
        // screen.
        next(open(SplashActivity::class.java), MainActivity::class.java)
    }

    @Test
    fun s3_signInByEmailSmsAndGoogle_wrongPasswordRefused() {
        var login = open(LoginActivity::class.java)
        type(login, R.id.v_email, "student@example.com")
        type(login, R.id.v_pwd, "wrong")
        click(login, R.id.v_login_email)
        // A wrong password must leave the user signed out, which both the toast and isLogin show.
        TestServer.await { ShadowToast.getTextOfLatestToast() == "wrong e-mail or password" }
        assertTrue(!User.isLogin())
        type(login, R.id.v_pwd, "pass1234")
        click(login, R.id.v_login_email)
        next(login, MainActivity::class.java)
        // The seeded student's nickname confirms that the sign-in loaded that account's profile.
        assertEquals("Mia", User.userData.userInfo.nickName)

        User.logout()
        login = open(LoginActivity::class.java)
        type(login, R.id.v_mobile, "+1-5550100")
        click(login, R.id.v_send_sms)
        // The typed code is the one the server recorded for this number, so the SMS path signs in
        // the same seeded student.
        type(login, R.id.v_code, code("+1-5550100"))
        click(login, R.id.v_login_mobile)
        next(login, MainActivity::class.java)
        assertEquals(STUDENT, User.uuid)

        // A first Google sign-in makes a new account, which fills in its student info first.
        User.logout()
        login = open(LoginActivity::class.java)
        click(login, R.id.v_google)
        next(login, UpdateStudentInfoActivity::class.java)
        assertEquals("Google user", User.userData.userInfo.nickName)
    }

    @Test
    fun s4_registerWithTheEmailCodeSignsIn() {
        val register = open(RegisterActivity::class.java)
        type(register, R.id.v_email, "new.learner@example.com")
        type(register, R.id.v_pwd, "secret99")
        // Registering an address the server does not yet know signs the user in at once and asks
        // for student info next.
        click(register, R.id.v_send_code)
        type(register, R.id.v_code, code("new.learner@example.com"))
        click(register, R.id.v_register)
        next(register, UpdateStudentInfoActivity::class.java)
        assertTrue(User.isLogin())
        assertEquals("new.learner@example.com", User.userData.userInfo.email)
    }

    @Test
    fun s8_subAccountAddedThenSwitchedBack() {
        signIn("student@example.com")
        val main = open(MainActivity::class.java)
        click(main, R.id.v_tab_account)
        click(main, R.id.v_switch_user)
        // The first child of the pop's footer opens registration for a new account, as the next
        // call checks.
        switchUserPop().adapter.footerLayout!!.getChildAt(0).performClick()
        // The register screen is built from the intent the home started, so whatever extras the
        // home attached reach it.
        val register = open(RegisterActivity::class.java, next(main, RegisterActivity::class.java))
        type(register, R.id.v_email, "kid@example.com")
        type(register, R.id.v_pwd, "secret99")
        click(register, R.id.v_send_code)
        type(register, R.id.v_code, code("kid@example.com"))
        click(register, R.id.v_register)
        val info = open(UpdateStudentInfoActivity::class.java, next(register, UpdateStudentInfoActivity::class.java))
        type(info, R.id.v_name, "Leo")
        // The name and the v_small_18_container choice are filled before v_add submits the info.
        click(info, R.id.v_small_18_container)
        click(info, R.id.v_add)
        next(info, MainActivity::class.java)
        assertEquals("Leo", User.userData.userInfo.nickName)
        // The main account and the one just added make a list of size 2.
        assertEquals(2, User.userData.userInfo.groupAccountList!!.size)

        // The Account tab's profile edit renames the sub-account.
        click(main, R.id.v_student_info)
        val edit = open(UpdateStudentInfoActivity::class.java, next(main, UpdateStudentInfoActivity::class.java))
        // The edit screen opens prefilled with the sub-account's current name.
        assertEquals("Leo", edit.findViewById<EditText>(R.id.v_name).text.toString())
        type(edit, R.id.v_name, "Leo Li")
        click(edit, R.id.v_add)
        next(edit, MainActivity::class.java)
        assertEquals("Leo Li", User.userData.userInfo.nickName)

        click(main, R.id.v_switch_user)
        val pop = switchUserPop()
        // The main account's row is found by its id rather than by its position.
        val mia = pop.adapter.data.indexOfFirst { it.uuid == STUDENT }
        // The item listener is called directly with that row's index, as a tap on the row would
        // call it.
        pop.adapter.getOnItemClickListener()!!.onItemClick(pop.adapter, main.findViewById(R.id.v_switch_user), mia)
        next(main, MainActivity::class.java)
        assertEquals(STUDENT, User.uuid)
        // Switching back restores both the account id and the seeded nickname.
        assertEquals("Mia", User.userData.userInfo.nickName)
    }

    @Test
    fun s9_emailAndPasswordChangedWithTheCode() {
        signIn("lopez@example.com") // an account no other test signs in with: its e-mail changes
        val main = open(MainActivity::class.java)
        click(main, R.id.v_tab_account)
        click(main, R.id.v_account_settings)
        // The settings screen is built from the intent the home started.
        val settings = open(UpdateAccountActivity::class.java, next(main, UpdateAccountActivity::class.java))
        type(settings, R.id.v_new_email_text, "ana.lopez@example.com")
        click(settings, R.id.v_send_code)
        // The code is sent to the new address, so it is read back under that address.
        val code = code("ana.lopez@example.com")
        type(settings, R.id.v_pwd1, "newpass9")
        type(settings, R.id.v_pwd2, "newpass9")
        // A wrong code that always differs from the real one: 000001 if the real code is 000000,
        // otherwise 000000; the server must refuse it either way.
        type(settings, R.id.v_code, if (code == "000000") "000001" else "000000")
        click(settings, R.id.v_confirm)
        TestServer.await { ShadowToast.getTextOfLatestToast() == "wrong or expired code" }
        type(settings, R.id.v_code, code)
        click(settings, R.id.v_confirm)
        // A successful change sends the user back to the sign-in screen.
        next(settings, LoginActivity::class.java)

        val login = open(LoginActivity::class.java)
        type(login, R.id.v_email, "ana.lopez@example.com")
        type(login, R.id.v_pwd, "newpass9")
        click(login, R.id.v_login_email)
        // Signing in with the new e-mail and password must reach this account's id, which shows
        // both changes were stored.
        TestServer.await { User.uuid == "a1000000000000000000000000000006" }
    }
}
