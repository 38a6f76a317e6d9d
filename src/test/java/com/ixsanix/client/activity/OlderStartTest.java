/*
 * Tests the older start path under Robolectric: splash, guide and setup leading to the sign-in,
 * e-mail and SMS sign-ins, the role picker for accounts with several roles, and the ZEnglish home.
 * Screens are chained with next, which idles the main looper in 200 ms steps until an activity has
 * started another and then checks that screen's class; type fills a text view. OlderAccountTest
 * imports both helpers statically. Tests that need a clean start call User.INSTANCE.logout first,
 * because sign-ins leave the account in SpSet and User for later steps.
 */
package com.ixsanix.client.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.SAMainActivity;
import com.ixsanix.client.module.auth.SetupActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.ui.auth.role.SelectRoleActivity;
import com.ixsanix.client.ui.welcome.SplashActivity;
import com.ixsanix.client.user.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

/** S2, S5, L4: the older start path, its sign-ins and its home. */
@RunWith(RobolectricTestRunner.class)

public class OlderStartTest {

    /**
     * Started once for the whole class; later tests reuse the accounts and stored codes that
     * earlier ones leave on the server.
     */
    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /** Runs the main looper (timers included) until activity starts another one; returns that one's intent. */
    static Intent next(Activity activity, Class<?> expected) {
        // Each poll advances virtual time by 200 ms, so delayed starts such as splash timers fire;
        // peek leaves the intent queued for the get below.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity removes the intent, so a second call to next on the same activity
        // sees the start after this one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Comparing class names fails the test as soon as the flow lands on an unexpected screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The cast to TextView also covers EditText fields, so one helper fills every input.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void s2_splashGuideSetupToLogin() {
        // The chain below expects the guide to open SetupActivity when isShowSetup is false and no
        // one is signed in.
        User.INSTANCE.logout();
        SPUtils.getInstance().put("isShowSetup", false);
        Activity splash = Robolectric.setupActivity(LogoSplashActivity.class);
        Intent guide = next(splash, MainActivity.class);
        // Each screen is built from the intent the previous one started, so its extras travel with
        // it.
        Intent setup = next(Robolectric.buildActivity(MainActivity.class, guide).setup().get(), SetupActivity.class);
        Activity setupScreen = Robolectric.buildActivity(SetupActivity.class, setup).setup().get();
        setupScreen.findViewById(R.id.v_login).performClick();
        next(setupScreen, LoginNewActivity.class);
    }

    @Test
    public void s2_guideLeftWithBackOpensNothing() throws InterruptedException {
        // The guide is resumed but not yet made visible, so its timer has not started when back is
        // pressed.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity guide = c.get();
        guide.onBackPressed(); // before its two-second timer ends, which the test clock runs at once
        c.visible(); // shown: the timer starts
        // One real second, then three seconds of looper time: more than the two-second timer, so
        // any start it was still going to make would already have happened.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Nothing was started, so leaving the guide early cancels its hand-over.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void s5_emailAndSmsSignInsEndInZEnglish() {
        User.INSTANCE.logout();
        // The sign-in starts signed out, so the stored ids checked below come from this sign-in
        // alone.
        LoginNewActivity email = Robolectric.setupActivity(LoginNewActivity.class);
        type(email, R.id.login_email, "student@example.com");
        type(email, R.id.login_password, "pass1234");
        ((CheckBox) email.findViewById(R.id.v_check)).setChecked(true);
        email.findViewById(R.id.login_bt).performClick();
        // type 1 is the extra the home is opened with after this sign-in.
        assertEquals(1, next(email, ZEnglish.class).getIntExtra("type", 0));
        // The legacy store holds the seeded student's uuid after the sign-in.
        assertEquals("a1000000000000000000000000000001", SpSet.get().getCHUuid());
        assertEquals("a1000000000000000000000000000001", User.INSTANCE.getUuid()); // the new stack's account too
        TestServer.await(() -> "student".equals(SpSet.get().getROLE()) // the one role the server gave
                && User.INSTANCE.getUserData().getUserInfo().getNickName() != null); // and the profile
        // Opens the new stack's main screen; its account tab shows the nickname from the profile
        // loaded above.
        Activity main = Robolectric.setupActivity(com.ixsanix.client.ui.main.MainActivity.class);
        main.findViewById(R.id.v_tab_account).performClick();
        assertEquals("Mia", ((TextView) main.findViewById(R.id.v_name)).getText().toString());

        User.INSTANCE.logout();
        // Signing out clears the legacy uuid to "", so the assertion after the SMS sign-in proves
        // that sign-in set it again.
        assertEquals("", SpSet.get().getCHUuid());
        LoginMobileActivity sms = Robolectric.setupActivity(LoginMobileActivity.class);
        type(sms, R.id.login_mobile_country, "+1");
        type(sms, R.id.login_mobile, "5550100");
        sms.findViewById(R.id.login_mobile_send_code).performClick();
        // The stub server files SMS codes under the country code and number joined by a dash.
        TestServer.await(() -> StubServer.lastCode("+1-5550100") != null);
        type(sms, R.id.login_mobile_code, StubServer.lastCode("+1-5550100"));
        ((CheckBox) sms.findViewById(R.id.v_check)).setChecked(true);
        sms.findViewById(R.id.login_mobile_bt).performClick();
        next(sms, ZEnglish.class);
        assertEquals("a1000000000000000000000000000001", SpSet.get().getCHUuid());
    }

    @Test
    public void s5_wrongSmsCodeIsRefused() {
        User.INSTANCE.logout();
        LoginMobileActivity sms = Robolectric.setupActivity(LoginMobileActivity.class);
        type(sms, R.id.login_mobile_country, "+1");
        type(sms, R.id.login_mobile, "5550100");
        // No code was requested and this one is not a server code, so the server refuses the
        // sign-in.
        type(sms, R.id.login_mobile_code, "000000x");
        ((CheckBox) sms.findViewById(R.id.v_check)).setChecked(true);
        sms.findViewById(R.id.login_mobile_bt).performClick();
        // The refusal shows only as a toast, whose text is polled until it appears.
        TestServer.await(() -> "wrong or expired code".equals(ShadowToast.getTextOfLatestToast()));
        // The refused sign-in leaves no account stored.
        assertEquals("", SpSet.get().getCHUuid());
    }

    @Test
    public void s5_severalRolesArePickedThenTheLauncherOpensThatRolesHome() {
        // No sign-out first: the new sign-in replaces whatever account an earlier test left
        // behind.
        LoginNewActivity email = Robolectric.setupActivity(LoginNewActivity.class);
        type(email, R.id.login_email, "staff@example.com");
        type(email, R.id.login_password, "pass1234");
        ((CheckBox) email.findViewById(R.id.v_check)).setChecked(true);
        email.findViewById(R.id.login_bt).performClick();
        // An account with several roles goes to the role picker instead of ZEnglish.
        Activity roles = Robolectric.buildActivity(SelectRoleActivity.class, next(email, SelectRoleActivity.class)).setup().get();
        // Picking the SA role passes through SplashActivity, which then opens that role's home,
        // SAMainActivity.
        roles.findViewById(R.id.v_role_sa).performClick();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next(roles, SplashActivity.class)).setup().get();
        next(splash, SAMainActivity.class);
    }

    /** L4: signed out, the home opens the sign-in; coming back from it still signed out does not open it again. */
    @Test
    public void l4_backFromTheSignInSignedOutDoesNotReopenIt() {
        User.INSTANCE.logout();
        // The home is opened signed out with type 1, as it is after a sign-in.
        ActivityController<ZEnglish> c = Robolectric.buildActivity(ZEnglish.class, new Intent().putExtra("type", 1)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The first screen the home starts is the sign-in.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // The loop condition itself removes each queued start, so the body is empty and only
        // starts made after the restart can be seen below.
        while (shadowOf(c.get()).getNextStartedActivity() != null) {
            // the home tab and Me each open it once
        }
        c.pause().stop().restart().start().resume(); // back pressed on the sign-in
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the restart did not open the sign-in again.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void l4_homeShowsCourseCentreAndAccount() {
        // SignIn.older is given the account's uuid here, where the other tests pass an e-mail
        // address.
        SignIn.older("a1000000000000000000000000000001", null);
        ZEnglish home = Robolectric.buildActivity(ZEnglish.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView sections = home.findViewById(R.id.recyclerView);
        // The sections arrive from the server, so the adapter is polled until it has items.
        TestServer.await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its child rows only during layout, so the list is measured and
        // laid out by hand before getChildAt can return rows.
        sections.measure(0, 0);
        sections.layout(0, 0, 720, 1200);
        // The first section's nested course list needs the same manual layout before its rows
        // exist.
        RecyclerView courses = sections.getChildAt(0).findViewById(R.id.recyclerView1);
        courses.measure(0, 0);
        courses.layout(0, 0, 720, 600);
        assertEquals("Chinese for kids",
                ((TextView) courses.getChildAt(0).findViewById(R.id.item_learn_course1_name)).getText().toString());

        // The Me tab loads the profile, whose nickname fills this view once the reply arrives.
        home.findViewById(R.id.v_tab_me).performClick();
        TextView nick = home.findViewById(R.id.personal_nickName);
        TestServer.await(() -> nick.getText().length() > 0);
        // isShown also requires every parent to be visible, so the Me page itself must be on
        // screen.
        assertTrue(nick.isShown());
        assertEquals(View.VISIBLE, home.findViewById(R.id.account).getVisibility());
        assertEquals("Mia", nick.getText().toString());
        TextView valid = home.findViewById(R.id.v_valid_time);
        TestServer.await(() -> valid.getText().toString().equals("Valid Time：2026-06-30")); // the account's, from the store

        // L2 from Me: Mia's finished test (the data file's) is reported, its grades computed from her answers.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grading entry on Me opens the report of the account's finished test.
        home.findViewById(R.id.grading).performClick();
        Activity report = Robolectric.buildActivity(GradingReportTest.class, next(home, GradingReportTest.class)).setup().get();
        // Five skill grades in chart order; with no error allowed, they must match exactly.
        assertArrayEquals(new float[]{3, 2, 5, 3, 4}, PlacementTestTest.grades(report), 0);
        assertEquals("L4", ((TextView) report.findViewById(R.id.grading_report_totalGrade)).getText().toString());
    }
}
