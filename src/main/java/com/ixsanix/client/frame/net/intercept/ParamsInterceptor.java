/*
 * An OkHttp interceptor that rewrites each outgoing request before passing it on down the chain.
 * When the stored role equals Role.CC's value, it replaces the saCenter path segment with
 * ccCenter. It adds a uuid header unless the request's token header holds some value other than
 * "true". For URLs that contain VStatic3.NEWURL it also adds app, version, timezone, language and
 * device headers. The token header only marks the request for this code and is removed before
 * sending. Any failure further down the chain is logged with the URL and then rethrown.
 */
package com.ixsanix.client.frame.net.intercept;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.VStatic3;
import com.lanreria.base.ext.CommentExtKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一个简单地添加Hearder的interceptor
 */

public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        List<String> list = new ArrayList<>(request.url().pathSegments());
        // This works on a copy of the segments. remove(Object) and indexOf both act on the first
        // saCenter, so only that one is swapped, and the list keeps its size so each
        // setPathSegment index still lines up. For example, /api/saCenter/list becomes
        // /api/ccCenter/list.
        if (list.contains("saCenter") && Role.CC.value.equals(SpSet.get().getROLE())) {
            int tutorIndex = list.indexOf("saCenter");
            list.remove("saCenter");
            list.add(tutorIndex, "ccCenter");
            for (int i = 0; i < list.size(); i++) {
                urlBuilder.setPathSegment(i, list.get(i));
            }
        }
        HttpUrl httpUrl = urlBuilder.scheme(request.url().scheme())
                .host(request.url().host()).build();
        RequestBody requestBody = request.body();

        Request.Builder builder = request.newBuilder();
        String token = request.header("token");
        // A missing token header or the value "true" attaches the uuid. Any other value, such as
        // "false", skips it.
        if ("true".equals(token) || token == null) {
            if (getSign() != null) {
                builder.addHeader("uuid", getSign());
            }
        }
        if (request.url().url().toString().contains(VStatic3.NEWURL)) {
            builder.addHeader("appId", "1");
            builder.addHeader("appname", "hantok-android");
            builder.addHeader("version", AppUtils.getAppVersionName());
            builder.addHeader("timezone", getTimeZone());
            // lang, mac and imei share one try block, so an exception drops that header and the
            // ones after it. The four headers added above are kept.
            try {
                builder.addHeader("lang", getLang());
                builder.addHeader("mac", CommentExtKt.getUUIDByAPP());
                builder.addHeader("imei", SpSet.get().getUNIQ());
            } catch (Exception e) {
            }
        }
        // Keeps the original method and body and points the request at the rewritten URL. It
        // strips the token marker so the server never receives it.
        Request newRequest = builder.method(request.method(), requestBody).url(httpUrl).removeHeader("token").build();
        try {
            return chain.proceed(newRequest);
        } catch (Exception e) {
            // Logs the URL as it was before the saCenter rewrite.
            Log.d("devlog", request.url().toString());
            e.printStackTrace();
            throw e;
        }
    }

    private String getSign() {
        return SpSet.get().getCHUuid();
    }

    private String getLang() {
        SharedPreferences sp = MyApplication.instance().getSharedPreferences("language_setting", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been saved. SPUtil uses the same file and key.
        return sp.getString("language_select", "en");
    }

    private String getTimeZone() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        long time = System.currentTimeMillis();
        long offset = tz.getOffset(time);
        // Converts the offset from milliseconds to minutes and flips the sign. UTC+8 gives
        // 28800000 → 480 → "-480", and UTC-5 gives "300". The offset is taken at the current
        // instant, so daylight saving is already included.
        return String.valueOf(-offset/60/1000);
    }
}
