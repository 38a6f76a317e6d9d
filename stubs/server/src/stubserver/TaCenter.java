// Server stand-in: the TA paths (live-center business/taCenter/*): the review of the applications to teach kept by
// TeacherCenter (teacherCenter.applications), the trial-lecture slots applicants choose from (teacherCenter.taSlots)
// and the trial lectures booked at them (also answered to their applicant on teacherCenter),
// the TA's teachers with their labels and TA, class detail, cancel and a teacher replaced, the dashboard and the
// statistics, computed from the store's classes (Store.classes: those with a student), the data file's "teachers" and
// its "staff" section and from what was saved.
// Only accounts with the ta role are answered. Also the shared helpers SaCenter uses.
package stubserver;

import static stubserver.Accounts.map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Lesson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class TaCenter {

    static final int NOT_STAFF = 403, NO_SUCH = 10015;
    /**
     * Application states: 1 under review, 2 trial lecture, 7 trial lecture given (its time is past), 3 passed (the
     * applicant's contract to sign, TeacherCenter's next step), 4 refused at review, 5 refused after the lecture.
     */
    static final int REVIEW = 1, TRIAL = 2, TRIAL_DONE = 7, PASSED = 3, REFUSED = 4, FAILED = 5;
    private static final long HOUR = 3600 * 1000L, HALF_HOUR = 30 * 60 * 1000L;
    /** A trial lecture's name, and the base of its live room number (apart from the classes' rooms, Store.ROOM + id). */
    private static final String LECTURE = "Trial lecture";
    private static final int LECTURE_ROOM = 30000;

    private TaCenter() {
    }

    static void register(StubServer s) {
        String live = StubServer.LIVE, ta = "business/taCenter/";

        s.on(ta + "teacherExamineList", r -> {
            ta(r);
            int state = (int) r.num("examineStatus", 0);
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim().toLowerCase();
            List<Object> list = new ArrayList<>();
            for (JsonObject a : applications(r)) {
                int st = examineState(a);
                if ((st == state || state == TRIAL && st == TRIAL_DONE || state == REFUSED && st == FAILED)
                        && a.get("name").getAsString().toLowerCase().contains(keyword)) {
                    list.add(map("id", a.get("id").getAsInt(), "teacherName", a.get("name").getAsString(),
                            "teacherAvatarUrl", str(a, "avatarUrl"), "timestamp", a.get("shijiangTime").getAsLong(), "status", st));
                }
            }
            return map("list", page(r, list));
        }, live);
        s.on(ta + "teacherExamineDetail", r -> {
            ta(r);
            JsonObject a = application(r);
            JsonArray files = fileUrls(a);
            return map("id", a.get("id").getAsInt(), "teacherName", a.get("name").getAsString(),
                    "teacherAvatarUrl", str(a, "avatarUrl"), "identity", str(a, "identity"), "mobile", str(a, "mobile"),
                    "sexType", a.get("sexType").getAsInt(), "status", examineState(a),
                    "timestamp", a.get("shijiangTime").getAsLong(), "qualification", files);
        }, live);
        // examineStatus 1 passes the step the application is at, 2 refuses it; the trial lecture step is decided
        // only once the lecture was given. A passed applicant signs the contract (TeacherCenter) to become a teacher.
        s.on(ta + "examineTeacher", r -> {
            ta(r);
            JsonObject a = application(r);
            int decision = (int) r.num("examineStatus", 0);
            int st = examineState(a);
            if (decision != 1 && decision != 2) {
                throw new ApiError(400, "examineStatus must be 1 or 2");
            }
            if (st == TRIAL) {
                throw new ApiError(400, "the trial lecture has not been given");
            }
            if (st != REVIEW && st != TRIAL_DONE) {
                throw new ApiError(400, "the application is already decided");
            }
            int next = st == REVIEW ? decision == 1 ? TRIAL : REFUSED : decision == 1 ? PASSED : FAILED;
            a.addProperty("status", next);
            return map("id", a.get("id").getAsInt(), "status", next);
        }, live);

        s.on(ta + "teacherList", r -> {
            Account me = ta(r);
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim().toLowerCase();
            List<Object> list = new ArrayList<>();
            for (Account t : teachers(r)) {
                if (me.uuid.equals(str(labels(r, t.uuid), "taUuid")) && t.nickName.toLowerCase().contains(keyword)) {
                    list.add(map("uuid", t.uuid, "nickName", t.nickName, "avatarUrl", t.avatarUrl, "insertTime", time(t.registerTime.substring(0, 16))));
                }
            }
            return map("list", page(r, list));
        }, live);
        s.on(ta + "getTeacherInfo", r -> {
            ta(r);
            Account t = teacher(r);
            Map<String, Object> m = stats(r, c -> t.uuid.equals(r.store.teacherUuid(c)));
            // The teacher's application to teach (TeacherCenter's), when there is one.
            JsonElement app = r.store.data.getAsJsonObject("teacherCenter").getAsJsonObject("applications").get(t.uuid);
            JsonObject a = app == null ? new JsonObject() : app.getAsJsonObject();
            m.putAll(map("uuid", t.uuid, "nickName", t.nickName, "avatarUrl", t.avatarUrl, "identity", a.has("identity") ? str(a, "identity") : "",
                    "mobile", t.mobile, "sexType", a.has("sexType") ? a.get("sexType").getAsInt() : 0,
                    "timestamp", time(t.registerTime.substring(0, 16)), "qualification", fileUrls(a),
                    "teacherExamineFiles", a.has("examineFiles") ? a.get("examineFiles") : new JsonArray()));
            m.putAll(labelsOf(r, t.uuid));
            return m;
        }, live);
        s.on(ta + "getLabels", r -> {
            ta(r);
            teacher(r);
            JsonArray levels = new JsonArray();
            for (JsonElement e : staff(r).getAsJsonArray("levelLabels")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("status", 0);
                levels.add(l);
            }
            return map("levelLabelList", levels, "normalLabelList", staff(r).getAsJsonArray("normalLabels"));
        }, live);
        s.on(ta + "updateTeacherLabels", r -> {
            ta(r);
            Account t = teacher(r);
            JsonArray level = ids(r, "levelLabels", "levelLabels"), normal = ids(r, "normalLabels", null);
            if (level.size() == 0) {
                throw new ApiError(400, "a level is required");
            }
            JsonObject l = labels(r, t.uuid);
            l.add("level", level);
            l.add("normal", normal);
            return labelsOf(r, t.uuid);
        }, live);
        s.on(ta + "taList", r -> {
            ta(r);
            List<Object> list = new ArrayList<>();
            for (Account a : accounts(r, "ta")) {
                list.add(map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl));
            }
            return map("list", page(r, list));
        }, live);
        s.on(ta + "updateTeacherTA", r -> {
            ta(r);
            Account t = teacher(r);
            Account other = r.store.byUuid(r.need("changeTAUuid"));
            if (other == null || !other.roles.contains("ta")) {
                throw new ApiError(400, "changeTAUuid is not a TA");
            }
            labels(r, t.uuid).addProperty("taUuid", other.uuid);
            return map("teacherUuid", t.uuid, "taUuid", other.uuid);
        }, live);

        // The trial-lecture slots: the half hours of the day asked, published ones with their id; a slot booked by
        // an applicant is disabled.
        s.on(ta + "getTAClass", r -> {
            ta(r);
            long start = r.num("startTime", -1), end = r.num("endTime", -1);
            range(start, end);
            List<Object> classes = new ArrayList<>();
            for (long t = start; t < end; t += HALF_HOUR) {
                JsonObject slot = taSlot(r, t);
                classes.add(map("id", slot == null ? 0 : slot.get("id").getAsInt(), "timestamp", t,
                        "disabled", slot != null && slot.has("uuid")));
            }
            return map("classes", classes);
        }, live);
        s.on(ta + "issueClass", r -> {
            Account me = ta(r);
            JsonElement times = r.body.get("times");
            if (times == null || !times.isJsonArray() || times.getAsJsonArray().size() == 0) {
                throw new ApiError(400, "times is required");
            }
            JsonArray slots = taSlots(r);
            List<Object> added = new ArrayList<>();
            for (JsonElement e : times.getAsJsonArray()) {
                long t = e.getAsLong();
                if (t < System.currentTimeMillis() || t % HALF_HOUR != 0) {
                    throw new ApiError(400, "a slot must be a future half hour");
                }
                if (taSlot(r, t) == null) {
                    JsonObject slot = new JsonObject();
                    int id = 0;
                    for (JsonElement o : slots) {
                        id = Math.max(id, o.getAsJsonObject().get("id").getAsInt());
                    }
                    slot.addProperty("id", id + 1);
                    slot.addProperty("taUuid", me.uuid);
                    slot.addProperty("timestamp", t);
                    slots.add(slot);
                    added.add(t);
                }
            }
            return map("times", added);
        }, live);
        // The lecture calendar: the month's days, and a day's published slots (status 1 free, 2 booked by an applicant).
        s.on(ta + "getMySchedule", r -> lectures(r, false), live);
        s.on(ta + "getMyScheduleDetail", r -> lectures(r, true), live);

        s.on(ta + "statistics", r -> {
            ta(r);
            long[] range = range(r);
            Predicate<Lesson> in = c -> within(c, range);
            Map<String, Object> m = stats(r, in);
            m.put("waitingAttendTeacherNum", teacherList(r, range, 1).size());
            m.put("issueClassTeacherNum", teacherList(r, range, 2).size());
            m.put("noneClassTeacherNum", teacherList(r, range, 3).size());
            return m;
        }, live);
        s.on(ta + "staticsTeacherList", r -> {
            ta(r);
            return map("list", page(r, teacherList(r, range(r), (int) r.num("type", 0))));
        }, live);
        s.on(ta + "staticsClassList", r -> {
            ta(r);
            return map("list", page(r, classList(r, range(r), (int) r.num("type", 0), "class", c -> true)));
        }, live);
        s.on(ta + "staticsAttendanceList", r -> {
            ta(r);
            return map("list", page(r, classList(r, range(r), (int) r.num("type", 0), "attendance", c -> true)));
        }, live);
        s.on(ta + "staticsEvaluateList", r -> {
            ta(r);
            return map("list", page(r, classList(r, range(r), (int) r.num("type", 0), "evaluate", c -> true)));
        }, live);
        s.on(ta + "staticsNoneEvaluateList", r -> {
            ta(r);
            return map("list", page(r, classList(r, range(r), 0, "noneEvaluate", c -> true)));
        }, live);
        // The dashboard: class counts by state, the day's classes of the state asked and the published, booked
        // and attended counts per hour of the range (the chart labels its points HH:mm).
        s.on(ta + "taIndex", r -> {
            ta(r);
            long[] range = range(r);
            Map<String, Object> st = new LinkedHashMap<>();
            for (String key : new String[]{"waitingClassNum", "issueClassTeacherNum", "inClassTeacherNum", "noneClassNum",
                    "doneClassNum", "cancelClassNum", "teacherAbsentNum", "studentAbsentNum", "testClassNum", "experienceNum"}) {
                st.put(key, indexList(r, range, key).size());
            }
            List<Object> perHour = new ArrayList<>();
            for (long h = range[0]; h < range[1]; h += HOUR) {
                long[] hour = {h, h + HOUR};
                perHour.add(map("timestamp", h, "issueClassNum", r.store.classes.stream()
                                .filter(c -> within(c, hour) && !"cancelled".equals(c.state)).count(),
                        "bookClassNum", count(r, c -> within(c, hour) && status(c) != 3),
                        "attendClassNum", count(r, c -> within(c, hour) && attended(c))));
            }
            String key = r.str("statusRequest") == null ? "waitingClassNum" : r.str("statusRequest");
            return map("classStatus", st, "statistics", perHour, "list", page(r, indexList(r, range, key)));
        }, live);
        // The classes of the range whose teacher's name or class name holds the keyword.
        s.on(ta + "indexCourseList", r -> {
            ta(r);
            long[] range = range(r);
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim().toLowerCase();
            List<Object> list = new ArrayList<>();
            for (Lesson c : classes(r)) {
                Account t = r.store.byUuid(r.store.teacherUuid(c));
                if (within(c, range) && (t.nickName.toLowerCase().contains(keyword)
                        || r.store.className(c.unitId).toLowerCase().contains(keyword))) {
                    list.add(map("id", c.id, "teacherName", t.nickName, "teacherAvatarUrl", t.avatarUrl,
                            "className", r.store.className(c.unitId), "timestamp", c.time, "classType",
                            c.trial ? 2 : 1, "status", status(c), "cancelType", 0));
                }
            }
            return map("list", page(r, list), "size", list.size());
        }, live);
        // Takes back a free trial-lecture slot; a booked one's lecture is cancelled (the slot is free again).
        s.on(ta + "cancelTrialClass", r -> {
            ta(r);
            long id = r.num("id", 0);
            JsonArray slots = taSlots(r);
            for (int i = 0; i < slots.size(); i++) {
                JsonObject slot = slots.get(i).getAsJsonObject();
                if (slot.get("id").getAsLong() == id) {
                    if (slot.has("uuid")) {
                        return cancelLecture(r, slot);
                    }
                    slots.remove(i);
                    return map("id", id);
                }
            }
            throw new ApiError(id <= 0 ? 400 : NO_SUCH, id <= 0 ? "id is required" : "no such slot");
        }, live);
        // The trial lectures (booked slots, by their id), for their applicant (teacherCenter) and for a TA.
        for (String center : new String[]{"business/teacherCenter/", ta}) {
            s.on(center + "getTrialDetails", r -> lectureDetail(r, lecture(r, center.equals(ta), "id")), live);
            s.on(center + "getCancelTrialClassInfo", r -> {
                JsonObject slot = lecture(r, center.equals(ta), "classId");
                return map("id", slot.get("id").getAsInt(), "type", LECTURE, "className", LECTURE, "teacherName",
                        r.store.byUuid(slot.get("uuid").getAsString()).nickName, "timestamp", slot.get("timestamp").getAsLong(),
                        "content", "The trial lecture is cancelled and its time is free again.");
            }, live);
            s.on(center + "getTrialIClass", r -> lectureRoom(r, lecture(r, center.equals(ta), "classId")), live);
        }
        s.on("business/teacherCenter/cancelTrialClass", r -> cancelLecture(r, lecture(r, false, "id")), live);
        // The applicant starts the lecture in its room (classNum) and ends it, as a teacher a class; a given lecture has its replay.
        for (boolean start : new boolean[]{true, false}) {
            s.on("business/teacherCenter/trialClass" + (start ? "Start" : "Stop"), r -> {
                JsonObject slot = lectureOf(r, r.user(), false, r.num("classNum", 0) - LECTURE_ROOM);
                if (slot == null) {
                    throw new ApiError(NO_SUCH, "no such class");
                }
                if (start ? "ended".equals(str(slot, "state")) : !"started".equals(str(slot, "state"))) {
                    throw new ApiError(LiveClass.CANNOT_CLOSE, start ? "the class is over" : "the class has not started");
                }
                slot.addProperty("state", start ? "started" : "ended");
                if (!start) {
                    slot.addProperty("video", "/media/replay.mp4");
                }
                return lectureRoom(r, slot);
            }, live);
        }
        // A class's detail, its cancel, and its teacher replaced by another teacher free at its time.
        s.on(ta + "getCourseDetails", r -> {
            ta(r);
            return detail(r, classById(r, r.num("id", 0)));
        }, live);
        s.on(ta + "cancelClass", r -> {
            ta(r);
            return cancel(r, classById(r, r.num("id", 0)));
        }, live);
        s.on(ta + "replaceTeacher", r -> {
            ta(r);
            Lesson c = classById(r, r.num("classId", 0));
            Account t = teacher(r);
            if (status(c) != 2) {
                throw new ApiError(400, "only a booked class that has not begun can change teacher");
            }
            if (t.uuid.equals(r.store.teacherUuid(c))) {
                throw new ApiError(400, "this teacher already gives the class");
            }
            int id = 0;
            for (JsonElement e : r.store.data.getAsJsonArray("teachers")) {
                id = t.uuid.equals(e.getAsJsonObject().get("uuid").getAsString()) ? e.getAsJsonObject().get("id").getAsInt() : id;
            }
            // The other teacher's free slot at that time (if published) is the one the class takes.
            Lesson there = r.store.at(id, c.time);
            if (there != null && !"free".equals(there.state) && !"cancelled".equals(there.state)) {
                throw new ApiError(400, "the teacher has a class at that time");
            }
            r.store.classes.remove(there);
            c.teacher = id;
            return map("id", c.id, "teacherUuid", t.uuid);
        }, live);
    }

    // ---- shared with SaCenter ----

    /**
     * A class's detail as the detail screens read it: status 1 booked, 2 about to begin (half an hour before) or
     * begun, 3 cancelled, 4 over; refresh and countDown in ms.
     */
    static Map<String, Object> detail(Req r, Lesson c) {
        Account s = r.store.byUuid(c.student);
        Account t = r.store.byUuid(r.store.teacherUuid(c));
        long left = c.time - System.currentTimeMillis();
        int status = "cancelled".equals(c.state) ? 3 : "ended".equals(c.state) ? 4 : "started".equals(c.state) || left < HALF_HOUR ? 2 : 1;
        String name = r.store.className(c.unitId), type = c.trial ? "Trial" : "Class";
        Map<String, Object> m = map("id", c.id, "classId", c.id,
                "class_id", Store.ROOM + c.id, "status", status, "className", name,
                "teacherName", t.nickName, "timestamp", c.time, "type", type,
                "classType", c.trial ? 2 : 1, "content", "",
                "button", status == 1 ? "Cancel" : status == 3 ? "Cancelled" : status == 4 ? "Replay" : "",
                "refresh", Math.max(1000, left - HALF_HOUR), "countDown", Math.max(0, left), "pictureUrl", "",
                "videoUrl", c.video == null ? "" : c.video,
                "word", new JsonArray(), "grammar", r.store.grammar(c.unitId),
                "courseware", r.store.courseware(c.unitId));
        m.put("classInfo", map("className", name, "classNum", String.valueOf(Store.ROOM + c.id),
                "type", type, "timestamp", c.time, "unitId", c.unitId));
        m.put("student", member(s));
        m.put("teacher", member(t));
        for (JsonElement e : staff(r).getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(s.uuid)) {
                m.put("SA", member(r.store.byUuid(e.getAsJsonObject().get("sa").getAsString())));
                m.put("CC", member(r.store.byUuid(e.getAsJsonObject().get("cc").getAsString())));
            }
        }
        String ta = str(labels(r, t.uuid), "taUuid");
        m.put("TA", ta == null ? null : member(r.store.byUuid(ta)));
        List<Object> toTeacher = new ArrayList<>();
        if (c.toTeacher != null) {
            toTeacher.add(map("nickName", s.nickName, "avatarUrl", s.avatarUrl, "className", name,
                    "content", c.toTeacher.get("content").getAsString(), "starNum", evaluation(c), "timestamp", c.time));
        }
        m.put("toTeacher", toTeacher);
        m.put("toStudent", new ArrayList<>());
        return m;
    }

    private static Map<String, Object> member(Account a) {
        return map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "level", "", "praise", 0, "count", 0,
                "label", new JsonArray());
    }

    /**
     * Cancels a booked class that has not begun: its teacher's slot is free again and the student's lesson given
     * back (as a student's own cancel); who cancelled it for whom is kept in the staff section's "cancels".
     */
    static Object cancel(Req r, Lesson c) {
        if (status(c) != 2) {
            throw new ApiError(400, "only a booked class that has not begun can be cancelled");
        }
        JsonObject done = new JsonObject();
        done.addProperty("id", c.id);
        done.addProperty("student", c.student);
        done.addProperty("by", role(r, "ta", "sa", "cc").uuid);
        array(staff(r), "cancels").add(done);
        r.store.release(c, "free");
        return map("id", c.id, "status", 3);
    }


    static JsonObject staff(Req r) {
        return r.store.data.getAsJsonObject("staff");
    }

    /** The caller when it has one of roles; a student (or anyone else) is refused. */
    static Account role(Req r, String... roles) {
        // The uuid header first: some of these requests carry a student's uuid among their parameters.
        String header = r.header("uuid");
        Account a = header == null || r.store.byUuid(header) == null ? r.user() : r.store.byUuid(header);
        for (String role : roles) {
            if (a.roles.contains(role)) {
                return a;
            }
        }
        throw new ApiError(NOT_STAFF, "not allowed for this account");
    }

    static Account ta(Req r) {
        return role(r, "ta");
    }

    /** The classes booked by a student (a free slot is no class yet). */
    static List<Lesson> classes(Req r) {
        List<Lesson> list = new ArrayList<>();
        for (Lesson c : r.store.classes) {
            if (c.student != null) {
                list.add(c);
            }
        }
        return list;
    }

    static Lesson classById(Req r, long id) {
        for (Lesson c : classes(r)) {
            if (c.id == id) {
                return c;
            }
        }
        throw new ApiError(NO_SUCH, "no such class");
    }

    /** 2 booked, 3 cancelled, 4 over, 5 not held (its time passed), 6 in class. */
    static int status(Lesson c) {
        switch (c.state) {
            case "cancelled":
                return 3;
            case "ended":
                return 4;
            case "started":
                return 6;
            case "missed":
                return 5;
            default:
                return c.time < System.currentTimeMillis() ? 5 : 2;
        }
    }

    /** The student came to the held class (on time or late). */
    static boolean attended(Lesson c) {
        return "ended".equals(c.state) && (c.attendance == 1 || c.attendance == 2);
    }

    static int evaluation(Lesson c) {
        return c.toTeacher == null ? 0 : c.toTeacher.get("starNum").getAsInt();
    }

    /** The class, attendance and evaluation counts of the classes in. */
    static Map<String, Object> stats(Req r, Predicate<Lesson> in) {
        Map<String, Object> m = new LinkedHashMap<>();
        String[] keys = {"doneClassNum", "waitingClassNum", "noneClassNum", "attendNum", "lateNum", "absentNum",
                "goodsEvaluateNum", "noneEvaluateNum", "badEvaluateNum"};
        String[] kinds = {"class", "class", "class", "attendance", "attendance", "attendance", "evaluate", "noneEvaluate", "evaluate"};
        int[] types = {1, 2, 3, 1, 2, 3, 1, 0, 2};
        for (int i = 0; i < keys.length; i++) {
            int n = 0;
            for (Lesson c : classes(r)) {
                n += in.test(c) && kind(c, kinds[i], types[i]) ? 1 : 0;
            }
            m.put(keys[i], n);
        }
        return m;
    }

    /**
     * Whether class c is of type in a statistics list: class 1 over, 2 waiting, 3 not held; attendance 1 attended,
     * 2 late, 3 absent (the class's attendance); evaluate 1 good (4-5 stars), 2 or 3 bad (1-2 stars);
     * noneEvaluate: over and not evaluated.
     */
    static boolean kind(Lesson c, String kind, int type) {
        boolean over = "ended".equals(c.state);
        switch (kind) {
            case "class":
                return type == 1 ? over : type == 2 ? status(c) == 2 : type == 3 && status(c) == 5;
            case "attendance":
                return over && c.attendance == type;
            case "evaluate":
                return type == 1 ? evaluation(c) >= 4 : evaluation(c) > 0 && evaluation(c) <= 2;
            default:
                return over && evaluation(c) == 0;
        }
    }

    /** The classes of range (and of who) for a statistics list, as its rows. */
    static List<Object> classList(Req r, long[] range, int type, String kind, Predicate<Lesson> who) {
        List<Object> list = new ArrayList<>();
        for (Lesson c : classes(r)) {
            if (within(c, range) && who.test(c) && kind(c, kind, type)) {
                list.add(row(r, c));
            }
        }
        return list;
    }

    /** A class as the list rows read it. */
    static Map<String, Object> row(Req r, Lesson c) {
        Account s = r.store.byUuid(c.student);
        Account t = r.store.byUuid(r.store.teacherUuid(c));
        Map<String, Object> m = map("id", c.id, "classId", c.id, "uuid", s.uuid,
                "className", r.store.className(c.unitId), "timestamp", c.time, "status", status(c),
                "type", c.trial ? "2" : "1", "classType", c.trial ? 2 : 1,
                "nickName", s.nickName, "avatarUrl", s.avatarUrl, "studentName", s.nickName,
                "teacherName", t.nickName, "teacherAvatarUrl", t.avatarUrl, "pictureUrl", "", "starNum", evaluation(c));
        m.put("content", c.toTeacher != null ? c.toTeacher.get("content").getAsString() : "");
        return m;
    }

    static boolean within(Lesson c, long[] range) {
        return c.time >= range[0] && c.time < range[1];
    }

    /** startTime and endTime (ms) of the request; missing or reversed ones answer an error. */
    static long[] range(Req r) {
        long start = r.num("startTime", -1), end = r.num("endTime", -1);
        range(start, end);
        return new long[]{start, end};
    }

    private static void range(long start, long end) {
        if (start < 0 || end <= start) {
            throw new ApiError(400, "startTime and endTime are required, startTime first");
        }
    }

    /** One page (curIndex rows skipped, at most pageSize) of list. */
    static List<Object> page(Req r, List<Object> list) {
        int from = (int) Math.min(list.size(), Math.max(0, r.num("curIndex", 0)));
        int size = (int) r.num("pageSize", 10);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(size, 0))));
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new ApiError(500, "bad time " + text);
        }
    }

    static String text(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    static JsonArray array(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static List<Account> accounts(Req r, String role) {
        List<Account> list = new ArrayList<>();
        for (JsonElement e : r.store.data.getAsJsonArray("accounts")) {
            Account a = r.store.byUuid(e.getAsJsonObject().get("uuid").getAsString());
            if (a != null && a.roles.contains(role)) {
                list.add(a);
            }
        }
        for (Map.Entry<String, JsonElement> e : r.store.data.getAsJsonObject("teacherCenter").getAsJsonObject("applications").entrySet()) {
            Account a = r.store.byUuid(e.getKey());
            if (a != null && a.roles.contains(role) && !list.contains(a)) {
                list.add(a);
            }
        }
        return list;
    }

    // ---- TA only ----

    private static List<Account> teachers(Req r) {
        return accounts(r, "teacher");
    }

    private static Account teacher(Req r) {
        Account t = r.store.byUuid(r.need("teacherUuid"));
        if (t == null || !t.roles.contains("teacher")) {
            throw new ApiError(NO_SUCH, "no such teacher");
        }
        return t;
    }

    /** TeacherCenter's applications, each given an id (examineId) the first time the TA side sees it. */
    private static List<JsonObject> applications(Req r) {
        JsonObject all = r.store.data.getAsJsonObject("teacherCenter").getAsJsonObject("applications");
        int next = 0;
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            next = Math.max(next, e.getValue().getAsJsonObject().has("id") ? e.getValue().getAsJsonObject().get("id").getAsInt() : 0);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if (!a.has("id")) {
                a.addProperty("id", ++next);
            }
            list.add(a);
        }
        return list;
    }

    private static JsonObject application(Req r) {
        long id = r.num("examineId", 0);
        for (JsonObject a : applications(r)) {
            if (a.get("id").getAsLong() == id) {
                return a;
            }
        }
        throw new ApiError(id <= 0 ? 400 : NO_SUCH, id <= 0 ? "examineId is required" : "no such application");
    }

    /** The stored state; at the trial lecture step, "given" once the lecture's time (none once cancelled) is past. */
    private static int examineState(JsonObject a) {
        int st = a.get("status").getAsInt();
        long at = a.get("shijiangTime").getAsLong();
        return st == TRIAL && at > 0 && at < System.currentTimeMillis() ? TRIAL_DONE : st;
    }

    /** The teacher's labels and TA (made empty, in the staff section, when there are none yet). */
    private static JsonObject labels(Req r, String teacherUuid) {
        JsonArray all = array(staff(r), "teacherLabels");
        for (JsonElement e : all) {
            if (teacherUuid.equals(e.getAsJsonObject().get("teacherUuid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("teacherUuid", teacherUuid);
        l.add("level", new JsonArray());
        l.add("normal", new JsonArray());
        all.add(l);
        return l;
    }

    /** levelLabel and normalLabel: the teacher's labels with their names. */
    private static Map<String, Object> labelsOf(Req r, String teacherUuid) {
        JsonObject l = labels(r, teacherUuid);
        JsonArray level = new JsonArray(), normal = new JsonArray();
        for (JsonElement e : staff(r).getAsJsonArray("levelLabels")) {
            if (l.getAsJsonArray("level").contains(e.getAsJsonObject().get("id"))) {
                level.add(e);
            }
        }
        for (JsonElement g : staff(r).getAsJsonArray("normalLabels")) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("list")) {
                if (l.getAsJsonArray("normal").contains(e.getAsJsonObject().get("id"))) {
                    normal.add(e);
                }
            }
        }
        return map("levelLabel", level, "normalLabel", normal, "taUuid", str(l, "taUuid"));
    }

    /** The label ids of parameter name, each one known (in the level list, or else in the other labels). */
    private static JsonArray ids(Req r, String name, String levelList) {
        JsonElement given = r.body.get(name);
        JsonArray out = new JsonArray();
        if (given == null || !given.isJsonArray()) {
            throw new ApiError(400, name + " is required");
        }
        String known = levelList != null ? staff(r).getAsJsonArray("levelLabels").toString()
                : staff(r).getAsJsonArray("normalLabels").toString();
        for (JsonElement e : given.getAsJsonArray()) {
            if (!known.contains("\"id\":" + e.getAsInt() + ",")) {
                throw new ApiError(400, "unknown label " + e.getAsInt());
            }
            out.add(new JsonPrimitive(e.getAsInt()));
        }
        return out;
    }

    /** The file addresses of an application's examineFiles (none: empty). */
    private static JsonArray fileUrls(JsonObject application) {
        JsonArray files = new JsonArray();
        for (JsonElement f : application.has("examineFiles") ? application.getAsJsonArray("examineFiles") : new JsonArray()) {
            files.add(f.getAsJsonObject().get("fileUrl"));
        }
        return files;
    }

    private static JsonArray taSlots(Req r) {
        return r.store.data.getAsJsonObject("teacherCenter").getAsJsonArray("taSlots");
    }

    private static JsonObject taSlot(Req r, long t) {
        for (JsonElement e : taSlots(r)) {
            if (e.getAsJsonObject().get("timestamp").getAsLong() == t) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The booked trial-lecture slot of parameter idName: for a TA, or else for the applicant who booked it. */
    static JsonObject lecture(Req r, boolean byTa, String idName) {
        long id = r.num(idName, 0);
        JsonObject slot = lectureOf(r, byTa ? ta(r) : r.user(), byTa, id);
        if (slot == null) {
            throw new ApiError(id <= 0 ? 400 : NO_SUCH, id <= 0 ? idName + " is required" : "no such trial lecture");
        }
        return slot;
    }

    /** The booked trial-lecture slot of id that a booked (any, byTa); null for none. */
    static JsonObject lectureOf(Req r, Account a, boolean byTa, long id) {
        for (JsonElement e : taSlots(r)) {
            JsonObject slot = e.getAsJsonObject();
            if (slot.get("id").getAsLong() == id && slot.has("uuid") && (byTa || a.uuid.equals(slot.get("uuid").getAsString()))) {
                return slot;
            }
        }
        return null;
    }

    /** 1 before the lecture's half hour, 3 during it, 4 after it. */
    private static int lectureStatus(JsonObject slot) {
        long at = slot.get("timestamp").getAsLong(), now = System.currentTimeMillis();
        return now < at ? 1 : now < at + HALF_HOUR ? 3 : 4;
    }

    /** The lecture's room: waiting until its applicant starts it, over once ended or once its half hour is past unstarted. */
    private static Map<String, Object> lectureRoom(Req r, JsonObject slot) {
        int id = slot.get("id").getAsInt();
        String state = str(slot, "state");
        return LiveClass.room(id, LECTURE_ROOM + id, LECTURE, slot.get("timestamp").getAsLong(), 2,
                "started".equals(state) ? LiveClass.STARTED : "ended".equals(state) || lectureStatus(slot) == 4 ? LiveClass.OVER : LiveClass.WAITING,
                r.store.byUuid(slot.get("uuid").getAsString()), r.store.byUuid(str(slot, "taUuid")), r.user(), new JsonArray());
    }

    /** A trial lecture as the class detail screens read it: the applicant as teacher, the TA who published the slot as TA. */
    private static Map<String, Object> lectureDetail(Req r, JsonObject slot) {
        Account applicant = r.store.byUuid(slot.get("uuid").getAsString()), ta = r.store.byUuid(str(slot, "taUuid"));
        int id = slot.get("id").getAsInt(), status = lectureStatus(slot);
        long at = slot.get("timestamp").getAsLong(), left = at - System.currentTimeMillis();
        Map<String, Object> m = map("id", id, "classId", id, "class_id", LECTURE_ROOM + id, "status", status,
                "className", LECTURE, "teacherName", applicant.nickName, "timestamp", at, "type", LECTURE, "classType", 2,
                "content", "", "button", status == 1 ? "Cancel Reservation" : status == 3 ? "Enter Class" : "Replay",
                "refresh", Math.min(24 * HOUR, Math.max(1000, status == 1 ? left : left + HALF_HOUR)), "countDown", Math.max(0, left),
                "pictureUrl", "", "videoUrl", slot.has("video") ? str(slot, "video") : "",
                "word", new JsonArray(), "grammar", new JsonArray(), "courseware", new JsonArray());
        m.put("classInfo", map("className", LECTURE, "classNum", String.valueOf(LECTURE_ROOM + id), "type", LECTURE, "timestamp", at));
        m.put("teacher", member(applicant));
        m.put("TA", member(ta));
        // The TA's evaluation of the applicant (toTeacher) and the applicant's of the TA (toStudent).
        for (String k : new String[]{"toTeacher", "toStudent"}) {
            Account by = k.equals("toTeacher") ? ta : applicant;
            JsonObject e = slot.has(k) ? slot.getAsJsonObject(k) : null;
            m.put(k, e == null ? List.of() : List.of(map("nickName", by.nickName, "avatarUrl", by.avatarUrl, "className", LECTURE,
                    "content", str(e, "content"), "starNum", e.get("starNum").getAsInt(), "timestamp", e.get("timestamp").getAsLong())));
        }
        return m;
    }

    /** Stores the caller's evaluation of the trial lecture once it is over: the TA's of the applicant, or the applicant's of the TA. */
    static Object evaluateLecture(Req r, JsonObject slot) {
        long stars = r.num("count", 0);
        if (lectureStatus(slot) != 4 || stars < 1 || stars > 5) {
            throw new ApiError(400, "a trial lecture is rated 1 to 5 stars once it is over");
        }
        JsonObject e = new JsonObject();
        e.addProperty("starNum", stars);
        e.addProperty("content", r.str("content") == null ? "" : r.str("content"));
        e.addProperty("timestamp", System.currentTimeMillis());
        slot.add(r.user().uuid.equals(slot.get("uuid").getAsString()) ? "toStudent" : "toTeacher", e);
        return map("id", slot.get("id").getAsInt(), "starNum", stars);
    }

    /** Cancels a trial lecture that has not begun (nor started in its room): its slot is free again and the application has no lecture time. */
    private static Object cancelLecture(Req r, JsonObject slot) {
        if (lectureStatus(slot) != 1 || slot.has("state")) {
            throw new ApiError(400, "only a trial lecture that has not begun can be cancelled");
        }
        JsonElement app = r.store.data.getAsJsonObject("teacherCenter").getAsJsonObject("applications").get(slot.get("uuid").getAsString());
        if (app != null) {
            app.getAsJsonObject().addProperty("shijiangTime", 0);
            app.getAsJsonObject().addProperty("classId", 0);
        }
        slot.remove("uuid");
        return map("id", slot.get("id").getAsInt(), "status", 3);
    }

    private static Object lectures(Req r, boolean detail) {
        ta(r);
        long[] range = range(r);
        if (!detail) {
            // The month (TALectureActivity) reads one row per day from startTime on, in order.
            List<Object> days = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(range[0]);
            for (long from = range[0]; from < range[1]; from = day.getTimeInMillis()) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                List<Object> slots = lectures(r, new long[]{from, Math.min(range[1], day.getTimeInMillis())});
                long booked = slots.stream().filter(o -> ((Map<?, ?>) o).get("status").equals(2)).count();
                days.add(map("timestamp", from, "status", booked > 0 ? 2 : 1,
                        "content", slots.isEmpty() ? null : booked + " booked, " + (slots.size() - booked) + " free"));
            }
            return map("classes", days);
        }
        return map("classes", lectures(r, range), "startTime", range[0], "endTime", range[1]);
    }

    /** The published trial-lecture slots in range: status 1 free, 2 booked by an applicant. */
    private static List<Object> lectures(Req r, long[] range) {
        List<Object> classes = new ArrayList<>();
        for (JsonElement e : taSlots(r)) {
            JsonObject s = e.getAsJsonObject();
            long t = s.get("timestamp").getAsLong();
            if (t >= range[0] && t < range[1]) {
                Account who = s.has("uuid") ? r.store.byUuid(s.get("uuid").getAsString()) : null;
                classes.add(map("id", s.get("id").getAsInt(), "timestamp", t, "status", who == null ? 1 : 2,
                        "studentName", who == null ? "" : who.nickName, "className", who == null ? "" : "Trial lecture",
                        "content", who == null ? "free" : "Trial lecture: " + who.nickName));
            }
        }
        return classes;
    }

    /**
     * The teachers of a statistics tab: 1 with a booked class waiting in range, 2 with a free published slot
     * in range, 3 with neither.
     */
    private static List<Object> teacherList(Req r, long[] range, int type) {
        List<Object> list = new ArrayList<>();
        for (Account t : teachers(r)) {
            boolean waiting = count(r, c -> within(c, range) && status(c) == 2 && r.store.teacherUuid(c).equals(t.uuid)) > 0;
            boolean issued = r.store.classes.stream().anyMatch(c -> "free".equals(c.state) && within(c, range)
                    && r.store.teacherUuid(c).equals(t.uuid));
            if (type == 1 ? waiting : type == 2 ? issued : type == 3 && !waiting && !issued) {
                list.add(map("uuid", t.uuid, "teacherName", t.nickName, "teacherAvatarUrl", t.avatarUrl,
                        "nickName", t.nickName, "avatarUrl", t.avatarUrl, "timestamp", time(t.registerTime.substring(0, 16))));
            }
        }
        return list;
    }

    private static int count(Req r, Predicate<Lesson> p) {
        int n = 0;
        for (Lesson c : classes(r)) {
            n += p.test(c) ? 1 : 0;
        }
        return n;
    }

    /** The classes of a dashboard state in range, as TAIndexBean's list rows. */
    private static List<Object> indexList(Req r, long[] range, String key) {
        List<Object> list = new ArrayList<>();
        for (Lesson c : classes(r)) {
            boolean ended = "ended".equals(c.state);
            boolean in;
            switch (key) {
                case "waitingClassNum": in = status(c) == 2; break;
                case "inClassTeacherNum": in = status(c) == 6; break;
                case "noneClassNum": in = status(c) == 5; break;
                case "doneClassNum": in = ended; break;
                case "cancelClassNum": in = status(c) == 3; break;
                case "teacherAbsentNum": in = status(c) == 5 && !c.entered.contains(r.store.teacherUuid(c)); break;
                case "studentAbsentNum": in = ended && c.attendance == 3; break;
                case "experienceNum": in = c.trial; break;
                default: in = false;
            }
            if (in && within(c, range)) {
                list.add(row(r, c));
            }
        }
        // The trial lectures: the booked trial-lecture slots of the range, by their id (status 2 booked, 6 under way, 4 over).
        for (JsonElement e : taSlots(r)) {
            JsonObject slot = e.getAsJsonObject();
            long t = slot.get("timestamp").getAsLong();
            if ("testClassNum".equals(key) && slot.has("uuid") && t >= range[0] && t < range[1]) {
                Account who = r.store.byUuid(slot.get("uuid").getAsString());
                int status = lectureStatus(slot);
                list.add(map("id", slot.get("id").getAsInt(), "teacherName", who.nickName, "teacherAvatarUrl", who.avatarUrl,
                        "className", LECTURE, "timestamp", t, "classType", 2, "status", status == 1 ? 2 : status == 3 ? 6 : 4, "cancelType", 0));
            }
        }
        // To be booked: the published slots of the range nobody booked, as rows of no class (id 0: FTAMain opens none).
        for (Lesson c : r.store.classes) {
            if ("issueClassTeacherNum".equals(key) && "free".equals(c.state) && within(c, range)) {
                Account t = r.store.byUuid(r.store.teacherUuid(c));
                list.add(map("id", 0, "teacherName", t.nickName, "teacherAvatarUrl", t.avatarUrl, "className",
                        r.store.className(c.unitId), "timestamp", c.time, "classType", 1, "status", 1, "cancelType", 0));
            }
        }
        return list;
    }
}
