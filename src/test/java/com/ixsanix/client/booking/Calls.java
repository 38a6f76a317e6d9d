/*
 * Helpers shared by the booking tests. Each request string built by MJson4 is posted through
 * MHomePageData with a callback that stores either the answer's returnMap or the ErrorBean, and
 * the caller blocks in TestServer.await until one of them is stored. ok and refused turn that into
 * an assertion. slot and lessonsLeft read server state through ok, while at builds local hour
 * timestamps and dialogView finds views in open dialogs.
 */
package com.ixsanix.client.booking;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.message.callback.ErrorBean;
import com.ixsanix.client.sp.SpSet;

/** The booking tests' requests, sent as the app sends them (MJson4 builders run by MHomePageData). */
public final class Calls {

    /**
     * The seeded student and teacher account uuids that the tests sign in with.
     */
    static final String STUDENT = "a1000000000000000000000000000001", TEACHER = "a1000000000000000000000000000002";

    private Calls() {
    }

    public static void signIn(String uuid) {
        // The role passed is always "student", whatever uuid is given, including the teacher and
        // staff accounts.
        com.ixsanix.client.SignIn.older(uuid, "student");
    }

    /** The returnMap of a request, or the ErrorBean it was refused with. */
    static Object call(String req) {
        // A one-element array lets the anonymous callback hand back its result; it stays null
        // until a callback runs.
        Object[] got = new Object[1];
        MHomePageData.getInstance().postData("test-call", new AbstractDataSynCallBackzhibo<String>() {
            @Override
            protected String getReqString() {
                return req;
            }

            @Override
            protected String getRspObject(String body) {
                return body;
            }

            @Override
            protected void onResult(String body) {
                // Only the returnMap member is kept, and the wait below ends once the stored value
                // is non-null.
                got[0] = JsonParser.parseString(body).getAsJsonObject().get("returnMap");
            }

            @Override
            protected void onErr2(ErrorBean error) {
                got[0] = error;
            }
        });
        TestServer.await(() -> got[0] != null);
        return got[0];
    }

    public static JsonObject ok(String req) {
        Object o = call(req);
        // A refusal fails with the server's message; an answer whose returnMap is not an object
        // throws in getAsJsonObject.
        assertTrue("refused: " + (o instanceof ErrorBean ? ((ErrorBean) o).errorMsg : ""), o instanceof JsonElement);
        return ((JsonElement) o).getAsJsonObject();
    }

    static int refused(String req) {
        Object o = call(req);
        assertTrue("answered: " + o, o instanceof ErrorBean);
        // Returns the server's code, for example 6001 for a slot that is already taken.
        return ((ErrorBean) o).errorCode;
    }

    static int lessonsLeft() {
        // The signed-in account's balance, read from the member count.
        return ok(MJson4.getRemainingLessonsReq()).get("count").getAsInt();
    }

    /** The teacher's slot at time ms: [id, free (1/0)], or null. */
    static int[] slot(int teacher, long time) {
        // Fetches the teacher's timetable from 0 to Long.MAX_VALUE / 2 and compares timestamps
        // exactly, so time must sit on a whole hour, as at builds it.
        for (JsonElement e : ok(MJson4.getTeacherClassReq(teacher, "0", String.valueOf(Long.MAX_VALUE / 2)))
                .getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("timestamp").getAsLong() == time) {
                // disabled true maps to 1, which the tests read as free; false maps to 0, which
                // they read as taken.
                return new int[]{c.get("id").getAsInt(), c.get("disabled").getAsBoolean() ? 1 : 0};
            }
        }
        return null;
    }

    /** Today + days at hour:00, local time (as the data file's "+Nd HH:mm" slots). */
    static long at(int days, int hour) {
        // at(1, 9) is tomorrow at 09:00:00.000 local time; the day is added first, so Calendar
        // rolls over month ends.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The view id of the topmost showing dialog that has it, or null. */
    static android.view.View dialogView(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Walks from the dialog shown last back to the first and skips closed ones, so the topmost
        // open dialog holding the id wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
        }
        return null;
    }
}
