// Server stand-in: the student's learning side of Api.kt (hantok-center): the invite page (the account's invite
// code, the friends who joined with it and the free classes earned) and its posters; the level choice (test
// courses, levels and lessons of the data file's course, the lesson's words, the chosen lesson kept per account and
// read back by getMyDefaultBook); homework of a class (the unit's files from the "studentlearn" section, files a
// teacher assigns, files the student uploads through the OSS path and the teacher's reviewed files); the student's
// recorded (finished) classes by level; the web course list and the course chosen there. Classes are the store's
// one list (Store.classes).
package stubserver;

import static stubserver.Accounts.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Lesson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class StudentLearn {

    static final int NOT_YOURS = 403, NOT_FOUND = 404;
    /** Homework of one class: files the teacher assigned; per student, the files uploaded and the reviews. */
    private static final class Homework {
        final List<String> assigned = new ArrayList<>();
        final Map<String, List<String>> uploaded = new LinkedHashMap<>(), reviewed = new LinkedHashMap<>();
    }

    private final Store store;
    private final JsonObject section;
    private final Map<Integer, Homework> homework = new HashMap<>();
    /** uuid -> the chosen course's lesson (unit id, level * 100 + unit) */
    private static final Map<Store, Map<String, Integer>> CHOSEN = new HashMap<>();
    /** uuid -> the course chosen on the web course list */
    private final Map<String, Integer> webCourse = new HashMap<>();
    private int nextFile = 1;

    private StudentLearn(Store store) {
        this.store = store;
        section = store.data.getAsJsonObject("studentlearn");
    }

    static void register(StubServer s) {
        StudentLearn l = new StudentLearn(s.store);
        CHOSEN.put(s.store, new HashMap<>());
        String h = StubServer.HANTOK;
        s.on("shareCenter/inviteInfo", l::invite, h);
        s.on("shareCenter/posterList", l::posters, h);
        s.on("indexCenter/testLevel/course/list", l::testCourses, h);
        s.on("indexCenter/testLevel/list", l::levels, h);
        s.on("indexCenter/testLevel/lesson/list", l::lessons, h);
        s.on("indexCenter/testLevel/lesson/vocabulary/list", l::words, h);
        s.on("indexCenter/testLevel/change", l::changeLevel, h);
        s.on("homework/view", l::studentHomework, h);
        s.on("homework/student/file/upload", l::upload, h);
        s.on("homework/student/sendEmail", l::sendEmail, h);
        s.on("homework/teacher/view", l::teacherHomework, h);
        s.on("homework/teacher/assign", l::assign, h);
        s.on("homework/teacher/file/upload", l::review, h);
        s.on("indexCenter/getMyCourse/lessonRecord/list", l::records, h);
        s.on("learnCenter/getCourses", l::webCourses, h);
        s.on("indexCenter/myCourse/setting", l::setWebCourse, h);
    }

    /** The lesson (unit id) the account chose on the level choice, or def. */
    static int chosenUnit(Store store, String uuid, int def) {
        Map<String, Integer> m = CHOSEN.get(store);
        return m == null ? def : m.getOrDefault(uuid, def);
    }

    // ---- invite

    private String code(Account a) {
        JsonObject codes = section.getAsJsonObject("inviteCodes");
        return codes.has(a.uuid) ? codes.get(a.uuid).getAsString() : a.uuid.substring(0, 6).toUpperCase();
    }

    /** The accounts of the data file that joined with the account's invite ("invitedBy"). */
    static List<JsonObject> friends(Store store, Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("invitedBy") && a.uuid.equals(o.get("invitedBy").getAsString())) {
                out.add(o);
            }
        }
        return out;
    }

    private String inviteUrl(Req r, Account a) {
        return "http://" + r.header("Host") + "/invite?code=" + code(a);
    }

    private Object invite(Req r) {
        Account a = r.user();
        int n = friends(store, a).size();
        int reward = section.get("classesPerFriend").getAsInt();
        return map("inviteUrl", inviteUrl(r, a), "title", n + " friends joined, " + n * reward + " free classes earned",
                "image", "", "picEn", "", "picZh", "", "code", code(a), "friendCount", n);
    }

    private Object posters(Req r) {
        Account a = r.user();
        List<Object> list = new ArrayList<>();
        int i = 1;
        for (JsonElement e : section.getAsJsonArray("posters")) {
            list.add(map("posterId", i, "sort", i++, "title", e.getAsString(), "image", "", "imageUrl", "",
                    "linkUrl", inviteUrl(r, a)));
        }
        return map("posterList", list, "textList", section.get("posterTexts"));
    }

    // ---- level choice

    private JsonObject course() {
        return store.data.getAsJsonObject("course");
    }

    private Object testCourses(Req r) {
        int role = (int) r.num("courseRole", 0);
        if (role != 1 && role != 2) {
            throw new ApiError(400, "courseRole must be 1 or 2");
        }
        JsonObject c = course();
        return map("courseList", List.of(map("id", c.get("id").getAsInt(), "type", 1, "name", c.get("name").getAsString(),
                "nameShort", c.get("name").getAsString(), "title", c.get("name").getAsString(), "cover", "", "sort", 0)));
    }

    private void ownCourse(Req r, String field) {
        if (r.num(field, 0) != course().get("id").getAsInt()) {
            throw new ApiError(NOT_FOUND, "no course " + r.str(field));
        }
    }

    private JsonObject level(int level) {
        for (JsonElement e : course().getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no level " + level);
    }

    private Object levels(Req r) {
        r.user();
        ownCourse(r, "courseId");
        List<Object> list = new ArrayList<>();
        for (JsonElement e : course().getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            list.add(map("id", l.get("level").getAsInt(), "courseId", course().get("id").getAsInt(), "type", 1,
                    "name", l.get("name").getAsString(), "title", l.get("title").getAsString(), "cover", "",
                    "describes", l.get("content").getAsString(), "unitNum", l.getAsJsonArray("units").size(),
                    "locked", 0, "sort", l.get("level").getAsInt(), "status", 1));
        }
        return map("levelList", list);
    }

    private Object lessons(Req r) {
        r.user();
        int level = (int) r.num("testLevel", 0);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : level(level).getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            list.add(map("id", level * 100 + u.get("unit").getAsInt(), "name", "Lesson " + u.get("unit").getAsInt(),
                    "level", level, "locked", 0));
        }
        return map("lessonList", list);
    }

    private JsonObject unit(int unitId) {
        for (JsonElement e : level(unitId / 100).getAsJsonArray("units")) {
            if (e.getAsJsonObject().get("unit").getAsInt() == unitId % 100) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no lesson " + unitId);
    }

    private Object words(Req r) {
        int level = (int) r.num("testLevel", 0), unitId = (int) r.num("unitId", 0);
        if (unitId / 100 != level) {
            throw new ApiError(NOT_FOUND, "no lesson " + unitId + " in level " + level);
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement t : unit(unitId).getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("taskType").getAsInt() == 1) {
                for (JsonElement q : t.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject o = q.getAsJsonObject();
                    list.add(map("id", o.get("id").getAsInt(), "word", o.get("content").getAsString(),
                            "annotation", o.get("annotation").getAsString(), "level", level, "unit", unitId % 100));
                }
            }
        }
        return map("vocabularyList", list);
    }

    private Object changeLevel(Req r) {
        Account a = r.user();
        int level = (int) r.num("testLevel", 0), unitId = (int) r.num("bookUnitId", 0);
        if (r.num("courseId", 0) != 0) {
            ownCourse(r, "courseId");
        }
        level(level);
        if (unitId / 100 != level) {
            throw new ApiError(400, "lesson " + unitId + " is not in level " + level);
        }
        unit(unitId);
        CHOSEN.get(store).put(a.uuid, unitId);
        return map("testLevel", level, "bookUnitId", unitId);
    }

    // ---- classes (the store's) and homework

    /** A booked class of the store (one with a student). */
    private Lesson klass(long id) {
        Lesson c = store.lesson(id);
        if (c == null || c.student == null) {
            throw new ApiError(NOT_FOUND, "no class " + id);
        }
        return c;
    }

    /** The class of the caller: its student, or its teacher when teacher is set. */
    private Lesson mine(Req r, String field, boolean teacher) {
        Account a = r.user();
        Lesson c = klass(r.num(field, 0));
        if (!a.uuid.equals(teacher ? store.teacherUuid(c) : c.student)) {
            throw new ApiError(NOT_YOURS, "not your class");
        }
        return c;
    }

    private Homework work(Lesson c) {
        return homework.computeIfAbsent(c.id, k -> new Homework());
    }

    private JsonArray systemFiles(Lesson c) {
        JsonObject byUnit = section.getAsJsonObject("homework");
        String unit = String.valueOf(c.unitId);
        return byUnit.has(unit) ? byUnit.getAsJsonArray(unit) : new JsonArray();
    }

    private List<Object> files(List<String> urls, String kind) {
        List<Object> out = new ArrayList<>();
        for (String u : urls) {
            out.add(map(kind + "FileUrl", u, kind + "FileType", 2, "fileId", nextFile++));
        }
        return out;
    }

    /** The file addresses of the request: each an object stored through the OSS path. */
    private static List<String> urls(Req r) {
        if (!r.body.has("fileUrls") || !r.body.get("fileUrls").isJsonArray() || r.body.getAsJsonArray("fileUrls").size() == 0) {
            throw new ApiError(400, "fileUrls are required");
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : r.body.getAsJsonArray("fileUrls")) {
            if (!e.getAsString().contains("/oss/")) {
                throw new ApiError(400, "not an uploaded file: " + e.getAsString());
            }
            out.add(e.getAsString());
        }
        return out;
    }

    private Object studentHomework(Req r) {
        Lesson c = mine(r, "lessonId", false);
        Homework w = work(c);
        JsonObject t = store.teacher(c.teacher);
        Map<String, Object> sa = null;
        for (JsonElement e : store.data.getAsJsonArray("accounts")) {
            Account s = store.byUuid(e.getAsJsonObject().get("uuid").getAsString());
            if (sa == null && s != null && s.roles.contains("sa")) {
                sa = map("name", s.nickName, "avatar", s.avatarUrl);
            }
        }
        String uuid = c.student;
        return map("classId", c.id, "lessonId", c.id, "lessonTitle", unit(c.unitId).get("name").getAsString(),
                "startTime", TaCenter.text(c.time), "teacherName", t.get("name").getAsString(),
                "teacherAvatarUrl", t.get("avatarUrl").getAsString(), "saName", sa == null ? "" : sa.get("name"),
                "saAvatarUrl", sa == null ? "" : sa.get("avatar"), "systemHomework", systemFiles(c),
                "teacherHomework", homeworkFiles(w.assigned),
                "studentFiles", files(w.uploaded.getOrDefault(uuid, List.of()), "student"),
                "teacherFiles", files(w.reviewed.getOrDefault(uuid, List.of()), "teacher"));
    }

    private List<Object> homeworkFiles(List<String> urls) {
        List<Object> out = new ArrayList<>();
        for (String u : urls) {
            out.add(map("homeworkFileUrl", u, "homeworkFileType", 2, "sysFileId", null));
        }
        return out;
    }

    private Object upload(Req r) {
        Lesson c = mine(r, "lessonId", false);
        List<String> urls = urls(r);
        work(c).uploaded.computeIfAbsent(c.student, k -> new ArrayList<>()).addAll(urls);
        return "submitted " + urls.size() + " files";
    }

    /** Sends the class's homework files (or only the system file fileId) to the caller's e-mail. */
    private Object sendEmail(Req r) {
        Account a = r.user();
        if (a.email.isEmpty()) {
            throw new ApiError(400, "no e-mail address on this account");
        }
        long fileId = r.num("fileId", 0);
        if (fileId == 0) {
            mine(r, "lessonId", false);
        } else {
            boolean found = false;
            for (Map.Entry<String, JsonElement> e : section.getAsJsonObject("homework").entrySet()) {
                for (JsonElement f : e.getValue().getAsJsonArray()) {
                    found |= f.getAsJsonObject().get("sysFileId").getAsLong() == fileId;
                }
            }
            if (!found) {
                throw new ApiError(NOT_FOUND, "no homework file " + fileId);
            }
        }
        return (fileId == 0 ? "sent to " : "sent homework file " + fileId + " to ") + a.email;
    }

    private Object teacherHomework(Req r) {
        Lesson c = mine(r, "classId", true);
        Homework w = work(c);
        List<Object> students = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : w.uploaded.entrySet()) {
            Account s = store.byUuid(e.getKey());
            students.add(map("studentUuid", s.uuid, "studentName", s.nickName, "homeworkFiles",
                    map("studentFiles", files(e.getValue(), "student"),
                            "teacherFiles", files(w.reviewed.getOrDefault(s.uuid, List.of()), "teacher"))));
        }
        return map("classId", c.id, "systemHomework", systemFiles(c),
                "teacherHomework", homeworkFiles(w.assigned), "studentsFiles", students);
    }

    private Object assign(Req r) {
        Lesson c = mine(r, "classId", true);
        List<String> urls = urls(r);
        work(c).assigned.addAll(urls);
        return "assigned " + urls.size() + " files";
    }

    private Object review(Req r) {
        Lesson c = mine(r, "classId", true);
        String student = r.need("studentUuid");
        Homework w = work(c);
        if (!w.uploaded.containsKey(student)) {
            throw new ApiError(400, "this student has submitted no homework");
        }
        List<String> urls = urls(r);
        w.reviewed.computeIfAbsent(student, k -> new ArrayList<>()).addAll(urls);
        return "reviewed";
    }

    // ---- recorded classes

    private Object records(Req r) {
        Account a = r.user();
        long only = r.num("level", 0);
        TreeMap<Integer, Integer> perLevel = new TreeMap<>();
        List<Object> list = new ArrayList<>();
        for (Lesson c : store.classes) {
            if (!"ended".equals(c.state) || !a.uuid.equals(c.student)) {
                continue;
            }
            int level = c.unitId / 100;
            perLevel.merge(level, 1, Integer::sum);
            if (only == 0 || only == level) {
                JsonObject u = unit(c.unitId);
                list.add(map("classId", c.id, "lessonId", c.id,
                        "teacherName", store.teacher(c.teacher).get("name").getAsString(), "startTime", TaCenter.text(c.time),
                        "bookTitle", level(level).get("name").getAsString(), "bookName", u.get("name").getAsString(),
                        "bookUnitTitle", u.get("title").getAsString(), "bookUnitName", u.get("name").getAsString(),
                        "videoUrl", "", "pictureUrl", ""));
            }
        }
        List<Object> levels = new ArrayList<>();
        perLevel.forEach((level, n) -> levels.add(map("bookLevel", level, "recordAmount", n, "selected", level == only ? 1 : 0)));
        int page = (int) r.num("curIndex", 0), size = (int) r.num("pageSize", 10);
        List<Object> shown = list.subList(Math.min(list.size(), page * size), Math.min(list.size(), (page + 1) * size));
        return map("list", shown, "levelList", levels, "size", list.size(), "curIndex", page, "pageSize", size);
    }

    // ---- web courses

    private Object webCourses(Req r) {
        Account a = r.user();
        JsonObject c = course();
        int current = webCourse.getOrDefault(a.uuid, c.get("id").getAsInt());
        List<Object> list = new ArrayList<>();
        for (JsonElement e : section.getAsJsonArray("webCourses")) {
            JsonObject w = e.getAsJsonObject();
            int id = w.get("id").getAsInt();
            list.add(map("id", id, "name", w.get("name").getAsString(), "describes", w.get("describes").getAsString(),
                    "coverUrl", "", "type", 1, "typeTitle", "Course", "currentCourse", id == current ? 1 : 0));
        }
        return map("disabled", 0, "pictrueUrl", "", "scene", 1, "courseData", list);
    }

    private Object setWebCourse(Req r) {
        Account a = r.user();
        long id = r.num("courseId", 0);
        for (JsonElement e : section.getAsJsonArray("webCourses")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                webCourse.put(a.uuid, (int) id);
                return map("courseId", id);
            }
        }
        throw new ApiError(NOT_FOUND, "no course " + id);
    }
}
