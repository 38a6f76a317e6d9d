// Server stand-in: the account paths (codes, register, login, third-party sign-in, user info, test info, my account,
// roles, IM signature).
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Accounts {

    static final int WRONG_LOGIN = 1001, EMAIL_TAKEN = 1002, WRONG_CODE = 1003, MOBILE_TAKEN = 20001, BAD_MOBILE = 2010101;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** "+44-7700900123" as the screens join it, or the bare number. */
    private static final Pattern MOBILE = Pattern.compile("(\\+\\d{1,4}-)?\\d{4,15}");
    private static final long SIG_LIFE = 7 * 24 * 3600L;
    /** The secret shared with the IM service (read once at start); the IM stand-in (V2TIMManager) reads the same setting. */
    private static final byte[] SIG_KEY = System.getProperty("ixsanix.imSecret", "ixsanix-im-secret").getBytes(StandardCharsets.UTF_8);

    private Accounts() {
    }

    static void register(StubServer s) {
        String learn = StubServer.LEARN, hantok = StubServer.HANTOK, live = StubServer.LIVE;

        s.on("emailCenter/getAuthCode", r -> {
            r.store.issueCode(email(r));
            return map("email", email(r));
        }, learn, hantok);
        s.on("mobileCenter/sendSms", r -> {
            r.store.issueCode(mobile(r));
            return map("mobile", mobile(r));
        }, learn, hantok);
        s.on("mobileCenter/sendRegisterSms", r -> {
            if (r.store.byMobile(mobile(r)) != null) {
                throw new ApiError(MOBILE_TAKEN, "this mobile number is already registered");
            }
            r.store.issueCode(mobile(r));
            return map("mobile", mobile(r));
        }, learn, hantok);
        // Old form {email, password, code}. The new form adds groupid: an existing group takes a new account only
        // from a signed-in member of it (uuid header), who needs no code; any other groupid starts a new group.
        s.on("loginCenter/register", r -> signedIn(r.store, register(r, 0, true)), learn, hantok);
        s.on("loginCenter/newRegister", r -> {
            long groupid = r.num("groupid", 0);
            if (groupid == 0 || r.store.group(groupid).isEmpty()) {
                return signedIn(r.store, register(r, 0, true));
            }
            String caller = r.header("uuid");
            Account by = caller == null ? null : r.store.byUuid(caller);
            if (by == null || by.groupid != groupid) {
                throw new ApiError(401, "only a member of the group can add an account to it");
            }
            return signedIn(r.store, register(r, groupid, r.str("code") != null));
        }, learn, hantok);
        s.on("loginCenter/emailLogin", r -> {
            Account a = r.store.byEmail(email(r));
            if (a == null || !r.need("password").equals(a.password)) {
                throw new ApiError(WRONG_LOGIN, "wrong e-mail or password");
            }
            return signedIn(r.store, a);
        }, learn, hantok);
        // type 1 signs in; a number with no account then answers without a uuid, and type 2 creates the account.
        s.on("loginCenter/mobileLogin", r -> {
            String mobile = mobile(r);
            Account a = r.store.byMobile(mobile);
            if (!r.store.checkCode(mobile, r.need("code"), a != null || r.num("type", 1) == 2)) {
                throw new ApiError(WRONG_CODE, "wrong or expired code");
            }
            if (a == null && r.num("type", 1) != 2) {
                return map("mobile", mobile);
            }
            return signedIn(r.store, a != null ? a : r.store.create(null, mobile, null, 0));
        }, learn, hantok);
        // Third-party sign-in with the provider's id (from the app's sign-in stand-in): that id's account, made on
        // its first sign-in.
        thirdLogin(s, "loginCenter/facebookLogin", "facebook");
        thirdLogin(s, "loginCenter/googleLogin", "google");
        thirdLogin(s, "loginCenter/wechatAppLogin", "unionid");
        s.on("myCenter/getUserInfo", r -> map("userInfo", userInfo(r.store, r.user())), learn, hantok);
        s.on("myCenter/getTestInfo", r -> {
            Account a = r.user();
            // The placement test is a student's: an account whose first role is another one has none to take.
            return map("disabled", a.testCount > 0 || !"student".equals(a.roles.get(0)), "count", a.testCount);
        }, learn, hantok);
        s.on("myCenter/getMyAccount", r -> {
            Account a = r.user();
            return map("uuid", a.uuid, "ixsaNixID", a.groupid * 1000 + r.store.group(a.groupid).indexOf(a) + 1,
                    "nickName", a.nickName, "avatarUrl", a.avatarUrl, "email", a.email, "mobile", a.mobile,
                    "password", a.password);
        }, learn, hantok);

        s.on("business/userCenter/getRole", r -> map("list", r.user().roles), live);
        s.on("business/tencentIMCenter/genSig", r -> {
            String id = r.user().uuid;
            return map("identifier", id, "usersig", userSig(id));
        }, live);
    }

    /** The IM signature issued to user id: "<expiry>.<HMAC of id and expiry>". */
    static String userSig(String id) {
        long expire = System.currentTimeMillis() / 1000 + SIG_LIFE;
        return expire + "." + hmac(SIG_KEY, id + ":" + expire);
    }

    private static void thirdLogin(StubServer s, String path, String idName) {
        s.on(path, r -> {
            String id = idName + ":" + r.need(idName);
            Account a = r.store.byThirdId(id);
            if (a == null) {
                a = r.store.create(null, null, null, 0);
                a.thirdId = id;
                a.nickName = r.str("nickName") == null ? "" : r.str("nickName");
                a.avatarUrl = r.str("avatarUrl") == null ? "" : r.str("avatarUrl");
            }
            return signedIn(r.store, a);
        }, StubServer.LEARN, StubServer.HANTOK);
    }

    private static String email(Req r) {
        String email = r.need("email").toLowerCase();
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError(400, "not an e-mail address");
        }
        return email;
    }

    private static String mobile(Req r) {
        String mobile = r.need("mobile").replace(" ", "");
        if (!MOBILE.matcher(mobile).matches()) {
            throw new ApiError(BAD_MOBILE, "incorrect mobile number format");
        }
        return mobile;
    }

    /** A new account in groupid (0 = a new group); the e-mail code is checked when needCode is set. */
    private static Account register(Req r, long groupid, boolean needCode) {
        String email = email(r), password = r.need("password");
        if (r.store.byEmail(email) != null) {
            throw new ApiError(EMAIL_TAKEN, "this e-mail is already registered");
        }
        if (needCode && !r.store.checkCode(email, r.need("code"), true)) {
            throw new ApiError(WRONG_CODE, "wrong or expired code");
        }
        return r.store.create(email, null, password, groupid);
    }

    /** The account bean a sign-in answers (returnMap), with the uuid also at the top (VoLogin, ThirdLoginBean). */
    private static Reply signedIn(Store store, Account a) {
        return new Reply(map("uuid", a.uuid, "groupid", a.groupid, "email", a.email, "mobile", a.mobile,
                "nickName", a.nickName, "avatarUrl", a.avatarUrl, "roles", a.roles,
                "groupAccountList", groupList(store, a))).with("uuid", a.uuid);
    }

    private static Map<String, Object> userInfo(Store store, Account a) {
        return map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "email", a.email,
                "mobile", a.mobile, "courseRole", a.courseRole, "registerTime", a.registerTime,
                "expireTime", a.expireTime, "count", a.testCount, "disabled", a.testCount > 0,
                "groupid", a.groupid, "groupAccountList", groupList(store, a));
    }

    private static List<Object> groupList(Store store, Account a) {
        List<Object> list = new ArrayList<>();
        for (Account m : store.group(a.groupid)) {
            list.add(map("uuid", m.uuid, "nickName", m.nickName, "avatarUrl", m.avatarUrl));
        }
        return list;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String hmac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
