// Server stand-in: the live class paths (live-center): a class's room and members with the caller's IM signature
// (getIClass of each role), the start and end of a class by its teacher, attendance and the student's evaluation,
// computed from the data file's "classes" (state booked -> started -> ended, changed here).
package stubserver;

import static stubserver.Accounts.map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LiveClass {

    static final int NO_CLASS = 10015, NOT_IN_CLASS = 403, CANNOT_CLOSE = 10049;
    /** getIClass status: 2 not started, 6 started, 4 over; UserRole of the members: 1 student, 2 teacher. */
    private static final int WAITING = 2, STARTED = 6, OVER = 4, STUDENT = 1, TEACHER = 2;

    private LiveClass() {
    }

    static void register(StubServer s) {
        String live = StubServer.LIVE;
        s.on("business/courseCenter/getIClass", r -> {
            JsonObject c = byId(r);
            return room(r, c, member(r, c, "studentUuid"));
        }, live);
        s.on("business/teacherCenter/getIClass", r -> {
            JsonObject c = byId(r);
            return room(r, c, member(r, c, "teacherUuid"));
        }, live);
        s.on("business/taCenter/getIClass", r -> {
            JsonObject c = byId(r);
            return room(r, c, staff(r, "ta"));
        }, live);
        s.on("business/saCenter/getIClass", r -> {
            JsonObject c = byId(r);
            return room(r, c, staff(r, "sa", "cc"));
        }, live);
        s.on("business/liveCenter/classStart", r -> start(r, false), live);
        s.on("business/teacherCenter/trialClassStart", r -> start(r, true), live);
        s.on("business/liveCenter/classStop", r -> stop(r, false), live);
        s.on("business/teacherCenter/trialClassStop", r -> stop(r, true), live);
        s.on("business/teacherCenter/attendanceLog", r -> {
            JsonObject c = find(r, "id", r.num("classId", 0));
            return attend(c, member(r, c, "teacherUuid"));
        }, live);
        s.on("business/courseCenter/attendanceLog", r -> {
            JsonObject c = find(r, "id", r.num("lessonId", 0));
            return attend(c, member(r, c, "studentUuid"));
        }, live);
    }

    private static JsonObject byId(Req r) {
        return find(r, "id", r.num("classId", 0));
    }

    /** The class whose field (id or roomId) is value; 400 when value is missing, 10015 when there is none. */
    private static JsonObject find(Req r, String field, long value) {
        if (value <= 0) {
            throw new ApiError(400, "class id is required");
        }
        JsonArray classes = r.store.data.getAsJsonArray("classes");
        for (JsonElement e : classes == null ? new JsonArray() : classes) {
            if (e.getAsJsonObject().get(field).getAsLong() == value) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NO_CLASS, "no such class");
    }

    /** The caller, when it is the class's account in field (studentUuid or teacherUuid); else refused. */
    private static Account member(Req r, JsonObject c, String field) {
        Account a = r.user();
        if (!a.uuid.equals(c.get(field).getAsString())) {
            throw new ApiError(NOT_IN_CLASS, "not in this class");
        }
        return a;
    }

    private static Account staff(Req r, String... roles) {
        Account a = r.user();
        for (String role : roles) {
            if (a.roles.contains(role)) {
                return a;
            }
        }
        throw new ApiError(NOT_IN_CLASS, "not in this class");
    }

    /** The class's room as the class screens read it, with the caller's IM id and signature. */
    private static Map<String, Object> room(Req r, JsonObject c, Account caller) {
        Account student = r.store.byUuid(c.get("studentUuid").getAsString());
        Account teacher = r.store.byUuid(c.get("teacherUuid").getAsString());
        List<Object> members = new ArrayList<>();
        members.add(person(teacher, TEACHER));
        members.add(person(student, STUDENT));
        String state = c.get("state").getAsString();
        Map<String, Object> m = map("id", c.get("id").getAsInt(), "classId", c.get("id").getAsInt(),
                "class_id", c.get("roomId").getAsLong(), "className", c.get("className").getAsString(),
                "timestamp", time(c.get("classTime").getAsString()), "classType", c.get("trial").getAsBoolean() ? 2 : 1,
                "status", "started".equals(state) ? STARTED : "ended".equals(state) ? OVER : WAITING,
                "user_id", caller.uuid, "user_sig", Accounts.userSig(caller.uuid), "identifier", caller.uuid,
                "teacher", person(teacher, TEACHER), "student", person(student, STUDENT), "memberlist", members);
        m.put("courseware", new Gson().fromJson(c.get("courseware"), List.class));
        return m;
    }

    private static Map<String, Object> person(Account a, int role) {
        return map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "role", role);
    }

    /** Starts the class of room classNum (its teacher only); a class that is over cannot start again. */
    private static Object start(Req r, boolean trial) {
        JsonObject c = teachersClass(r, trial);
        if ("ended".equals(c.get("state").getAsString())) {
            throw new ApiError(CANNOT_CLOSE, "the class is over");
        }
        c.addProperty("state", "started");
        c.addProperty("startTime", System.currentTimeMillis());
        return room(r, c, r.user());
    }

    /** Ends the started class of room classNum (its teacher only). */
    private static Object stop(Req r, boolean trial) {
        JsonObject c = teachersClass(r, trial);
        if (!"started".equals(c.get("state").getAsString())) {
            throw new ApiError(CANNOT_CLOSE, "the class has not started");
        }
        c.addProperty("state", "ended");
        c.addProperty("endTime", System.currentTimeMillis());
        return room(r, c, r.user());
    }

    private static JsonObject teachersClass(Req r, boolean trial) {
        JsonObject c = find(r, "roomId", r.num("classNum", 0));
        member(r, c, "teacherUuid");
        if (c.get("trial").getAsBoolean() != trial) {
            throw new ApiError(400, trial ? "not a trial class" : "a trial class");
        }
        return c;
    }

    /** Records the caller's first entry to the class (the uuids in "attendance"). */
    private static Object attend(JsonObject c, Account a) {
        JsonArray list = c.has("attendance") ? c.getAsJsonArray("attendance") : new JsonArray();
        if (!list.toString().contains("\"" + a.uuid + "\"")) {
            list.add(a.uuid);
        }
        c.add("attendance", list);
        return map("id", c.get("id").getAsInt());
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new ApiError(500, "bad class time " + text);
        }
    }
}
