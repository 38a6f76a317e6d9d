// Server stand-in: the account paths of the older screens (forgot / change password, bind e-mail or mobile,
// nickname and avatar, become a teacher, the student info form and its options) and the older homes' reads
// (course centre, index page).
package stubserver;

import static stubserver.Accounts.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OlderAccounts {

    /** The info form as last saved, per account. */
    private final Map<String, Map<String, Object>> details = new HashMap<>();

    private OlderAccounts() {
    }

    static void register(StubServer s) {
        OlderAccounts o = new OlderAccounts();
        String learn = StubServer.LEARN, hantok = StubServer.HANTOK, live = StubServer.LIVE;

        s.on("loginCenter/forgetPassword", r -> {
            Account a = r.store.byEmail(r.need("email").toLowerCase());
            if (a == null) {
                throw new ApiError(Accounts.WRONG_LOGIN, "no account with this e-mail");
            }
            String password = r.need("password");
            code(r, a.email);
            a.password = password;
            return new Reply(map("uuid", a.uuid)).with("uuid", a.uuid);
        }, learn, hantok);
        s.on("myCenter/updatePassword", r -> {
            Account a = r.user();
            String next = r.need("newPassword");
            if (!a.password.equals(r.str("password"))) {
                throw new ApiError(Accounts.WRONG_LOGIN, "the current password is wrong");
            }
            a.password = next;
            return map("uuid", a.uuid);
        }, learn);
        s.on("myCenter/bindEmail", r -> {
            Account a = r.user();
            String email = r.need("email").toLowerCase(), password = r.need("password");
            Account other = r.store.byEmail(email);
            if (other != null && other != a) {
                throw new ApiError(Accounts.EMAIL_TAKEN, "this e-mail is already registered");
            }
            code(r, email);
            a.email = email;
            a.password = password;
            return map("email", email);
        }, learn, hantok);
        s.on("mobileCenter/authMobileUser", r -> {
            Account a = r.user();
            String mobile = r.need("mobile").replace(" ", "");
            Account other = r.store.byMobile(mobile);
            if (other != null && other != a) {
                throw new ApiError(Accounts.MOBILE_TAKEN, "this mobile number is bound to another account");
            }
            code(r, mobile);
            a.mobile = mobile;
            return map("mobile", mobile);
        }, learn, hantok);
        // Sends nickName or avatarUrl; an empty avatarUrl (nothing uploaded) leaves the avatar as it was.
        s.on("myCenter/updateAccountInfo", r -> {
            Account a = r.user();
            if (r.str("nickName") == null && r.str("avatarUrl") == null) {
                throw new ApiError(400, "nickName or avatarUrl is required");
            }
            if (r.str("nickName") != null) {
                a.nickName = r.need("nickName");
            }
            if (r.str("avatarUrl") != null && !r.str("avatarUrl").trim().isEmpty()) {
                a.avatarUrl = r.str("avatarUrl").trim();
            }
            return map("nickName", a.nickName, "avatarUrl", a.avatarUrl);
        }, learn, hantok);

        s.on("business/courseCenter/saveDetail", r -> {
            Account a = r.user();
            Map<String, Object> form = new HashMap<>();
            for (String name : new String[]{"nickName", "learnAge", "nationality", "purpose", "studyStatus", "challenges"}) {
                form.put(name, r.need(name));
            }
            long sex = r.num("sexType", -1);
            if (sex < 0 || sex > 2) {
                throw new ApiError(400, "sexType is required");
            }
            form.put("sexType", sex);
            a.nickName = (String) form.get("nickName");
            o.details.put(a.uuid, form);
            return form;
        }, live);
        s.on("business/saCenter/getOptionListByCode", r -> {
            r.user();
            JsonElement list = options(r).get(String.valueOf(r.num("code", 0)));
            if (list == null) {
                throw new ApiError(400, "unknown option code");
            }
            return map("options", list);
        }, live);

        // The course centre: one section of the data file's courses (learn_tasks_id = the course id).
        s.on("learnCenter/getCourseCenter", r -> {
            Account a = r.user();
            List<Object> items = new ArrayList<>();
            JsonElement course = r.store.data.get("course");
            JsonArray courses = course.isJsonArray() ? course.getAsJsonArray() : new JsonArray();
            if (course.isJsonObject()) {
                courses.add(course);
            }
            for (JsonElement c : courses) {
                JsonObject co = c.getAsJsonObject();
                items.add(map("id", co.get("id").getAsInt(), "name", co.get("name").getAsString(), "pictrueUrl", ""));
            }
            List<Object> sections = new ArrayList<>();
            sections.add(map("type", 1, "title", "Courses", "list", items));
            return map("scene", a.testCount > 0 ? 2 : 1, "disabled", a.testCount > 0, "list", sections);
        }, learn);
        // The older index card: scene 1 (take the placement test) until a test is taken, then 2 (the study plan).
        s.on("indexCenter/getIndexPage", r -> {
            Account a = r.user();
            boolean tested = a.testCount > 0;
            return map("nickName", a.nickName, "avatarUrl", a.avatarUrl, "scene", tested ? 2 : 1,
                    "title", tested ? "Your study plan" : "Placement test",
                    "content", tested ? new String[]{"Your level is set", "Follow your plan"}
                            : new String[]{"Find your level", "About 20 minutes"},
                    "button", tested ? "See my plan" : "Start the test");
        }, learn);
    }

    /** Checks and uses up the code issued to address. */
    private static void code(Req r, String address) {
        if (!r.store.checkCode(address, r.need("code"), true)) {
            throw new ApiError(Accounts.WRONG_CODE, "wrong or expired code");
        }
    }

    private static JsonObject options(Req r) {
        JsonElement o = r.store.data.get("options");
        return o == null ? new JsonObject() : o.getAsJsonObject();
    }
}
