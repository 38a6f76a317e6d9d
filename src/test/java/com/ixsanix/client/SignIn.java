package com.ixsanix.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.LoginNewActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.ui.auth.login.LoginActivity;
import com.ixsanix.client.ui.auth.role.SelectRoleActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Signs a seeded account (password pass1234) in through the app's own sign-in screens, so that the ids and the role the
 * tests run with are the ones the app stores: LoginActivity (new) or LoginNewActivity (older), then, for another of the
 * account's roles, the pick on SelectRoleActivity.
 */
public final class SignIn {

    private static final String[] EMAILS = {"student", "teacher", "staff", "applicant", "ana", "lopez", "cc"};

    private SignIn() {
    }

    /** The e-mail of a seeded account given by its uuid (a10...0N), or account itself when it is an e-mail. */
    static String email(String account) {
        return account.contains("@") ? account : EMAILS[account.charAt(account.length() - 1) - '1'] + "@example.com";
    }

    private static boolean signedIn(String account, String role) {
        return !account.contains("@") && account.equals(SpSet.get().getCHUuid()) && (role == null || role.equals(SpSet.get().getROLE()));
    }

    /** Through LoginActivity (e-mail or seeded uuid); the account's first role is stored, another role is picked after. */
    public static void user(String account, String role) {
        if (signedIn(account, role)) {
            return;
        }
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.v_email, R.id.v_pwd, R.id.v_login_email, account, role);
    }

    /** Through LoginNewActivity (the older stack's sign-in), then the role pick where the account has several. */
    public static void older(String account, String role) {
        if (signedIn(account, role)) {
            return;
        }
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.v_check)).setChecked(true);
        signIn(login, R.id.login_email, R.id.login_password, R.id.login_bt, account, role);
    }

    /** Types the account's e-mail and password on login, taps its button, then takes the next screen and picks role. */
    private static void signIn(Activity login, int email, int password, int button, String account, String role) {
        type(login, email, email(account));
        type(login, password, "pass1234");
        login.findViewById(button).performClick();
        started(login);
        pick(role);
    }

    private static void pick(String role) {
        if (role == null || role.equals(SpSet.get().getROLE())) {
            return;
        }
        SelectRoleActivity roles = Robolectric.buildActivity(SelectRoleActivity.class).setup().get();
        roles.findViewById(roles.getResources().getIdentifier("v_role_" + role, "id", roles.getPackageName())).performClick();
        started(roles);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits until the sign-in screen opens the next one (its home, the role pick or the level test), and takes that start. */
    private static void started(Activity a) {
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).getNextStartedActivityForResult(); // Robolectric lists each start twice: a later test's peek at starts for a result would see it
    }
}
