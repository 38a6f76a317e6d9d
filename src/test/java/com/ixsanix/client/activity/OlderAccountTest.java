/*
 * Drives account flows under Robolectric against the stub server, which is started once per class:
 * sign-up, password reset and profile editing. Each flow then checks its result through the login
 * API or the legacy request stack. signUp and reset both wait until the stub server has recorded
 * an e-mailed code before typing it in. Screens are stepped with OlderStartTest's next and type
 * helpers, and each flow ends when the screen starts ZEnglish. myAccount posts a my-account
 * request through MHomePageData and blocks in TestServer.await until the callback hands back the
 * reply.
 */
package com.ixsanix.client.activity;

import static com.ixsanix.client.activity.OlderStartTest.next;
import static com.ixsanix.client.activity.OlderStartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.CourseDetailActivity;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.net.param.LoginEmailParam;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.user.User;
import com.ixsanix.client.vo.VoCH;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/** S6, S7 on accounts made through SignUpActivity. */
@RunWith(RobolectricTestRunner.class)

public class OlderAccountTest {

    /**
     * Runs once before any test of the class, so every test shares one running stub server and the
     * accounts created by earlier tests.
     */
    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /** Signs up email with password pass1234 through SignUpActivity, which opens the home signed in. */
    private static void signUp(String email) {
        // setupActivity takes the screen through create, start and resume, so its views exist
        // before any text is typed into them.
        SignUpActivity s = Robolectric.setupActivity(SignUpActivity.class);
        type(s, R.id.sign_email, email);
        s.findViewById(R.id.sign_send_email).performClick();
        // The code exists only after the send tap reaches the stub server; until then lastCode
        // returns null for this address.
        TestServer.await(() -> StubServer.lastCode(email) != null);
        type(s, R.id.sign_code, StubServer.lastCode(email));
        type(s, R.id.sign_password, "pass1234");
        s.findViewById(R.id.sign_bt).performClick();
        // next fails unless the started screen is ZEnglish, and a false or missing refresh extra
        // fails the assertion.
        assertTrue(next(s, ZEnglish.class).getBooleanExtra("refresh", false));
    }

    /**
     * Calls the e-mail login endpoint directly and blocks on the first emission; the tests read
     * errcode 0 as accepted and 1001 as a refused password.
     */
    private static int login(String email, String password) {
        return ApiManager.getApiP2M().emailLogin(new IParam<>(new LoginEmailParam(email, password))).blockingFirst().getErrcode();
    }

    private static VoCH.ReturnMap myAccount() {
        // A one-element array lets the anonymous callback hand its result back to this method.
        VoCH[] got = new VoCH[1];
        // Only onResult is overridden, so an error reply leaves got[0] null and does not end the
        // wait below.
        MHomePageData.getInstance().postData("my", new AbstractDataSynCallBack3<VoCH>() {
            @Override
            protected String getReqString() {
                return MJson3.getMyAccountReq();
            }

            @Override
            protected VoCH getRspObject(String rsp) {
                return MJson3.getMyAccountRsp(rsp);
            }

            @Override
            protected void onResult(VoCH ch) {
                got[0] = ch;
            }
        });
        TestServer.await(() -> got[0] != null);
        // Callers read the nickname and avatar URL from this map.
        return got[0].getReturnMap();
    }

    @Test
    public void s6_passwordResetWithTheCode() {
        // The account starts with pass1234, the password that the second assertion expects to be
        // refused after the reset.
        signUp("reset@example.com");
        reset("reset@example.com", "newpass99");

        assertEquals(0, login("reset@example.com", "newpass99"));
        assertEquals(1001, login("reset@example.com", "pass1234"));
    }

    /** Signed in after a reset on an install with no role stored, the student opens her booked class as a student. */
    @Test
    public void s6_afterAResetTheSignedInStudentsBookedClassOpens() {
        // The reset starts signed out, so the role and session below can only come from the
        // reset's own sign-in.
        User.INSTANCE.logout();
        reset("student@example.com", "pass1234");
        // The reset signs in asynchronously, so the role is polled rather than read once.
        TestServer.await(() -> "student".equals(SpSet.get().getROLE())); // the role the server gave
        // Opens course detail id 1 directly, as the booked class of the seeded student.
        Intent open = new Intent().putExtra("course_detail_id", 1).setClassName("com.ixsanix", CourseDetailActivity.class.getName());
        Activity detail = Robolectric.buildActivity(CourseDetailActivity.class, open).setup().get();
        // The student's own comment on the booked class is shown only when the screen treats her
        // as a student.
        assertEquals("My Comment", ((TextView) detail.findViewById(R.id.v_my_comment)).getText().toString());
    }

    /** Resets email's password to password with the e-mailed code on LoginForgotActivity, which signs in and opens the home. */
    private static void reset(String email, String password) {
        // Captured before sending; this may be null when no code was ever issued, and the wait
        // below then accepts any code.
        String before = StubServer.lastCode(email); // a code not used up yet is replaced by the new one
        // password_type "1" is the mode this flow opens the forgot-password screen in.
        Activity forgot = Robolectric.buildActivity(LoginForgotActivity.class,
                new Intent().putExtra("password_type", "1")).setup().get();
        type(forgot, R.id.forgot_email, email);
        forgot.findViewById(R.id.forgot_send_email).performClick();
        // Waiting for a different code keeps a leftover unused code from being typed in place of
        // the fresh one.
        TestServer.await(() -> StubServer.lastCode(email) != null && !StubServer.lastCode(email).equals(before));
        type(forgot, R.id.forgot_code, StubServer.lastCode(email));
        type(forgot, R.id.forgot_password, password);
        ((CheckBox) forgot.findViewById(R.id.v_check)).setChecked(true);
        forgot.findViewById(R.id.forgot_bt).performClick();
        // The returned intent is not needed; next only confirms that the reset ended on ZEnglish.
        next(forgot, ZEnglish.class);
    }

    @Test
    public void s7_nicknameAndAvatarOnMyAccount() throws IOException {
        signUp("bind@example.com");
        // Clearing the stored token makes the wait below end only after the screen has fetched a
        // fresh one.
        SpSet.get().setOSSToken("");
        LoginBindActivity bind = Robolectric.buildActivity(LoginBindActivity.class,
                new Intent().putExtra("if_student", "student")).setup().get();
        TextView name = bind.findViewById(R.id.bind_name);
        // Both the name fetched for the new account and the token must be present before editing
        // begins.
        TestServer.await(() -> "bind".contentEquals(name.getText()) && !SpSet.get().getOSSToken().isEmpty());

        // The tap opens a popup window, looked up below as the application's latest popup.
        bind.findViewById(R.id.bind_name_ll).performClick();
        TextView nick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.nike_name);
        nick.setText("Bindy");
        ((android.view.View) nick.getParent()).findViewById(R.id.nike_name_bt).performClick();
        // The name row is updated only after the server accepts the new nickname.
        TestServer.await(() -> "Bindy".contentEquals(name.getText()));

        // A temporary file with eight known bytes stands in for the picked picture; the same bytes
        // are compared with the uploaded avatar at the end.
        File picked = File.createTempFile("face", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8};
        Files.write(picked.toPath(), bytes);
        // Storage permission is granted before the avatar tap, so the tap goes straight to the
        // picture sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bind.findViewById(R.id.bind_head_ll).performClick();
        // Idling the main looper lets the bottom sheet show before it is looked up as the latest
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_take_pic).performClick();
        // The picker is started for a result, so its intent is taken from the activity's queue of
        // started-for-result activities.
        Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the temporary file's Uri as the user's pick, which starts the upload.
        shadowOf(bind).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The waiting dialog closes when the upload finishes, so going back before then could cut
        // the upload off.
        TestServer.await(() -> !bind.waitingDialog.isShowing());
        bind.findViewById(R.id.back).performClick();
        // Back finishes the screen; the account is re-read only after that.
        TestServer.await(bind::isFinishing);

        // Re-reads the account through the legacy stack, so the nickname and avatar are checked as
        // stored by the server, not as shown on the screen.
        VoCH.ReturnMap me = myAccount();
        assertEquals("Bindy", me.getNickName());
        try (InputStream in = new URL(me.getAvatarUrl()).openStream()) {
            // Both sides are decoded with the same default charset, so equal strings mean the
            // downloaded avatar holds the eight bytes that were written.
            assertEquals(new String(bytes), new String(in.readAllBytes()));
        }
    }
}
