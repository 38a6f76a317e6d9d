/*
 * Runs the staff screens under Robolectric, signed in through StaffTestSupport.login as the staff
 * or the CC account. It covers the home lists, cancelling from the class detail, booking for a
 * student from the student page through the teacher and slot choosers, handling a follow-up task
 * with an uploaded picture, editing a student's profile, and the monthly student statistics.
 * Navigation is replayed by hand: open builds a screen from an intent, next opens the screen
 * another one has just started, and giveBack hands a result to the screen that asked for it. The
 * booking test and the profile edit put shared server data back at their ends.
 */
package com.ixsanix.client.booking;

import static com.ixsanix.client.booking.StaffTestSupport.NOV_END;
import static com.ixsanix.client.booking.StaffTestSupport.NOV_START;
import static com.ixsanix.client.booking.StaffTestSupport.STAFF;
import static com.ixsanix.client.booking.StaffTestSupport.STUDENT;
import static com.ixsanix.client.booking.StaffTestSupport.call;
import static com.ixsanix.client.booking.StaffTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.fragment.FSAStatisticsStudent1;
import com.ixsanix.client.frame.net.bean.StudentInfoBean;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.module.my.student.SAStudentInfoActivity;
import com.ixsanix.client.module.my.student.edit.EditStudentInfoActivity;
import com.ixsanix.client.module.my.student.edit.input.InputTextActivity;
import com.ixsanix.client.module.my.student.edit.select.SelectTextActivity;
import com.ixsanix.client.sp.SpSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** C1 to C6: the SA screens against the server stand-in, signed in as the seeded staff account (sa). */
@RunWith(RobolectricTestRunner.class)

public class SaJobsTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // setClass aims the intent at the given screen, so both empty intents and intents captured
        // from other screens open it; setup takes it through to resumed.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Opens the screen a started for result, as the system would. */
    private static <T extends Activity> T next(Activity a, Class<T> screen) {
        // Takes the started intent off the queue, so the next call sees the following one; a
        // different target class fails the assert.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }

    private static void giveBack(Activity from, Activity to) {
        // Pairs the request that to started for result with from's code and data, so from must
        // have set its result first.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    @Test
    public void c1TheSaAndTheCcHomesShowTheirStudentsClassOnItsDay() {
        // The staff account books teacher 1's slot at day 5 09:00 for the student.
        int id = StaffTestSupport.bookedBySa(1, StaffTestSupport.TEACHER, Calls.at(5, 9));
        // The same check runs as the staff and as the CC account.
        for (String[] who : new String[][]{{STAFF, "sa"}, {"a1000000000000000000000000000007", "cc"}}) {
            login(who[0], who[1]);
            SAMainActivity home = Robolectric.setupActivity(SAMainActivity.class);
            ((ViewGroup) home.findViewById(R.id.week)).getChildAt(5).performClick();
            ListView list = home.findViewById(R.id.listview_reservation);
            TestServer.await(() -> list.getAdapter().getCount() == 1 && ((com.ixsanix.client.booking.bean.RecommendStudentBean.ReturnMap.LiveList)
                    list.getAdapter().getItem(0)).getId() == id);
        }
    }

    @Test
    public void c4AndC5ASlotBookedForTheStudentThenCancelledFromTheClassDetail() {
        long at = Calls.at(6, 15);
        int id = StaffTestSupport.bookedBySa(1, StaffTestSupport.TEACHER, at);
        Calls.signIn(STUDENT);
        // The booking made by staff appears in the student's own reservations.
        assertTrue(Calls.ok(MJson4.reservationReq(0, 50)).toString().contains("\"id\":" + id + ","));

        login("a1000000000000000000000000000007", "cc"); // the student's CC sees the class detail with its teacher and CC
        // Both extras carry the same class id.
        SACourseDetailActivity cc = open(SACourseDetailActivity.class, new Intent().putExtra("course_detail_id", id).putExtra("lessonId", id));
        // Waits for the teacher name from the server before the assistant field and the button
        // label are read.
        TestServer.await(() -> ((TextView) cc.findViewById(R.id.name)).getText().toString().equals("Li Wei"));
        assertEquals("Bo Han", ((TextView) cc.findViewById(R.id.content1_TA)).getText().toString());
        assertEquals("Cancel", ((TextView) cc.findViewById(R.id.line_detail_button)).getText().toString());

        login(STAFF, "sa"); // the extras FSAMain passes
        SACourseDetailActivity detail = open(SACourseDetailActivity.class, new Intent().putExtra("course_detail_id", id).putExtra("lessonId", id));
        // The click is repeated on each poll until the confirm dialog shows, so a click made
        // before the detail has loaded is simply tried again.
        TestServer.await(() -> {
            detail.findViewById(R.id.line_detail_button).performClick();
            return Calls.dialogView(R.id.alert_btn_pos) != null;
        });
        Calls.dialogView(R.id.alert_btn_pos).performClick();
        // Index 1 back at 1 means the slot is free again, and the reservations below no longer
        // hold the id.
        TestServer.await(() -> Calls.slot(1, at)[1] == 1); // free again
        Calls.signIn(STUDENT);
        assertFalse(Calls.ok(MJson4.reservationReq(0, 50)).toString().contains("\"id\":" + id + ","));
    }

    /** The text of the first TextView under v that starts with prefix, or null. */
    private static String text(View v, String prefix) {
        // Depth first in child order, with a node checked before its children, so the first match
        // in that order is returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i), prefix);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** C3 and C4: the student's lessons on the SA's student page, and a class booked for the student from there through
     *  the teacher list (proxy) and the teacher's slots (Li Wei's data-file slot tomorrow at 09:00). */
    @Test
    public void c3AndC4AClassBookedForTheStudentThroughTheTeacherListAndSlots() {
        login(STAFF, "sa");
        SAStudentInfoActivity info = open(SAStudentInfoActivity.class, new Intent().putExtra("student_uuid", STUDENT));
        View page = info.getWindow().getDecorView();
        // Finds the remaining-lessons label by its prefix; substring(6) drops the six characters
        // of that prefix and leaves the number.
        TestServer.await(() -> text(page, "剩余课节数：") != null);
        int left = Integer.parseInt(text(page, "剩余课节数：").substring(6));
        assertTrue(left > 0);
        // Apply opens the unit picker, and confirming it starts the teacher list for a result.
        info.findViewById(R.id.v_apply_course).performClick();
        TestServer.await(() -> Calls.dialogView(R.id.item_my_class_confirm) != null);
        Calls.dialogView(R.id.item_my_class_confirm).performClick(); // Level 1 Unit 1
        SelectTeacherActivity select = next(info, SelectTeacherActivity.class);
        ListView teachers = select.findViewById(R.id.listview_select_teacher);
        TestServer.await(() -> teachers.getAdapter().getCount() >= 2);
        // Position 0 is teacher 1, whose slot is looked up after booking.
        teachers.performItemClick(null, 0, 0); // Li Wei
        SelectTeacherProfileActivity profile = next(select, SelectTeacherProfileActivity.class);
        TextView name = profile.findViewById(R.id.select_teacher_profile_name);
        TestServer.await(() -> name.getText().toString().equals("Li Wei"));
        profile.findViewById(R.id.select_teacher_profile_bt).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        // Today's request must finish before the day changes, so its answer cannot land on top of
        // tomorrow's grid.
        TestServer.awaitRequests(); // today's slots, which the dialog asks first
        ((ViewGroup) times.findViewById(R.id.week)).getChildAt(1).performClick(); // tomorrow
        TestServer.awaitRequests(); // tomorrow's slots (today's grid shows the data file's "+2h" slot at 09:00 from 7 to 8 o'clock)
        ViewGroup am = times.findViewById(R.id.item_class);
        TestServer.await(() -> text(am, "09:00") != null);
        am.getChildAt(0).performClick(); // 09:00
        TestServer.await(() -> Calls.dialogView(R.id.alert_btn_pos) != null);
        Calls.dialogView(R.id.alert_btn_pos).performClick();
        TestServer.await(() -> shadowOf(profile).peekNextStartedActivity() != null);

        // The slot is now booked, and its id must be the one the detail screen was started with.
        int id = Calls.slot(1, Calls.at(1, 9))[0];
        assertEquals(id, shadowOf(profile).getNextStartedActivity().getIntExtra("course_detail_id", 0));
        // The comma after the number keeps, for example, 4 from matching 45.
        assertTrue(call(STAFF, MJson4.getStudentInfoReq(STUDENT)).contains("\"effectiveTimes\":" + (left - 1) + ","));
        Calls.signIn(STUDENT);
        assertTrue(Calls.ok(MJson4.reservationReq(0, 50)).toString().contains("\"id\":" + id + ","));
        // Cancels as the student, which gives the lesson back.
        Calls.ok(MJson4.cancelClassReq(id)); // the lesson back, for the other tests
    }

    @Test
    public void c2AFollowUpTaskHandledWithAPicture() throws IOException {
        login(STAFF, "sa");
        // Opens task 1 from the seeded data.
        SATraceDetailActivity s = open(SATraceDetailActivity.class, new Intent().putExtra("sa_taskId", 1));
        TextView user = s.findViewById(R.id.sa_trace_detail_user);
        TestServer.await(() -> user.getText().toString().contains("Mia"));
        ((Spinner) s.findViewById(R.id.spinner1)).setSelection(1); // the message template
        s.findViewById(R.id.sa_trace_detail_upload).performClick();
        // A four-byte file named call.png is the picture handed back to the screen.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "call.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Waits for a non-empty OSS token in SpSet before the picture is delivered.
        TestServer.await(() -> SpSet.get().getOSSToken() != null && !SpSet.get().getOSSToken().isEmpty());
        // Delivers the file Uri as a RESULT_OK result to the intent that the upload button
        // started.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The confirm click is repeated until the screen finishes.
        TestServer.await(() -> {
            s.findViewById(R.id.sa_trace_detail_confirm).performClick();
            return s.isFinishing();
        });
        String task = call(STAFF, MJson4.taskDetailReq(1));
        // The task read back must have status 2, a stored .png name and the template text.
        assertTrue(task, task.contains("\"status\":2") && task.contains(".png\"") && task.contains("Class follow-up"));
    }

    @Test
    public void c3AStudentsInfoEditedThroughTheInputAndSelectScreensAndReadBack() {
        login(STAFF, "sa");
        // The profile is read from the server into the bean the edit screen takes as dataBean; the
        // same bean later reopens the screen to restore the profile.
        StudentInfoBean.ReturnMapBean info = new Gson().fromJson(call(STAFF, MJson4.getStudentInfoReq(STUDENT)), StudentInfoBean.ReturnMapBean.class);
        EditStudentInfoActivity edit = open(EditStudentInfoActivity.class, new Intent().putExtra("dataBean", info));

        ((View) edit.findViewById(R.id.v_name).getParent()).performClick();
        Intent askName = shadowOf(edit).peekNextStartedActivityForResult().intent;
        // new Intent(askName) makes a copy, so the same request opens twice: once saved empty and
        // once with a name.
        InputTextActivity empty = open(InputTextActivity.class, new Intent(askName));
        empty.findViewById(R.id.v_save).performClick();
        // Saving empty shows the input screen's empty-content toast and keeps it open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        InputTextActivity input = open(InputTextActivity.class, new Intent(askName));
        ((EditText) input.findViewById(R.id.v_content)).setText("Mia Chen");
        input.findViewById(R.id.v_save).performClick();
        giveBack(input, edit);

        ((View) edit.findViewById(R.id.v_age_range).getParent()).performClick();
        SelectTextActivity select = open(SelectTextActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent);
        RecyclerView options = select.findViewById(R.id.v_list);
        TestServer.await(() -> options.getAdapter().getItemCount() == 3);
        // A RecyclerView makes no child views until it is measured and laid out, so it gets a 480
        // by 800 size before getChildAt(1).
        options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 480, 800);
        options.getChildAt(1).performClick(); // 12 to 17
        ((ViewGroup) select.findViewById(R.id.action_bar_right)).getChildAt(0).performClick();
        giveBack(select, edit);
        assertEquals("12 to 17", ((TextView) edit.findViewById(R.id.v_age_range)).getText().toString());

        ((ViewGroup) edit.findViewById(R.id.action_bar_right)).getChildAt(0).performClick();
        // Saving closes the screen once the server accepts, and the read-back must show both
        // edited fields.
        TestServer.await(edit::isFinishing);
        String back = call(STAFF, MJson4.getStudentInfoReq(STUDENT));
        assertTrue(back, back.contains("\"nickName\":\"Mia Chen\"") && back.contains("\"learnAge\":\"12 to 17\""));

        // The name is required: a blank one is refused and the screen stays open.
        EditStudentInfoActivity blank = open(EditStudentInfoActivity.class, new Intent().putExtra("dataBean", info));
        ((TextView) blank.findViewById(R.id.v_name)).setText("");
        ((ViewGroup) blank.findViewById(R.id.action_bar_right)).getChildAt(0).performClick();
        // There is no condition to wait for, so time is simply allowed to pass before checking
        // that the screen stayed open and the stored name did not change.
        StaffTestSupport.idle(1500);
        assertFalse(blank.isFinishing());
        assertTrue(call(STAFF, MJson4.getStudentInfoReq(STUDENT)).contains("\"nickName\":\"Mia Chen\""));

        // Saving the original bean unchanged writes the profile back as it was.
        EditStudentInfoActivity undo = open(EditStudentInfoActivity.class, new Intent().putExtra("dataBean", info));
        ((ViewGroup) undo.findViewById(R.id.action_bar_right)).getChildAt(0).performClick(); // Mia's info back, for the other tests
        TestServer.await(undo::isFinishing);
    }

    @Test
    public void c6StudentStatisticsCountTheMonthsClasses() {
        login(STAFF, "sa");
        // The statistics home is only opened; nothing is read from it.
        open(SAStatisticsActivity.class, new Intent()); // opens (its tabs are built before their adapter)
        // The range is stored in SpSet before the student statistics screen opens, so that screen
        // finds it there.
        SpSet.get().setStatisticsStart(NOV_START);
        SpSet.get().setStatisticsEnd(NOV_END);
        SAStatisticsStudentActivity s = open(SAStatisticsStudentActivity.class, new Intent());
        // Runs pending main-looper work so the fragments are attached before the manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment active = null;
        // Keeps the last FSAStatisticsStudent1 found; if there is none, active stays null and
        // requireView throws.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            active = f instanceof FSAStatisticsStudent1 ? f : active;
        }
        ListView list = active.requireView().findViewById(R.id.listview_reservation);
        TestServer.await(() -> {
            ListAdapter a = list.getAdapter();
            return a != null && a.getCount() == 1;
        });
        // The same range is requested directly, and its counts must be two classes done, one
        // attended, one absent, one rated good and one not rated.
        String stats = call(STAFF, MJson4.saStatisticsReq(NOV_START, NOV_END));
        for (String n : new String[]{"\"doneClassNum\":2", "\"attendNum\":1", "\"absentNum\":1", "\"goodsEvaluateNum\":1",
                "\"noneEvaluateNum\":1"}) {
            assertTrue(n, stats.contains(n));
        }
    }
}
