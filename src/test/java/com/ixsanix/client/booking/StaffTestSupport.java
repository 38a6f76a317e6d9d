package com.ixsanix.client.booking;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsanix.client.TestServer;
import com.ixsanix.client.message.callback.ErrorBean;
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
        com.ixsanix.client.SignIn.user(uuid, role == null || role.isEmpty() ? null : role);
    }

    /** The returnMap of an MJson4 request string sent as uuid, as JSON text, or the error message it was refused with. */
    static String call(String uuid, String req) {
        login(uuid, SpSet.get().getROLE());
        Object got = Calls.call(req);
        return got instanceof ErrorBean ? ((ErrorBean) got).errorMsg : got.toString();
    }

    /** Runs the main looper for about ms (for a reply that changes nothing on screen). */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        TestServer.await(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A slot the teacher (data-file id, uuid) publishes at time at, booked for the student by the SA: its id. */
    static int bookedBySa(int teacher, String teacherUuid, long at) {
        Calls.signIn(teacherUuid);
        Calls.ok(com.ixsanix.client.manage.MJson4.issueClassReq(new java.util.ArrayList<>(java.util.Collections.singletonList(String.valueOf(at)))));
        int id = Calls.slot(teacher, at)[0];
        login(STAFF, "sa"); // as SelectTeacherProfileActivity books for a student (isProxy)
        send(com.ixsanix.client.frame.net.ApiManager.getApiP2P().bookClass(new com.ixsanix.client.frame.net.param.BookClassParam(id, 101, 1, STUDENT)));
        return id;
    }

    /** Sends a frame.net request as the screens do; fails unless it succeeds. */
    static <T> void send(io.reactivex.rxjava3.core.Observable<T> o) {
        Object[] got = new Object[1];
        com.ixsanix.client.frame.net.Request.send(org.robolectric.RuntimeEnvironment.getApplication(), o,
                new com.ixsanix.client.frame.net.Request.OnRequestListener<T>() {
                    public void onSuccess(T b) { got[0] = true; }
                    public void onFail(Object b) { got[0] = b; }
                });
        TestServer.await(() -> got[0] != null);
        org.junit.Assert.assertEquals(true, got[0]);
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
