// Server stand-in: the account settings of the new screens (e-mail and password changed with an e-mail code, the
// password changed with the old one, the student info form: nickname, avatar, age group).
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

final class AccountSettings {

    private AccountSettings() {
    }

    static void register(StubServer s) {
        String hantok = StubServer.HANTOK;
        // The code must have been sent to the new address; the address must be free.
        s.on("myCenter/update/emailAndPassword", r -> {
            Account a = r.user();
            String email = r.need("email").toLowerCase(), password = newPassword(r, "password");
            if (!password.equals(r.need("confirmPassword"))) {
                throw new ApiError(400, "the two passwords are not the same");
            }
            Account other = r.store.byEmail(email);
            if (other != null && other != a) {
                throw new ApiError(Accounts.EMAIL_TAKEN, "this e-mail is already registered");
            }
            if (!r.store.checkCode(email, r.need("verifyCode"), true)) {
                throw new ApiError(Accounts.WRONG_CODE, "wrong or expired code");
            }
            a.email = email;
            a.password = password;
            return Accounts.map("email", a.email);
        }, hantok);
        s.on("myCenter/updatePassword", r -> {
            Account a = r.user();
            if (!r.need("password").equals(a.password)) {
                throw new ApiError(Accounts.WRONG_LOGIN, "wrong password");
            }
            a.password = newPassword(r, "newPassword");
            return Accounts.map("uuid", a.uuid);
        }, hantok);
        // Only the fields sent change.
        s.on("loginCenter/infoFill", r -> {
            Account a = r.user();
            long courseRole = r.num("courseRole", a.courseRole);
            if (courseRole != 1 && courseRole != 2) {
                throw new ApiError(400, "courseRole must be 1 or 2");
            }
            if (r.str("nickName") != null) {
                a.nickName = r.need("nickName");
            }
            if (r.str("avatarUrl") != null) {
                a.avatarUrl = r.str("avatarUrl");
            }
            a.courseRole = (int) courseRole;
            return Accounts.map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "courseRole", a.courseRole);
        }, hantok);
    }

    private static String newPassword(Req r, String name) {
        String password = r.need(name);
        if (password.length() < 6) {
            throw new ApiError(400, "the password must have at least 6 characters");
        }
        return password;
    }
}
