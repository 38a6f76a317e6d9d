/*
 * Drives the student booking screens under Robolectric against the local test server, which starts
 * once for the class, and signs in as the seeded student before each test. A test sets up server
 * state through Calls, for example by finding a slot by teacher and time and booking it by
 * request. It then opens a screen and polls with TestServer.await until the asynchronous answers
 * have filled the views. Finally it clicks through dialogs and checks both the views and the
 * server's answers. Each test works on its own slot: teacher 1 at day 3 09:00, day 2 10:00 and day
 * 1 15:00, and teacher 2 at day 1 11:00.
 */
package com.ixsanix.client.booking;

import static com.ixsanix.client.booking.Calls.at;
import static com.ixsanix.client.booking.Calls.dialogView;
import static com.ixsanix.client.booking.Calls.lessonsLeft;
import static com.ixsanix.client.booking.Calls.ok;
import static com.ixsanix.client.booking.Calls.slot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.VoLiveClass;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** B1 my classes, B2 choose a teacher and book a slot, B3 class detail and cancel, on the seeded student. */
@RunWith(RobolectricTestRunner.class)

public class BookingJobsTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /**
     * Runs before every test because the last test switches to the teacher account, and the others
     * must start as the student whatever order they run in.
     */
    @Before
    public void signIn() {
        Calls.signIn(Calls.STUDENT);
    }

    /**
     * The cast throws if the id belongs to a view that is not a TextView, and a missing id gives a
     * NullPointerException rather than an empty string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    /** Waits until the screen's wait dialog has come and gone. */
    private static void settled() {
        // True only while the latest dialog is a WaitingDialog that has closed, so the wait covers
        // the dialog appearing and then going; any other dialog shown later keeps it false.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof WaitingDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void b1_myClassesListsBookedAndPastClassesAndPicksAUnit() {
        // Index 0 is the slot id; slot returns null when no slot sits at that time, and indexing
        // it then throws.
        int id = slot(1, at(3, 9))[0];
        // Booked by request with unit 101 before the screen opens, so the booked list already
        // holds it on first load.
        ok(MJson4.bookClassReq(id, 101, 1));
        // Read after booking, so the count on screen must already have this booking taken off.
        int left = lessonsLeft();
        MyLiveClassActivity my = Robolectric.setupActivity(MyLiveClassActivity.class);
        // The label ends with a full-width colon and the number, so with a balance of 7 it must
        // end with "：7".
        TestServer.await(() -> text(my.getWindow().getDecorView(), R.id.live_class_count).endsWith("：" + left));
        // Both pages use the id listview_reservation, so each list is looked up under its own page
        // child and not under the activity.
        ListView booked = (ListView) ((ViewPager) my.findViewById(R.id.live_class_viewpager)).getChildAt(0)
                .findViewById(R.id.listview_reservation);
        // The adapter is null until the first answer arrives, so null is checked before the count.
        TestServer.await(() -> booked.getAdapter() != null && booked.getAdapter().getCount() > 0);
        // Every row is scanned, since bookings made by other tests on the shared server may be
        // listed too; the |= keeps one match true.
        boolean listed = false;
        for (int i = 0; i < booked.getAdapter().getCount(); i++) {
            VoLiveClass.ReturnMap.LiveList c = (VoLiveClass.ReturnMap.LiveList) booked.getAdapter().getItem(i);
            listed |= c.getId() == id && "Li Wei".equals(c.getTeacherName()) && c.getTimestamp() == at(3, 9);
        }
        assertTrue(listed);

        ViewPager pager = my.findViewById(R.id.live_class_viewpager);
        // Shows the second page, the past classes, and then waits on its list just as on the
        // first.
        pager.setCurrentItem(1);
        ListView past = (ListView) pager.getChildAt(1).findViewById(R.id.listview_reservation);
        TestServer.await(() -> past.getAdapter() != null && past.getAdapter().getCount() > 0);
        assertEquals("Level 1 Unit 1: Hello", ((VoLiveClass.ReturnMap.LiveList) past.getAdapter().getItem(0)).getClassName());

        // The button opens a unit picker; dialogView finds its confirm view in the topmost showing
        // dialog, so no dialog reference is needed.
        my.findViewById(R.id.live_class_button).performClick();
        TestServer.await(() -> dialogView(R.id.item_my_class_confirm) != null);
        dialogView(R.id.item_my_class_confirm).performClick();
        // Confirming stores unit 101 in SpSet and starts the teacher list.
        assertEquals(101, SpSet.get().getCourseNum());
        assertEquals(SelectTeacherActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void b2_pickATeacherAndBookAFreeSlot() {
        // Sets the unit that b1's confirm step would store, so the booking below carries unit 101
        // whatever the run order.
        SpSet.get().setCourseNum(101);
        int left = lessonsLeft();
        SelectTeacherActivity select = Robolectric.setupActivity(SelectTeacherActivity.class);
        ListView teachers = select.findViewById(R.id.listview_select_teacher);
        // Builds the second row's view from the adapter and reads its name field, so the list must
        // have at least two teachers.
        TestServer.await(() -> teachers.getAdapter().getCount() >= 2
                && "Ana Silva".equals(text(teachers.getAdapter().getView(1, null, teachers), R.id.select_teacher_name)));
        // Position 1 is the second teacher, whose id is 2; that matches teacher 2 in the slot
        // lookup below.
        teachers.performItemClick(null, 1, 1);
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals(2, pick.getIntExtra("teacher_id", 0));

        // Robolectric does not start the next activity itself, so the captured intent is replayed
        // with buildActivity.
        SelectTeacherProfileActivity profile = Robolectric.buildActivity(SelectTeacherProfileActivity.class, pick).setup().get();
        TestServer.await(() -> text(profile.getWindow().getDecorView(), R.id.select_teacher_profile_name).equals("Ana Silva"));
        profile.findViewById(R.id.select_teacher_profile_bt).performClick();
        // The times dialog is taken right after the click, before a waiting dialog can become the
        // latest one.
        Dialog times = ShadowDialog.getLatestDialog();
        settled(); // today's slots answered first
        ((ViewGroup) times.findViewById(R.id.week)).getChildAt(1).performClick(); // tomorrow
        // One child in the morning row whose first text reads "11:00" shows that tomorrow's answer
        // has replaced today's grid.
        ViewGroup am = times.findViewById(R.id.item_class);
        TestServer.await(() -> am.getChildCount() == 1 // tomorrow's answer (Ana has a class under way today)
                && "11:00".equals(((TextView) ((ViewGroup) am.getChildAt(0)).getChildAt(0)).getText().toString()));
        am.getChildAt(0).performClick(); // 11:00
        // Tapping a slot shows a confirm alert that names the teacher; its positive button books
        // the slot.
        TestServer.await(() -> dialogView(R.id.alert_btn_pos) != null);
        assertEquals("Ana Silva", ((TextView) dialogView(R.id.alert_class_teacher)).getText().toString());
        dialogView(R.id.alert_btn_pos).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still read it.
        TestServer.await(() -> shadowOf(profile).peekNextStartedActivity() != null);

        // Looked up after booking: index 0 must be the id the detail screen got, and index 1 is
        // now 0.
        int[] booked = slot(2, at(1, 11));
        assertEquals(booked[0], shadowOf(profile).getNextStartedActivity().getIntExtra("course_detail_id", 0));
        assertEquals("no longer free", 0, booked[1]);
        // Exactly one lesson was spent.
        assertEquals(left - 1, lessonsLeft());
        // The comma after the id keeps, for example, id 12 from matching "id":123.
        assertTrue(ok(MJson4.reservationReq(0, 50)).toString().contains("\"id\":" + booked[0] + ","));
    }

    @Test
    public void b3_classDetailThenCancelGivesSlotAndLessonBack() {
        // Booked by request, so only the detail and cancel path goes through the screens.
        int id = slot(1, at(2, 10))[0];
        ok(MJson4.bookClassReq(id, 101, 1));
        int left = lessonsLeft();
        // The Intent has no context, so setClassName gives the package and activity by name.
        Intent open = new Intent().putExtra("course_detail_id", id);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                open.setClassName("com.ixsanix", CourseDetailActivity.class.getName())).setup().get();
        View root = detail.getWindow().getDecorView();
        // The button shows the cancel label only after the detail has loaded, so this wait is also
        // the load signal.
        TestServer.await(() -> text(root, R.id.line_detail_button).equals("Cancel Reservation"));
        assertEquals("Level 1 Unit 1: Hello", text(root, R.id.item_course_className));
        assertEquals("Li Wei", text(root, R.id.name));

        detail.findViewById(R.id.line_detail_button).performClick();
        TestServer.await(() -> dialogView(R.id.alert_btn_pos) != null);
        dialogView(R.id.alert_btn_pos).performClick();
        // The cancel gives the lesson back, so the balance must rise by exactly one.
        TestServer.await(() -> lessonsLeft() == left + 1);
        // Same slot id, with index 1 back at 1.
        assertArrayEquals(new int[]{id, 1}, slot(1, at(2, 10)));
    }

    /** One store of classes: a slot the student books is in the teacher's timetable, and both enter its live class. */
    @Test
    public void bookedSlotIsInTheTeachersTimetableAndBothEnterItsLiveClass() {
        // Booked and fetched as the student first, since signing in as the teacher below replaces
        // the session.
        int id = slot(1, at(1, 15))[0];
        ok(MJson4.bookClassReq(id, 101, 1));
        JsonObject student = ok(MJson4.studentGetIClassReq(id));

        Calls.signIn(Calls.TEACHER);
        // The schedule window runs from day 1 00:00 to day 2 00:00 in milliseconds, which covers
        // the 15:00 slot.
        String day = String.valueOf(at(1, 0));
        boolean listed = false;
        for (JsonElement e : ok(MJson4.getMyScheduleReq(day, String.valueOf(at(2, 0)))).getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            // The class must be listed with status 2 and the seeded student's name.
            listed |= c.get("id").getAsInt() == id && c.get("status").getAsInt() == 2 && "Mia".equals(c.get("studentName").getAsString());
        }
        assertTrue(listed);
        JsonObject teacher = ok(MJson4.getIClassReq(id));
        // Both callers must get the same class_id, while each user_id must be the caller's own.
        assertEquals(student.get("class_id"), teacher.get("class_id"));
        assertEquals(Calls.TEACHER, teacher.get("user_id").getAsString());
        assertEquals(Calls.STUDENT, student.get("user_id").getAsString());
    }
}
