// Server stand-in: the student's classes on the live-center courseCenter paths that the older screens (MJson4) and
// the newer ones (Api.kt) both call, over the store's one list of classes: the course's units, teachers and their
// free classes, booking one (one of the student's lessons is used), my classes, class detail, cancel (up to
// CANCEL_BEFORE before the start: the class is free again and the lesson comes back), evaluations once the class is
// over, invitations; and orders (create, list by status, detail, cancel, apply for / cancel a return) from the data
// file's "orders" (realPayPrice: the amount to pay; paid shows in status and payTime). Payment is not done here: an
// order stays as it was created until paid. Also the home's gift plans, from the orders (hantok-center getUserCoupon).
package stubserver;

import static stubserver.Accounts.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Lesson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Booking {

    static final int SLOT_TAKEN = 6001, TOO_LATE = 6002, FORBIDDEN = 403, NOT_FOUND = 4004;
    static final long HOUR = 3600_000L, CANCEL_BEFORE = 6 * HOUR, CLASS_LENGTH = 50 * 60_000L, OPEN_BEFORE = 30 * 60_000L;
    private static final List<String> STAFF = List.of("sa", "cc", "ta");

    static final class Order {
        String orderNo, uuid, payType = "", thirdOrderNo = "";
        int product, status;
        Long insertTime, payTime;
    }

    private final Store store;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private long nextOrder = 1;

    private Booking(Store store) {
        this.store = store;
        JsonObject d = store.data;
        for (JsonElement e : d.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        if (d.has("orders")) {
            for (JsonElement e : d.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                Order order = new Order();
                order.orderNo = o.get("orderNo").getAsString();
                order.uuid = o.get("uuid").getAsString();
                order.product = o.get("product").getAsInt();
                order.status = o.get("status").getAsInt();
                order.insertTime = date(o.get("insertTime").getAsString());
                order.payTime = o.has("payTime") ? date(o.get("payTime").getAsString()) : null;
                order.payType = o.has("payType") ? o.get("payType").getAsString() : "";
                order.thirdOrderNo = o.has("thirdOrderNo") ? o.get("thirdOrderNo").getAsString() : "";
                orders.add(order);
            }
        }
    }

    static void register(StubServer s) {
        Booking b = new Booking(s.store);
        String live = StubServer.LIVE, cc = "business/courseCenter/", oc = "business/orderCenter/";
        s.on(cc + "getRemainingLessons", r -> {
            Account a = b.student(r);
            return map("count", a.lessons, "timestamp", a.expireTime.isEmpty() ? -1 : date(a.expireTime)); // validity: none is -1
        }, live);
        // The unit's live class (unitId: level * 100 + unit): 3 with the student's coming class of it, else 2 (none).
        s.on(cc + "getLiveRight", r -> {
            Account a = b.student(r);
            int unitId = (int) r.num("unitId", 0);
            return b.classes(l -> a.uuid.equals(l.student) && l.unitId == unitId && status(l) != 4).stream().findFirst()
                    .map(l -> map("status", 3, "id", l.id)).orElse(map("status", 2, "id", 0));
        }, live);
        s.on(cc + "getLearnUnitInfo", r -> b.learnUnits(b.student(r)), live);
        s.on("business/saCenter/getLearnUnitInfo", r -> {
            Account by = r.user(), student = s.store.byUuid(r.need("studentUuid"));
            if (student == null || student != by && !by.roles.contains("sa") && !by.roles.contains("cc")) {
                throw new ApiError(FORBIDDEN, "not your student");
            }
            return b.learnUnits(student);
        }, live);
        s.on(cc + "getMyCourse/reservation", r -> b.myClasses(r, false), live);
        s.on(cc + "getMyCourse/record", r -> b.myClasses(r, true), live);
        s.on(cc + "selectTeachers", b::selectTeachers, live);
        s.on(cc + "getTeacherInfo", b::teacherInfo, live);
        s.on(cc + "getTeacherClass", b::teacherClass, live);
        s.on(cc + "filterTeacherClass", b::filterTimes, live);
        s.on(cc + "filterDemoTeacherClass", b::filterTimes, live);
        s.on(cc + "getClassInfo", b::classInfo, live);
        s.on(cc + "bookClass", b::book, live);
        s.on(cc + "getCourseDetails", b::details, live);
        s.on(cc + "getCancelClassInfo", b::cancelInfo, live);
        s.on(cc + "cancelClass", b::cancel, live);
        s.on(cc + "evaluate", b::evaluate, live);
        s.on(cc + "getMyCourse/invtiePartner", b::invite, live);
        // The SA / CC ask the teachers, their classes and a class's info for their own student (studentUuid), then book
        // it with SaCenter's bookClass.
        Map.<String, StubServer.Handler>of("selectTeachers", b::selectTeachers, "getTeacherInfo", b::teacherInfo,
                "getTeacherClass", b::teacherClass, "getClassInfo", b::classInfo).forEach((p, h) -> s.on("business/saCenter/" + p, r -> {
                    SaCenter.student(r, r.str("studentUuid"));
                    return h.handle(r);
                }, live));
        // The IM identifier of an account (its uuid, as genSig signs it), for opening a chat with it.
        s.on("business/tencentIMCenter/register", r -> {
            r.user();
            Account a = r.store.byUuid(r.need("uuid"));
            if (a == null) throw new ApiError(NOT_FOUND, "no such user");
            return map("identifier", a.uuid);
        }, live);
        s.on(oc + "createOrder", b::createOrder, live);
        s.on(oc + "orderListByOrderStatus", b::orderList, live);
        s.on(oc + "orderDetail", r -> b.orderMap(b.order(r)), live);
        s.on(oc + "cancelOrder", r -> b.setStatus(r, 0, 4, "only an unpaid order can be cancelled"), live);
        s.on(oc + "applyReturnOrder", r -> b.setStatus(r, 1, 8, "only a paid, unused order can be returned"), live);
        s.on("business/payCenter/freePay", r -> {
            Order o = b.order(r);
            if (o.status != 0 || b.products.get(o.product).get("price").getAsDouble() != 0) {
                throw new ApiError(400, "only an unpaid order of a free product is paid this way");
            }
            o.status = 1;
            o.payTime = System.currentTimeMillis();
            o.payType = "free";
            return map("orderNo", o.orderNo);
        }, live);
        s.on(oc + "cancelReturnOrder", r -> b.setStatus(r, 8, 1, "this order has no return to cancel"), live);
        s.on("productCenter/getUserCoupon", b::giftPlans, StubServer.HANTOK);
    }

    // ---- data

    private static long date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in the data file: " + text);
        }
    }

    /** The caller, who must hold the student role. */
    private Account student(Req r) {
        Account a = r.user();
        if (!a.roles.contains("student")) throw new ApiError(FORBIDDEN, "only students can do this");
        return a;
    }

    private JsonObject teacher(int id) {
        JsonObject t = store.teacher(id);
        if (t == null) throw new ApiError(NOT_FOUND, "no such teacher");
        return t;
    }

    private Lesson lesson(Req r, String idName) {
        Lesson l = store.lesson(r.num(idName, 0));
        if (l == null) throw new ApiError(NOT_FOUND, "no such class");
        return l;
    }

    /** A class of the caller: its student, or its teacher when teacherToo is set. */
    private Lesson mine(Req r, String idName, boolean teacherToo) {
        Account a = r.user();
        Lesson l = lesson(r, idName);
        boolean teacher = teacherToo && a.uuid.equals(store.teacherUuid(l));
        if (!a.uuid.equals(l.student) && !teacher) throw new ApiError(FORBIDDEN, "this is not your class");
        return l;
    }

    private List<Lesson> classes(Predicate<Lesson> p) {
        return store.classes.stream().filter(p).sorted(Comparator.comparingLong(l -> l.time)).collect(Collectors.toList());
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static List<String> strs(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        if (o.has(name)) o.getAsJsonArray(name).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** 1 booked, 2 counting down to the class, 3 in class (can enter), 4 over (ended by its teacher, or past). */
    static int status(Lesson l) {
        long now = System.currentTimeMillis();
        if ("ended".equals(l.state) || "missed".equals(l.state)) return 4;
        if ("started".equals(l.state)) return 3;
        return now < l.time - OPEN_BEFORE ? 1 : now < l.time ? 2 : now < l.time + CLASS_LENGTH ? 3 : 4;
    }

    /** The students' average stars for the teacher. */
    static int stars(Store store, int teacher) {
        return (int) Math.round(store.classes.stream().filter(l -> l.teacher == teacher && l.toTeacher != null)
                .mapToInt(l -> l.toTeacher.get("starNum").getAsInt()).average().orElse(0));
    }

    private static <T> List<T> page(Req r, List<T> all) {
        int from = (int) Math.max(0, r.num("curIndex", 0)), size = (int) r.num("pageSize", 10);
        if (size <= 0) throw new ApiError(400, "pageSize must be above 0");
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- classes

    /** The course's units by level; disabled = true marks the ones that can be chosen. */
    private Object learnUnits(Account student) {
        Map<String, List<Object>> byLevel = new LinkedHashMap<>();
        for (int id : store.unitIds()) {
            JsonObject u = store.unit(id);
            byLevel.computeIfAbsent(str(u, "level"), k -> new ArrayList<>()).add(map("id", id, "name", str(u, "name"), "disabled", true));
        }
        List<Object> levels = new ArrayList<>();
        byLevel.forEach((title, list) -> levels.add(map("title", title, "disabled", true, "units", list)));
        return map("courses", List.of(map("type", 1, "name", str(store.data.getAsJsonObject("course"), "name"), "levels", levels)));
    }

    private Object myClasses(Req r, boolean past) {
        Account a = student(r);
        List<Lesson> mine = classes(l -> a.uuid.equals(l.student) && (status(l) == 4) == past);
        if (past) Collections.reverse(mine);
        List<Object> list = new ArrayList<>();
        for (Lesson l : page(r, mine)) {
            JsonObject t = teacher(l.teacher);
            list.add(map("id", l.id, "className", store.className(l.unitId), "classType", l.type, "type", "Live class",
                    "timestamp", l.time, "pictureUrl", "", "teacherName", str(t, "name"), "studentName", a.nickName,
                    "nickName", str(t, "name"), "avatarUrl", str(t, "avatarUrl"), "content", "",
                    "starNum", l.toTeacher == null ? 0 : l.toTeacher.get("starNum").getAsInt(),
                    "isInvite", status(l) == 1 && l.partner == null ? 1 : 0));
        }
        return map("list", list);
    }

    /** Teachers by name (content) and, when orderClassTimes is given, free at one of those times (a TA replacing one asks too). */
    private Object selectTeachers(Req r) {
        TaCenter.role(r, "student", "ta", "sa", "cc");
        String content = r.str("content") == null ? "" : r.str("content").trim().toLowerCase(Locale.ROOT);
        List<Long> times = new ArrayList<>();
        if (r.body.has("orderClassTimes")) {
            for (JsonElement e : r.body.getAsJsonArray("orderClassTimes")) {
                try {
                    times.add(Long.parseLong(e.getAsString()));
                } catch (NumberFormatException x) {
                    throw new ApiError(400, "orderClassTimes holds times in milliseconds");
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            List<Lesson> open = classes(l -> l.teacher == id && Store.free(l));
            if (!str(t, "name").toLowerCase(Locale.ROOT).contains(content)
                    || !times.isEmpty() && open.stream().noneMatch(l -> times.contains(l.time))) {
                continue;
            }
            list.add(map("id", id, "nickName", str(t, "name"), "avatarUrl", str(t, "avatarUrl"),
                    "label", strs(t, "labels"), "str", open.size() + " free times"));
        }
        return map("list", page(r, list));
    }

    private Object teacherInfo(Req r) {
        Account a = r.user();
        JsonObject t = teacher((int) r.num("id", 0));
        int id = t.get("id").getAsInt();
        long taught = classes(l -> l.teacher == id && l.student != null && status(l) == 4).size();
        long praise = classes(l -> l.teacher == id && l.toTeacher != null).size();
        List<Object> normal = new ArrayList<>();
        for (String level : strs(t, "levels")) normal.add(map("name", level, "list", List.of(map("name", "Live class"))));
        return map("id", id, "uuid", str(t, "uuid"), "nickName", str(t, "name"), "avatarUrl", str(t, "avatarUrl"),
                "count", taught, "praise", praise, "introduction", str(t, "introduction"),
                "levelLabelList", strs(t, "levels"), "scope", strs(t, "labels"), "label", List.of(str(t, "country")),
                "qualification", map("content", str(t, "country"), "list", List.of()), "normalLabelList", normal,
                "collect", a.favourites.contains(id) ? 1 : 0, "starNum", stars(store, id));
    }

    private static long[] window(Req r) {
        long from = r.num("startTime", -1), to = r.num("endTime", -1);
        if (from < 0 || to < from) throw new ApiError(400, "startTime and endTime (milliseconds) are required");
        return new long[]{from, to};
    }

    /** A teacher's classes on the hour in [startTime, endTime]; enabled (and disabled, as the older screens read it) = free. */
    private Object teacherClass(Req r) {
        r.user();
        int id = teacher((int) r.num("id", 0)).get("id").getAsInt();
        long[] w = window(r);
        List<Object> list = new ArrayList<>();
        classes(l -> l.teacher == id && l.time >= w[0] && l.time <= w[1] && onHour(l.time) && !"cancelled".equals(l.state))
                .forEach(l -> list.add(map("id", l.id, "timestamp", l.time, "enabled", Store.free(l), "disabled", Store.free(l))));
        return map("id", id, "nickName", str(teacher(id), "name"), "startTime", String.valueOf(w[0]),
                "endTime", String.valueOf(w[1]), "classes", list);
    }

    /** The times on the hour in the window at which some teacher is free, with how many are (a unit must be chosen). */
    private Object filterTimes(Req r) {
        student(r);
        unit(r);
        long[] w = window(r);
        Map<Long, Integer> count = new java.util.TreeMap<>();
        classes(l -> l.time >= w[0] && l.time <= w[1] && onHour(l.time) && !"cancelled".equals(l.state))
                .forEach(l -> count.merge(l.time, Store.free(l) ? 1 : 0, Integer::sum));
        List<Object> list = new ArrayList<>();
        count.forEach((t, n) -> list.add(map("timestamp", t, "issueClassNum", n, "enabled", n > 0, "select", false)));
        return map("startTime", String.valueOf(w[0]), "endTime", String.valueOf(w[1]), "classes", list);
    }

    /**
     * A time on the hour (local time). The grids these lists feed (DateTimeView.setTimes) build the day's hours on the
     * minute of the list's first time, so a class off the hour (the data file's class under way) would hide them all.
     */
    private static boolean onHour(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0 && c.get(Calendar.MILLISECOND) == 0;
    }

    private int unit(Req r) {
        int unitId = (int) r.num("unitId", 0);
        if (store.unit(unitId) == null) throw new ApiError(400, "choose a unit first");
        return unitId;
    }

    private Object classInfo(Req r) {
        TaCenter.role(r, "student", "sa", "cc");
        Lesson l = lesson(r, "id");
        int unitId = unit(r);
        return map("id", l.id, "type", "Live class", "className", store.className(unitId),
                "teacherName", str(teacher(l.teacher), "name"), "timestamp", l.time);
    }

    /** Books a free class for the caller: one of their remaining lessons is used. */
    private Object book(Req r) {
        Account a = student(r);
        Lesson l = lesson(r, "id");
        int unitId = unit(r);
        if (!Store.free(l)) throw new ApiError(SLOT_TAKEN, "this time is no longer free");
        store.book(l, a, unitId, false);
        l.type = (int) r.num("type", 1);
        JsonObject t = teacher(l.teacher);
        return map("id", l.id, "teacher", str(t, "name"), "tencentClassId", String.valueOf(l.id),
                "className", store.className(unitId), "teacherName", str(t, "name"), "timestamp", l.time);
    }

    private Map<String, Object> member(Account a) {
        return a == null ? map("id", 0, "uuid", "", "nickName", "", "avatarUrl", "", "label", List.of())
                : map("id", 0, "uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "label", List.of(), "role", 0);
    }

    /** An evaluation as the detail lists it (none: an empty list). */
    private List<Object> evaluation(Lesson l, JsonObject e, Account by) {
        return e == null ? List.of() : List.of(map("nickName", by == null ? "" : by.nickName, "avatarUrl", by == null ? "" : by.avatarUrl,
                "className", store.className(l.unitId), "content", str(e, "content"), "starNum", e.get("starNum").getAsInt(),
                "timestamp", e.get("timestamp").getAsLong()));
    }

    /** A class's page: for its student, its teacher and staff. */
    private Object details(Req r) {
        Account a = r.user();
        Lesson l = lesson(r, "id");
        if (!a.uuid.equals(l.student) && !a.uuid.equals(store.teacherUuid(l)) && Collections.disjoint(a.roles, STAFF)) {
            throw new ApiError(FORBIDDEN, "this is not your class");
        }
        JsonObject t = teacher(l.teacher), u = store.unit(l.unitId);
        int status = status(l);
        long now = System.currentTimeMillis();
        long next = status == 1 ? l.time - OPEN_BEFORE : status == 2 ? l.time : status == 3 ? l.time + CLASS_LENGTH : 0;
        Account student = l.student == null ? null : store.byUuid(l.student), teacher = store.byUuid(str(t, "uuid"));
        Map<String, Object> stu = member(student);
        stu.put("level", u == null ? "" : str(u, "level"));
        stu.put("praise", 0);
        List<String> words = new ArrayList<>();
        for (JsonElement task : u == null ? List.<JsonElement>of() : u.getAsJsonArray("tasks")) {
            if (task.getAsJsonObject().get("taskType").getAsInt() == 1) {
                for (JsonElement q : task.getAsJsonObject().getAsJsonArray("questions")) {
                    words.add(str(q.getAsJsonObject(), "content") + " " + str(q.getAsJsonObject(), "annotation"));
                }
            }
        }
        Account partner = l.partner == null ? null : store.byEmail(l.partner);
        return map("id", l.id, "status", status, "classType", l.type, "isInvite", status == 1 && l.partner == null ? 1 : 0,
                "button", new String[]{"", "Cancel Reservation", "Waiting for class", "Enter Class", "Replay"}[status],
                "refresh", Math.max(0, next - now), "countDown", Math.max(0, l.time - now), "pictureUrl", "",
                "videoUrl", l.video == null ? "" : l.video,
                "classNum", 1, "disabled", false, "grammar", store.grammar(l.unitId), "word", words,
                "classInfo", map("className", store.className(l.unitId), "classNum", String.valueOf(l.id), "type", "Live class",
                        "timestamp", l.time, "unitId", l.unitId),
                "teacher", map("id", l.teacher, "uuid", str(t, "uuid"), "nickName", str(t, "name"),
                        "avatarUrl", str(t, "avatarUrl"), "label", strs(t, "labels"),
                        "praise", classes(c -> c.teacher == l.teacher && c.toTeacher != null).size(), "count", 0),
                "student", stu, "SA", member(staff("sa")), "CC", member(staff("cc")),
                "partner", partner == null ? map() : map("uuid", partner.uuid, "nickName", partner.nickName,
                        "avatarUrl", partner.avatarUrl, "level", "", "praise", 0),
                "courseware", store.courseware(l.unitId),
                "toTeacher", evaluation(l, l.toTeacher, student), "toStudent", evaluation(l, l.toStudent, teacher),
                "teacherReport", l.report != null);
    }

    private Account staff(String role) {
        return store.data.getAsJsonArray("accounts").asList().stream().map(e -> store.byUuid(e.getAsJsonObject().get("uuid").getAsString()))
                .filter(a -> a != null && a.roles.contains(role)).findFirst().orElse(null);
    }

    private Object cancelInfo(Req r) {
        Lesson l = mine(r, "classId", false);
        boolean late = l.time - System.currentTimeMillis() < CANCEL_BEFORE;
        return map("id", l.id, "type", "Live class", "className", store.className(l.unitId),
                "teacherName", str(teacher(l.teacher), "name"), "timestamp", l.time,
                "content", late ? "This class starts in less than 6 hours and can no longer be cancelled."
                        : "Classes can be cancelled up to 6 hours before they start; the lesson comes back to you.");
    }

    /** The student cancels a booked class up to CANCEL_BEFORE its start: the class is free again, the lesson returned. */
    private Object cancel(Req r) {
        Lesson l = mine(r, "id", false);
        if (status(l) != 1 || l.time - System.currentTimeMillis() < CANCEL_BEFORE) {
            throw new ApiError(TOO_LATE, "This class starts in less than 6 hours and can no longer be cancelled.");
        }
        store.release(l, "free");
        return map("id", l.id);
    }

    /** The class's student rates the teacher (or its teacher the student) once the class is over. */
    private Object evaluate(Req r) {
        Account a = r.user();
        Lesson own = store.lesson(r.num("id", 0));
        JsonObject lecture = TaCenter.lectureOf(r, a, a.roles.contains("ta"), r.num("id", 0));
        // The trial lecture's detail screens rate it here too, by its id, when that is none of the caller's classes.
        if (lecture != null && (own == null || !a.uuid.equals(own.student) && !a.uuid.equals(store.teacherUuid(own)))) {
            return TaCenter.evaluateLecture(r, lecture);
        }
        Lesson l = mine(r, "id", true);
        int stars = (int) r.num("count", 0);
        if (status(l) != 4) throw new ApiError(TOO_LATE, "a class can be rated once it is over");
        if (stars < 1 || stars > 5) throw new ApiError(400, "count is 1 to 5 stars");
        JsonObject e = new JsonObject();
        e.addProperty("starNum", stars);
        e.addProperty("content", r.str("content") == null ? "" : r.str("content"));
        e.addProperty("timestamp", System.currentTimeMillis());
        if (r.user().uuid.equals(l.student)) {
            l.toTeacher = e;
        } else {
            l.toStudent = e;
        }
        return map("id", l.id, "starNum", stars, "content", str(e, "content"));
    }

    private Object invite(Req r) {
        Lesson l = mine(r, "id", false);
        String email = r.need("partnerEmail").toLowerCase(Locale.ROOT);
        Account partner = store.byEmail(email);
        if (partner == null || partner.uuid.equals(l.student)) throw new ApiError(NOT_FOUND, "no other account has this e-mail");
        if (status(l) != 1 || l.partner != null) throw new ApiError(TOO_LATE, "this class can no longer take a partner");
        l.partner = email;
        l.type = 3;
        return map("id", l.id);
    }

    // ---- orders

    private Object createOrder(Req r) {
        Account a = student(r);
        JsonObject p = products.get((int) r.num("productAppId", 0));
        if (p == null) throw new ApiError(NOT_FOUND, "no such product");
        Order o = new Order();
        o.orderNo = String.format(Locale.ROOT, "OD%tY%<tm%<td%05d", System.currentTimeMillis(), nextOrder++);
        o.uuid = a.uuid;
        o.product = p.get("id").getAsInt();
        o.status = 0;
        o.insertTime = System.currentTimeMillis();
        orders.add(o);
        return orderMap(o);
    }

    /** queryStatus -1 all, 0 to pay, 1 paid, 2 used, 3 cancelled or closed, 4 returns. */
    private Object orderList(Req r) {
        Account a = r.user();
        int q = (int) r.num("queryStatus", -1);
        Predicate<Integer> in;
        switch (q) {
            case -1: in = s -> true; break;
            case 0: in = s -> s == 0; break;
            case 1: in = s -> s == 1; break;
            case 2: in = s -> s == 3; break;
            case 3: in = s -> s == 4 || s == 5 || s == 11; break;
            case 4: in = s -> s >= 8 && s <= 10; break;
            default: throw new ApiError(400, "queryStatus is -1 to 4");
        }
        List<Order> mine = orders.stream().filter(o -> o.uuid.equals(a.uuid) && in.test(o.status))
                .sorted(Comparator.comparingLong((Order o) -> o.insertTime).reversed()).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        for (Order o : page(r, mine)) {
            JsonObject p = products.get(o.product);
            list.add(map("orderNo", o.orderNo, "orderStatus", o.status, "productAppId", o.product,
                    "productName", str(p, "name"), "coverUrl", "", "days", 365, "times", p.get("lessons").getAsInt(),
                    "price", price(p), "totalPrice", price(p), "realPayPrice", price(p),
                    "insertTime", o.insertTime, "payTime", o.payTime));
        }
        return map("curIndex", r.num("curIndex", 0), "pageSize", list.size(), "size", mine.size(), "list", list);
    }

    /**
     * The student's gift plans: 1 the data file's newcomer plan (studentbook.newcomerPlan) until its product is paid,
     * 3 the invite offer, 2 its reward once a friend joined with the student's invite (rferralType 2).
     */
    private Object giftPlans(Req r) {
        Account a = r.user();
        JsonObject plan = store.data.getAsJsonObject("studentbook").getAsJsonObject("newcomerPlan");
        JsonObject p = products.get(plan.get("product").getAsInt());
        List<Object> list = new ArrayList<>();
        if (orders.stream().noneMatch(o -> o.uuid.equals(a.uuid) && o.product == plan.get("product").getAsInt() && o.payTime != null)) {
            list.add(map("type", 1, "productAppId", plan.get("product").getAsInt(), "productName", str(p, "name"),
                    "oriPrice", p.get("price").getAsDouble(), "price", plan.get("price").getAsDouble(), "rferralType", 0));
        }
        list.add(map("type", 3, "productName", str(plan, "invite"), "price", 0, "rferralType", 0));
        if (!StudentLearn.friends(store, a).isEmpty()) list.add(map("type", 2, "productName", str(plan, "invite"), "price", 0, "rferralType", 2));
        return map("size", list.size(), "list", list);
    }

    private static String price(JsonObject p) {
        return String.format(Locale.ROOT, "%.2f", p.get("price").getAsDouble());
    }

    /** One of the caller's orders, by orderNo. */
    private Order order(Req r) {
        Account a = r.user();
        String no = r.need("orderNo");
        Order o = orders.stream().filter(x -> x.orderNo.equals(no)).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "no such order"));
        if (!o.uuid.equals(a.uuid)) throw new ApiError(FORBIDDEN, "this is not your order");
        return o;
    }

    Map<String, Object> orderMap(Order o) {
        JsonObject p = products.get(o.product);
        Map<String, Object> product = map("productAppId", o.product, "productName", str(p, "name"), "coverUrl", "",
                "days", 365, "times", p.get("lessons").getAsInt(), "price", price(p));
        return map("orderInfo", map("orderNo", o.orderNo, "thirdOrderNo", o.thirdOrderNo, "orderStatus", o.status,
                        "payType", o.payType, "realPayPrice", price(p),
                        "insertTime", o.insertTime, "payTime", o.payTime),
                "productInfo", product, "list", List.of(map("orderNo", o.orderNo, "orderStatus", o.status, "productAppId", o.product,
                        "productName", str(p, "name"), "coverUrl", "", "times", p.get("lessons").getAsInt(), "price", price(p))));
    }

    private Object setStatus(Req r, int from, int to, String refused) {
        Order o = order(r);
        if (o.status != from) throw new ApiError(TOO_LATE, refused);
        o.status = to;
        return orderMap(o);
    }
}
