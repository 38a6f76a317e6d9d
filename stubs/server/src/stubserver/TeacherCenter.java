// Server stand-in: the teacher's paths (live-center business/teacherCenter/*). The application to teach (state in
// teacherCenter.applications, which a TA's review moves on), the contract, the teacher's classes (teacherCenter.classes:
// published slots and booked, finished or cancelled classes), their detail, evaluations and reports, the statistics
// computed from them, and the profile in the data file's "teachers". Published times are also added to the teacher's
// "slots", the times students see as bookable.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Accounts.map;

final class TeacherCenter {

    /** Class states: a published slot, booked by a student, a slot the teacher cancelled, held, not held. */
    static final int FREE = 1, BOOKED = 2, CANCELLED = 3, DONE = 4, MISSED = 5;
    /** Application states (roleSwitch): none, in review, trial lecture set, contract to sign, refused; 200 a teacher. */
    static final int NONE = 0, REVIEW = 1, SIGN = 3, TEACHER = 200;
    private static final String T = "business/teacherCenter/";
    /** The hours a teacher can publish a slot at, each day. */
    private static final int FIRST_HOUR = 8, LAST_HOUR = 21;

    private TeacherCenter() {
    }

    static void register(StubServer s) {
        String live = StubServer.LIVE;
        load(s.store.data);
        s.raw.put("/teacher-contract", ex -> {
            byte[] page = "<html><body><h3>Teacher contract</h3><p>Terms of teaching on the platform.</p></body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });

        // Application and contract: any signed-in account.
        s.on(T + "roleSwitch", r -> {
            Account a = r.user();
            JsonObject app = application(r, a);
            int status = a.roles.contains("teacher") ? TEACHER : app == null ? NONE : app.get("status").getAsInt();
            return map("status", status, "classId", app == null ? 0 : num(app, "classId"),
                    "contractUrl", status == SIGN ? "http://" + r.header("Host") + "/teacher-contract" : "");
        }, live);
        s.on(T + "getTeacherExamine", r -> {
            Account a = r.user();
            JsonObject app = application(r, a);
            return app == null ? map("status", a.roles.contains("teacher") ? TEACHER : NONE) : app;
        }, live);
        s.on(T + "submitTeacherExamine", r -> {
            Account a = r.user();
            JsonObject old = application(r, a);
            if (a.roles.contains("teacher") || old != null && old.get("status").getAsInt() != 4
                    && old.get("status").getAsInt() != 5) {
                throw new ApiError(409, "an application is already under way");
            }
            long trial = time(r.need("shijiangTime"));
            JsonObject app = new JsonObject();
            for (String k : new String[]{"avatarUrl", "name", "identity", "mobile"}) {
                app.addProperty(k, r.need(k));
            }
            app.addProperty("sexType", r.num("sexType", 1));
            JsonArray files = r.body.has("examineFiles") && r.body.get("examineFiles").isJsonArray()
                    ? r.body.getAsJsonArray("examineFiles") : new JsonArray();
            for (int type = 1; type <= 3; type++) {
                final int t = type;
                if (!find(files, f -> num(f, "type") == t && !str(f, "fileUrl").isEmpty()).iterator().hasNext()) {
                    throw new ApiError(400, "examineFiles of type " + type + " are required");
                }
            }
            JsonObject slot = null;
            for (JsonObject c : find(section(r).getAsJsonArray("taSlots"), c -> c.get("timestamp").getAsLong() == trial)) {
                slot = c;
            }
            if (slot == null || slot.has("uuid")) {
                throw new ApiError(400, "shijiangTime is not a free trial time");
            }
            slot.addProperty("uuid", a.uuid);
            app.add("examineFiles", files);
            app.addProperty("shijiangTime", trial);
            app.addProperty("classId", num(slot, "id"));
            app.addProperty("status", REVIEW);
            section(r).getAsJsonObject("applications").add(a.uuid, app);
            return map("status", REVIEW);
        }, live);
        s.on(T + "getTAClassList", r -> {
            r.user();
            long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
            List<Object> list = new ArrayList<>();
            for (JsonObject c : find(section(r).getAsJsonArray("taSlots"), c -> in(c, from, to))) {
                list.add(map("id", num(c, "id"), "timestamp", c.get("timestamp").getAsLong(), "disabled", !c.has("uuid")));
            }
            return map("classes", list);
        }, live);
        s.on(T + "signContract", r -> {
            Account a = r.user();
            JsonObject app = application(r, a);
            if (app == null || app.get("status").getAsInt() != SIGN) {
                throw new ApiError(403, "no contract to sign");
            }
            app.addProperty("status", TEACHER);
            a.roles.add(0, "teacher");
            JsonObject t = new JsonObject();
            t.addProperty("id", r.store.data.getAsJsonArray("teachers").size() + 1);
            t.addProperty("uuid", a.uuid);
            t.addProperty("name", str(app, "name"));
            t.addProperty("avatarUrl", str(app, "avatarUrl"));
            t.addProperty("country", "");
            t.addProperty("introduction", "");
            t.add("slots", new JsonArray());
            r.store.data.getAsJsonArray("teachers").add(t);
            return map("status", TEACHER);
        }, live);

        // Publishing slots.
        s.on(T + "getTeacherClass", r -> {
            JsonObject t = teacher(r);
            long day = dayStart(r.num("startTime", -1));
            List<Object> list = new ArrayList<>();
            for (int h = FIRST_HOUR; h <= LAST_HOUR; h++) {
                long at = day + h * 3600_000L;
                JsonObject c = classAt(r, t, at);
                int status = c == null ? 0 : num(c, "status");
                list.add(map("id", status == FREE || status == BOOKED ? num(c, "id") : 0, "timestamp", at,
                        "disabled", status == FREE));
            }
            return map("classes", list);
        }, live);
        s.on(T + "issueClass", r -> {
            JsonObject t = teacher(r);
            if (!r.body.has("times") || !r.body.get("times").isJsonArray() || r.body.getAsJsonArray("times").size() == 0) {
                throw new ApiError(400, "times is required");
            }
            List<Long> times = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("times")) {
                times.add(time(e.getAsString()));
            }
            List<Object> out = new ArrayList<>();
            for (long at : times) {
                JsonObject c = classAt(r, t, at);
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("id", nextId(r));
                    c.addProperty("teacherId", num(t, "id"));
                    c.addProperty("timestamp", at);
                    section(r).getAsJsonArray("classes").add(c);
                } else if (num(c, "status") != CANCELLED) {
                    continue;
                }
                publish(t, c);
                out.add(map("id", num(c, "id"), "timestamp", at, "disabled", true));
            }
            return map("classes", out);
        }, live);
        s.on(T + "issueClassAgain", r -> {
            JsonObject t = teacher(r);
            JsonObject c = classAt(r, t, time(r.need("startTime")));
            if (c == null || num(c, "status") != CANCELLED) {
                throw new ApiError(400, "startTime is not a cancelled slot");
            }
            publish(t, c);
            return map("id", num(c, "id"));
        }, live);
        s.on(T + "cancelClass", r -> {
            JsonObject t = teacher(r);
            JsonObject c = own(r, t, r.num("id", 0));
            if (num(c, "status") == FREE) {
                unpublish(t, c);
            } else if (num(c, "status") == BOOKED) {
                c.remove("studentUuid");
                unpublish(t, c);
            } else {
                throw new ApiError(400, "this class can no longer be cancelled");
            }
            c.addProperty("status", CANCELLED);
            return map("id", num(c, "id"), "status", CANCELLED);
        }, live);
        s.on(T + "getCancelClassInfo", r -> {
            JsonObject c = own(r, teacher(r), r.num("classId", 0));
            return map("id", num(c, "id"), "className", className(r, c), "timestamp", c.get("timestamp").getAsLong(),
                    "content", num(c, "status") == BOOKED ? "The student's class is cancelled and the lesson returned."
                            : "The time is withdrawn from the bookable slots.");
        }, live);

        // Timetable and the teacher's classes.
        s.on(T + "getMySchedule", r -> map("classes", rows(r, teacher(r), c -> true)), live);
        s.on(T + "getMyScheduleDetail", r -> map("classes", rows(r, teacher(r), c -> true)), live);
        s.on(T + "index", r -> {
            JsonObject t = teacher(r);
            return map("list", page(r, lives(r, find(classes(r, t), c -> num(c, "status") == BOOKED))));
        }, live);
        s.on(T + "getCourseDetails", r -> detail(r, own(r, teacher(r), r.num("id", 0))), live);
        s.on(T + "evaluate", r -> {
            JsonObject c = own(r, teacher(r), r.num("id", 0));
            long stars = r.num("count", 0);
            if (stars < 1 || stars > 5) {
                throw new ApiError(400, "count must be 1 to 5");
            }
            if (num(c, "status") != DONE && num(c, "status") != BOOKED) {
                throw new ApiError(400, "only a booked or held class is evaluated");
            }
            JsonObject e = new JsonObject();
            e.addProperty("starNum", stars);
            e.addProperty("content", r.need("content"));
            e.addProperty("timestamp", System.currentTimeMillis());
            c.add("toStudent", e);
            return map("id", num(c, "id"));
        }, live);
        s.on(T + "addTeacherClassReport", r -> {
            JsonObject c = own(r, teacher(r), r.num("classId", 0));
            for (String k : new String[]{"pronunciation", "fluency", "accuracy", "vocabulary", "grammar", "comprehension",
                    "expression", "participation"}) {
                if (r.num(k, 0) < 1 || r.num(k, 0) > 5) {
                    throw new ApiError(400, k + " must be 1 to 5");
                }
            }
            for (String k : new String[]{"essentialVocabulary", "grammars", "extension", "strengths", "suggestions"}) {
                r.need(k);
            }
            c.add("report", r.body.deepCopy());
            return map("classId", num(c, "id"));
        }, live);
        s.on(T + "getTeacherClassReport", r -> {
            // The class's student reads the report too (the student app's class report); the app reads it as
            // returnMap.classReport (mended: it was the report itself).
            JsonObject c = find(section(r).getAsJsonArray("classes"), x -> num(x, "id") == r.num("classId", 0)
                    && str(x, "studentUuid").equals(r.user().uuid)).stream().findFirst()
                    .orElseGet(() -> own(r, teacher(r), r.num("classId", 0)));
            if (!c.has("report")) {
                throw new ApiError(404, "no report for this class yet");
            }
            return map("classReport", c.get("report"));
        }, live);

        // Statistics of the classes between startTime and endTime.
        s.on(T + "statistics", r -> {
            List<JsonObject> cs = span(r, teacher(r));
            return map("doneClassNum", count(cs, statusOf(DONE)), "waitingClassNum", count(cs, statusOf(BOOKED)),
                    "noneClassNum", count(cs, statusOf(MISSED)), "attendNum", count(cs, attendance(1)),
                    "lateNum", count(cs, attendance(2)), "absentNum", count(cs, attendance(3)),
                    "goodsEvaluateNum", count(cs, evaluation(1)), "noneEvaluateNum", count(cs, evaluation(2)),
                    "badEvaluateNum", count(cs, evaluation(3)));
        }, live);
        s.on(T + "staticsCourseList", r -> map("list", page(r, lives(r, find(span(r, teacher(r)),
                statusOf(new int[]{0, DONE, BOOKED, MISSED}[type(r)]))))), live);
        s.on(T + "staticsAttendanceList", r -> map("list", page(r, lives(r, find(span(r, teacher(r)),
                attendance(type(r)))))), live);
        s.on(T + "staticsEvaluateList", r -> map("list", page(r, lives(r, find(span(r, teacher(r)),
                evaluation(type(r)))))), live);

        // Profile.
        s.on(T + "getTeacherInfo", r -> {
            JsonObject t = teacher(r);
            List<JsonObject> cs = classes(r, t);
            Map<String, Object> out = map("id", num(t, "id"), "uuid", str(t, "uuid"), "nickName", str(t, "name"),
                    "avatarUrl", str(t, "avatarUrl"), "introduction", str(t, "introduction"),
                    "count", count(cs, statusOf(DONE)), "praise", count(cs, evaluation(1)),
                    "levelLabelList", new String[]{"Level 1"}, "scope", new String[]{str(t, "country")},
                    "qualification", map("content", str(t, "introduction"), "list", new String[0]),
                    "normalLabelList", new Object[0]);
            return out;
        }, live);
        s.on(T + "updateTeacherIntroduction", r -> {
            JsonObject t = teacher(r);
            t.addProperty("introduction", r.need("content"));
            return map("introduction", str(t, "introduction"));
        }, live);
    }

    // --- the data: the "teacherCenter" section of the data file ---

    private static JsonObject section(Req r) {
        JsonObject s = r.store.data.getAsJsonObject("teacherCenter");
        if (!s.has("applications")) {
            s.add("applications", new JsonObject());
        }
        return s;
    }

    private static JsonObject application(Req r, Account a) {
        JsonElement e = section(r).getAsJsonObject("applications").get(a.uuid);
        return e == null ? null : e.getAsJsonObject();
    }

    /** The caller's entry in "teachers"; a caller who is not a teacher is refused. */
    private static JsonObject teacher(Req r) {
        Account a = r.user();
        if (a.roles.contains("teacher")) {
            for (JsonObject t : find(r.store.data.getAsJsonArray("teachers"), t -> a.uuid.equals(str(t, "uuid")))) {
                return t;
            }
        }
        throw new ApiError(403, "only a teacher may do this");
    }

    private static List<JsonObject> classes(Req r, JsonObject t) {
        return find(section(r).getAsJsonArray("classes"), c -> num(c, "teacherId") == num(t, "id"));
    }

    /** The teacher's class id; another teacher's class or none answers an error. */
    private static JsonObject own(Req r, JsonObject t, long id) {
        for (JsonObject c : find(section(r).getAsJsonArray("classes"), c -> num(c, "id") == id)) {
            if (num(c, "teacherId") != num(t, "id")) {
                throw new ApiError(403, "not your class");
            }
            return c;
        }
        throw new ApiError(404, "no class " + id);
    }

    private static JsonObject classAt(Req r, JsonObject t, long at) {
        for (JsonObject c : classes(r, t)) {
            if (c.get("timestamp").getAsLong() == at) {
                return c;
            }
        }
        return null;
    }

    private static int nextId(Req r) {
        int max = 0;
        for (JsonObject c : find(section(r).getAsJsonArray("classes"), c -> true)) {
            max = Math.max(max, num(c, "id"));
        }
        return max + 1;
    }

    /** A free slot: status FREE and its time among the teacher's bookable "slots". */
    private static void publish(JsonObject t, JsonObject c) {
        c.addProperty("status", FREE);
        JsonPrimitive at = new JsonPrimitive(slotText(c.get("timestamp").getAsLong()));
        if (!t.getAsJsonArray("slots").contains(at)) {
            t.getAsJsonArray("slots").add(at);
        }
    }

    private static void unpublish(JsonObject t, JsonObject c) {
        t.getAsJsonArray("slots").remove(new JsonPrimitive(slotText(c.get("timestamp").getAsLong())));
    }

    /** The classes between startTime and endTime (statistics). */
    private static List<JsonObject> span(Req r, JsonObject t) {
        long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
        return find(classes(r, t), c -> in(c, from, to));
    }

    private static int type(Req r) {
        long type = r.num("type", 0);
        if (type < 1 || type > 3) {
            throw new ApiError(400, "type must be 1, 2 or 3");
        }
        return (int) type;
    }

    private static Predicate<JsonObject> statusOf(int status) {
        return c -> num(c, "status") == status;
    }

    /** 1 attended, 2 late, 3 absent: of the held classes. */
    private static Predicate<JsonObject> attendance(int type) {
        return c -> num(c, "status") == DONE && num(c, "attendance") == type;
    }

    /** The student's evaluation of a held class: 1 good (3 stars and up), 2 none, 3 bad. */
    private static Predicate<JsonObject> evaluation(int type) {
        return c -> {
            if (num(c, "status") != DONE) {
                return false;
            }
            JsonObject e = c.has("toTeacher") ? c.getAsJsonObject("toTeacher") : null;
            int kind = e == null ? 2 : num(e, "starNum") >= 3 ? 1 : 3;
            return kind == type;
        };
    }

    private static List<Object> page(Req r, List<Object> all) {
        int from = (int) Math.min(all.size(), Math.max(0, r.num("curIndex", 0)));
        int size = (int) r.num("pageSize", 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(size, 0))));
    }

    /** Schedule rows of the classes between startTime and endTime. */
    private static List<Object> rows(Req r, JsonObject t, Predicate<JsonObject> p) {
        long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
        List<Object> list = new ArrayList<>();
        for (JsonObject c : find(classes(r, t), c -> in(c, from, to) && p.test(c))) {
            Account s = student(r, c);
            list.add(map("id", num(c, "id"), "timestamp", c.get("timestamp").getAsLong(), "status", num(c, "status"),
                    "className", className(r, c), "studentName", s == null ? "" : s.nickName,
                    "content", s == null ? "" : "1 student"));
        }
        return list;
    }

    /** Class list rows (VoLiveClass LiveList). */
    private static List<Object> lives(Req r, List<JsonObject> cs) {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : cs) {
            Account s = student(r, c);
            JsonObject e = c.has("toTeacher") ? c.getAsJsonObject("toTeacher") : null;
            list.add(map("id", num(c, "id"), "className", className(r, c), "classType", 1, "type", "1 on 1",
                    "timestamp", c.get("timestamp").getAsLong(), "pictureUrl", "",
                    "studentName", s == null ? "" : s.nickName, "nickName", s == null ? "" : s.nickName,
                    "avatarUrl", s == null ? "" : s.avatarUrl, "content", e == null ? "" : str(e, "content"),
                    "starNum", e == null ? 0 : num(e, "starNum")));
        }
        return list;
    }

    private static Map<String, Object> detail(Req r, JsonObject c) {
        JsonObject t = teacher(r);
        Account s = student(r, c);
        int status = num(c, "status");
        List<Object> toStudent = new ArrayList<>(), toTeacher = new ArrayList<>();
        for (String k : new String[]{"toStudent", "toTeacher"}) {
            if (c.has(k)) {
                JsonObject e = c.getAsJsonObject(k);
                Account by = k.equals("toStudent") ? r.user() : s;
                (k.equals("toStudent") ? toStudent : toTeacher).add(map("nickName", by == null ? "" : by.nickName,
                        "avatarUrl", by == null ? "" : by.avatarUrl, "className", className(r, c),
                        "content", str(e, "content"), "starNum", num(e, "starNum"), "timestamp", e.get("timestamp").getAsLong()));
            }
        }
        long at = c.get("timestamp").getAsLong();
        return map("id", num(c, "id"), "status", status == BOOKED ? 1 : status, "classType", 1,
                "button", status == BOOKED ? "Enter the classroom" : "", "countDown", Math.max(0, at - System.currentTimeMillis()),
                "classInfo", map("className", className(r, c), "classNum", String.valueOf(num(c, "id")), "type", "1 on 1",
                        "timestamp", at, "unitId", num(c, "unitId")),
                "teacher", map("id", num(t, "id"), "uuid", str(t, "uuid"), "nickName", str(t, "name"),
                        "avatarUrl", str(t, "avatarUrl"), "label", new String[0],
                        "count", count(classes(r, t), statusOf(DONE)), "praise", count(classes(r, t), evaluation(1))),
                "student", s == null ? map() : map("uuid", s.uuid, "nickName", s.nickName, "avatarUrl", s.avatarUrl,
                        "level", "Level 1", "praise", 0),
                "teacherReport", c.has("report") ? 1 : 0, "word", new String[0], "grammar", new String[0],
                "courseware", new Object[0], "toStudent", toStudent, "toTeacher", toTeacher);
    }

    private static Account student(Req r, JsonObject c) {
        return c.has("studentUuid") ? r.store.byUuid(str(c, "studentUuid")) : null;
    }

    /** The unit's name from the course in the data file, or a plain name for a slot nobody booked. */
    private static String className(Req r, JsonObject c) {
        int unit = num(c, "unitId");
        for (JsonElement l : r.store.data.getAsJsonObject("course").getAsJsonArray("levels")) {
            for (JsonElement u : l.getAsJsonObject().getAsJsonArray("units")) {
                if (num(u.getAsJsonObject(), "unit") == unit) {
                    return u.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "Open slot";
    }

    // --- small helpers ---

    private static List<JsonObject> find(Iterable<? extends JsonElement> a, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static long count(List<JsonObject> cs, Predicate<JsonObject> p) {
        return cs.stream().filter(p).count();
    }

    private static boolean in(JsonObject c, long from, long to) {
        long at = c.get("timestamp").getAsLong();
        return at >= from && at <= to;
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** A class time: epoch milliseconds on the hour, not in the past. */
    private static long time(String text) {
        long at;
        try {
            at = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "not a time: " + text);
        }
        if (at % 3600_000L != 0 || at < System.currentTimeMillis()) {
            throw new ApiError(400, "not a time on the hour to come: " + text);
        }
        return at;
    }

    private static long dayStart(long at) {
        if (at < 0) {
            throw new ApiError(400, "startTime is required");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The data file's slot form, "yyyy-MM-dd HH:mm" in this machine's zone. */
    static String slotText(long at) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at);
    }

    /**
     * Reads the section's times ("yyyy-MM-dd HH:mm") as epoch milliseconds, and makes each of the teachers' "slots"
     * with no class at its time a free class.
     */
    private static void load(JsonObject data) {
        JsonObject section = data.getAsJsonObject("teacherCenter");
        JsonArray classes = section.getAsJsonArray("classes");
        for (String k : new String[]{"classes", "taSlots"}) {
            for (JsonElement e : section.getAsJsonArray(k)) {
                e.getAsJsonObject().addProperty("timestamp", parse(str(e.getAsJsonObject(), "time")));
            }
        }
        for (JsonElement te : data.getAsJsonArray("teachers")) {
            JsonObject t = te.getAsJsonObject();
            for (JsonElement slot : t.getAsJsonArray("slots")) {
                long at = parse(slot.getAsString());
                if (find(classes, c -> num(c, "teacherId") == num(t, "id") && c.get("timestamp").getAsLong() == at).isEmpty()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", classes.size() + 1);
                    c.addProperty("teacherId", num(t, "id"));
                    c.addProperty("timestamp", at);
                    c.addProperty("status", FREE);
                    classes.add(c);
                }
            }
        }
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException ex) {
            throw new IllegalStateException("bad time in the data file: " + time);
        }
    }
}
