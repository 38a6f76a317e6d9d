/*
 * Robolectric tests for the TA, SA and CC staff screens, run against TestServer, which is started
 * once for the class. Most tests sign in through StaffTestSupport.login or Calls.signIn, open a
 * screen, click its views and wait with TestServer.await for the asynchronous reply to reach them.
 * Results are then read back from the screen, or by sending MJson4 requests directly through
 * StaffTestSupport.call. That helper signs in as the given uuid under the role currently stored,
 * so each test sets the account and role it needs right before the step that uses them. Several
 * tests first create their own data, for example a published slot or a class booked through
 * bookedBySa, so that a later read must show the change.
 */
package com.ixsanix.client.booking;

import static com.ixsanix.client.booking.StaffTestSupport.NOV_END;
import static com.ixsanix.client.booking.StaffTestSupport.NOV_START;
import static com.ixsanix.client.booking.StaffTestSupport.STAFF;
import static com.ixsanix.client.booking.StaffTestSupport.STUDENT;
import static com.ixsanix.client.booking.StaffTestSupport.TEACHER;
import static com.ixsanix.client.booking.StaffTestSupport.call;
import static com.ixsanix.client.booking.StaffTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.module.courses.InteractionClassActivity;
import com.ixsanix.client.module.courses.LiveClassTest;
import com.ixsanix.client.vo.VoLiveClass;
import com.tencent.imsdk.v2.OtherPhone;
import com.tencent.imsdk.v2.V2TIMManager;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.bean.ExamineFilesBean;
import com.ixsanix.client.booking.fragment.FTAStatisticsTeahcer3;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.module.ta.search.TASearchResultActivity;
import com.ixsanix.client.sp.SpSet;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.andview.refreshview.XRefreshView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** A1-A7: the TA screens against the server stand-in, signed in as the seeded staff account (ta, sa, cc). */
@RunWith(RobolectricTestRunner.class)

public class TaJobsTest {

    /**
     * Starts TestServer once, before any test of the class.
     */
    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /**
     * setClass points the given intent at screen, so callers pass only the extras. Android changes
     * that Intent in place before the activity runs its full setup.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void a1SearchFindsATeachersClasses() {
        // The extras cover November 2029 with the keyword li wei, as the search launch passes
        // them.
        login(STAFF, "ta");
        // The extras TASearchResultActivity.launch passes (FTAMain's search).
        TASearchResultActivity s = open(TASearchResultActivity.class, new Intent().putExtra("startTime", Long.parseLong(NOV_START))
                .putExtra("endTime", Long.parseLong(NOV_END)).putExtra("keyword", "li wei"));
        // The result list fills asynchronously, and exactly two rows are expected for that month.
        TestServer.await(() -> s.getAdapter().getData().size() == 2);
        // The same span is asked for directly: its doneClassNum of 2 agrees with the two rows
        // shown.
        assertTrue(call(STAFF, MJson4.taStatisticsReq(NOV_START, NOV_END)).contains("\"doneClassNum\":2"));
    }

    @Test
    public void a1SearchPanelStartsHiddenOpensOnItsButtonAndRefusesTooShortASpan() {
        login(STAFF, "ta");
        TAMainActivity home = open(TAMainActivity.class, new Intent());
        // The search panel stays hidden until the action bar's right button is clicked.
        assertFalse(home.findViewById(R.id.v_pop_search).isShown());
        home.findViewById(R.id.action_bar_right).performClick();
        assertTrue(home.findViewById(R.id.v_pop_search).isShown());
        // Both times start at this hour, less than the 23 hours a search needs: nothing opens.
        home.findViewById(R.id.v_submit_search).performClick();
        // No started activity means the submit was refused.
        assertNull(shadowOf(home).getNextStartedActivity());
        // A click on the area outside the panel closes it again.
        home.findViewById(R.id.v_out_side).performClick();
        assertFalse(home.findViewById(R.id.v_pop_search).isShown());
    }

    @Test
    public void a1DashboardCountsFollowTheStoredClasses() {
        login(STAFF, "ta");
        // The tags show tomorrow, and the idle lets that reply land before the count is read.
        ViewGroup tags = homeOnTomorrow().findViewById(R.id.v_flow_tag);
        StaffTestSupport.idle(1000); // tomorrow's answer has landed
        TextView booked = tag(tags, 0); // 已预定*N: the day's booked classes, 0:00 to 23:00
        // The label ends in *N. split takes a regex, so the asterisk is escaped, and element 1 is
        // N; for example, a label ending *3 gives 3.
        int n = Integer.parseInt(booked.getText().toString().split("\\*")[1]);
        // The SA books for the student a class of a second teacher on the shown day, so the booked
        // count must grow by one.
        StaffTestSupport.bookedBySa(2, "a1000000000000000000000000000005", Calls.at(1, 17));
        // bookedBySa leaves the session signed in as sa, so ta is restored before the screen asks
        // again.
        login(STAFF, "ta");
        // Clicking the booked tag asks for the day again, which rebuilds the tags with the new
        // count.
        booked.performClick();
        TestServer.await(() -> ((TextView) tags.getChildAt(0).findViewById(R.id.v_check)).getText().toString().equals("已预定*" + (n + 1)));
    }

    @Test
    public void a1ToBeBookedRowsOpenNothingAndATagOfNoClassesListsNoRows() {
        // The teacher publishes the slot so that the unbooked tag is sure to list at least one
        // row.
        Calls.signIn(TEACHER); // a slot tomorrow at 20:00 that no test books
        Calls.ok(MJson4.issueClassReq(new ArrayList<>(Collections.singletonList(String.valueOf(Calls.at(1, 20))))));
        login(STAFF, "ta");
        TAMainActivity home = homeOnTomorrow();
        ViewGroup tags = home.findViewById(R.id.v_flow_tag);
        ListView rows = home.findViewById(R.id.listview_ta);
        StaffTestSupport.idle(1000); // tomorrow's answer has landed
        // The current first tag view is kept. Once the reply rebuilds the tags, index 0 holds a
        // different view object, which the wait below detects.
        View shown = tags.getChildAt(0);
        tag(tags, 1).performClick(); // 待预定: that slot and any other nobody booked
        TestServer.await(() -> tags.getChildAt(0) != shown && rows.isShown() && rows.getAdapter().getCount() > 0); // its answer
        rows.performItemClick(null, 0, 0); // a slot is no class: no detail opens
        assertNull(shadowOf(home).getNextStartedActivity());
        none(tags).performClick(); // then one of none (e.g. 已结课*0): no row shows
        // With a zero-count tag the list is hidden, not only emptied.
        TestServer.await(() -> !rows.isShown());
    }

    /** The TA home switched to tomorrow once every answer for today has landed (a later one would show today again). */
    private static TAMainActivity homeOnTomorrow() {
        TAMainActivity home = open(TAMainActivity.class, new Intent());
        TestServer.await(() -> ((ViewGroup) home.findViewById(R.id.v_flow_tag)).getChildCount() == 10);
        StaffTestSupport.idle(1000);
        ((ViewGroup) home.findViewById(R.id.week)).getChildAt(1).performClick();
        return home;
    }

    /**
     * Returns the first tag whose label ends in *0. The loop has no bound, so at least one
     * zero-count tag must be shown, or getChildAt runs past the last child and the lookup throws.
     */
    private static TextView none(ViewGroup tags) {
        for (int i = 0; ; i++) {
            TextView tag = tags.getChildAt(i).findViewById(R.id.v_check);
            if (tag.getText().toString().endsWith("*0")) return tag;
        }
    }

    @Test
    public void a6AClassGivenAnotherTeacherShowsHerToTheStudent() {
        // bookedBySa publishes a slot of teacher 1 and books it for the student as the SA,
        // returning the slot id.
        int id = StaffTestSupport.bookedBySa(1, TEACHER, Calls.at(6, 16));
        login(STAFF, "ta"); // the extras TACourseDetailActivity passes
        // page_type 1 and switch_course_id open the teacher list for changing that class's
        // teacher.
        SelectTeacherActivity select = open(SelectTeacherActivity.class, new Intent().putExtra("page_type", 1).putExtra("switch_course_id", id));
        ListView teachers = select.findViewById(R.id.listview_select_teacher);
        // At least two teachers are needed so that row 1 exists.
        TestServer.await(() -> teachers.getAdapter().getCount() >= 2);
        teachers.performItemClick(null, 1, 1); // Ana Silva
        // The profile opens with the intent that the row click started.
        SelectTeacherProfileActivity profile = open(SelectTeacherProfileActivity.class, shadowOf(select).getNextStartedActivity());
        TextView name = profile.findViewById(R.id.select_teacher_profile_name);
        TestServer.await(() -> name.getText().toString().equals("Ana Silva"));
        profile.findViewById(R.id.select_teacher_profile_bt).performClick();
        // The profile screen finishes once its button's request has gone through.
        TestServer.await(profile::isFinishing);
        Calls.signIn(STUDENT);
        // The course detail, read as the student, now names the new teacher.
        assertTrue(Calls.ok(MJson4.getCourseDetailsReq(id)).toString().contains("Ana Silva"));
    }

    @Test
    public void a2ApplicationPassedToTheTrialLectureWhichMustBeGivenBeforeTheLastDecision() {
        login(STAFF, "ta");
        // examineId 1 is the application of Ana Lopez.
        TAApplyDetailActivity detail = open(TAApplyDetailActivity.class, new Intent().putExtra("examineId", 1));
        TextView name = detail.findViewById(R.id.ta_applydetail_name);
        TestServer.await(() -> name.getText().toString().contains("Ana Lopez"));
        detail.findViewById(R.id.ta_applydetail_bt1).performClick();
        // Passing the first stage finishes the detail screen.
        TestServer.await(detail::isFinishing);
        // Later reads: the application left "under review" for "trial lecture".
        assertFalse(call(STAFF, MJson4.teacherExamineListReq(1, 0, 10, "")).contains("Ana Lopez"));
        assertTrue(call(STAFF, MJson4.teacherExamineListReq(2, 0, 10, "ana")).contains("Ana Lopez"));

        TAApplyDetailActivity again = open(TAApplyDetailActivity.class, new Intent().putExtra("examineId", 1));
        TextView name2 = again.findViewById(R.id.ta_applydetail_name);
        TestServer.await(() -> name2.getText().toString().contains("Ana Lopez"));
        // The second button is the last decision. While no trial lecture has been given, the
        // screen refuses it with a toast, and the server refuses the same request with its own
        // message.
        again.findViewById(R.id.ta_applydetail_bt2).performClick();
        assertEquals("与老师完成试讲课才能审核操作哦", ShadowToast.getTextOfLatestToast());
        assertEquals("the trial lecture has not been given", call(STAFF, MJson4.examineTeacherReq(1, 1)));
        // An id of 0 is refused as missing.
        assertEquals("examineId is required", call(STAFF, MJson4.examineTeacherReq(0, 1)));
    }

    @Test
    public void a3ATeachersLevelChangedAndReadBack() {
        login(STAFF, "ta");
        ListView list = open(TATeacherActivity.class, new Intent()).findViewById(R.id.listview_select_teacher);
        // Exactly one teacher is listed, and the time on its row carries that date.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ta_teacher_time)).getText().toString()
                .contains("2024-01-11"));
        TAUpdateLevelActivity s = open(TAUpdateLevelActivity.class, new Intent().putExtra("teacher_uuid", TEACHER));
        TagFlowLayout flags = s.findViewById(R.id.item_flag);
        TestServer.await(() -> flags.getChildCount() == 3); // Level 1, Patient and "+"
        ((ViewGroup) flags.getChildAt(2)).findViewById(R.id.mTvKey).performClick();
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TagFlowLayout choice = levels.getContentView().findViewById(R.id.item_level);
        choice.getChildAt(1).performClick(); // Level 2
        // The popup's button applies the pick, and the screen's button then sends it.
        levels.getContentView().findViewById(R.id.update_level_window_bt).performClick();
        s.findViewById(R.id.ta_update_level_bt).performClick();
        // The read is polled until Level 2 shows. Level 1 is still there, so the change adds a
        // level beside the old one.
        TestServer.await(() -> call(STAFF, MJson4.taGetTeacherInfoReq(TEACHER)).contains("Level 2"));
        assertTrue(call(STAFF, MJson4.taGetTeacherInfoReq(TEACHER)).contains("Level 1"));
    }

    @Test
    public void a4AndA5SlotsPublishedForTomorrowShowFreeOnTheLectureDay() {
        login(STAFF, "ta");
        TASubmitTimeActivity submit = open(TASubmitTimeActivity.class, new Intent());
        ((ViewGroup) submit.findViewById(R.id.week)).getChildAt(1).performClick(); // tomorrow
        TagFlowLayout am = submit.findViewById(R.id.item_class);
        // The wait lets the day's reply land, and 24 slot tags are then expected.
        StaffTestSupport.idle(2000);
        TestServer.await(() -> am.getChildCount() == 24);
        am.getChildAt(20).performClick(); // 10:00
        submit.findViewById(R.id.submit_time_bt).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // ten is tomorrow at 10:00 in milliseconds. The read below spans one hour (3600_000 ms) on
        // each side of it.
        long ten = StaffTestSupport.time(date + " 10:00");
        // The read is polled until the schedule lists that timestamp with status 1.
        TestServer.await(() -> call(STAFF, MJson4.taGetMyScheduleDetailReq(String.valueOf(ten - 3600_000), String.valueOf(ten + 3600_000)))
                .contains("\"timestamp\":" + ten + ",\"status\":1"));

        // A4: the month calendar marks the lecture on its own day.
        TALectureActivity month = open(TALectureActivity.class, new Intent());
        // When tomorrow falls in the next month, as on a month's last day, the calendar moves
        // forward once.
        if (!date.startsWith(new SimpleDateFormat("yyyy-MM").format(new java.util.Date()))) {
            month.findViewById(R.id.next_month).performClick();
        }
        GridView grid = month.findViewById(R.id.list);
        // The wait passes only when tomorrow is the one marked day; no mark at all, or any extra
        // one, keeps it waiting.
        TestServer.await(() -> {
            List<String> marked = new ArrayList<>();
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                DateEntity d = (DateEntity) grid.getAdapter().getItem(i);
                if (d.content != null) {
                    marked.add(d.date);
                }
            }
            return marked.equals(Collections.singletonList(date));
        });

        // A4: the lecture day as TALectureActivity opens it.
        TALectureNextActivity next = open(TALectureNextActivity.class, new Intent().putExtra("ta_schedule", date));
        ListView slots = next.findViewById(R.id.schedulenext_list);
        // Exactly one slot is expected on that day.
        TestServer.await(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 1);
        // A slot in the past is refused.
        assertEquals("a slot must be a future half hour",
                call(STAFF, MJson4.taIssueClassReq(new ArrayList<>(Collections.singletonList(String.valueOf(ten - 2 * 86400_000L))))));
    }

    /** T1 and A6: a trial lecture Tom booked at the TA's slot, on his detail and on the TA's from the "试讲课" tag of its day. */
    @Test
    public void a6ATrialLectureShowsOnBothDetailsAndOnceCancelledAndBookedAgainIsGivenInItsRoom() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        String at = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 11:30";
        String time = String.valueOf(StaffTestSupport.time(at));
        login(STAFF, "ta");
        // The TA publishes tomorrow 11:30 as a slot. The reply is not checked here.
        call(STAFF, MJson4.taIssueClassReq(new ArrayList<>(Collections.singletonList(time))));
        com.ixsanix.client.SignIn.user("tom@example.com", null);
        List<ExamineFilesBean> files = Arrays.asList(new ExamineFilesBean(1, "a"), new ExamineFilesBean(2, "b"), new ExamineFilesBean(3, "c"));
        // Tom applies with three files and the slot's time, which books the trial lecture in that
        // slot.
        Calls.ok(MJson4.submitTeacherExamineReq("a", "Tom", 1, "X1", "1", time, new ArrayList<>(files)));
        // The role switch reply carries the id of the booked lecture.
        int id = Calls.ok(MJson4.roleSwitchReq()).get("classId").getAsInt(); // as LoginBindActivity opens TeacherAuditActivity

        android.app.Activity mine = open(TeacherTrialDetailActivity.class, new Intent().putExtra("course_detail_id", id));
        // On Tom's detail his name is in name and the TA's in name_student. The timestamp label
        // ends with the booked date and time.
        TestServer.await(() -> ((TextView) mine.findViewById(R.id.name)).getText().toString().equals("Tom"));
        assertEquals("Chen Yu", ((TextView) mine.findViewById(R.id.name_student)).getText().toString());
        assertTrue(((TextView) mine.findViewById(R.id.item_course_timestamp)).getText().toString().endsWith(at));

        login(STAFF, "ta");
        TAMainActivity home = homeOnTomorrow(); // the lecture's day
        ViewGroup tags = home.findViewById(R.id.v_flow_tag);
        // Tag 8 counts the day's trial lectures, and one is expected.
        TestServer.await(() -> tags.getChildCount() == 10 && tag(tags, 8).getText().toString().equals("试讲课*1"));
        View shown = tags.getChildAt(0);
        tag(tags, 8).performClick();
        ListView rows = home.findViewById(R.id.listview_ta);
        TestServer.await(() -> tags.getChildAt(0) != shown && rows.isShown() && rows.getAdapter().getCount() == 1); // its answer
        rows.performItemClick(null, 0, 0);
        // The row opens TATrailDetailActivity, whose name fields are the reverse of Tom's detail.
        android.app.Activity heard = open(TATrailDetailActivity.class, shadowOf(home).getNextStartedActivity());
        TestServer.await(() -> ((TextView) heard.findViewById(R.id.name_student)).getText().toString().equals("Tom"));
        assertEquals("Chen Yu", ((TextView) heard.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) heard.findViewById(R.id.item_course_timestamp)).getText().toString().endsWith(at));

        // Tom cancels it from his detail (Cancel Reservation, then Yes) and applies again at 12:30; the TA passes the review.
        com.ixsanix.client.SignIn.user("tom@example.com", null);
        // Cancel Reservation asks for confirmation in a dialog, and its positive button sends the
        // cancel.
        mine.findViewById(R.id.line_detail_button).performClick();
        TestServer.await(() -> Calls.dialogView(R.id.alert_btn_pos) != null);
        Calls.dialogView(R.id.alert_btn_pos).performClick();
        TestServer.await(() -> "Cancel Successful".equals(ShadowToast.getTextOfLatestToast()));
        // One hour (3600_000 ms) after 11:30 gives 12:30 on the same day.
        String again = String.valueOf(Long.parseLong(time) + 3600_000);
        call(STAFF, MJson4.taIssueClassReq(new ArrayList<>(Collections.singletonList(again))));
        call(STAFF, MJson4.cancelTrialClassReq(id)); // the freed 11:30 slot taken back
        com.ixsanix.client.SignIn.user("tom@example.com", null);
        Calls.ok(MJson4.submitTeacherExamineReq("a", "Tom", 1, "X1", "1", again, new ArrayList<>(files)));
        int lecture = Calls.ok(MJson4.roleSwitchReq()).get("classId").getAsInt();
        // The new application is found on the stage 1 list by the keyword tom. Passing it must
        // give status 2.
        JsonObject examine = JsonParser.parseString(call(STAFF, MJson4.teacherExamineListReq(1, 0, 10, "tom"))).getAsJsonObject();
        int examineId = examine.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt();
        assertTrue(call(STAFF, MJson4.examineTeacherReq(examineId, 1)).contains("\"status\":2"));

        // The TA's phone in the lecture's room; the detail's Enter (in its half hour) opens the room for Tom, who starts and ends it.
        VoLiveClass.ReturnMap ta = new Gson().fromJson(call(STAFF, MJson4.tagetTrialIClassReq(lecture)), VoLiveClass.ReturnMap.class);
        // A second IM client logs in with that data and joins the group named by the class id.
        // said gathers the messages it receives.
        V2TIMManager taPhone = OtherPhone.create();
        List<String> said = LiveClassTest.listen(taPhone);
        LiveClassTest.phoneLogin(taPhone, ta);
        taPhone.joinGroup(String.valueOf(ta.getClass_id()), null, null);
        com.ixsanix.client.SignIn.user("tom@example.com", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TeacherTrialDetailActivity entry = open(TeacherTrialDetailActivity.class, new Intent().putExtra("course_detail_id", lecture));
        // The enter request is posted straight away with the detail screen's own DataSynCallBack5.
        // Its reply is expected to start the room screen.
        MHomePageData.getInstance().postData("enter", entry.new DataSynCallBack5(entry, lecture));
        TestServer.await(() -> shadowOf(entry).peekNextStartedActivity() != null);
        InteractionClassActivity room = Robolectric.buildActivity(InteractionClassActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        View begin = room.findViewById(R.id.bt_ClassBegins);
        begin.performClick();
        // The begin button hides itself, and the TA's client receives hideStartBtn.
        TestServer.await(() -> begin.getVisibility() == View.GONE && said.stream().anyMatch(m -> m.endsWith(" {\"hideStartBtn\":true}")));
        room.onBackPressed();
        // Back opens a dialog. rb_Three is the choice the test expects to end the class, shown by
        // offClass reaching the TA.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_Three).performClick();
        TestServer.await(() -> room.isFinishing() && said.stream().anyMatch(m -> m.endsWith(" {\"offClass\":true}")));
        // The given lecture is over in the TA's room too, and its replay is the served video.
        String video = Calls.ok(MJson4.getTrialDetailsReq(lecture)).get("videoUrl").getAsString();
        // The replay address is the base URL from the ixsanix.server property followed by
        // /media/replay.mp4.
        assertEquals(System.getProperty("ixsanix.server") + "/media/replay.mp4", video);
        // The TA's view of the lecture now has status 4.
        assertTrue(call(STAFF, MJson4.tagetTrialIClassReq(lecture)).contains("\"status\":4"));
    }

    /**
     * Each flow child holds a CheckBox whose text is the tag's label.
     */
    private static android.widget.CheckBox tag(ViewGroup tags, int i) {
        return tags.getChildAt(i).findViewById(R.id.v_check);
    }

    @Test
    public void a7TeacherStatisticsCountTheMonthsClasses() throws IOException {
        login(STAFF, "ta");
        // The month is written to the stored settings before the screen opens, and the screen
        // reads its range from them.
        SpSet.get().setStatisticsStart(NOV_START);
        SpSet.get().setStatisticsEnd(NOV_END);
        TAStatisticsTeacherActivity s = open(TAStatisticsTeacherActivity.class, new Intent());
        ((ViewPager) s.findViewById(R.id.teacher_class_viewpager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment none = null;
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            // Keeps the FTAStatisticsTeahcer3 found among the attached fragments. If none is
            // attached it stays null, and requireView below fails.
            none = f instanceof FTAStatisticsTeahcer3 ? f : none;
        }
        ListView list = none.requireView().findViewById(R.id.listview_reservation);
        TestServer.await(() -> {
            ListAdapter a = list.getAdapter();
            return a != null && a.getCount() >= 1;
        });
        // Li Wei taught that month's classes and published no slot in it.
        assertTrue(call(STAFF, MJson4.staticsTeacherListReq(NOV_START, NOV_END, 0, 10, 3)).contains("Li Wei"));
        String stats = call(STAFF, MJson4.taStatisticsReq(NOV_START, NOV_END));
        for (String n : new String[]{"\"attendNum\":1", "\"absentNum\":1", "\"goodsEvaluateNum\":1", "\"noneEvaluateNum\":1"}) {
            assertTrue(n, stats.contains(n));
        }
        // With the server out of reach (through a proxy that isn't there), a refresh of the tab stops its spinner and
        // shows the error message.
        TestServer.awaitRequests();
        // Port 0 picks a free port. The socket closes at once, so nothing listens there and every
        // proxied connection fails.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // An empty nonProxyHosts sends loopback hosts through the proxy too. Java's default list
        // would let them connect directly.
        System.setProperty("http.nonProxyHosts", "");
        try {
            ((XRefreshView) none.requireView().findViewById(R.id.refresh)).startRefresh();
            // A failed refresh hides the list.
            TestServer.await(() -> list.getVisibility() == View.GONE);
        } finally {
            // The finally block restores direct connections for later tests, even if the wait
            // fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    @Test
    public void aStudentIsRefusedOnTheTaAndSaPaths() {
        login(STUDENT, "student");
        // Teacher list, student list and task detail requests are each refused with the same
        // message for a student.
        assertEquals("not allowed for this account", call(STUDENT, MJson4.teacherListReq(0, 10, "")));
        assertEquals("not allowed for this account", call(STUDENT, MJson4.studentListReq(0, 10, "", 0)));
        assertEquals("not allowed for this account", call(STUDENT, MJson4.taskDetailReq(1)));
    }

    /** A1: after a search the popup's date labels show the times the next search sends (both back to this hour). */
    @Test
    public void a1AfterASearchThePopupShowsTheDatesTheNextSearchSends() {
        login(STAFF, "ta");
        TAMainActivity home = open(TAMainActivity.class, new Intent());
        home.findViewById(R.id.action_bar_right).performClick();
        TextView start = home.findViewById(R.id.v_start_time);
        TextView end = home.findViewById(R.id.v_end_time);
        end.performClick(); // the end picked a year on: year, month and day wheels, then OK
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // A breadth-first walk: views grows while i scans it, so each group's children are
        // appended and visited later, until every view of the dialog is listed.
        List<View> views = new ArrayList<>(Collections.singletonList(picker.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(j));
                }
            }
        }
        // The first NumberPicker found is taken as the year wheel.
        android.widget.NumberPicker year = (android.widget.NumberPicker) views.stream()
                .filter(v -> v instanceof android.widget.NumberPicker).findFirst().get();
        // The listener is called directly with the year one higher, as a scroll of the wheel would
        // report.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);
        views.stream().filter(v -> v instanceof TextView && "OK".equals(((TextView) v).getText().toString())).findFirst().get().performClick();
        // Before the search the two labels differ.
        assertFalse(start.getText().toString().equals(end.getText().toString()));
        home.findViewById(R.id.v_submit_search).performClick();
        // The search opens, since the span now exceeds the 23 hours it needs.
        assertEquals(TASearchResultActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(start.getText().toString(), end.getText().toString());
    }

    /** A3: a level picked in the label popup and unpicked again is not given to the teacher with the level picked after it. */
    @Test
    public void a3ALevelPickedAndUnpickedIsNotSubmitted() {
        String ana = "a1000000000000000000000000000005";
        login(STAFF, "ta");
        TAUpdateLevelActivity s = open(TAUpdateLevelActivity.class, new Intent().putExtra("teacher_uuid", ana));
        TagFlowLayout flags = s.findViewById(R.id.item_flag);
        TestServer.await(() -> flags.getChildCount() > 0);
        ((ViewGroup) flags.getChildAt(flags.getChildCount() - 1)).findViewById(R.id.mTvKey).performClick(); // "+"
        // The popup must be showing, not only created.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TagFlowLayout choice = levels.getContentView().findViewById(R.id.item_level);
        choice.getChildAt(2).performClick(); // Level 3
        choice.getChildAt(2).performClick(); // unpicked
        choice.getChildAt(1).performClick(); // Level 2
        // The popup's button applies the picks, and the screen's button sends them.
        levels.getContentView().findViewById(R.id.update_level_window_bt).performClick();
        s.findViewById(R.id.ta_update_level_bt).performClick();
        // The screen finishes once the change has gone through.
        TestServer.await(s::isFinishing);
        String held = call(STAFF, MJson4.taGetTeacherInfoReq(ana));
        assertTrue(held.contains("Level 2"));
        // Level 3, picked and then unpicked, must not reach the teacher.
        assertFalse(held.contains("Level 3"));
    }
}
