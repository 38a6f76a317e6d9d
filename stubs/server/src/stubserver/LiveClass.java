// Server stand-in: the live class paths (live-center): a class's room and members with the caller's IM signature
// (getIClass of each role), the start and end of a class by its teacher, attendance and the student's evaluation,
// on the store's classes (state booked -> started -> ended, changed here).
package stubserver;

import static stubserver.Accounts.map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Lesson;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LiveClass {

    static final int NO_CLASS = 10015, NOT_IN_CLASS = 403, CANNOT_CLOSE = 10049;
    /** getIClass status: 2 not started, 6 started, 4 over; UserRole of the members: 1 student, 2 teacher. */
    static final int WAITING = 2, STARTED = 6, OVER = 4;
    private static final int STUDENT = 1, TEACHER = 2;

    private LiveClass() {
    }

    static void register(StubServer s) {
        String live = StubServer.LIVE;
        s.on("business/courseCenter/getIClass", r -> {
            Lesson c = byId(r);
            return room(r, c, member(r, c, false));
        }, live);
        s.on("business/teacherCenter/getIClass", r -> {
            Lesson c = byId(r);
            return room(r, c, member(r, c, true));
        }, live);
        s.on("business/taCenter/getIClass", r -> {
            Lesson c = byId(r);
            return room(r, c, staff(r, "ta"));
        }, live);
        s.on("business/saCenter/getIClass", r -> {
            Lesson c = byId(r);
            return room(r, c, staff(r, "sa", "cc"));
        }, live);
        s.on("business/liveCenter/classStart", LiveClass::start, live);
        s.on("business/liveCenter/classStop", LiveClass::stop, live);
        s.on("business/teacherCenter/attendanceLog", r -> {
            Lesson c = find(r, r.num("classId", 0));
            return attend(c, member(r, c, true));
        }, live);
        s.on("business/courseCenter/attendanceLog", r -> {
            Lesson c = find(r, r.num("lessonId", 0));
            return attend(c, member(r, c, false));
        }, live);
    }

    private static Lesson byId(Req r) {
        return find(r, r.num("classId", 0));
    }

    /** The booked class of id; 400 when id is missing, 10015 when there is none. */
    private static Lesson find(Req r, long id) {
        if (id <= 0) {
            throw new ApiError(400, "class id is required");
        }
        Lesson c = r.store.lesson(id);
        if (c == null || c.student == null) {
            throw new ApiError(NO_CLASS, "no such class");
        }
        return c;
    }

    /** The caller, when it is the class's teacher (or student); else refused. */
    private static Account member(Req r, Lesson c, boolean teacher) {
        Account a = r.user();
        if (!a.uuid.equals(teacher ? r.store.teacherUuid(c) : c.student)) {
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
    private static Map<String, Object> room(Req r, Lesson c, Account caller) {
        String state = c.state;
        return room(c.id, Store.ROOM + c.id, r.store.className(c.unitId), c.time, c.trial ? 2 : 1,
                "started".equals(state) ? STARTED : "ended".equals(state) ? OVER : WAITING, r.store.byUuid(r.store.teacherUuid(c)),
                r.store.byUuid(c.student), caller, r.store.courseware(c.unitId));
    }

    /** A room (a class's, or a trial lecture's: TaCenter) with its teacher and student, and the caller's IM id and signature. */
    static Map<String, Object> room(int id, int room, String name, long time, int type, int status, Account teacher,
                                    Account student, Account caller, JsonElement courseware) {
        List<Object> members = new ArrayList<>();
        members.add(person(teacher, TEACHER));
        members.add(person(student, STUDENT));
        Map<String, Object> m = map("id", id, "classId", id, "class_id", room, "className", name, "timestamp", time,
                "classType", type, "status", status,
                "user_id", caller.uuid, "user_sig", Accounts.userSig(caller.uuid), "identifier", caller.uuid,
                "teacher", person(teacher, TEACHER), "student", person(student, STUDENT), "memberlist", members);
        m.put("courseware", courseware);
        return m;
    }

    private static Map<String, Object> person(Account a, int role) {
        return map("uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "role", role);
    }

    /** Starts the class of room classNum (its teacher only); a class that is over cannot start again. */
    private static Object start(Req r) {
        Lesson c = teachersClass(r);
        if ("ended".equals(c.state)) {
            throw new ApiError(CANNOT_CLOSE, "the class is over");
        }
        c.state = "started";
        return room(r, c, r.user());
    }

    /** Ends the started class of room classNum (its teacher only). */
    private static Object stop(Req r) {
        Lesson c = teachersClass(r);
        if (!"started".equals(c.state)) {
            throw new ApiError(CANNOT_CLOSE, "the class has not started");
        }
        c.state = "ended";
        return room(r, c, r.user());
    }

    /** The class of room classNum, a student's free trial class too (a trial lecture's room is TaCenter's). */
    private static Lesson teachersClass(Req r) {
        Lesson c = find(r, r.num("classNum", 0) - Store.ROOM);
        member(r, c, true);
        return c;
    }

    /** Records the caller's first entry to the class (the uuids in "entered"). */
    private static Object attend(Lesson c, Account a) {
        if (!c.entered.contains(a.uuid)) {
            c.entered.add(a.uuid);
        }
        return map("id", c.id);
    }
}
