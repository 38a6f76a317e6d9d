/*
 * Drives the teacher's jobs through their real screens under Robolectric against a local test
 * server, then checks the outcome by posting straight to the teacher-centre API. Each test signs
 * an account in, walks the screen by clicking and typing, and waits on the UI with
 * TestServer.await until the asynchronous reply has been drawn. It then reads the stored state
 * back with post or errcode. The server starts once for the whole class, so every test relies on
 * the accounts and data it already holds.
 */
package com.ixsanix.client.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.view.DataView;
import com.ixsanix.client.module.course.classreport.OldClassReportActivity;
import com.ixsanix.client.module.courses.InteractionClassActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.ui.commom.WebActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The teacher's jobs (T1, T2, T4, T6) through their screens, and the rules of the teacher centre. */
@RunWith(RobolectricTestRunner.class)

public class TeacherJobsTest {

    /**
     * Fixed account uuids sent in the uuid header: a student, a teacher and an applicant. The
     * applicant's roleSwitch status is 3 until it signs the contract and 200 after.
     */
    private static final String STUDENT = "a1000000000000000000000000000001", TEACHER = "a1000000000000000000000000000002",
            APPLICANT = "a1000000000000000000000000000004";

    @BeforeClass
    public static void server() throws IOException {
        // Runs once before any test, because every screen and every post below needs the server to
        // be answering.
        TestServer.start();
    }

    /** Posts body to live-center business/teacherCenter/path as uuid; the reply envelope. */
    private static JsonObject post(String uuid, String path, String body) throws IOException {
        // The base address comes from the ixsanix.server system property, and each path is
        // appended to the shared teacherCenter route.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ixsanix.server")
                + "/live-center/business/teacherCenter/" + path).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST carrying the body
        // written below.
        c.setDoOutput(true);
        // The server identifies the caller from this header alone, so an unknown value such as
        // "nobody" is treated as signed out.
        c.setRequestProperty("uuid", uuid);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A 4xx or 5xx HTTP status makes getInputStream throw, so the refusal codes asserted in
        // these tests are read from the JSON envelope's errcode, not from the HTTP status.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static int errcode(String uuid, String path, String body) throws IOException {
        // Returns only the envelope's numeric errcode, for checks that a request was refused and
        // why.
        return post(uuid, path, body).get("errcode").getAsInt();
    }

    @Test
    public void t1_applicantSignsTheContractAndBecomesATeacher() throws IOException {
        // Status 3 marks an applicant who has not signed, and the same reply carries the contract
        // address that the screen shows.
        JsonObject state = post(APPLICANT, "roleSwitch", "{}").getAsJsonObject("returnMap");
        assertEquals(3, state.get("status").getAsInt());
        SignIn.user(APPLICANT, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCenterActivity.class)
                .putExtra("audit_status", 3).putExtra("teacher_html", state.get("contractUrl").getAsString());
        Robolectric.buildActivity(TeacherCenterActivity.class, intent).setup();
        // Runs the posted main-thread work, so the signing popup is already showing when it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow sign = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sign.isShowing());
        sign.getContentView().findViewById(R.id.btn_sign_right).performClick();
        // The popup closes only once the sign request has come back, so waiting for it keeps the
        // reads below from racing the server.
        TestServer.await(() -> !sign.isShowing());

        // After signing, the role becomes 200, a second signing is refused with 403, and the
        // teacher profile can be read.
        assertEquals(200, post(APPLICANT, "roleSwitch", "{}").getAsJsonObject("returnMap").get("status").getAsInt());
        assertEquals(403, errcode(APPLICANT, "signContract", "{}"));
        assertEquals("Sam Lee", post(APPLICANT, "getTeacherInfo", "{}").getAsJsonObject("returnMap").get("nickName").getAsString());
    }

    @Test
    public void t2_slotPublishedOnSubmitTimeBecomesBookable() throws IOException {
        SignIn.user(TEACHER, null);
        SubmitTimeActivity screen = Robolectric.setupActivity(SubmitTimeActivity.class);
        TagFlowLayout pm = screen.findViewById(R.id.item_class_pm);
        // The afternoon grid holds one chip per hour, so chip i stands for 12 + i o'clock.
        TestServer.await(() -> pm.getChildCount() == 10); // today, 12:00 to 21:00
        // Kept so the wait below can tell when the grid has been rebuilt for the picked day: a
        // rebuild replaces this child view.
        View today = pm.getChildAt(0);
        ((DataView) screen.findViewById(R.id.week)).getChildAt(1).performClick(); // tomorrow
        TestServer.await(() -> pm.getChildAt(0) != today);
        // Chip 8 is 12 + 8 = 20:00 on tomorrow's grid.
        pm.getChildAt(8).performClick(); // 20:00
        screen.findViewById(R.id.submit_time_bt).performClick();
        int published = screen.getResources().getColor(R.color.han_color);
        // A published slot's label turns han_color, which shows that the submit round trip has
        // finished before the server is queried.
        TestServer.await(() -> ((TextView) ((ViewGroup) pm.getChildAt(8)).getChildAt(0)).getCurrentTextColor() == published);

        // resultTime truncates to midnight in the default zone, so this is the start of tomorrow.
        long day = DataUtils.resultTime(System.currentTimeMillis() + 86400000L);
        JsonObject slots = post(TEACHER, "getTeacherClass", "{\"startTime\":\"" + day + "\"}").getAsJsonObject("returnMap");
        // getTeacherClass lists hourly slots starting at 08:00, so index 12 is 8 + 12 = 20:00.
        JsonObject at20 = slots.getAsJsonArray("classes").get(12).getAsJsonObject();
        assertEquals(day + 20 * 3600000L, at20.get("timestamp").getAsLong());
        // A positive id shows that the slot was stored.
        assertTrue(at20.get("id").getAsInt() > 0);
        assertTrue("free to book", at20.get("disabled").getAsBoolean());
    }

    @Test
    public void t4_teacherWritesTheClassReport() throws IOException {
        SignIn.user(TEACHER, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldClassReportActivity.class).putExtra("classId", 1);
        ActivityController<OldClassReportActivity> c = Robolectric.buildActivity(OldClassReportActivity.class, intent).setup();
        Activity screen = c.get();
        TextView student = screen.findViewById(R.id.v_s_name);
        // The report form is filled only once this label shows the loaded class, so ratings set
        // earlier could be overwritten.
        TestServer.await(() -> student.getText().toString().equals("Mia Class Report"));
        for (int id : new int[]{R.id.v_pronunciation, R.id.v_fluency, R.id.v_accuracy, R.id.v_vocabulary, R.id.v_grammar,
                R.id.v_comprehension, R.id.v_expression, R.id.v_participation}) {
            ((RatingBar) screen.findViewById(id)).setRating(4);
        }
        for (int id : new int[]{R.id.v_essentialVocabulary, R.id.v_grammars, R.id.v_extension, R.id.v_strengths,
                R.id.v_suggestions}) {
            ((EditText) screen.findViewById(id)).setText("ni hao");
        }
        screen.findViewById(R.id.v_submit).performClick();
        // The screen finishes only after a successful submit, so the report can be read back once
        // it has.
        TestServer.await(screen::isFinishing);

        JsonObject report = post(TEACHER, "getTeacherClassReport", "{\"classId\":1}").getAsJsonObject("returnMap").getAsJsonObject("classReport");
        assertEquals(4, report.get("fluency").getAsInt());
        assertEquals("ni hao", report.get("suggestions").getAsString());
        // Another account cannot read this class's report.
        assertEquals(403, errcode(APPLICANT, "getTeacherClassReport", "{\"classId\":1}"));
    }

    /** T4 and H14: Ana Silva's class under way (the data file's class 15, room 20015) shown filled (with its unit's courseware,
     *  opened at its served address, and grammar video), entered once Android has answered the class's permission request
     *  (it grants only what the manifest declares), and a chat with its student. */
    @Test
    public void t4_classUnderWayEnteredFromItsDetailAndItsStudentChattedWith() throws Exception {
        // Logs in as a different teacher, who owns class 15.
        StaffTestSupport.login("a1000000000000000000000000000005", "teacher");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherCourseDetailActivity.class).putExtra("course_detail_id", 15);
        TeacherCourseDetailActivity detail = Robolectric.buildActivity(TeacherCourseDetailActivity.class, open).setup().get();
        TextView enter = detail.findViewById(R.id.line_detail_button);
        // The button reads "Enter Class" once the detail has loaded and the class is under way.
        TestServer.await(() -> enter.getText().toString().equals("Enter Class"));
        assertEquals("Ana Lopez", ((TextView) detail.findViewById(R.id.name_student)).getText().toString());
        AdapterView<?> files = detail.findViewById(R.id.course_detail_hl);
        assertEquals(1, files.getAdapter().getCount()); // the unit's files
        files.performItemClick(null, 0, 0); // the file opens at an address the stand-in serves
        // Clicking a file starts the web screen, and its HREF extra is fetched for real below.
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        HttpURLConnection file = (HttpURLConnection) new URL(web.getStringExtra("HREF")).openConnection();
        assertEquals(200, file.getResponseCode());
        assertEquals("application/pdf", file.getContentType());
        detail.findViewById(R.id.course_detail_center).performClick(); // the unit's grammar video, not "No video yet"
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_show).getVisibility());
        enter.performClick();
        // Entering first asks for runtime permissions, so the test waits for that request before
        // answering it.
        TestServer.await(() -> shadowOf(detail).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // Consumes that started intent, so the next getNextStartedActivity returns the class
        // screen and not the dialog.
        shadowOf(detail).getNextStartedActivity(); // Android's permission dialog
        // The permissions the manifest declares are the only ones granted below.
        List<String> declared = Arrays.asList(detail.getPackageManager()
                .getPackageInfo(detail.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Builds one answer per requested permission, in request order, as
        // onRequestPermissionsResult expects.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            boolean granted = declared.contains(asked.requestedPermissions[i]);
            answers[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (granted) {
                // Granting to the shadow application as well makes later checkSelfPermission calls
                // agree with the answer delivered.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions[i]);
            }
        }
        // Robolectric shows no dialog, so the result is delivered by hand, and it is this call
        // that starts the class screen.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        Intent entered = shadowOf(detail).getNextStartedActivity();
        assertEquals(InteractionClassActivity.class.getName(), entered.getComponent().getClassName());
        // The room number travels to the class screen as a string extra.
        assertEquals("20015", entered.getStringExtra("USER_ROOM"));

        detail.findViewById(R.id.course_student_Resume).performClick();
        // Builds the student screen from the intent that the detail screen started, so it receives
        // the extras it was sent.
        StudentInformationActivity student = Robolectric.buildActivity(StudentInformationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        View chat = student.findViewById(R.id.select_teacher_profile_bt);
        TextView name = student.findViewById(R.id.student_information_name);
        // The chat button is clicked only after the student has loaded and the button is visible.
        TestServer.await(() -> name.getText().toString().equals("Ana Lopez") && chat.getVisibility() == View.VISIBLE);
        chat.performClick();
        // Peeks without consuming, so the intent is still there for the read below.
        TestServer.await(() -> shadowOf(student).peekNextStartedActivity() != null);
        // The chat target travels as a serialized ChatInfo, and its id is the student's account.
        ChatInfo with = (ChatInfo) shadowOf(student).getNextStartedActivity().getSerializableExtra("chatInfo");
        assertEquals("a1000000000000000000000000000006", with.getId());
    }

    @Test
    public void t6_profileEditedAndReadBack() {
        SignIn.user(TEACHER, null);
        ActivityController<SelectTeacherProfile2Activity> c = Robolectric.buildActivity(SelectTeacherProfile2Activity.class).setup();
        TextView intro = c.get().findViewById(R.id.select_teacher_profile_intr);
        // The intro is empty until the profile arrives, so the editor is opened only after it has
        // loaded.
        TestServer.await(() -> intro.getText().length() > 0);
        c.get().findViewById(R.id.v_edit_info).performClick();
        Intent edit = shadowOf(c.get()).getNextStartedActivity();
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, edit).setup().get();
        EditText content = editor.findViewById(R.id.v_content);
        // The editor opens with the current intro already in it.
        assertEquals(intro.getText().toString(), content.getText().toString());
        content.setText("Ten years of teaching.");
        editor.findViewById(R.id.v_save).performClick();
        // The editor finishes once the save has been accepted.
        TestServer.await(editor::isFinishing);

        // Pausing and resuming drives the profile screen through onResume, after which the intro
        // must show the saved text.
        c.pause().resume();
        TestServer.await(() -> intro.getText().toString().equals("Ten years of teaching."));
    }

    @Test
    public void rules_badSlotsAndNonTeachersAreRefused() throws IOException {
        // A slot list that is missing, or holds text that is not a time, is refused with 400.
        assertEquals(400, errcode(TEACHER, "issueClass", "{}"));
        assertEquals(400, errcode(TEACHER, "issueClass", "{\"times\":[\"noon\"]}"));
        assertEquals(400, errcode(TEACHER, "issueClass", "{\"times\":[\"3600000\"]}")); // 1970: past
        // This time string is built by joining strings left to right, and the teacher's request is
        // expected to be refused with 400.
        assertEquals(400, errcode(TEACHER, "issueClass", "{\"times\":[\"" + (System.currentTimeMillis() / 3600000 + 48) * 3600000 + 60000 + "\"]}"));
        // Integer division floors to the hour: if now is 10:25, this is 10:00 two days on, a
        // well-formed slot, so the 403 comes from the student's role alone.
        assertEquals(403, errcode(STUDENT, "issueClass", "{\"times\":[\"" + (System.currentTimeMillis() / 3600000 + 48) * 3600000 + "\"]}"));
        assertEquals(403, errcode(STUDENT, "getMySchedule", "{}"));
        // An unknown uuid is refused with 401, ahead of any role check.
        assertEquals(401, errcode("nobody", "statistics", "{}"));
        // An application with an empty required field is refused and leaves no application behind.
        assertEquals(400, errcode(STUDENT, "submitTeacherExamine", "{\"avatarUrl\":\"a\",\"name\":\"\",\"identity\":\"x\","
                + "\"mobile\":\"1\",\"shijiangTime\":\"1893974400000\",\"examineFiles\":[]}"));
        // Status 0 shows that the refused application left the student's role unchanged.
        assertEquals(0, post(STUDENT, "roleSwitch", "{}").getAsJsonObject("returnMap").get("status").getAsInt());
    }

    /** T2: a slot picked on one day and left behind by picking another day is not published with that day's pick. */
    @Test
    public void t2_slotLeftOnAnEarlierDayIsNotPublishedWithTheNextDaysPick() throws IOException {
        SignIn.user(TEACHER, null);
        SubmitTimeActivity screen = Robolectric.setupActivity(SubmitTimeActivity.class);
        TagFlowLayout am = screen.findViewById(R.id.item_class), pm = screen.findViewById(R.id.item_class_pm);
        DataView week = screen.findViewById(R.id.week);
        // Ten afternoon chips mean today's grid has loaded.
        TestServer.await(() -> pm.getChildCount() == 10);
        View today = pm.getChildAt(0);
        // The week strip's child 4 is four days on and child 5 is five days on.
        week.getChildAt(4).performClick();
        TestServer.await(() -> pm.getChildAt(0) != today);
        // Afternoon chip 6 is 12 + 6 = 18:00.
        pm.getChildAt(6).performClick(); // 18:00, four days on
        // Kept so the wait after the next day pick can tell that the grid has been rebuilt.
        View fourth = pm.getChildAt(0);
        week.getChildAt(5).performClick();
        TestServer.await(() -> pm.getChildAt(0) != fourth);
        // Morning chips start at 08:00, so chip 1 is 09:00.
        am.getChildAt(1).performClick(); // 09:00, five days on
        screen.findViewById(R.id.submit_time_bt).performClick();
        int published = screen.getResources().getColor(R.color.han_color);
        // Waits for the published colour on the 09:00 chip, which shows that the submit has
        // finished.
        TestServer.await(() -> ((TextView) ((ViewGroup) am.getChildAt(1)).getChildAt(0)).getCurrentTextColor() == published);

        long day4 = DataUtils.resultTime(System.currentTimeMillis() + 4 * 86400000L), day5 = DataUtils.resultTime(System.currentTimeMillis() + 5 * 86400000L);
        JsonObject fifth = post(TEACHER, "getTeacherClass", "{\"startTime\":\"" + day5 + "\"}").getAsJsonObject("returnMap");
        // Slot index 1 is 09:00 on day five, and a positive id means it was published.
        assertTrue(fifth.getAsJsonArray("classes").get(1).getAsJsonObject().get("id").getAsInt() > 0);
        JsonObject earlier = post(TEACHER, "getTeacherClass", "{\"startTime\":\"" + day4 + "\"}").getAsJsonObject("returnMap");
        // Index 10 is 8 + 10 = 18:00 on day four.
        JsonObject at18 = earlier.getAsJsonArray("classes").get(10).getAsJsonObject();
        // day4 is already a midnight, so truncating it again leaves it unchanged.
        assertEquals(DataUtils.resultTime(day4) + 18 * 3600000L, at18.get("timestamp").getAsLong());
        // An id of 0 means nothing is stored at that slot.
        assertEquals("not published", 0, at18.get("id").getAsInt());
    }
}
