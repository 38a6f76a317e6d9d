// Server stand-in: the teacher's paths (live-center business/teacherCenter/*). The application to teach (state in
// teacherCenter.applications, which a TA's review moves on), the contract, the teacher's classes in the store's one
// list (a published slot is a free class students can book), their detail, evaluations and reports, the statistics
// computed from them, and the profile in the data file's "teachers".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Lesson;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Accounts.map;

final class TeacherCenter {

    /** Class status as the app reads it: a published slot, booked by a student, a slot the teacher cancelled, held,
     *  not held (the store's states free, booked or started, cancelled, ended, missed). */
    static final int FREE = 1, BOOKED = 2, CANCELLED = 3, DONE = 4, MISSED = 5;
    private static final List<String> STATES = List.of("", "free", "booked", "cancelled", "ended", "missed");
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
            // Refused, or its trial lecture cancelled (no lecture time): the applicant applies again.
            if (a.roles.contains("teacher") || old != null && old.get("status").getAsInt() != 4
                    && old.get("status").getAsInt() != 5 && old.get("shijiangTime").getAsLong() != 0) {
                throw new ApiError(409, "an application is already under way");
            }
            long trial = time(r.need("shijiangTime"), 1800_000L); // the TA's trial-lecture slots are half hours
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
                Lesson c = r.store.at(num(t, "id"), at);
                int status = c == null ? 0 : status(c);
                list.add(map("id", status == FREE || status == BOOKED ? c.id : 0, "timestamp", at,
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
                times.add(time(e.getAsString(), 3600_000L));
            }
            List<Object> out = new ArrayList<>();
            for (long at : times) {
                Lesson c = r.store.at(num(t, "id"), at);
                if (c == null) {
                    c = new Lesson();
                    c.id = r.store.nextId();
                    c.teacher = num(t, "id");
                    c.time = at;
                    r.store.classes.add(c);
                } else if (status(c) != CANCELLED) {
                    continue;
                }
                c.state = "free";
                out.add(map("id", c.id, "timestamp", at, "disabled", true));
            }
            return map("classes", out);
        }, live);
        s.on(T + "issueClassAgain", r -> {
            JsonObject t = teacher(r);
            Lesson c = r.store.at(num(t, "id"), time(r.need("startTime"), 3600_000L));
            if (c == null || status(c) != CANCELLED) {
                throw new ApiError(400, "startTime is not a cancelled slot");
            }
            c.state = "free";
            return map("id", c.id);
        }, live);
        s.on(T + "cancelClass", r -> {
            JsonObject t = teacher(r);
            Lesson c = own(r, t, r.num("id", 0));
            if (!"free".equals(c.state) && !"booked".equals(c.state)) {
                throw new ApiError(400, "this class can no longer be cancelled");
            }
            r.store.release(c, "cancelled");
            return map("id", c.id, "status", CANCELLED);
        }, live);
        s.on(T + "getCancelClassInfo", r -> {
            Lesson c = own(r, teacher(r), r.num("classId", 0));
            return map("id", c.id, "className", r.store.className(c.unitId), "timestamp", c.time,
                    "content", status(c) == BOOKED ? "The student's class is cancelled and the lesson returned."
                            : "The time is withdrawn from the bookable slots.");
        }, live);

        // Timetable and the teacher's classes.
        s.on(T + "getMySchedule", r -> map("classes", rows(r, teacher(r), c -> true)), live);
        s.on(T + "getMyScheduleDetail", r -> map("classes", rows(r, teacher(r), c -> true)), live);
        s.on(T + "index", r -> {
            JsonObject t = teacher(r);
            return map("list", page(r, lives(r, find(classes(r, t), statusOf(BOOKED)))));
        }, live);
        s.on(T + "getCourseDetails", r -> detail(r, own(r, teacher(r), r.num("id", 0))), live);
        // A student of the caller's classes (uuid; the caller by its header), for the class detail's student page and chat.
        s.on("business/courseCenter/getStudentInfo", r -> {
            Account me = TaCenter.role(r, "teacher"), a = r.store.byUuid(r.need("uuid"));
            List<Lesson> cs = find(r.store.classes, c -> a != null && a.uuid.equals(c.student) && me.uuid.equals(r.store.teacherUuid(c)));
            if (cs.isEmpty()) {
                throw new ApiError(403, "not a student of your classes");
            }
            List<Object> said = new ArrayList<>();
            for (Lesson c : find(cs, c -> c.toTeacher != null)) {
                said.add(map("avatarUrl", a.avatarUrl, "nickName", a.nickName, "className", r.store.className(c.unitId),
                        "content", str(c.toTeacher, "content"), "starNum", num(c.toTeacher, "starNum"),
                        "timestamp", c.toTeacher.get("timestamp").getAsLong()));
            }
            JsonObject u = r.store.unit(cs.get(0).unitId);
            String level = u == null ? "" : str(u, "level");
            return map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "level", level, "levelName", level,
                    "praise", count(cs, c -> c.toTeacher != null && num(c.toTeacher, "starNum") >= 3), "button", "Chat",
                    "evaluate", map("title", "Evaluations", "list", said), "difficulty", new String[0], "country", "", "sex", "", "learnAge", "");
        }, live);
        s.on(T + "evaluate", r -> {
            Lesson c = own(r, teacher(r), r.num("id", 0));
            long stars = r.num("count", 0);
            if (stars < 1 || stars > 5) {
                throw new ApiError(400, "count must be 1 to 5");
            }
            if (status(c) != DONE && status(c) != BOOKED) {
                throw new ApiError(400, "only a booked or held class is evaluated");
            }
            JsonObject e = new JsonObject();
            e.addProperty("starNum", stars);
            e.addProperty("content", r.need("content"));
            e.addProperty("timestamp", System.currentTimeMillis());
            c.toStudent = e;
            return map("id", c.id);
        }, live);
        s.on(T + "addTeacherClassReport", r -> {
            Lesson c = own(r, teacher(r), r.num("classId", 0));
            for (String k : new String[]{"pronunciation", "fluency", "accuracy", "vocabulary", "grammar", "comprehension",
                    "expression", "participation"}) {
                if (r.num(k, 0) < 1 || r.num(k, 0) > 5) {
                    throw new ApiError(400, k + " must be 1 to 5");
                }
            }
            for (String k : new String[]{"essentialVocabulary", "grammars", "extension", "strengths", "suggestions"}) {
                r.need(k);
            }
            c.report = r.body.deepCopy();
            return map("classId", c.id);
        }, live);
        s.on(T + "getTeacherClassReport", r -> {
            // The class's student reads the report too (the student app's class report); the app reads it as
            // returnMap.classReport (mended: it was the report itself).
            Lesson c = r.store.lesson(r.num("classId", 0));
            if (c == null || !r.user().uuid.equals(c.student)) {
                c = own(r, teacher(r), r.num("classId", 0));
            }
            if (c.report == null) {
                throw new ApiError(404, "no report for this class yet");
            }
            return map("classReport", c.report);
        }, live);

        // Statistics of the classes between startTime and endTime.
        s.on(T + "statistics", r -> {
            List<Lesson> cs = span(r, teacher(r));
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
            List<Lesson> cs = classes(r, t);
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

    private static List<Lesson> classes(Req r, JsonObject t) {
        return r.store.classes.stream().filter(c -> c.teacher == num(t, "id")).collect(Collectors.toList());
    }

    private static int status(Lesson c) {
        return "started".equals(c.state) ? BOOKED : STATES.indexOf(c.state);
    }

    /** The teacher's class id; another teacher's class or none answers an error. */
    private static Lesson own(Req r, JsonObject t, long id) {
        Lesson c = r.store.lesson(id);
        if (c == null) {
            throw new ApiError(404, "no class " + id);
        }
        if (c.teacher != num(t, "id")) {
            throw new ApiError(403, "not your class");
        }
        return c;
    }

    /** The classes between startTime and endTime (statistics). */
    private static List<Lesson> span(Req r, JsonObject t) {
        long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
        return find(classes(r, t), c -> c.time >= from && c.time <= to);
    }

    private static int type(Req r) {
        long type = r.num("type", 0);
        if (type < 1 || type > 3) {
            throw new ApiError(400, "type must be 1, 2 or 3");
        }
        return (int) type;
    }

    private static Predicate<Lesson> statusOf(int status) {
        return c -> status(c) == status;
    }

    /** 1 attended, 2 late, 3 absent: of the held classes. */
    private static Predicate<Lesson> attendance(int type) {
        return c -> status(c) == DONE && c.attendance == type;
    }

    /** The student's evaluation of a held class: 1 good (3 stars and up), 2 none, 3 bad. */
    private static Predicate<Lesson> evaluation(int type) {
        return c -> {
            if (status(c) != DONE) {
                return false;
            }
            JsonObject e = c.toTeacher;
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
    private static List<Object> rows(Req r, JsonObject t, Predicate<Lesson> p) {
        List<Object> list = new ArrayList<>();
        for (Lesson c : find(span(r, t), p)) {
            Account s = student(r, c);
            list.add(map("id", c.id, "timestamp", c.time, "status", status(c),
                    "className", r.store.className(c.unitId), "studentName", s == null ? "" : s.nickName,
                    "content", s == null ? "" : "1 student"));
        }
        return list;
    }

    /** Class list rows (VoLiveClass LiveList). */
    private static List<Object> lives(Req r, List<Lesson> cs) {
        List<Object> list = new ArrayList<>();
        for (Lesson c : cs) {
            Account s = student(r, c);
            JsonObject e = c.toTeacher;
            list.add(map("id", c.id, "className", r.store.className(c.unitId), "classType", c.trial ? 2 : 1, "type", type(c),
                    "timestamp", c.time, "pictureUrl", "",
                    "studentName", s == null ? "" : s.nickName, "nickName", s == null ? "" : s.nickName,
                    "avatarUrl", s == null ? "" : s.avatarUrl, "content", e == null ? "" : str(e, "content"),
                    "starNum", e == null ? 0 : num(e, "starNum")));
        }
        return list;
    }

    private static Map<String, Object> detail(Req r, Lesson c) {
        JsonObject t = teacher(r);
        Account s = student(r, c);
        int status = status(c);
        List<Object> toStudent = new ArrayList<>(), toTeacher = new ArrayList<>();
        for (String k : new String[]{"toStudent", "toTeacher"}) {
            JsonObject e = k.equals("toStudent") ? c.toStudent : c.toTeacher;
            if (e != null) {
                Account by = k.equals("toStudent") ? r.user() : s;
                (k.equals("toStudent") ? toStudent : toTeacher).add(map("nickName", by == null ? "" : by.nickName,
                        "avatarUrl", by == null ? "" : by.avatarUrl, "className", r.store.className(c.unitId),
                        "content", str(e, "content"), "starNum", num(e, "starNum"), "timestamp", e.get("timestamp").getAsLong()));
            }
        }
        long at = c.time, now = System.currentTimeMillis();
        // A booked class as the student's detail counts it (Booking.status): 1 cancel, 2 count down, 3 enter, 4 over.
        int shown = status == BOOKED ? Booking.status(c) : status;
        JsonObject staff = find(r.store.data.getAsJsonObject("staff").getAsJsonArray("students"),
                o -> s != null && s.uuid.equals(str(o, "uuid"))).stream().findFirst().orElse(new JsonObject());
        return map("id", c.id, "status", shown, "classType", c.trial ? 2 : 1, "SA", member(r, str(staff, "sa")), "CC", member(r, str(staff, "cc")),
                "button", shown == 1 ? "Cancel Reservation" : shown == 3 ? "Enter Class" : shown == DONE ? "Replay" : "",
                "videoUrl", c.video == null ? "" : c.video, "countDown", Math.max(0, at - now),
                // When to ask again: at the next change, at most a day on (OldClassReportActivity reads an int).
                "refresh", Math.min(24 * Booking.HOUR, Math.max(0, (shown == 1 ? at - Booking.OPEN_BEFORE : shown == 2 ? at : at + Booking.CLASS_LENGTH) - now)),
                "classInfo", map("className", r.store.className(c.unitId), "classNum", String.valueOf(c.id), "type", type(c),
                        "timestamp", at, "unitId", c.unitId),
                "teacher", map("id", num(t, "id"), "uuid", str(t, "uuid"), "nickName", str(t, "name"),
                        "avatarUrl", str(t, "avatarUrl"), "label", new String[0],
                        "count", count(classes(r, t), statusOf(DONE)), "praise", count(classes(r, t), evaluation(1))),
                "student", s == null ? map() : map("uuid", s.uuid, "nickName", s.nickName, "avatarUrl", s.avatarUrl,
                        "level", "Level 1", "praise", 0),
                "teacherReport", c.report != null, "word", new String[0], "grammar", r.store.grammar(c.unitId),
                "courseware", r.store.courseware(c.unitId), "toStudent", toStudent, "toTeacher", toTeacher);
    }

    /** An SA / CC of the class's student (uuid; "" for none) as the detail names it. */
    private static Map<String, Object> member(Req r, String uuid) {
        Account a = r.store.byUuid(uuid);
        return a == null ? map("uuid", "", "nickName", "", "avatarUrl", "") : map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl);
    }

    /** The class's type as the screens name it: a student's free trial class, or a class. */
    private static String type(Lesson c) {
        return c.trial ? "Trial" : "1 on 1";
    }

    private static Account student(Req r, Lesson c) {
        return c.student == null ? null : r.store.byUuid(c.student);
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

    private static List<Lesson> find(List<Lesson> cs, Predicate<Lesson> p) {
        return cs.stream().filter(p).collect(Collectors.toList());
    }

    private static long count(List<Lesson> cs, Predicate<Lesson> p) {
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

    /** A class time: epoch milliseconds on a whole step (an hour, or a half hour), not in the past. */
    private static long time(String text, long step) {
        long at;
        try {
            at = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "not a time: " + text);
        }
        if (at % step != 0 || at < System.currentTimeMillis()) {
            throw new ApiError(400, "not a time on the " + (step < 3600_000L ? "half " : "") + "hour to come: " + text);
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

    /** Reads the TA's trial-lecture times ("yyyy-MM-dd HH:mm") as epoch milliseconds. */
    private static void load(JsonObject data) {
        for (JsonElement e : data.getAsJsonObject("teacherCenter").getAsJsonArray("taSlots")) {
            e.getAsJsonObject().addProperty("timestamp", parse(str(e.getAsJsonObject(), "time")));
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
