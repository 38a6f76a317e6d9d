// Server stand-in: what the server stores, in memory, seeded from the data file (accounts; the course, teachers
// and products stay as read in `data` for the areas that serve them), plus the codes it issues.
package stubserver;

import com.google.gson.Gson;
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
    }

    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The whole data file, for the areas that read their part of it. */
    public final JsonObject data;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private long nextGroup = 1000;

    private Store(JsonObject data) {
        this.data = data;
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

    synchronized String lastCode(String address) {
        String[] c = codes.get(address.toLowerCase());
        return c == null ? null : c[0];
    }
}
