/*
 * Runs live-classroom scenarios end to end. room fetches a class record through postData for a
 * given account and role. imLogin and phoneLogin log TICManager, or a second V2TIMManager, into IM
 * with that record's user id and signature. open starts InteractionClassActivity with the
 * launcher's extras. A scenario calls room, then imLogin, then open, because the screen takes its
 * id, signature and room from that record. listen records the custom group messages a second phone
 * receives, so the first test can check the teacher's start and end signals.
 */
package com.ixsanix.client.module.courses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.Calls;
import com.ixsanix.client.ext.ModelExtKt;
import com.ixsanix.client.net.param.BookExperienceParam;
import com.lanreria.core.net.request.NetBean;
import com.lanreria.core.net.request.Request;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tencent.TICClassActivity2;
import com.ixsanix.client.tencent.TICLoginActivity;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.ixsanix.client.dialog.coursecomplete.CourseCompleteDialog;
import com.ixsanix.client.vo.VoLiveClass;
import com.tencent.imsdk.v2.OtherPhone;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** H16: the booked class 1 (room 20001) of the seeded student and teacher, entered as the class detail screens do; the
 * other side of the class is a second phone on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)

public class LiveClassTest {
    /**
     * Fixed uuids of seeded accounts; STAFF serves as an account outside class 1, whose room
     * request is refused.
     */
    private static final String STUDENT = "a1000000000000000000000000000001", TEACHER = "a1000000000000000000000000000002",
            STAFF = "a1000000000000000000000000000003";

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /** getIClass of class 1 as the detail screen of role asks it: its room, or the error message. */
    private static Object room(String uuid, String role) {
        return room(uuid, role, 1);
    }

    /**
     * SignIn.user switches the signed-in account before every fetch, so callers can alternate
     * between the student and teacher views. The teacher role uses getIClassReq and any other role
     * uses studentGetIClassReq; both replies parse with studentGetIClassRsp. The slot holds the
     * ReturnMap on success and the error string on failure.
     */
    private static Object room(String uuid, String role, int id) {
        SignIn.user(uuid, role);
        Object[] got = new Object[1];
        MHomePageData.getInstance().postData("getIClass", new AbstractDataSynCallBackzhibo<VoLiveClass>() {
            @Override
            protected String getReqString() {
                return "teacher".equals(role) ? MJson4.getIClassReq(id) : MJson4.studentGetIClassReq(id);
            }

            @Override
            protected VoLiveClass getRspObject(String rsp) {
                return MJson4.studentGetIClassRsp(rsp);
            }

            @Override
            protected void onResult(VoLiveClass rsp) {
                got[0] = rsp.getReturnMap();
            }

            @Override
            protected void onErr(String err) {
                got[0] = err;
            }
        });
        TestServer.await(() -> got[0] != null);
        return got[0];
    }

    /**
     * Only onSuccess sets the flag; onError leaves it false, so the await condition never becomes
     * true after a refused login.
     */
    private static void imLogin(VoLiveClass.ReturnMap live) {
        boolean[] done = new boolean[1];
        TICManager.getInstance().login(live.getUser_id(), live.getUser_sig(), new TICManager.TICCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        TestServer.await(() -> done[0]);
    }

    /** Opens the class screen with the extras InteractionClassActivity.launch passes. */
    private static ActivityController<InteractionClassActivity> open(VoLiveClass.ReturnMap live) {
        // USER_ROOM carries the numeric class id as text, courseId carries the record id, and the
        // whole record travels as live_object.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionClassActivity.class)
                .putExtra("USER_ID", live.getUser_id()).putExtra("USER_SIG", live.getUser_sig())
                .putExtra("USER_ROOM", String.valueOf(live.getClass_id())).putExtra("tIcon", "").putExtra("sIcon", "")
                .putExtra("courseId", live.getId()).putExtra("live_object", live);
        return Robolectric.buildActivity(InteractionClassActivity.class, intent).setup();
    }

    @Test
    public void h16StudentJoinsAndChatsThenTheTeacherEndsTheClass() {
        // The seeded class must read status 2 here; the test later expects 6 once the teacher
        // starts the class and 4 once he ends it.
        VoLiveClass.ReturnMap live = (VoLiveClass.ReturnMap) room(STUDENT, "student");
        assertEquals(2, live.getStatus());
        imLogin(live);
        InteractionClassActivity student = open(live).get();
        ViewGroup board = student.findViewById(R.id.board_view_container);
        // A single child in the board container shows that the whiteboard was attached after the
        // IM login.
        TestServer.await(() -> board.getChildCount() == 1);

        ((EditText) student.findViewById(R.id.et_message_input)).setText("Hello, teacher");
        student.findViewById(R.id.btn_send).performClick();
        RecyclerView list = student.findViewById(R.id.v_message_list);
        // The adapter count rises only after the send completes, so each message is awaited before
        // its row is read.
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        // Opens the chat panel and runs pending main-thread work, so the list rows exist before
        // getChildAt reads them.
        student.findViewById(R.id.tic_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello, teacher", ((TextView) list.getChildAt(0).findViewById(R.id.tic_chat_message)).getText().toString());
        ((EditText) student.findViewById(R.id.et_message_input)).setText("Can you hear me?");
        student.findViewById(R.id.btn_send).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Can you hear me?", ((TextView) list.getChildAt(1).findViewById(R.id.tic_chat_message)).getText().toString());

        // The teacher's screen, on the teacher's phone, starts the class, then ends it from the back key's dialog;
        // the student's phone gets the teacher's class messages.
        V2TIMManager studentPhone = OtherPhone.create();
        // The listener is attached before the login, so no message sent by the teacher's screen is
        // missed.
        List<String> got = listen(studentPhone);
        // This second phone is logged in as the student, so it receives the group messages the
        // teacher's screen sends to the class.
        phoneLogin(studentPhone, live);
        VoLiveClass.ReturnMap taught = (VoLiveClass.ReturnMap) room(TEACHER, "teacher");
        imLogin(taught);
        InteractionClassActivity teacher = open(taught).get();
        View begin = teacher.findViewById(R.id.bt_ClassBegins);
        begin.performClick();
        // The start button hides once the start has been processed, after which the student's
        // fetch must read status 6.
        TestServer.await(() -> begin.getVisibility() == View.GONE);
        assertEquals(6, ((VoLiveClass.ReturnMap) room(STUDENT, "student")).getStatus());
        // The student fetch just above switched the signed-in account, so the teacher is signed in
        // again before ending the class.
        SignIn.user(TEACHER, "teacher");
        teacher.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_Three).performClick();
        TestServer.await(teacher::isFinishing);
        // The class is over for the detail screens (status 4: replay).
        assertEquals(4, ((VoLiveClass.ReturnMap) room(STUDENT, "student")).getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        // The student's phone must have received exactly these three custom messages from the
        // teacher, in this order; the last one is replayed below.
        assertEquals(Arrays.asList(TEACHER + " {\"boardAllRights\":false}", TEACHER + " {\"hideStartBtn\":true}",
                TEACHER + " {\"offClass\":true}"), got);

        // The student's class screen, on that class-over message from the teacher's phone, shows the end-of-class dialog.
        imLogin(live);
        open(live);
        shadowOf(Looper.getMainLooper()).idle();
        // The same second phone now logs in as the teacher, so the replayed message carries the
        // teacher's id.
        V2TIMManager teacherPhone = studentPhone;
        phoneLogin(teacherPhone, taught);
        // Cutting the sender id and the single space that listen put in front recovers the raw
        // class-over payload, which is sent to the class's group.
        teacherPhone.sendGroupCustomMessage(got.get(2).substring(TEACHER.length() + 1).getBytes(), String.valueOf(live.getClass_id()), 0, null);
        TestServer.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CourseCompleteDialog && d.isShowing()));

        // The student's free trial class, on a slot the teacher publishes 42 days on: he starts and ends it the same way,
        // and his detail names it a trial.
        long at = (System.currentTimeMillis() / 3600_000 + 1008) * 3600_000;
        // The trial slot is the current hour, floored, plus 1008 hours (42 days), in epoch
        // milliseconds; at 10:20 today it becomes 10:00 forty-two days later.
        Calls.signIn(TEACHER);
        // Publishes that slot as a one-element list holding the millisecond time as text.
        Calls.ok(MJson4.issueClassReq(new ArrayList<>(Collections.singletonList(String.valueOf(at)))));
        SignIn.user(STUDENT, "student");
        BookExperienceParam free = new BookExperienceParam();
        free.setNickName("Mia");
        free.setContact("mia@example.com");
        free.setDifficulty("Speaking");
        free.setLevelType(2);
        free.setStartTime(at);
        List<NetBean<String>> booked = new ArrayList<>();
        // observeForever needs no lifecycle owner; each emitted NetBean is added to booked, and
        // the first one's data is the new trial class id.
        new Request<String>().call(ModelExtKt.getApi().bookExperienceClass(free)).observeForever(booked::add);
        TestServer.await(() -> !booked.isEmpty());
        int trial = Integer.parseInt(booked.get(0).getData());
        VoLiveClass.ReturnMap given = (VoLiveClass.ReturnMap) room(TEACHER, "teacher", trial);
        imLogin(given);
        InteractionClassActivity screen = open(given).get();
        View start = screen.findViewById(R.id.bt_ClassBegins);
        start.performClick();
        TestServer.await(() -> start.getVisibility() == View.GONE);
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_Three).performClick();
        TestServer.await(screen::isFinishing);
        assertEquals(4, ((VoLiveClass.ReturnMap) room(STUDENT, "student", trial)).getStatus());
        // The room fetch just above signed the student in, so the teacher is signed in again for
        // the detail request.
        SignIn.user(TEACHER, "teacher");
        assertEquals("Trial", Calls.ok(MJson4.teacherDetailsReq(trial)).getAsJsonObject("classInfo").get("type").getAsString());
    }

    @Test
    public void h16AClassEnteredByItsNumberAfterOneOnTheClassScreenOpensItsOwnBoard() {
        // Grants recording, camera and storage permissions before either classroom screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first class is left by the screen's back arrow, then by the system Back key (which quits no classroom).
        for (boolean backKey : new boolean[]{false, true}) {
            // Each pass fetches the record and logs into IM anew before opening its own screen.
            VoLiveClass.ReturnMap live = (VoLiveClass.ReturnMap) room(STUDENT, "student");
            imLogin(live);
            ActivityController<InteractionClassActivity> shown = open(live);
            InteractionClassActivity first = shown.get();
            ViewGroup firstBoard = first.findViewById(R.id.board_view_container);
            TestServer.await(() -> firstBoard.getChildCount() == 1);
            if (backKey) {
                first.onBackPressed();
                // The Back key leaves the screen running, so the controller pauses, stops and
                // destroys it explicitly.
                shown.pause().stop().destroy();
            } else {
                first.findViewById(R.id.iv_back).performClick();
                // The back arrow finishes the screen by itself, so the test only waits for that.
                TestServer.await(first::isFinishing);
            }

            // The student's missed class 3, entered by its number.
            TICLoginActivity entry = Robolectric.setupActivity(TICLoginActivity.class);
            ((EditText) entry.findViewById(R.id.et_room)).setText("3");
            entry.findViewById(R.id.btn_login).performClick();
            // Waits until the entry screen has issued its start intent; that intent is then
            // replayed into a TICClassActivity2.
            TestServer.await(() -> shadowOf(entry).peekNextStartedActivity() != null);
            TICClassActivity2 second = Robolectric.buildActivity(TICClassActivity2.class, shadowOf(entry).getNextStartedActivity()).setup().get();
            ViewGroup board = second.findViewById(R.id.board_view_container);
            TestServer.await(() -> board.getChildCount() == 1);
            // The first screen keeps its board, or once destroyed stays empty.
            assertEquals(backKey ? 0 : 1, firstBoard.getChildCount());
        }
    }

    /** The class messages phone gets, each as "sender data". */
    public static List<String> listen(V2TIMManager phone) {
        List<String> got = new ArrayList<>();
        phone.addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, String sender, byte[] customData) {
                // The bytes decode with the default charset, and the single space after the sender
                // is what the first test strips off to resend a payload.
                got.add(sender + " " + new String(customData));
            }
        });
        return got;
    }

    /**
     * Logs a second V2TIMManager into IM with a class record's id and signature, waiting for
     * onSuccess only.
     */
    public static void phoneLogin(V2TIMManager phone, VoLiveClass.ReturnMap live) {
        boolean[] done = new boolean[1];
        phone.login(live.getUser_id(), live.getUser_sig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        TestServer.await(() -> done[0]);
    }

    @Test
    public void joiningBeforeTheIMLoginRetriesAndOutsidersAreRefused() {
        // An outsider asking as a student and the class's own student asking through the teacher
        // request both get the same refusal.
        assertEquals("not in this class", room(STAFF, "student"));
        assertEquals("not in this class", room(STUDENT, "teacher"));

        VoLiveClass.ReturnMap live = (VoLiveClass.ReturnMap) room(STUDENT, "student");
        // Logging out before opening makes the screen's join fail with the not-logged-in code,
        // which starts its retry loop.
        TICManager.getInstance().logout(null);
        InteractionClassActivity screen = open(live).get();
        // 6014 (IM not logged in): the screen logs in again and retries in 2 s, at most 5 times.
        TestServer.await(() -> screen.getRetryCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await(() -> screen.getRetryCount() == 3);
    }

    @Test
    public void anIMLoginWithABadSignatureShowsTheRefusal() {
        SignIn.user(STUDENT, "student");
        // The IM service's secret is no longer the one the server signs with (it read its own at start).
        System.setProperty("ixsanix.imSecret", "changed");
        try {
            TICLoginActivity entry = Robolectric.setupActivity(TICLoginActivity.class);
            ((EditText) entry.findViewById(R.id.et_room)).setText("1");
            entry.findViewById(R.id.btn_login).performClick();
            TextView log = entry.findViewById(R.id.tv_log);
            TestServer.await(() -> log.getText().toString().contains("login failed, err:70003"));
            // A refused IM login must leave the entry screen in place without launching a class
            // screen.
            assertEquals(null, shadowOf(entry).getNextStartedActivity());
        } finally {
            // Cleared in finally so the changed secret cannot reach later tests running in the
            // same JVM.
            System.clearProperty("ixsanix.imSecret");
        }
    }

    @Test
    public void aClassNumberTooLongForAnIntIsRefused() {
        SignIn.user(STUDENT, "student");
        TICLoginActivity entry = Robolectric.setupActivity(TICLoginActivity.class);
        ((EditText) entry.findViewById(R.id.et_room)).setText("12345678901");
        // Eleven digits exceed Integer.MAX_VALUE (2147483647, ten digits), so the entry screen
        // shows its room hint toast and starts nothing.
        entry.findViewById(R.id.btn_login).performClick();
        assertEquals(entry.getString(R.string.tic_room_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
    }

    /** The class screen turned while its board is not up yet (IM not logged in, so it never comes). */
    @Test
    public void theClassScreenTurnedBeforeItsBoardIsUpShowsTheVideoInTheNewLayout() {
        VoLiveClass.ReturnMap live = (VoLiveClass.ReturnMap) room(STUDENT, "student");
        // Without an IM login the board is never attached, so the turn happens while the board
        // container is still empty.
        TICManager.getInstance().logout(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TICClassActivity2.class)
                .putExtra("USER_ID", live.getUser_id()).putExtra("USER_SIG", live.getUser_sig())
                .putExtra("USER_ROOM", String.valueOf(live.getClass_id())).putExtra("live_object", live);
        ActivityController<TICClassActivity2> shown = Robolectric.buildActivity(TICClassActivity2.class, intent).setup();
        // Copying the current configuration and changing only the orientation makes
        // configurationChange deliver a landscape turn.
        Configuration landscape = new Configuration(shown.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        shown.configurationChange(landscape);
        ViewGroup video = shown.get().findViewById(R.id.v_video_container);
        // After the turn, the view with id trtc_root_view must be the first child of the video
        // container, and the board container stays empty.
        assertEquals(shown.get().findViewById(R.id.trtc_root_view), video.getChildAt(0));
        assertEquals(0, ((ViewGroup) shown.get().findViewById(R.id.board_view_container)).getChildCount());
    }
}
