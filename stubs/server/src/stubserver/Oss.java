// Server stand-in: the OSS upload paths. getOssToken issues a security token to the signed-in account (one hour);
// /oss/<object key> stores the bytes PUT with a live token (x-oss-security-token) and serves them back on GET.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import stubserver.StubServer.Req;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Keeps uploads in memory and accepts a PUT on a live security token alone, where OSS also checks
 * a request signature made with the temporary AccessKeySecret; the key pair issued here is random
 * and never checked.
 */
final class Oss {

    private static final long TOKEN_LIFE = 3600 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** token -> [owner uuid, expiry millis] */
    private final Map<String, String[]> tokens = new HashMap<>();
    /** object key -> its content type; the bytes beside it */
    private final Map<String, String> types = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    private Oss() {
    }

    static void register(StubServer s) {
        Oss oss = new Oss();
        s.on("business/aliyunCenter/getOssToken", oss::token, StubServer.LIVE);
        s.raw.put("/oss/", oss::serve);
    }

    private synchronized Object token(Req r) {
        String uuid = r.user().uuid;
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        long expiry = System.currentTimeMillis() + TOKEN_LIFE;
        tokens.put(token, new String[]{uuid, String.valueOf(expiry)});
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Accounts.map("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""),
                "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""), "SecurityToken", token,
                "Expiration", iso.format(new Date(expiry)), "StatusCode", "200");
    }

    private void serve(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/oss/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        int status;
        byte[] out;
        String type = "text/plain;charset=utf-8";
        synchronized (this) {
            if ("PUT".equals(ex.getRequestMethod())) {
                String[] t = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token")));
                if (key.isEmpty()) {
                    status = 400;
                    out = text("no object key");
                } else if (t == null || System.currentTimeMillis() > Long.parseLong(t[1])) {
                    status = 403;
                    out = text("AccessDenied: no valid security token");
                } else {
                    String ct = ex.getRequestHeaders().getFirst("Content-Type");
                    types.put(key, ct == null ? "application/octet-stream" : ct);
                    objects.put(key, body);
                    status = 200;
                    out = new byte[0];
                    // The ETag is the hex of Arrays.hashCode of the body, unlike OSS, where a
                    // simple upload's ETag is the content's MD5.
                    ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
                }
            } else if ("GET".equals(ex.getRequestMethod()) && objects.containsKey(key)) {
                status = 200;
                out = objects.get(key);
                type = types.get(key);
            } else if ("GET".equals(ex.getRequestMethod())) {
                status = 404;
                out = text("NoSuchKey: " + key);
            } else {
                status = 405;
                out = text("method not allowed");
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
