// Server stand-in: the SA / CC paths (live-center business/saCenter/*): the caller's students (the staff section's
// "students", each with its sa and cc) and their profiles, follow-up tasks and their handling, classes booked for a
// student, class detail, cancel and retake, the home chart and the statistics (the option lists the profile
// screens pick from are OlderAccounts'), computed from the store's
// classes (Store.classes) and what was saved. Accounts with the sa or cc role are answered, each for its own students.
package stubserver;

import static stubserver.Accounts.map;
import static stubserver.TaCenter.array;
import static stubserver.TaCenter.classById;
import static stubserver.TaCenter.classes;
import static stubserver.TaCenter.page;
import static stubserver.TaCenter.range;
import static stubserver.TaCenter.staff;
import static stubserver.TaCenter.str;
import static stubserver.TaCenter.time;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Lesson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class SaCenter {

    /** Task states: 1 to do, 2 handled, 3 overdue (not handled within three days). */
    private static final int TODO = 1, HANDLED = 2, OVERDUE = 3;
    private static final long TASK_LIFE = 3 * 24 * 3600 * 1000L;
    /** The profile fields updateStudentInfo saves and getStudentInfo answers. */
    private static final String[] PROFILE = {"nickName", "learnAge", "nationality", "livePlace", "language", "profession",
            "wechat", "facebook", "whatsapp", "line", "purpose", "interest", "studyStatus", "hskStatus", "challenges",
            "frequency", "objectives", "remark", "obtain", "countryCode", "birthday"};

    private SaCenter() {
    }

    static void register(StubServer s) {
        JsonObject staffData = s.store.data.getAsJsonObject("staff");
        // A seeded task without a time falls due today at noon.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        for (JsonElement e : staffData.getAsJsonArray("tasks")) {
            if (!e.getAsJsonObject().has("time")) {
                e.getAsJsonObject().addProperty("time", TaCenter.text(noon.getTimeInMillis()));
            }
        }
        String live = StubServer.LIVE, sa = "business/saCenter/";

        s.on(sa + "studentList", r -> {
            Account me = staffMember(r);
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim().toLowerCase();
            int type = (int) r.num("studentType", 0);
            List<Object> list = new ArrayList<>();
            for (JsonObject st : students(r, me)) {
                Account a = r.store.byUuid(st.get("uuid").getAsString());
                if ((type == 0 || st.get("type").getAsInt() == type) && a.nickName.toLowerCase().contains(keyword)) {
                    Map<String, Object> row = studentRow(r, a);
                    row.put("type", String.valueOf(st.get("type").getAsInt()));
                    list.add(row);
                }
            }
            return map("list", page(r, list));
        }, live);
        s.on(sa + "studentCount", r -> map("size", students(r, staffMember(r)).size()), live);
        s.on(sa + "getStudentInfo", r -> {
            JsonObject st = student(r, r.str("studentUuid"));
            Account a = r.store.byUuid(st.get("uuid").getAsString());
            JsonObject p = st.getAsJsonObject("profile");
            Map<String, Object> m = TaCenter.stats(r, c -> a.uuid.equals(c.student));
            m.putAll(taskCounts(r, t -> t.get("student").getAsString().equals(a.uuid)));
            m.putAll(map("uuid", a.uuid, "id", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "email", a.email,
                    "mobile", a.mobile, "sexType", p.has("sexType") ? p.get("sexType").getAsInt() : 0,
                    "type", st.get("type").getAsInt(), "status", 1, "isContact", num(p, "isContact"),
                    "isReply", num(p, "isReply"), "LearnAge", str(p, "learnAge"), "effectiveTime", validity(a), "effectiveTimeType", 0,
                    "effectiveTimes", a.lessons, "effectiveTimesType", 0));
            for (String f : PROFILE) {
                if (!f.equals("nickName")) {
                    m.put(f, str(p, f) == null ? "" : str(p, f));
                }
            }
            return m;
        }, live);
        // Saves the profile; the name is required, and a name saved is the student's name from then on.
        s.on(sa + "updateStudentInfo", r -> {
            JsonObject st = student(r, r.str("uuid"));
            String name = r.need("nickName");
            JsonObject p = st.getAsJsonObject("profile");
            for (String f : PROFILE) {
                if (r.str(f) != null) {
                    p.addProperty(f, r.str(f).trim());
                }
            }
            for (String f : new String[]{"sexType", "isContact", "isReply"}) {
                p.addProperty(f, r.num(f, 0));
            }
            r.store.byUuid(st.get("uuid").getAsString()).nickName = name;
            return map("uuid", st.get("uuid").getAsString());
        }, live);
        s.on(sa + "updateSAStudentType", r -> {
            JsonObject st = student(r, r.str("studentUuid"));
            long type = r.num("type", 0);
            if (type < 1 || type > 3) {
                throw new ApiError(400, "type must be 1 to 3");
            }
            st.addProperty("type", type);
            return map("type", type);
        }, live);
        s.on(sa + "taskList", r -> {
            Account me = staffMember(r);
            long[] range = range(r);
            List<Object> list = new ArrayList<>();
            for (JsonObject t : tasks(r, me)) {
                long at = time(t.get("time").getAsString());
                if (at >= range[0] && at < range[1]) {
                    Account a = r.store.byUuid(t.get("student").getAsString());
                    list.add(map("id", t.get("id").getAsInt(), "uuid", a.uuid, "nickName", a.nickName,
                            "avatarUrl", a.avatarUrl, "ruleName", t.get("ruleName").getAsString(), "timestamp", at,
                            "status", taskState(t)));
                }
            }
            return map("list", page(r, list));
        }, live);
        s.on(sa + "taskDetail", r -> {
            JsonObject t = task(r);
            Account a = r.store.byUuid(t.get("student").getAsString());
            return map("nickName", a.nickName, "avatarUrl", a.avatarUrl, "taskName", t.get("ruleName").getAsString(),
                    "taskInfo", t.get("taskInfo").getAsString(), "timestamp", time(t.get("time").getAsString()),
                    "status", taskState(t), "taskNoticeList", staff(r).getAsJsonArray("noticeTypes"),
                    "taskNoticeTemplateList", staff(r).getAsJsonArray("noticeTemplates"), "handle", t.get("handle"));
        }, live);
        // Handles a task with the message sent and the file uploaded for it (an address the OSS stand-in serves).
        s.on(sa + "taskHandle", r -> {
            JsonObject t = task(r);
            if (taskState(t) == HANDLED) {
                throw new ApiError(400, "the task is already handled");
            }
            String fileUrl = r.need("fileUrl");
            JsonObject h = new JsonObject();
            h.addProperty("title", r.need("title"));
            h.addProperty("content", r.need("content"));
            h.addProperty("fileUrl", fileUrl);
            h.add("types", r.body.has("types") ? r.body.get("types") : new JsonArray());
            t.add("handle", h);
            t.addProperty("status", HANDLED);
            return map("id", t.get("id").getAsInt(), "status", HANDLED);
        }, live);

        s.on(sa + "statistics", r -> {
            Account me = staffMember(r);
            long[] range = range(r);
            Map<String, Object> m = TaCenter.stats(r, c -> TaCenter.within(c, range) && mine(r, me, c));
            m.putAll(taskCounts(r, t -> mine(r, me, t.get("student").getAsString())
                    && time(t.get("time").getAsString()) >= range[0] && time(t.get("time").getAsString()) < range[1]));
            return m;
        }, live);
        s.on(sa + "staticsClassList", r -> list(r, "class"), live);
        s.on(sa + "staticsAttendanceList", r -> list(r, "attendance"), live);
        s.on(sa + "staticsEvaluateList", r -> list(r, "evaluate"), live);
        s.on(sa + "staticsNoneEvaluateList", r -> list(r, "noneEvaluate"), live);
        // The students with a class in range: 1 active (a class over), 2 under way (a class waiting), 3 with no
        // class left to take.
        s.on(sa + "staticsStudentList", r -> {
            Account me = staffMember(r);
            long[] range = range(r);
            int type = (int) r.num("type", 0);
            List<Object> list = new ArrayList<>();
            for (JsonObject st : students(r, me)) {
                String uuid = st.get("uuid").getAsString();
                Predicate<Lesson> own = c -> uuid.equals(c.student) && TaCenter.within(c, range);
                boolean over = count(r, c -> own.test(c) && TaCenter.kind(c, "class", 1)) > 0;
                boolean waiting = count(r, c -> own.test(c) && TaCenter.kind(c, "class", 2)) > 0;
                if (type == 1 ? over : type == 2 ? waiting : type == 3 && over && !waiting) {
                    list.add(studentRow(r, r.store.byUuid(uuid)));
                }
            }
            return map("list", page(r, list));
        }, live);
        s.on(sa + "indexChart", r -> {
            Account me = staffMember(r);
            long[] range = range(r);
            List<Object> days = new ArrayList<>();
            for (long d = range[0]; d < range[1]; d += 24 * 3600 * 1000L) {
                long[] day = {d, d + 24 * 3600 * 1000L};
                days.add(map("timestamp", d,
                        "bookClassNum", count(r, c -> mine(r, me, c) && TaCenter.within(c, day) && TaCenter.status(c) != 3),
                        "attendClassNum", count(r, c -> mine(r, me, c) && TaCenter.within(c, day)
                                && TaCenter.attended(c))));
            }
            return map("statistics", days);
        }, live);
        s.on(sa + "indexCourseList", r -> {
            Account me = staffMember(r);
            long[] range = range(r);
            List<Object> list = new ArrayList<>();
            for (Lesson c : classes(r)) {
                if (mine(r, me, c) && TaCenter.within(c, range)) {
                    list.add(TaCenter.row(r, c));
                }
            }
            return map("list", page(r, list));
        }, live);
        // A student's classes of a state (the names of the student info page's counts).
        s.on(sa + "getClassListByStatus", r -> {
            JsonObject st = student(r, r.str("studentUuid"));
            String key = r.need("statusRequest");
            String[][] kinds = {{"doneClassNum", "class", "1"}, {"waitingClassNum", "class", "2"}, {"noneClassNum", "class", "3"},
                    {"attendNum", "attendance", "1"}, {"lateNum", "attendance", "2"}, {"absentNum", "attendance", "3"},
                    {"goodsEvaluateNum", "evaluate", "1"}, {"noneEvaluateNum", "noneEvaluate", "0"},
                    {"badEvaluateNum", "evaluate", "2"}};
            for (String[] k : kinds) {
                if (k[0].equals(key)) {
                    List<Object> list = new ArrayList<>();
                    for (Lesson c : classes(r)) {
                        if (st.get("uuid").getAsString().equals(c.student)
                                && TaCenter.kind(c, k[1], Integer.parseInt(k[2]))) {
                            list.add(TaCenter.row(r, c));
                        }
                    }
                    return map("list", page(r, list), "size", list.size());
                }
            }
            throw new ApiError(400, "unknown statusRequest " + key);
        }, live);
        s.on(sa + "getCourseDetails", r -> TaCenter.detail(r, ownClass(r)), live);
        s.on(sa + "cancelClass", r -> TaCenter.cancel(r, ownClass(r)), live);
        // Who cancelled the class (TaCenter.cancel keeps it), for the SA or CC of its student; before that, the class
        // (SACourseDetailActivity asks it for its cancel dialog; mended: it answered an error, so no class could be cancelled).
        s.on(sa + "getCancelClassInfo", r -> {
            long id = r.num("classId", 0);
            for (JsonElement e : array(staff(r), "cancels")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsLong() == id) {
                    if (!mine(r, staffMember(r), c.get("student").getAsString())) {
                        throw new ApiError(TaCenter.NOT_STAFF, "not your student's class");
                    }
                    Account by = r.store.byUuid(c.get("by").getAsString());
                    return map("classId", id, "nickName", by.nickName, "cancelReason", "Cancelled by " + by.nickName);
                }
            }
            Lesson c = classById(r, id);
            ownClass(r, c);
            return TaCenter.detail(r, c);
        }, live);
        // Books the free class id (a teacher's published slot) for the student: one of the student's lessons is used.
        s.on(sa + "bookClass", r -> {
            JsonObject st = student(r, r.str("studentUuid"));
            Lesson c = r.store.lesson(r.num("id", 0));
            if (c == null) {
                throw new ApiError(400, "no such slot");
            }
            if (!Store.free(c)) {
                throw new ApiError(400, "the slot is taken");
            }
            r.store.book(c, r.store.byUuid(st.get("uuid").getAsString()), (int) r.num("unitId", 0), r.num("type", 1) == 2);
            return map("id", c.id, "tencentClassId", Store.ROOM + c.id, "teacher", r.store.teacher(c.teacher).get("name").getAsString());
        }, live);
        // Books the class's unit again for the student, at the same teacher's next free slot.
        s.on(sa + "retakeStudentLesson", r -> {
            Lesson c = classById(r, r.num("classId", r.num("id", 0)));
            ownClass(r, c);
            if (!"ended".equals(c.state)) {
                throw new ApiError(400, "only a class that is over can be retaken");
            }
            Lesson next = r.store.classes.stream().filter(o -> o.teacher == c.teacher && Store.free(o))
                    .min((a, b) -> Long.compare(a.time, b.time)).orElseThrow(() -> new ApiError(400, "the teacher has no free slot"));
            r.store.book(next, r.store.byUuid(c.student), c.unitId, false);
            return map("id", next.id);
        }, live);
    }

    /** The caller, an sa or cc account; a student is refused. */
    private static Account staffMember(Req r) {
        return TaCenter.role(r, "sa", "cc");
    }

    /** The staff section's students whose sa or cc is me. */
    private static List<JsonObject> students(Req r, Account me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : staff(r).getAsJsonArray("students")) {
            JsonObject st = e.getAsJsonObject();
            if (me.roles.contains("sa") && me.uuid.equals(str(st, "sa")) || me.roles.contains("cc") && me.uuid.equals(str(st, "cc"))) {
                list.add(st);
            }
        }
        return list;
    }

    /** The caller's student uuid; 400 when missing, refused when the student is not the caller's. */
    static JsonObject student(Req r, String uuid) {
        Account me = staffMember(r);
        if (uuid == null || uuid.isEmpty()) {
            throw new ApiError(400, "studentUuid is required");
        }
        for (JsonObject st : students(r, me)) {
            if (st.get("uuid").getAsString().equals(uuid)) {
                return st;
            }
        }
        throw new ApiError(TaCenter.NOT_STAFF, "not your student");
    }

    private static boolean mine(Req r, Account me, String studentUuid) {
        for (JsonObject st : students(r, me)) {
            if (st.get("uuid").getAsString().equals(studentUuid)) {
                return true;
            }
        }
        return false;
    }

    private static boolean mine(Req r, Account me, Lesson c) {
        return mine(r, me, c.student);
    }

    private static Lesson ownClass(Req r) {
        Lesson c = classById(r, r.num("id", 0));
        ownClass(r, c);
        return c;
    }

    private static void ownClass(Req r, Lesson c) {
        if (!mine(r, staffMember(r), c)) {
            throw new ApiError(TaCenter.NOT_STAFF, "not your student's class");
        }
    }

    private static Map<String, Object> studentRow(Req r, Account a) {
        return map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "timestamp",
                time(a.registerTime.substring(0, 16)), "effectiveTime", validity(a), "effectiveTimeType", 0, "effectiveTimes", a.lessons,
                "effectiveTimesType", 0, "studentName", a.nickName);
    }

    /** The end of the student's service (the account's expireTime, ms), or null while it has none. */
    private static Long validity(Account a) {
        return a.expireTime.isEmpty() ? null : time(a.expireTime.substring(0, 16));
    }

    private static List<JsonObject> tasks(Req r, Account me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(staff(r), "tasks")) {
            if (mine(r, me, e.getAsJsonObject().get("student").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject task(Req r) {
        Account me = staffMember(r);
        long id = r.num("taskId", 0);
        for (JsonObject t : tasks(r, me)) {
            if (t.get("id").getAsLong() == id) {
                return t;
            }
        }
        throw new ApiError(id <= 0 ? 400 : TaCenter.NO_SUCH, id <= 0 ? "taskId is required" : "no such task");
    }

    private static int taskState(JsonObject t) {
        int st = t.get("status").getAsInt();
        return st == TODO && time(t.get("time").getAsString()) + TASK_LIFE < System.currentTimeMillis() ? OVERDUE : st;
    }

    private static Map<String, Object> taskCounts(Req r, Predicate<JsonObject> in) {
        int[] n = new int[4];
        for (JsonElement e : array(staff(r), "tasks")) {
            if (in.test(e.getAsJsonObject())) {
                n[taskState(e.getAsJsonObject())]++;
            }
        }
        return map("waitingTaskNum", n[TODO], "doneTaskNum", n[HANDLED], "overTaskNum", n[OVERDUE]);
    }

    private static Object list(Req r, String kind) {
        Account me = staffMember(r);
        return map("list", page(r, TaCenter.classList(r, range(r), (int) r.num("type", 0), kind, c -> mine(r, me, c))));
    }

    private static int count(Req r, Predicate<Lesson> p) {
        int n = 0;
        for (Lesson c : classes(r)) {
            n += p.test(c) ? 1 : 0;
        }
        return n;
    }

    private static int num(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }
}
