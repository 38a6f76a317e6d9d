// Server stand-in: the student booking paths of Api.kt (hantok-center bookCenter / indexCenter / myCenter gift /
// productCenter coupons / teacherStar, live-center courseCenter / orderCenter / productCenter): teachers and their
// slots from the data file's "teachers", the course's units from "course", the rest from its "studentbook" section;
// booked classes (trial or with a teacher), favourites, evaluations and orders are kept in memory.
package stubserver;

import static stubserver.Accounts.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class StudentBook {

    static final int SLOT_TAKEN = 3001, STARTED = 3002, NOT_YOURS = 403, NOT_FOUND = 404;
    private static final long HOUR = 3600_000L;

    /** A teacher's slot (a class the student can book): id = teacher id * 100 + its place in "slots". */
    private static final class Slot {
        int id;
        JsonObject teacher;
        long time;
    }

    /** A booked class of a student ("course" / "lesson" in the app). */
    private static final class Lesson {
        int id, unitId, star;
        Slot slot;
        String uuid, comment;
        boolean trial, cancelled;
    }

    private final Store store;
    private final JsonObject section;
    private final Map<Integer, Slot> slots = new LinkedHashMap<>();
    /** unitId (level * 100 + unit) -> the unit in the data file's course. */
    private final Map<Integer, JsonObject> units = new LinkedHashMap<>();
    private final Map<Integer, String> levelOfUnit = new HashMap<>();
    private final List<Lesson> lessons = new ArrayList<>();
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    private final Set<String> giftNoHint = new HashSet<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int nextLesson = 1, nextOrder = 1;

    private StudentBook(Store store) {
        this.store = store;
        section = store.data.getAsJsonObject("studentbook");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        for (JsonElement t : store.data.getAsJsonArray("teachers")) {
            JsonArray times = t.getAsJsonObject().getAsJsonArray("slots");
            for (int i = 0; i < times.size(); i++) {
                Slot s = new Slot();
                s.teacher = t.getAsJsonObject();
                s.id = s.teacher.get("id").getAsInt() * 100 + i + 1;
                try {
                    s.time = f.parse(times.get(i).getAsString()).getTime();
                } catch (ParseException e) {
                    throw new IllegalStateException(e);
                }
                slots.put(s.id, s);
            }
        }
        for (JsonElement l : store.data.getAsJsonObject("course").getAsJsonArray("levels")) {
            JsonObject level = l.getAsJsonObject();
            for (JsonElement u : level.getAsJsonArray("units")) {
                int id = level.get("level").getAsInt() * 100 + u.getAsJsonObject().get("unit").getAsInt();
                units.put(id, u.getAsJsonObject());
                levelOfUnit.put(id, level.get("name").getAsString());
            }
        }
    }

    static void register(StubServer s) {
        StudentBook b = new StudentBook(s.store);
        String hantok = StubServer.HANTOK, live = StubServer.LIVE;
        s.on("bookCenter/selectTeachers", r -> b.teachers(r, false), hantok);
        s.on("bookCenter/selectTeachers/collect", r -> b.teachers(r, true), hantok);
        s.on("bookCenter/collectTeachers", r -> b.collect(r), hantok);
        s.on("bookCenter/getMyDefaultBook", r -> b.myBook(r.user()), hantok);
        s.on("bookCenter/bookClass", r -> b.bookClass(r), hantok);
        s.on("bookCenter/experienceClassOptions", r -> b.experienceOptions(r.user()), hantok);
        s.on("bookCenter/bookExperienceClass", r -> b.bookTrial(r), hantok);
        s.on("indexCenter/getMyCourse/reservation", r -> b.upcoming(r), hantok);
        s.on("indexCenter/getMyCourse/order/list", r -> b.inRange(r), hantok);
        s.on("indexCenter/myCourse/change/bookUnit", r -> b.changeUnit(r), hantok);
        s.on("indexCenter/myCourse/change/time", r -> b.changeTime(r), hantok);
        s.on("indexCenter/lesson/classTitles", r -> b.classTitles(r), hantok);
        s.on("teacherStar/popup", r -> b.endClassPop(r), hantok);
        s.on("myCenter/giftPopup/status", r -> map("wechatId", b.section.get("wechatId").getAsString(),
                "popupStatus", b.giftNoHint.contains(r.user().uuid) ? 2 : 1), hantok);
        s.on("myCenter/giftPopup/updateStatus", r -> {
            b.giftNoHint.add(r.user().uuid);
            return "ok";
        }, hantok);
        s.on("productCenter/getMyCoupons", r -> {
            r.user();
            return map("coupons", b.section.get("coupons"));
        }, hantok);

        s.on("business/courseCenter/getTeacherClass", r -> b.teacherClasses(r), live);
        s.on("business/courseCenter/filterTeacherClass", r -> b.freeSlots(r), live);
        s.on("business/courseCenter/filterDemoTeacherClass", r -> b.freeSlots(r), live);
        s.on("business/courseCenter/getTeacherInfo", r -> b.teacherInfo(r), live);
        s.on("business/courseCenter/getCourseDetails", r -> b.details(r), live);
        s.on("business/courseCenter/getLearnUnitInfo", r -> b.unitInfo(r.user()), live);
        s.on("business/saCenter/getLearnUnitInfo", r -> {
            Account by = r.user(), student = s.store.byUuid(r.need("studentUuid"));
            if (student == null || student != by && !by.roles.contains("sa") && !by.roles.contains("cc")) {
                throw new ApiError(NOT_YOURS, "not your student");
            }
            return b.unitInfo(student);
        }, live);
        s.on("business/courseCenter/cancelClass", r -> {
            Lesson l = b.open(b.mine(r, (int) r.num("id", 0)));
            l.cancelled = true;
            return map();
        }, live);
        s.on("business/courseCenter/evaluate", r -> {
            Lesson l = b.mine(r, (int) r.num("id", 0));
            int star = (int) r.num("count", 0);
            if (star < 1 || star > 5) {
                throw new ApiError(400, "count must be 1 to 5 stars");
            }
            l.star = star;
            l.comment = r.str("content") == null ? "" : r.str("content");
            return map("id", l.id, "starNum", l.star, "content", l.comment);
        }, live);
        s.on("business/courseCenter/getStudyPlan", r -> b.studyPlan(r), live);
        s.on("business/productCenter/productListBrowser", r -> b.plans(r), live);
        s.on("business/orderCenter/createOrder", r -> b.createOrder(r), live);
        s.on("business/orderCenter/orderListByOrderStatus", r -> b.orderList(r), live);
    }

    // ---- teachers and slots

    private boolean taken(Slot s) {
        return lessons.stream().anyMatch(l -> !l.cancelled && l.slot == s);
    }

    private Slot slot(int id) {
        Slot s = slots.get(id);
        if (s == null) {
            throw new ApiError(NOT_FOUND, "no class " + id);
        }
        return s;
    }

    /** The slot, free and not begun, else the error envelope. */
    private Slot free(int id) {
        Slot s = slot(id);
        if (taken(s)) {
            throw new ApiError(SLOT_TAKEN, "this class time is already booked");
        }
        if (s.time <= System.currentTimeMillis()) {
            throw new ApiError(STARTED, "this class time has passed");
        }
        return s;
    }

    private JsonObject teacher(int id) {
        for (JsonElement t : store.data.getAsJsonArray("teachers")) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no teacher " + id);
    }

    private int stars(JsonObject t) {
        return (int) Math.round(lessons.stream().filter(l -> l.slot != null && l.slot.teacher == t && l.star > 0)
                .mapToInt(l -> l.star).average().orElse(0));
    }

    private Object teachers(Req r, boolean collected) {
        Account a = r.user();
        List<Long> times = new ArrayList<>();
        JsonElement asked = r.body.get("orderClassTimes");
        if (asked != null && asked.isJsonArray()) {
            asked.getAsJsonArray().forEach(e -> times.add(e.getAsLong()));
        }
        int unitId = (int) r.num("unitId", 0);
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (collected && !favourites.getOrDefault(a.uuid, Set.of()).contains(t.get("id").getAsInt())) {
                continue;
            }
            boolean hasTimes = times.stream().allMatch(time -> slots.values().stream()
                    .anyMatch(s -> s.teacher == t && s.time == time && !taken(s)));
            if (hasTimes) {
                JsonObject unit = units.get(unitId);
                rows.add(map("id", t.get("id").getAsString(), "nickName", t.get("name").getAsString(),
                        "avatarUrl", t.get("avatarUrl").getAsString(), "starNum", stars(t), "unitId", unitId,
                        "unitName", unit == null ? "" : unit.get("name").getAsString(), "roleId", 2,
                        "label", List.of(t.get("country").getAsString())));
            }
        }
        int from = (int) Math.max(0, r.num("curIndex", 0)), to = (int) Math.min(rows.size(), r.num("pageSize", 10));
        return map("curIndex", from, "pageSize", to, "size", rows.size(),
                "list", from < to ? rows.subList(from, to) : List.of());
    }

    private Object collect(Req r) {
        Account a = r.user();
        int id = teacher((int) r.num("teacherId", 0)).get("id").getAsInt();
        Set<Integer> mine = favourites.computeIfAbsent(a.uuid, k -> new HashSet<>());
        if (!mine.remove(id)) {
            mine.add(id);
        }
        return map("collect", mine.contains(id) ? 1 : 0);
    }

    private Object teacherInfo(Req r) {
        Account a = r.user();
        JsonObject t = teacher((int) r.num("id", 0));
        List<String> levels = new ArrayList<>(new java.util.LinkedHashSet<>(levelOfUnit.values()));
        List<Object> country = List.of(map("name", "Country", "list", List.of(map("name", t.get("country").getAsString()))));
        long taught = lessons.stream().filter(l -> !l.cancelled && l.slot != null && l.slot.teacher == t).count();
        return map("id", t.get("id").getAsInt(), "uuid", t.get("uuid").getAsString(), "nickName", t.get("name").getAsString(),
                "avatarUrl", t.get("avatarUrl").getAsString(), "introduction", t.get("introduction").getAsString(),
                "levelLabelList", levels, "normalLabelList", country, "label", List.of(t.get("country").getAsString()),
                "collect", favourites.getOrDefault(a.uuid, Set.of()).contains(t.get("id").getAsInt()) ? 1 : 0,
                "starNum", stars(t), "praise", 0, "count", taught);
    }

    /** One teacher's slots between startTime and endTime, enabled while free. */
    private Object teacherClasses(Req r) {
        r.user();
        int id = teacher((int) r.num("id", 0)).get("id").getAsInt();
        long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
        List<Object> list = new ArrayList<>();
        for (Slot s : slots.values()) {
            if (s.teacher.get("id").getAsInt() == id && s.time >= from && s.time <= to) {
                list.add(map("id", s.id, "timestamp", s.time, "enabled", !taken(s)));
            }
        }
        return map("startTime", String.valueOf(from), "endTime", String.valueOf(to), "classes", list);
    }

    /** The times between startTime and endTime at which some teacher is free (for a unit of the course). */
    private Object freeSlots(Req r) {
        r.user();
        unit((int) r.num("unitId", 0));
        long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
        Map<Long, Boolean> times = new java.util.TreeMap<>();
        for (Slot s : slots.values()) {
            if (s.time >= from && s.time <= to) {
                times.merge(s.time, !taken(s), Boolean::logicalOr);
            }
        }
        List<Object> list = new ArrayList<>();
        times.forEach((time, free) -> list.add(map("timestamp", time, "enabled", free)));
        return map("startTime", String.valueOf(from), "endTime", String.valueOf(to), "classes", list);
    }

    // ---- units and the student's classes

    private JsonObject unit(int unitId) {
        JsonObject u = units.get(unitId);
        if (u == null) {
            throw new ApiError(NOT_FOUND, "no unit " + unitId);
        }
        return u;
    }

    private List<Lesson> active(String uuid) {
        List<Lesson> list = new ArrayList<>();
        lessons.stream().filter(l -> !l.cancelled && l.uuid.equals(uuid)).forEach(list::add);
        list.sort((x, y) -> Long.compare(x.slot.time, y.slot.time));
        return list;
    }

    private Object myBook(Account a) {
        JsonObject course = store.data.getAsJsonObject("course");
        List<Object> waiting = new ArrayList<>();
        units.forEach((id, u) -> {
            if (active(a.uuid).stream().noneMatch(l -> l.unitId == id)) {
                waiting.add(map("unitId", id, "unit", u.get("unit").getAsInt()));
            }
        });
        int first = units.keySet().iterator().next();
        return map("bookId", course.get("id").getAsInt(), "bookTitle", course.get("name").getAsString(),
                "bookName", course.get("name").getAsString(), "courseId", course.get("id").getAsInt(),
                "courseTitle", course.get("name").getAsString(), "courseName", course.get("name").getAsString(),
                "unit", units.get(first).get("unit").getAsInt(), "unitId", first, "waitingLearnUnits", waiting);
    }

    private Lesson book(Account a, Slot s, int unitId, boolean trial) {
        Lesson l = new Lesson();
        l.id = nextLesson++;
        l.uuid = a.uuid;
        l.slot = s;
        l.unitId = unitId;
        l.trial = trial;
        lessons.add(l);
        return l;
    }

    private Object bookClass(Req r) {
        Account a = r.user();
        List<Integer> ids = ints(r, "bookClassIds"), unitIds = ints(r, "bookUnitIds");
        if (ids.isEmpty() || ids.size() != unitIds.size()) {
            throw new ApiError(400, "bookClassIds and bookUnitIds must be given in pairs");
        }
        List<Slot> chosen = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Slot s = free(ids.get(i));
            unit(unitIds.get(i));
            if (chosen.contains(s)) {
                throw new ApiError(SLOT_TAKEN, "this class time is already booked");
            }
            chosen.add(s);
        }
        List<Object> booked = new ArrayList<>();
        for (int i = 0; i < chosen.size(); i++) {
            booked.add(book(a, chosen.get(i), unitIds.get(i), false).id);
        }
        return map("lessonIds", booked);
    }

    private Object experienceOptions(Account a) {
        JsonObject o = section.getAsJsonObject("experience").deepCopy();
        o.addProperty("status", active(a.uuid).stream().anyMatch(l -> l.trial) ? 1 : 0);
        o.addProperty("mobileStatus", a.mobile.isEmpty() ? 0 : 1);
        return o;
    }

    /** The free trial: a free slot at startTime, for the unit of the chosen level. */
    private Object bookTrial(Req r) {
        Account a = r.user();
        String nickName = r.need("nickName");
        r.need("contact");
        long time = r.num("startTime", 0);
        if (time == 0) {
            throw new ApiError(400, "startTime is required");
        }
        r.need("difficulty");
        int unitId = 0;
        for (JsonElement e : section.getAsJsonObject("experience").getAsJsonArray("levelOptions")) {
            for (JsonElement level : e.getAsJsonObject().getAsJsonArray("list")) {
                if (level.getAsJsonObject().get("type").getAsLong() == r.num("levelType", -1)) {
                    unitId = level.getAsJsonObject().get("unitId").getAsInt();
                }
            }
        }
        unit(unitId);
        if (a.mobile.isEmpty()) {
            String mobile = r.need("mobile");
            if (!store.checkCode(mobile, r.need("mobileCode"), true)) {
                throw new ApiError(Accounts.BAD_MOBILE, "wrong or expired code");
            }
            a.mobile = mobile;
        }
        Slot s = slots.values().stream().filter(x -> x.time == time && !taken(x)).findFirst()
                .orElseThrow(() -> new ApiError(SLOT_TAKEN, "no teacher is free at this time"));
        free(s.id);
        a.nickName = nickName;
        return String.valueOf(book(a, s, unitId, true).id);
    }

    private Map<String, Object> row(Lesson l) {
        JsonObject t = l.slot.teacher;
        return map("id", l.id, "classId", l.slot.id, "classType", l.trial ? 1 : 0, "type", l.trial ? "trial" : "class",
                "status", status(l), "className", className(l.unitId), "timestamp", l.slot.time,
                "allowCancel", l.slot.time > System.currentTimeMillis() ? 1 : 0,
                "allowChange", l.slot.time > System.currentTimeMillis() ? 1 : 0,
                "teacherName", t.get("name").getAsString(), "teacherAvatarUrl", t.get("avatarUrl").getAsString(),
                "pictureUrl", "");
    }

    private String className(int unitId) {
        return levelOfUnit.get(unitId) + " · " + unit(unitId).get("name").getAsString();
    }

    /** 1 booked, 3 in class (its hour), 4 over. */
    private int status(Lesson l) {
        long now = System.currentTimeMillis();
        return now < l.slot.time ? 1 : now < l.slot.time + HOUR ? 3 : 4;
    }

    private Object upcoming(Req r) {
        List<Object> list = new ArrayList<>();
        active(r.user().uuid).stream().filter(l -> status(l) != 4).forEach(l -> list.add(row(l)));
        return map("curIndex", 0, "pageSize", list.size(), "size", list.size(), "list", list);
    }

    private Object inRange(Req r) {
        long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
        List<Object> list = new ArrayList<>();
        active(r.user().uuid).stream().filter(l -> l.slot.time >= from && l.slot.time <= to).forEach(l -> list.add(row(l)));
        return map("curIndex", 0, "pageSize", list.size(), "size", list.size(), "list", list);
    }

    /** The caller's class (lesson id), else the error envelope. */
    private Lesson mine(Req r, int id) {
        Account a = r.user();
        Lesson l = lessons.stream().filter(x -> x.id == id && !x.cancelled).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "no class " + id));
        if (!l.uuid.equals(a.uuid)) {
            throw new ApiError(NOT_YOURS, "not your class");
        }
        return l;
    }

    /** The class, if it has not begun. */
    private Lesson open(Lesson l) {
        if (l.slot.time <= System.currentTimeMillis()) {
            throw new ApiError(STARTED, "the class has started");
        }
        return l;
    }

    private Lesson mineByClass(Req r, int classId) {
        Account a = r.user();
        return lessons.stream().filter(l -> !l.cancelled && l.uuid.equals(a.uuid) && l.slot.id == classId).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "no booked class " + classId));
    }

    private Object changeUnit(Req r) {
        Lesson l = open(mineByClass(r, (int) r.num("oldClassId", 0)));
        unit((int) r.num("bookUnitId", 0));
        l.unitId = (int) r.num("bookUnitId", 0);
        return map("id", l.id);
    }

    private Object changeTime(Req r) {
        Lesson l = open(mineByClass(r, (int) r.num("oldClassId", 0)));
        if (l.id != r.num("lessonId", 0)) {
            throw new ApiError(NOT_FOUND, "no class " + r.str("lessonId"));
        }
        l.slot = free((int) r.num("newClassId", 0));
        return map("id", l.id, "classId", l.slot.id);
    }

    private Object classTitles(Req r) {
        Account a = r.user();
        long asked = r.num("lessonId", 0);
        List<Object> tabs = new ArrayList<>();
        for (Lesson l : active(a.uuid)) {
            tabs.add(map("bookId", store.data.getAsJsonObject("course").get("id").getAsInt(),
                    "titleName", className(l.unitId), "lessonId", l.id, "classId", l.slot.id, "level", l.unitId / 100,
                    "unit", l.unitId % 100, "unitId", l.unitId, "disabled", 0, "selected", l.id == asked ? 1 : 0));
        }
        return map("classTitles", tabs);
    }

    private Object endClassPop(Req r) {
        Account a = r.user();
        Lesson l = mine(r, (int) r.num("lessonId", 0));
        JsonObject t = l.slot.teacher;
        Lesson next = active(a.uuid).stream().filter(x -> x.slot.time > l.slot.time).findFirst().orElse(null);
        return map("studentId", a.uuid, "studentName", a.nickName, "lessonId", l.id, "classId", l.slot.id,
                "teacherId", t.get("uuid").getAsString(), "teacherName", t.get("name").getAsString(),
                "teacherAvatarUrl", t.get("avatarUrl").getAsString(),
                "myCollect", favourites.getOrDefault(a.uuid, Set.of()).contains(t.get("id").getAsInt()) ? 1 : 0,
                "nextClassId", next == null ? null : next.slot.id, "nextLessonId", next == null ? null : next.id,
                "nextClassTime", next == null ? null : next.slot.time);
    }

    /** A staff account of the role (the class's SA / CC). */
    private Map<String, Object> staff(String role) {
        for (JsonElement e : store.data.getAsJsonArray("accounts")) {
            Account s = store.byUuid(e.getAsJsonObject().get("uuid").getAsString());
            if (s != null && s.roles.contains(role)) {
                return map("uuid", s.uuid, "nickName", s.nickName, "avatarUrl", s.avatarUrl);
            }
        }
        return map();
    }

    /** A class's page: the caller's own class, or any class for its teacher and for staff. */
    private Object details(Req r) {
        Account a = r.user();
        int id = (int) r.num("id", 0);
        Lesson l = lessons.stream().filter(x -> x.id == id && !x.cancelled).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "no class " + id));
        JsonObject t = l.slot.teacher;
        if (!l.uuid.equals(a.uuid) && !a.uuid.equals(t.get("uuid").getAsString()) && !a.roles.contains("sa")
                && !a.roles.contains("cc") && !a.roles.contains("ta")) {
            throw new ApiError(NOT_YOURS, "not your class");
        }
        Account student = store.byUuid(l.uuid);
        List<String> words = new ArrayList<>();
        for (JsonElement task : unit(l.unitId).getAsJsonArray("tasks")) {
            if (task.getAsJsonObject().get("taskType").getAsInt() != 1) {
                continue;
            }
            for (JsonElement q : task.getAsJsonObject().getAsJsonArray("questions")) {
                words.add(q.getAsJsonObject().get("content").getAsString() + " " + q.getAsJsonObject().get("annotation").getAsString());
            }
        }
        JsonElement courseware = section.getAsJsonObject("courseware").get(String.valueOf(l.unitId));
        int status = status(l);
        return map("id", l.id, "status", status, "button", status == 1 ? "Cancel the class" : status == 3 ? "Enter the class" : "Replay",
                "countDown", Math.max(0, l.slot.time - System.currentTimeMillis()), "classType", l.trial ? 1 : 0,
                "classNum", 1, "videoUrl", "", "pictureUrl", "", "disabled", false, "teacherReport", false,
                "classInfo", map("classNum", String.valueOf(l.slot.id), "type", l.trial ? "trial" : "class",
                        "timestamp", l.slot.time, "className", className(l.unitId), "unitId", l.unitId),
                "teacher", map("id", t.get("id").getAsInt(), "nickName", t.get("name").getAsString(),
                        "avatarUrl", t.get("avatarUrl").getAsString(), "count", 0, "praise", 0,
                        "label", List.of(t.get("country").getAsString())),
                "student", map("uuid", student.uuid, "nickName", student.nickName, "avatarUrl", student.avatarUrl,
                        "level", levelOfUnit.get(l.unitId), "praise", 0),
                "SA", staff("sa"), "CC", staff("cc"), "partner", map(),
                "courseware", courseware == null ? new JsonArray() : courseware, "word", words, "grammar", List.of(),
                "toStudent", l.star == 0 ? List.of() : List.of(map("className", className(l.unitId), "starNum", l.star,
                        "content", l.comment, "nickName", student.nickName, "avatarUrl", student.avatarUrl,
                        "timestamp", l.slot.time)), "toTeacher", List.of());
    }

    private Object unitInfo(Account student) {
        List<Object> levels = new ArrayList<>();
        Map<String, List<Object>> byLevel = new LinkedHashMap<>();
        units.forEach((id, u) -> byLevel.computeIfAbsent(levelOfUnit.get(id), k -> new ArrayList<>())
                .add(map("id", id, "name", u.get("name").getAsString(), "disabled", true)));
        byLevel.forEach((title, list) -> levels.add(map("title", title, "disabled", true, "units", list)));
        JsonObject course = store.data.getAsJsonObject("course");
        return map("courses", List.of(map("type", 1, "name", course.get("name").getAsString(), "levels", levels)));
    }

    // ---- study plan, plans, orders

    private JsonObject product(int id) {
        for (JsonElement p : store.data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no product " + id);
    }

    private static String price(JsonObject p) {
        return String.format(Locale.ROOT, "%.2f", p.get("price").getAsDouble());
    }

    /**
     * The plan after a class: the unit's level, the class's teacher, the abilities of the section's "capability"
     * scored up by the stars the student gave the class, the student's comment, and the first product.
     */
    private Object studyPlan(Req r) {
        Lesson l = mine(r, (int) r.num("classId", 0));
        JsonObject p = store.data.getAsJsonArray("products").get(0).getAsJsonObject();
        List<Object> capability = new ArrayList<>();
        for (JsonElement c : section.getAsJsonArray("capability")) {
            JsonObject o = c.getAsJsonObject();
            capability.add(map("type", o.get("type").getAsInt(), "name", o.get("name").getAsString(),
                    "score", Math.min(4, o.get("score").getAsInt() + (l.star >= 4 ? 1 : 0)), "content", ""));
        }
        List<Object> suggestion = new ArrayList<>();
        suggestion.add(map("name", l.slot.teacher.get("name").getAsString(), "content", section.get("suggestion").getAsString()));
        if (l.comment != null && !l.comment.isEmpty()) {
            suggestion.add(map("name", store.byUuid(l.uuid).nickName, "content", l.comment));
        }
        long end = l.slot.time + 30 * 24 * HOUR;
        // status 1 (no level yet, test done) after a trial class: the end-of-class dialog then opens the plan.
        return map("status", l.trial ? 1 : 2, "teacherAvatarUrl", l.slot.teacher.get("avatarUrl").getAsString(),
                "levelLabel", levelOfUnit.get(l.unitId), "levelDesc", className(l.unitId),
                "course", store.data.getAsJsonObject("course").get("name").getAsString(),
                "capability", capability, "suggestion", suggestion,
                "recommendClass", map("productAppId", p.get("id").getAsInt(), "title", p.get("name").getAsString(),
                        "subTitle", p.get("lessons").getAsInt() + " live classes", "price", "$ " + price(p),
                        "isEnd", end < System.currentTimeMillis() ? 1 : 0, "endTime", end));
    }

    private Object plans(Req r) {
        r.user();
        List<Object> products = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.add(map("productAppId", p.get("id").getAsInt(), "productIdentify", String.valueOf(p.get("id").getAsInt()),
                    "coverUrl", "", "price", p.get("price").getAsDouble(), "oriprice", p.get("price").getAsDouble(),
                    "firstText", p.get("name").getAsString(), "secondText", p.get("lessons").getAsInt() + " live classes",
                    "thirdText", p.get("currency").getAsString(), "times", p.get("lessons").getAsInt(), "type", 2));
        }
        return map("list", List.of(map("productName", "Live classes", "group", 1, "productList", products)));
    }

    /** A new unpaid order (status 0) of the product for the caller; paying is the billing stand-in's. */
    private Object createOrder(Req r) {
        Account a = r.user();
        JsonObject p = product((int) r.num("productAppId", 0));
        Map<String, Object> o = map("orderNo", String.format("SB%06d", nextOrder++), "uuid", a.uuid,
                "productAppId", p.get("id").getAsInt(), "productName", p.get("name").getAsString(), "orderStatus", 0,
                "price", p.get("price").getAsDouble(), "totalPrice", p.get("price").getAsDouble(),
                "realPayPrice", p.get("price").getAsDouble(), "times", p.get("lessons").getAsInt(), "coverUrl", "",
                "insertTime", System.currentTimeMillis(), "payTime", 0);
        orders.add(o);
        Map<String, Object> product = map("productAppId", p.get("id").getAsInt(), "productName", p.get("name").getAsString(),
                "coverUrl", "", "times", p.get("lessons").getAsInt(), "price", price(p));
        return map("orderInfo", map("orderNo", o.get("orderNo"), "orderStatus", 0, "realPayPrice", price(p),
                "insertTime", o.get("insertTime")), "productInfo", product, "list", List.of(product));
    }

    private Object orderList(Req r) {
        Account a = r.user();
        long status = r.num("queryStatus", -1);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (o.get("uuid").equals(a.uuid) && (status < 0 || ((Integer) o.get("orderStatus")) == status)) {
                Map<String, Object> row = new LinkedHashMap<>(o);
                row.remove("uuid");
                mine.add(row);
            }
        }
        int from = (int) Math.max(0, r.num("curIndex", 0)), to = (int) Math.min(mine.size(), from + r.num("pageSize", 10));
        return map("curIndex", from, "pageSize", to - from, "size", mine.size(), "list", from < to ? mine.subList(from, to) : List.of());
    }

    private static List<Integer> ints(Req r, String name) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = r.body.get(name);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> list.add(x.getAsInt()));
        }
        return list;
    }
}
