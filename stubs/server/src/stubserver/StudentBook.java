// Server stand-in: the student booking paths of Api.kt (hantok-center bookCenter / indexCenter (the banner's slideshow too)
// / myCenter gift / productCenter coupons / teacherStar, live-center study plan and plans): teachers from the data file's "teachers",
// their classes from the store's one list (booking, a trial, a change of unit or time change it), the course's units
// from "course", the rest from its "studentbook" section. The live-center courseCenter and orderCenter paths the
// newer screens share with the older ones are Booking's.
package stubserver;

import static stubserver.Accounts.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Lesson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class StudentBook {

    static final int SLOT_TAKEN = 3001, STARTED = 3002, NOT_YOURS = 403, NOT_FOUND = 404;
    private static final long HOUR = 3600_000L;

    private final Store store;
    private final JsonObject section;
    private final Set<String> giftNoHint = new HashSet<>();

    private StudentBook(Store store) {
        this.store = store;
        section = store.data.getAsJsonObject("studentbook");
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
        s.on("indexCenter/getSlideShow", r -> b.slideshow(r), hantok);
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

        s.on("business/courseCenter/getStudyPlan", r -> b.studyPlan(r), live);
        s.on("business/productCenter/productListBrowser", r -> b.plans(r), live);
    }

    // ---- teachers and their classes

    /** The class, free and not begun, else the error envelope. */
    private Lesson free(int id) {
        Lesson c = store.lesson(id);
        if (c == null) {
            throw new ApiError(NOT_FOUND, "no class " + id);
        }
        if (!"free".equals(c.state)) {
            throw new ApiError(SLOT_TAKEN, "this class time is already booked");
        }
        if (c.time <= System.currentTimeMillis()) {
            throw new ApiError(STARTED, "this class time has passed");
        }
        return c;
    }

    private JsonObject teacher(int id) {
        JsonObject t = store.teacher(id);
        if (t == null) {
            throw new ApiError(NOT_FOUND, "no teacher " + id);
        }
        return t;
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
            int id = t.get("id").getAsInt();
            if (collected && !a.favourites.contains(id)) {
                continue;
            }
            boolean hasTimes = times.stream().allMatch(time -> store.classes.stream()
                    .anyMatch(c -> c.teacher == id && c.time == time && Store.free(c)));
            if (hasTimes) {
                JsonObject unit = store.unit(unitId);
                rows.add(map("id", t.get("id").getAsString(), "nickName", t.get("name").getAsString(),
                        "avatarUrl", t.get("avatarUrl").getAsString(), "starNum", Booking.stars(store, id), "unitId", unitId,
                        "unitName", unit == null ? "" : unit.get("name").getAsString(), "roleId", 2,
                        "label", List.of(t.get("country").getAsString())));
            }
        }
        int from = (int) Math.max(0, r.num("curIndex", 0)), to = (int) Math.min(rows.size(), r.num("pageSize", 10));
        return map("curIndex", from, "pageSize", to, "size", rows.size(),
                "list", from < to ? rows.subList(from, to) : List.of());
    }

    /** Marks or unmarks the teacher of teacherId: the teacher's uuid (TeacherBookActivity) or id (the class-over dialog). */
    private Object collect(Req r) {
        Account a = r.user();
        String uuid = r.need("teacherId");
        int id = 0;
        for (JsonElement e : store.data.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (uuid.equals(t.get("uuid").getAsString()) || uuid.equals(t.get("id").getAsString())) id = t.get("id").getAsInt();
        }
        teacher(id);
        Set<Integer> mine = a.favourites;
        if (!mine.remove(id)) {
            mine.add(id);
        }
        return map("collect", mine.contains(id) ? 1 : 0);
    }

    // ---- units and the student's classes

    private JsonObject unit(int unitId) {
        JsonObject u = store.unit(unitId);
        if (u == null) {
            throw new ApiError(NOT_FOUND, "no unit " + unitId);
        }
        return u;
    }

    /** The student's classes, by time. */
    private List<Lesson> active(String uuid) {
        return store.classes.stream().filter(c -> uuid.equals(c.student)).sorted((x, y) -> Long.compare(x.time, y.time))
                .collect(Collectors.toList());
    }

    private Object myBook(Account a) {
        JsonObject course = store.data.getAsJsonObject("course");
        List<Object> waiting = new ArrayList<>();
        for (int id : store.unitIds()) {
            if (active(a.uuid).stream().noneMatch(l -> l.unitId == id)) {
                waiting.add(map("unitId", id, "unit", id % 100));
            }
        }
        int first = StudentLearn.chosenUnit(store, a.uuid, store.unitIds().get(0));
        return map("bookId", course.get("id").getAsInt(), "bookTitle", course.get("name").getAsString(),
                "bookName", course.get("name").getAsString(), "courseId", course.get("id").getAsInt(),
                "courseTitle", course.get("name").getAsString(), "courseName", course.get("name").getAsString(),
                "unit", first % 100, "unitId", first, "waitingLearnUnits", waiting);
    }

    private Object bookClass(Req r) {
        Account a = r.user();
        List<Integer> ids = ints(r, "bookClassIds"), unitIds = ints(r, "bookUnitIds");
        if (ids.isEmpty() || ids.size() != unitIds.size()) {
            throw new ApiError(400, "bookClassIds and bookUnitIds must be given in pairs");
        }
        List<Lesson> chosen = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Lesson s = free(ids.get(i));
            unit(unitIds.get(i));
            if (chosen.contains(s)) {
                throw new ApiError(SLOT_TAKEN, "this class time is already booked");
            }
            chosen.add(s);
        }
        for (int i = 0; i < chosen.size(); i++) {
            store.book(chosen.get(i), a, unitIds.get(i), false);
        }
        return map("lessonIds", ids);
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
        Lesson s = store.classes.stream().filter(x -> x.time == time && "free".equals(x.state)).findFirst()
                .orElseThrow(() -> new ApiError(SLOT_TAKEN, "no teacher is free at this time"));
        free(s.id);
        a.nickName = nickName;
        store.book(s, a, unitId, true);
        return String.valueOf(s.id);
    }

    private Map<String, Object> row(Lesson l) {
        JsonObject t = store.teacher(l.teacher);
        return map("id", l.id, "classId", l.id, "classType", l.trial ? 1 : 0, "type", l.trial ? "trial" : "class",
                "status", status(l), "className", store.className(l.unitId), "timestamp", l.time,
                "allowCancel", l.time > System.currentTimeMillis() ? 1 : 0,
                "allowChange", l.time > System.currentTimeMillis() ? 1 : 0,
                "teacherName", t.get("name").getAsString(), "teacherAvatarUrl", t.get("avatarUrl").getAsString(),
                "pictureUrl", "");
    }

    /** 1 booked, 3 in class, 4 over. */
    private static int status(Lesson l) {
        int status = Booking.status(l);
        return status == 2 ? 1 : status;
    }

    private Object upcoming(Req r) {
        List<Object> list = new ArrayList<>();
        active(r.user().uuid).stream().filter(l -> status(l) != 4).forEach(l -> list.add(row(l)));
        return map("curIndex", 0, "pageSize", list.size(), "size", list.size(), "list", list);
    }

    private Object inRange(Req r) {
        long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
        List<Object> list = new ArrayList<>();
        active(r.user().uuid).stream().filter(l -> l.time >= from && l.time <= to).forEach(l -> list.add(row(l)));
        return map("curIndex", 0, "pageSize", list.size(), "size", list.size(), "list", list);
    }

    /** The caller's class (lesson id), else the error envelope. */
    private Lesson mine(Req r, int id) {
        Account a = r.user();
        Lesson l = store.lesson(id);
        if (l == null || l.student == null) {
            throw new ApiError(NOT_FOUND, "no class " + id);
        }
        if (!l.student.equals(a.uuid)) {
            throw new ApiError(NOT_YOURS, "not your class");
        }
        return l;
    }

    /** The class, if it has not begun. */
    private Lesson open(Lesson l) {
        if (l.time <= System.currentTimeMillis()) {
            throw new ApiError(STARTED, "the class has started");
        }
        return l;
    }

    private Object changeUnit(Req r) {
        Lesson l = open(mine(r, (int) r.num("oldClassId", 0)));
        unit((int) r.num("bookUnitId", 0));
        l.unitId = (int) r.num("bookUnitId", 0);
        return map("id", l.id);
    }

    private Object changeTime(Req r) {
        Lesson l = open(mine(r, (int) r.num("oldClassId", 0)));
        if (l.id != r.num("lessonId", 0)) {
            throw new ApiError(NOT_FOUND, "no class " + r.str("lessonId"));
        }
        Lesson n = free((int) r.num("newClassId", 0));
        int unitId = l.unitId;
        boolean trial = l.trial;
        store.release(l, "free");
        store.book(n, r.user(), unitId, trial);
        return map("id", n.id, "classId", n.id);
    }

    private Object classTitles(Req r) {
        Account a = r.user();
        long asked = r.num("lessonId", 0);
        List<Object> tabs = new ArrayList<>();
        for (Lesson l : active(a.uuid)) {
            tabs.add(map("bookId", store.data.getAsJsonObject("course").get("id").getAsInt(),
                    "titleName", store.className(l.unitId), "lessonId", l.id, "classId", l.id, "level", l.unitId / 100,
                    "unit", l.unitId % 100, "unitId", l.unitId, "disabled", 0, "selected", l.id == asked ? 1 : 0));
        }
        return map("classTitles", tabs);
    }

    private Object endClassPop(Req r) {
        Account a = r.user();
        Lesson l = mine(r, (int) r.num("lessonId", 0));
        JsonObject t = store.teacher(l.teacher);
        Lesson next = active(a.uuid).stream().filter(x -> x.time > l.time && status(x) == 1).findFirst().orElse(null);
        return map("studentId", a.uuid, "studentName", a.nickName, "lessonId", l.id, "classId", l.id,
                "teacherId", t.get("uuid").getAsString(), "teacherName", t.get("name").getAsString(),
                "teacherAvatarUrl", t.get("avatarUrl").getAsString(),
                "myCollect", a.favourites.contains(t.get("id").getAsInt()) ? 1 : 0,
                "nextClassId", next == null ? null : next.id, "nextLessonId", next == null ? null : next.id,
                "nextClassTime", next == null ? null : next.time);
    }

    /** The section's slideshow for the asked course role (young: 1 for under 18, courseRole 2); pictures under /media/. */
    private Object slideshow(Req r) {
        int young = r.num("courseRole", -1) == 2 ? 1 : 0;
        List<Object> list = new ArrayList<>();
        for (JsonElement e : section.getAsJsonArray("slideshow")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("young").getAsInt() == young) {
                list.add(map("id", o.get("id").getAsInt(), "name", o.get("name").getAsString(), "url", o.get("url").getAsString(),
                        "picUrl", o.get("picture").getAsString(), "status", 1,
                        "young", young, "lang", r.str("lang"), "pageType", 1, "linkType", 1));
            }
        }
        return map("slideshow", list);
    }

    // ---- study plan, plans

    private static String price(JsonObject p) {
        return String.format(Locale.ROOT, "%.2f", p.get("price").getAsDouble());
    }

    /**
     * The plan after a class: the unit's level, the class's teacher, the abilities of the section's "capability"
     * scored up by the stars the student gave the class, the student's comment, and the first product.
     */
    private Object studyPlan(Req r) {
        Lesson l = mine(r, (int) r.num("classId", 0));
        int star = l.toTeacher == null ? 0 : l.toTeacher.get("starNum").getAsInt();
        String comment = l.toTeacher == null ? "" : l.toTeacher.get("content").getAsString();
        JsonObject t = store.teacher(l.teacher), p = store.data.getAsJsonArray("products").get(0).getAsJsonObject();
        List<Object> capability = new ArrayList<>();
        for (JsonElement c : section.getAsJsonArray("capability")) {
            JsonObject o = c.getAsJsonObject();
            capability.add(map("type", o.get("type").getAsInt(), "name", o.get("name").getAsString(),
                    "score", Math.min(4, o.get("score").getAsInt() + (star >= 4 ? 1 : 0)), "content", ""));
        }
        List<Object> suggestion = new ArrayList<>();
        suggestion.add(map("name", t.get("name").getAsString(), "content", section.get("suggestion").getAsString()));
        if (!comment.isEmpty()) {
            suggestion.add(map("name", store.byUuid(l.student).nickName, "content", comment));
        }
        long end = l.time + 30 * 24 * HOUR;
        // status 1 (no level yet, test done) after a trial class: the end-of-class dialog then opens the plan.
        return map("status", l.trial ? 1 : 2, "teacherAvatarUrl", t.get("avatarUrl").getAsString(),
                "levelLabel", unit(l.unitId).get("level").getAsString(), "levelDesc", store.className(l.unitId),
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

    private static List<Integer> ints(Req r, String name) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = r.body.get(name);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> list.add(x.getAsInt()));
        }
        return list;
    }
}
