// Server stand-in: booking and classes for students (live-center courseCenter, orderCenter) from the data file's
// teachers with their slots, the students' remaining lessons, the classes already held and the orders: teachers
// and their free slots, booking a slot (the slot is then taken, a lesson used), my classes, class detail, cancel
// (up to CANCEL_BEFORE before the start, the slot and the lesson come back), evaluations, invitations, and orders
// (create, list by status, detail, cancel, apply for / cancel a return). Payment is not done here: an order stays
// as it was created until paid.
package stubserver;

import static stubserver.Accounts.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Booking {

    static final int NO_LESSONS = 10005, SLOT_TAKEN = 6001, TOO_LATE = 6002, FORBIDDEN = 403, NOT_FOUND = 4004;
    static final long HOUR = 3600_000L, CANCEL_BEFORE = 6 * HOUR, CLASS_LENGTH = 50 * 60_000L, OPEN_BEFORE = 30 * 60_000L;
    private static final Pattern DAYS = Pattern.compile("([+-]\\d+)d (\\d{1,2}):(\\d{2})"), HOURS = Pattern.compile("\\+(\\d+)h");

    /** A teacher's slot; once a student books it, it is that student's class (same id). */
    static final class Lesson {
        int id, teacher, unitId, type = 1;
        long time;
        String student, partner;
        final List<Map<String, Object>> toTeacher = new ArrayList<>(), toStudent = new ArrayList<>();
    }

    static final class Order {
        String orderNo, uuid, payType = "", thirdOrderNo = "";
        int product, status;
        Long insertTime, payTime;
    }

    private final Store store;
    private final Map<Integer, JsonObject> teachers = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    private final Map<Integer, String[]> units = new LinkedHashMap<>();
    private final List<Lesson> lessons = new ArrayList<>();
    private final Map<String, Integer> remaining = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private long nextOrder = 1;

    private Booking(Store store) {
        this.store = store;
        long start = System.currentTimeMillis();
        JsonObject d = store.data;
        for (JsonElement e : d.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            teachers.put(t.get("id").getAsInt(), t);
            for (JsonElement s : t.getAsJsonArray("slots")) {
                slot(t.get("id").getAsInt(), time(s.getAsString(), start));
            }
        }
        for (JsonElement e : d.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        JsonObject course = d.getAsJsonObject("course");
        for (JsonElement l : course.getAsJsonArray("levels")) {
            for (JsonElement u : l.getAsJsonObject().getAsJsonArray("units")) {
                JsonObject unit = u.getAsJsonObject();
                List<String> words = new ArrayList<>();
                for (JsonElement t : unit.getAsJsonArray("tasks")) {
                    for (JsonElement q : t.getAsJsonObject().getAsJsonArray("questions")) {
                        if (q.getAsJsonObject().has("word")) words.add(q.getAsJsonObject().get("word").getAsString());
                    }
                }
                units.put(unit.get("unit").getAsInt(), new String[]{unit.get("name").getAsString(),
                        l.getAsJsonObject().get("name").getAsString(), String.join("\n", words)});
            }
        }
        if (d.has("lessons")) {
            d.getAsJsonObject("lessons").entrySet().forEach(e -> remaining.put(e.getKey(), e.getValue().getAsInt()));
        }
        if (d.has("classes")) {
            for (JsonElement e : d.getAsJsonArray("classes")) {
                JsonObject c = e.getAsJsonObject();
                Lesson l = slot(c.get("teacher").getAsInt(), time(c.get("time").getAsString(), start));
                l.student = c.get("student").getAsString();
                l.unitId = c.get("unitId").getAsInt();
            }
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
        s.on(cc + "getRemainingLessons", r -> map("count", b.remaining.getOrDefault(b.student(r).uuid, 0)), live);
        s.on(cc + "getLearnUnitInfo", b::learnUnits, live);
        s.on(cc + "getMyCourse/reservation", r -> b.myClasses(r, false), live);
        s.on(cc + "getMyCourse/record", r -> b.myClasses(r, true), live);
        s.on(cc + "selectTeachers", b::selectTeachers, live);
        s.on(cc + "getTeacherInfo", b::teacherInfo, live);
        s.on(cc + "getTeacherClass", b::teacherClass, live);
        s.on(cc + "filterTeacherClass", b::filterTimes, live);
        s.on(cc + "getClassInfo", b::classInfo, live);
        s.on(cc + "bookClass", b::book, live);
        s.on(cc + "getCourseDetails", b::details, live);
        s.on(cc + "getCancelClassInfo", b::cancelInfo, live);
        s.on(cc + "cancelClass", b::cancel, live);
        s.on(cc + "evaluate", b::evaluate, live);
        s.on(cc + "getMyCourse/invtiePartner", b::invite, live);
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
        s.on(oc + "cancelReturnOrder", r -> b.setStatus(r, 8, 1, "this order has no return to cancel"), live);
    }

    // ---- data

    private Lesson slot(int teacher, long time) {
        Lesson l = new Lesson();
        l.id = lessons.size() + 1;
        l.teacher = teacher;
        l.time = time;
        lessons.add(l);
        return l;
    }

    /** "+Nd HH:mm" / "-Nd HH:mm": N days from start's day at that local time; "+Nh": N whole hours after start. */
    static long time(String spec, long start) {
        Matcher h = HOURS.matcher(spec), d = DAYS.matcher(spec);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (h.matches()) {
            c.set(Calendar.MINUTE, 0);
            c.add(Calendar.HOUR_OF_DAY, Integer.parseInt(h.group(1)));
        } else if (d.matches()) {
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(d.group(1)));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(d.group(2)));
            c.set(Calendar.MINUTE, Integer.parseInt(d.group(3)));
        } else {
            return date(spec);
        }
        return c.getTimeInMillis();
    }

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
        JsonObject t = teachers.get(id);
        if (t == null) throw new ApiError(NOT_FOUND, "no such teacher");
        return t;
    }

    private Lesson lesson(Req r, String idName) {
        int id = (int) r.num(idName, 0);
        return lessons.stream().filter(l -> l.id == id).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "no such class"));
    }

    /** A class of the caller: its student, or its teacher when teacherToo is set. */
    private Lesson mine(Req r, String idName, boolean teacherToo) {
        Account a = r.user();
        Lesson l = lesson(r, idName);
        boolean teacher = teacherToo && a.uuid.equals(str(teacher(l.teacher), "uuid"));
        if (!a.uuid.equals(l.student) && !teacher) throw new ApiError(FORBIDDEN, "this is not your class");
        return l;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static List<String> strs(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        if (o.has(name)) o.getAsJsonArray(name).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private boolean free(Lesson l) {
        return l.student == null && l.time > System.currentTimeMillis();
    }

    /** 1 booked, 2 counting down to the class, 3 in class (can enter), 4 over. */
    private static int status(Lesson l) {
        long now = System.currentTimeMillis();
        return now < l.time - OPEN_BEFORE ? 1 : now < l.time ? 2 : now < l.time + CLASS_LENGTH ? 3 : 4;
    }

    private String unitName(int unitId) {
        String[] u = units.get(unitId);
        return u == null ? "" : u[1] + " Unit " + unitId + ": " + u[0];
    }

    private static <T> List<T> page(Req r, List<T> all) {
        int from = (int) Math.max(0, r.num("curIndex", 0)), size = (int) r.num("pageSize", 10);
        if (size <= 0) throw new ApiError(400, "pageSize must be above 0");
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- classes

    private Object learnUnits(Req r) {
        student(r);
        List<Object> levels = new ArrayList<>();
        for (JsonElement l : store.data.getAsJsonObject("course").getAsJsonArray("levels")) {
            List<Object> us = new ArrayList<>();
            for (JsonElement u : l.getAsJsonObject().getAsJsonArray("units")) {
                us.add(map("id", u.getAsJsonObject().get("unit").getAsInt(), "name", str(u.getAsJsonObject(), "name"), "disabled", false));
            }
            levels.add(map("title", str(l.getAsJsonObject(), "name"), "disabled", false, "units", us));
        }
        return map("courses", List.of(map("name", str(store.data.getAsJsonObject("course"), "name"), "levels", levels)));
    }

    private Object myClasses(Req r, boolean past) {
        Account a = student(r);
        List<Lesson> mine = lessons.stream().filter(l -> a.uuid.equals(l.student) && (status(l) == 4) == past)
                .sorted(Comparator.comparingLong(l -> past ? -l.time : l.time)).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        for (Lesson l : page(r, mine)) {
            JsonObject t = teacher(l.teacher);
            list.add(map("id", l.id, "className", unitName(l.unitId), "classType", l.type, "type", "Live class",
                    "timestamp", l.time, "pictureUrl", "", "teacherName", str(t, "name"), "studentName", a.nickName,
                    "nickName", str(t, "name"), "avatarUrl", str(t, "avatarUrl"), "content", "",
                    "starNum", l.toTeacher.isEmpty() ? 0 : l.toTeacher.get(0).get("starNum"),
                    "isInvite", status(l) == 1 && l.partner == null ? 1 : 0));
        }
        return map("list", list);
    }

    /** Teachers by name (content) and, when orderClassTimes is given, free at one of those times. */
    private Object selectTeachers(Req r) {
        student(r);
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
        for (JsonObject t : teachers.values()) {
            int id = t.get("id").getAsInt();
            List<Lesson> open = lessons.stream().filter(l -> l.teacher == id && free(l)).collect(Collectors.toList());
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
        r.user();
        JsonObject t = teacher((int) r.num("id", 0));
        int id = t.get("id").getAsInt();
        long taught = lessons.stream().filter(l -> l.teacher == id && l.student != null && status(l) == 4).count();
        long praise = lessons.stream().filter(l -> l.teacher == id).mapToLong(l -> l.toTeacher.size()).sum();
        List<Object> normal = new ArrayList<>();
        for (String level : strs(t, "levels")) normal.add(map("name", level, "list", List.of(map("name", "Live class"))));
        return map("id", id, "uuid", str(t, "uuid"), "nickName", str(t, "name"), "avatarUrl", str(t, "avatarUrl"),
                "count", taught, "praise", praise, "introduction", str(t, "introduction"),
                "levelLabelList", strs(t, "levels"), "scope", strs(t, "labels"),
                "qualification", map("content", str(t, "country"), "list", List.of()), "normalLabelList", normal);
    }

    private static long[] window(Req r) {
        long from = r.num("startTime", -1), to = r.num("endTime", -1);
        if (from < 0 || to < from) throw new ApiError(400, "startTime and endTime (milliseconds) are required");
        return new long[]{from, to};
    }

    /** A teacher's slots in [startTime, endTime]; disabled = true marks the ones still free to book. */
    private Object teacherClass(Req r) {
        r.user();
        int id = teacher((int) r.num("id", 0)).get("id").getAsInt();
        long[] w = window(r);
        List<Object> classes = new ArrayList<>();
        lessons.stream().filter(l -> l.teacher == id && l.time >= w[0] && l.time <= w[1])
                .sorted(Comparator.comparingLong(l -> l.time))
                .forEach(l -> classes.add(map("id", l.id, "timestamp", l.time, "disabled", free(l))));
        return map("id", id, "nickName", str(teacher(id), "name"), "classes", classes);
    }

    /** The times in the window at which some teacher is free, with how many are. */
    private Object filterTimes(Req r) {
        student(r);
        long[] w = window(r);
        Map<Long, Integer> count = new java.util.TreeMap<>();
        lessons.stream().filter(l -> l.time >= w[0] && l.time <= w[1])
                .forEach(l -> count.merge(l.time, free(l) ? 1 : 0, Integer::sum));
        List<Object> classes = new ArrayList<>();
        count.forEach((t, n) -> classes.add(map("timestamp", t, "issueClassNum", n, "enabled", n > 0, "isSelect", false)));
        return map("startTime", String.valueOf(w[0]), "endTime", String.valueOf(w[1]), "classes", classes);
    }

    private int unit(Req r) {
        int unitId = (int) r.num("unitId", 0);
        if (!units.containsKey(unitId)) throw new ApiError(400, "choose a unit first");
        return unitId;
    }

    private Object classInfo(Req r) {
        student(r);
        Lesson l = lesson(r, "id");
        int unitId = unit(r);
        return map("id", l.id, "type", "Live class", "className", unitName(unitId),
                "teacherName", str(teacher(l.teacher), "name"), "timestamp", l.time);
    }

    /** Books a free slot for the caller: one of their remaining lessons is used. */
    private Object book(Req r) {
        Account a = student(r);
        Lesson l = lesson(r, "id");
        int unitId = unit(r);
        if (!free(l)) throw new ApiError(SLOT_TAKEN, "this time is no longer free");
        int left = remaining.getOrDefault(a.uuid, 0);
        if (left <= 0) throw new ApiError(NO_LESSONS, "You have no lessons left. Buy a package to book classes.");
        remaining.put(a.uuid, left - 1);
        l.student = a.uuid;
        l.unitId = unitId;
        l.type = (int) r.num("type", 1);
        JsonObject t = teacher(l.teacher);
        return map("id", l.id, "teacher", str(t, "name"), "tencentClassId", String.valueOf(l.id),
                "className", unitName(unitId), "teacherName", str(t, "name"), "timestamp", l.time);
    }

    private Map<String, Object> member(Account a, int id) {
        return a == null ? map("id", id, "uuid", "", "nickName", "", "avatarUrl", "", "label", List.of())
                : map("id", id, "uuid", a.uuid, "nickName", a.nickName, "avatarUrl", a.avatarUrl, "label", List.of(), "role", 0);
    }

    private Object details(Req r) {
        Lesson l = mine(r, "id", true);
        JsonObject t = teacher(l.teacher);
        int status = status(l);
        long now = System.currentTimeMillis();
        long next = status == 1 ? l.time - OPEN_BEFORE : status == 2 ? l.time : status == 3 ? l.time + CLASS_LENGTH : 0;
        Account student = store.byUuid(l.student), sa = staff("sa");
        Map<String, Object> teacher = map("id", l.teacher, "uuid", str(t, "uuid"), "nickName", str(t, "name"),
                "avatarUrl", str(t, "avatarUrl"), "label", strs(t, "labels"), "praise", teacherInfoPraise(l.teacher),
                "count", 0);
        Map<String, Object> stu = member(student, 0);
        stu.put("level", units.containsKey(l.unitId) ? units.get(l.unitId)[1] : "");
        Account partner = l.partner == null ? null : store.byEmail(l.partner);
        String[] u = units.getOrDefault(l.unitId, new String[]{"", "", ""});
        return map("id", l.id, "status", status, "classType", l.type, "isInvite", status == 1 && l.partner == null ? 1 : 0,
                "button", new String[]{"", "Cancel Reservation", "Waiting for class", "Enter Class", "Replay"}[status],
                "refresh", Math.max(0, next - now), "countDown", Math.max(0, l.time - now), "pictureUrl", "", "videoUrl", "",
                "grammar", List.of(), "word", u[2].isEmpty() ? List.of() : List.of(u[2].split("\n")),
                "classInfo", map("className", unitName(l.unitId), "classNum", String.valueOf(l.id), "type", "Live class",
                        "timestamp", l.time, "unitId", l.unitId),
                "teacher", teacher, "student", stu, "SA", member(sa, 0),
                "partner", partner == null ? null : map("uuid", partner.uuid, "nickName", partner.nickName,
                        "avatarUrl", partner.avatarUrl, "level", "", "praise", 0),
                "courseware", List.of(), "toTeacher", l.toTeacher, "toStudent", l.toStudent, "teacherReport", false);
    }

    private long teacherInfoPraise(int teacher) {
        return lessons.stream().filter(l -> l.teacher == teacher).mapToLong(l -> l.toTeacher.size()).sum();
    }

    private Account staff(String role) {
        return store.data.getAsJsonArray("accounts").asList().stream().map(e -> store.byUuid(e.getAsJsonObject().get("uuid").getAsString()))
                .filter(a -> a != null && a.roles.contains(role)).findFirst().orElse(null);
    }

    private Object cancelInfo(Req r) {
        Lesson l = mine(r, "classId", false);
        boolean late = l.time - System.currentTimeMillis() < CANCEL_BEFORE;
        return map("id", l.id, "type", "Live class", "className", unitName(l.unitId),
                "teacherName", str(teacher(l.teacher), "name"), "timestamp", l.time,
                "content", late ? "This class starts in less than 6 hours and can no longer be cancelled."
                        : "Classes can be cancelled up to 6 hours before they start; the lesson comes back to you.");
    }

    /** The student cancels a booked class up to CANCEL_BEFORE its start: the slot is free again, the lesson returned. */
    private Object cancel(Req r) {
        Lesson l = mine(r, "id", false);
        if (status(l) != 1 || l.time - System.currentTimeMillis() < CANCEL_BEFORE) {
            throw new ApiError(TOO_LATE, "This class starts in less than 6 hours and can no longer be cancelled.");
        }
        remaining.merge(l.student, 1, Integer::sum);
        l.student = null;
        l.partner = null;
        l.unitId = 0;
        return map("id", l.id);
    }

    /** The class's student rates the teacher (or its teacher the student) once the class is over. */
    private Object evaluate(Req r) {
        Lesson l = mine(r, "id", true);
        int stars = (int) r.num("count", 0);
        if (status(l) != 4) throw new ApiError(TOO_LATE, "a class can be rated once it is over");
        if (stars < 1 || stars > 5) throw new ApiError(400, "count is 1 to 5 stars");
        Account a = r.user();
        boolean byStudent = a.uuid.equals(l.student);
        List<Map<String, Object>> to = byStudent ? l.toTeacher : l.toStudent;
        to.clear();
        to.add(map("nickName", a.nickName, "avatarUrl", a.avatarUrl, "className", unitName(l.unitId),
                "content", r.str("content") == null ? "" : r.str("content"), "starNum", stars,
                "timestamp", System.currentTimeMillis()));
        return map("id", l.id);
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
                    "price", price(p), "totalPrice", price(p), "realPayPrice", o.payTime == null ? "0.00" : price(p)));
        }
        return map("list", list);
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
        return map("orderInfo", map("orderNo", o.orderNo, "thirdOrderNo", o.thirdOrderNo, "orderStatus", o.status,
                        "payType", o.payType, "realPayPrice", o.payTime == null ? "0.00" : price(p),
                        "insertTime", o.insertTime, "payTime", o.payTime),
                "productInfo", map("productName", str(p, "name"), "coverUrl", "", "days", 365,
                        "times", p.get("lessons").getAsInt(), "price", price(p)),
                "list", List.of(map("orderNo", o.orderNo, "orderStatus", o.status, "productAppId", o.product,
                        "productName", str(p, "name"), "price", price(p))));
    }

    private Object setStatus(Req r, int from, int to, String refused) {
        Order o = order(r);
        if (o.status != from) throw new ApiError(TOO_LATE, refused);
        o.status = to;
        return orderMap(o);
    }
}
