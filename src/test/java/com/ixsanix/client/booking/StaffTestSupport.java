package com.ixsanix.client.booking;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsanix.client.TestServer;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.sp.SpSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Signing in as a seeded account and asking the server stand-in through the app's live-center requests. */
final class StaffTestSupport {
    static final String STUDENT = "a1000000000000000000000000000001", TEACHER = "a1000000000000000000000000000002",
            STAFF = "a1000000000000000000000000000003";

    private StaffTestSupport() {
    }

    static void login(String uuid, String role) {
        SpSet.get().setCHUuid(uuid);
        SpSet.get().setROLE(role);
    }

    /** The reply to an MJson4 request string as uuid: the envelope's JSON, or the error message. */
    static String call(String uuid, String req) {
        login(uuid, SpSet.get().getROLE());
        String[] got = new String[1];
        MHomePageData.getInstance().postData("staffTest", new AbstractDataSynCallBackzhibo<String>() {
            @Override
            protected String getReqString() {
                return req;
            }

            @Override
            protected String getRspObject(String rsp) {
                return rsp;
            }

            @Override
            protected void onResult(String rsp) {
                got[0] = rsp;
            }

            @Override
            protected void onErr(String err) {
                got[0] = err;
            }
        });
        TestServer.await(() -> got[0] != null);
        return got[0];
    }

    /** Runs the main looper for about ms (for a reply that changes nothing on screen). */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        TestServer.await(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** November 2029, the month of the data file's classes that are over. */
    static final String NOV_START = String.valueOf(time("2029-11-01 00:00")), NOV_END = String.valueOf(time("2029-12-01 00:00"));
}
