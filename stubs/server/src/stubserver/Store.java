// Server stand-in: what the server stores, in memory, seeded from the data file (accounts and classes; the course,
// teachers and products stay as read in `data` for the areas that serve them), plus the codes it issues.
//
// The classes: ONE list (the data file's "classes"), read and changed by every handler (StudentBook, Booking,
// TeacherCenter, LiveClass; a TA's or SA's centre reads it the same way). A class is a teacher's hour: a published
// slot is a free class, booking sets its student, cancelling frees it, the live class starts and ends it.
//   id          the class id; it is also the student's lesson / course id in the app's requests
//   teacher     the id of its teacher in the data file's "teachers"
//   student     uuid of the student who booked it; null while free
//   partner     e-mail of a second student invited to it (type 3), or null
//   at / time   its start: the data file's "at" ("yyyy-MM-dd HH:mm", or "+Nd HH:mm" / "+Nh" / "-Nm" from the
//               server's start), read into time (epoch ms)
//   unitId      the unit booked, level * 100 + unit of the data file's course; 0 while free
//   state       free, booked, started, ended (held), missed (not held), cancelled (withdrawn by its teacher)
//   trial       a free trial class (it uses none of the student's lessons)
//   type        1 one student, 3 with a partner
//   room        its live room number: ROOM + id (not stored)
//   attendance  1 attended, 2 late, 3 absent (held classes); entered: the uuids that entered the live room
//   toTeacher / toStudent  the evaluations {starNum, content, timestamp}; report: the teacher's class report
//   video       the replay of a held class ("/media/<file>"), or null
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {

    /** One account, as in the data file's "accounts". */
    public static final class Account {
        public String uuid, email = "", mobile = "", password = "", nickName = "", avatarUrl = "", registerTime = "", expireTime = "";
        /** "facebook:<id>", "google:<id>" or "unionid:<id>" for an account made by a third-party sign-in. */
        public String thirdId = "";
        public List<String> roles = new ArrayList<>(Arrays.asList("student"));
        public long groupid;
        /** 1: 18 or over, 2: under 18, 0: not chosen yet. */
        public int courseRole;
        /** Placement tests taken; the test counts as done (getTestInfo "disabled") once it is above 0. */
        public int testCount;
        /** Live classes bought and not yet booked. */
        public int lessons;
        /** Ids of the teachers the account marked as favourites. */
        public java.util.Set<Integer> favourites = new java.util.HashSet<>();
    }

    /** One class; see the list of fields at the top. */
    public static final class Lesson {
        public int id, teacher, unitId, type = 1, attendance;
        public String at, student, partner, state = "free", video;
        public long time;
        public boolean trial;
        public List<String> entered = new ArrayList<>();
        public JsonObject toTeacher, toStudent, report;
    }

    public static final int ROOM = 20000, NO_LESSONS = 10005;
    private static final Pattern DAYS = Pattern.compile("([+-]\\d+)d (\\d{1,2}):(\\d{2})"), HOURS = Pattern.compile("\\+(\\d+)h"),
            MINUTES = Pattern.compile("([+-]\\d+)m");

    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The whole data file, for the areas that read their part of it. */
    public final JsonObject data;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private long nextGroup = 1000;
    public final List<Lesson> classes = new ArrayList<>();

    private Store(JsonObject data) {
        this.data = data;
        long start = System.currentTimeMillis();
        for (Lesson c : new Gson().fromJson(data.get("classes"), Lesson[].class)) {
            c.time = time(c.at, start);
            classes.add(c);
        }
        Account[] seeded = new Gson().fromJson(data.get("accounts"), Account[].class);
        for (Account a : seeded == null ? new Account[0] : seeded) {
            accounts.put(a.uuid, a);
            nextGroup = Math.max(nextGroup, a.groupid + 1);
        }
    }

    static Store load(String file) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                .getAsJsonObject());
    }

    public Account byUuid(String uuid) {
        return accounts.get(uuid);
    }

    public Account byEmail(String email) {
        return accounts.values().stream().filter(a -> email.equalsIgnoreCase(a.email)).findFirst().orElse(null);
    }

    public Account byMobile(String mobile) {
        return accounts.values().stream().filter(a -> mobile.equals(a.mobile)).findFirst().orElse(null);
    }

    public Account byThirdId(String thirdId) {
        return accounts.values().stream().filter(a -> thirdId.equals(a.thirdId)).findFirst().orElse(null);
    }

    public List<Account> group(long groupid) {
        List<Account> list = new ArrayList<>();
        accounts.values().stream().filter(a -> a.groupid == groupid).forEach(list::add);
        return list;
    }

    /** A new student account with a new uuid, in group groupid (0 = a new group of its own). */
    public Account create(String email, String mobile, String password, long groupid) {
        Account a = new Account();
        a.uuid = UUID.randomUUID().toString().replace("-", "");
        a.email = email == null ? "" : email;
        a.mobile = mobile == null ? "" : mobile;
        a.password = password == null ? "" : password;
        a.nickName = email != null ? email.substring(0, email.indexOf('@')) : mobile;
        a.groupid = groupid != 0 ? groupid : nextGroup++;
        a.registerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        accounts.put(a.uuid, a);
        return a;
    }

    public Lesson lesson(long id) {
        return classes.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    /** The teacher's class at time (any state), or null. */
    public Lesson at(int teacher, long time) {
        return classes.stream().filter(c -> c.teacher == teacher && c.time == time).findFirst().orElse(null);
    }

    public int nextId() {
        return classes.stream().mapToInt(c -> c.id).max().orElse(0) + 1;
    }

    /** Free to book: a published slot nobody took, still to come. */
    public static boolean free(Lesson c) {
        return "free".equals(c.state) && c.time > System.currentTimeMillis();
    }

    /** Books the class for a: one of a's lessons is used unless it is a trial (none left: NO_LESSONS). */
    public void book(Lesson c, Account a, int unitId, boolean trial) {
        if (!trial && a.lessons <= 0) {
            throw new StubServer.ApiError(NO_LESSONS, "You have no lessons left. Buy a package to book classes.");
        }
        a.lessons -= trial ? 0 : 1;
        c.student = a.uuid;
        c.unitId = unitId;
        c.trial = trial;
        c.state = "booked";
    }

    /** Frees a booked class (its lesson back to the student) and leaves it in state. */
    public void release(Lesson c, String state) {
        Account a = c.student == null ? null : byUuid(c.student);
        if (a != null && !c.trial) {
            a.lessons++;
        }
        c.student = c.partner = null;
        c.unitId = 0;
        c.type = 1;
        c.trial = false;
        c.state = state;
    }

    /** The teacher of id in the data file's "teachers", or null. */
    public JsonObject teacher(int id) {
        for (JsonElement t : data.getAsJsonArray("teachers")) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    public String teacherUuid(Lesson c) {
        return teacher(c.teacher).get("uuid").getAsString();
    }

    /** The course's unit of unitId (level * 100 + unit) with its level's name as "level", or null. */
    public JsonObject unit(int unitId) {
        for (JsonElement l : data.getAsJsonObject("course").getAsJsonArray("levels")) {
            for (JsonElement u : l.getAsJsonObject().getAsJsonArray("units")) {
                if (l.getAsJsonObject().get("level").getAsInt() * 100 + u.getAsJsonObject().get("unit").getAsInt() == unitId) {
                    JsonObject unit = u.getAsJsonObject().deepCopy();
                    unit.addProperty("level", l.getAsJsonObject().get("name").getAsString());
                    return unit;
                }
            }
        }
        return null;
    }

    /** The video addresses of the unit's grammar tasks (taskType 4); none for no unit. */
    public List<String> grammar(int unitId) {
        List<String> videos = new ArrayList<>();
        JsonObject u = unit(unitId);
        for (JsonElement task : u == null ? List.<JsonElement>of() : u.getAsJsonArray("tasks")) {
            if (task.getAsJsonObject().get("taskType").getAsInt() == 4) {
                videos.add(task.getAsJsonObject().getAsJsonObject("content").get("videoUrl").getAsString());
            }
        }
        return videos;
    }

    /** The unit's courseware files; none for no unit. */
    public JsonElement courseware(int unitId) {
        JsonObject u = unit(unitId);
        return u == null || !u.has("courseware") ? new JsonArray() : u.get("courseware");
    }

    /** The ids of the course's units, in the course's order. */
    public List<Integer> unitIds() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement l : data.getAsJsonObject("course").getAsJsonArray("levels")) {
            for (JsonElement u : l.getAsJsonObject().getAsJsonArray("units")) {
                ids.add(l.getAsJsonObject().get("level").getAsInt() * 100 + u.getAsJsonObject().get("unit").getAsInt());
            }
        }
        return ids;
    }

    /** "Level 1 Unit 1: Hello", or "Open slot" for no unit. */
    public String className(int unitId) {
        JsonObject u = unit(unitId);
        return u == null ? "Open slot"
                : u.get("level").getAsString() + " Unit " + unitId % 100 + ": " + u.get("name").getAsString();
    }

    /** "+Nd HH:mm" / "-Nd HH:mm": N days from start's day at that local time; "+Nh": N whole hours on; "+Nm" / "-Nm":
     *  N minutes from start (a class under way); else a date. */
    static long time(String spec, long start) {
        Matcher h = HOURS.matcher(spec), d = DAYS.matcher(spec), m = MINUTES.matcher(spec);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (h.matches()) {
            c.set(Calendar.MINUTE, 0);
            c.add(Calendar.HOUR_OF_DAY, Integer.parseInt(h.group(1)));
        } else if (m.matches()) {
            c.add(Calendar.MINUTE, Integer.parseInt(m.group(1)));
        } else if (d.matches()) {
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(d.group(1)));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(d.group(2)));
            c.set(Calendar.MINUTE, Integer.parseInt(d.group(3)));
        } else {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(spec).getTime();
            } catch (java.text.ParseException e) {
                throw new IllegalArgumentException("bad time in the data file: " + spec);
            }
        }
        return c.getTimeInMillis();
    }

    /** Issues a new six-digit code to address (an e-mail or a mobile number), valid for ten minutes. */
    public String issueCode(String address) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(address.toLowerCase(), new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE)});
        return code;
    }

    /** Whether code is the live code of address; a matching code is used up when consume is set. */
    public boolean checkCode(String address, String code, boolean consume) {
        String[] c = codes.get(address.toLowerCase());
        boolean ok = c != null && c[0].equals(code) && System.currentTimeMillis() < Long.parseLong(c[1]);
        if (ok && consume) {
            c[1] = "0";
        }
        return ok;
    }

    /** The address's live code; none once it is used up or expired (a test waiting for a new code then waits for it). */
    synchronized String lastCode(String address) {
        String[] c = codes.get(address.toLowerCase());
        return c == null || System.currentTimeMillis() >= Long.parseLong(c[1]) ? null : c[0];
    }
}
