/*
 * Shows one booked class, loaded from the server by the id given to launch, and lets the user act
 * on it according to its status: cancel the booking, enter the live room, open a replay page, rate
 * the class, message the assistant, or open teacher and student profiles. Each server call goes
 * through the MHomePageData singleton under a fixed tag, with stopRunning on that tag first. A
 * matching DataSynCallBack subclass builds the request, parses the reply and updates the screen or
 * starts the next step. DataSynCallBack2 stores the parsed details in returnMap, which most click
 * handlers read and skip while it is still null. The center tab plays the first grammar video
 * through one MediaPlayer drawn on a SurfaceView. A polling thread moves the seek bar, a Timer
 * hides the controls, and playPosition carries the spot across pauses, rotation and player
 * rebuilds, while two CountDownTimers reload the details when the server's refresh or class
 * countdown runs out.
 */
package com.ixsanix.client.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.ui.commom.WebActivity;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.booking.utils.RatingStar;
import com.ixsanix.client.dialog.AlertDialogFroSelectTeacher;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.module.course.classreport.OldClassReportInfoActivity;
import com.ixsanix.client.module.courses.InteractionClassActivity;
import com.ixsanix.client.module.student.invite.InviteActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.ixsanix.client.tim.ChatActivity;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.ScreenUtils;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.GradingListview;
import com.ixsanix.client.widget.HorizontalListView;
import com.ixsanix.client.widget.MyGridView;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every control and as the player's prepared, error and buffering
 * listener; end of playback goes to mCompletionListener instead.
 */
public class CourseDetailActivity extends BaseNewActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {


    public static final String USER_ID = "USER_ID";
    public static final String USER_SIG = "USER_SIG";
    public static final String USER_ROLE = "USER_ROLE";
    public static final String USER_ROOM = "USER_ROOM";


    /**
     * Id of the loaded class, copied from returnMap at the end of each detail load; the rating
     * dialog submits only while it is above zero, so nothing is sent before the first load
     * finishes.
     */
    private int evaluateId;
    /**
     * Request tags for MHomePageData: every post is preceded by stopRunning on the same tag, and
     * onDestroy calls stopRunning on all six.
     */
    private final String threadTag = "coursedetail";
    private final String threadTag2 = "getCancelClassInfo";
    private final String threadTag3 = "cancelClass";
    private final String threadTag5 = "getIClass";
    private final String threadTag6 = "evaluate";
    private final String threadTag7 = "uuid";
    /**
     * Teacher id from the last detail load, handed to the teacher profile screen; it stays 0 until
     * a load has finished.
     */
    private int teacherId;

    /**
     * Class id from the launching intent, 0 when the extra is missing; the detail, cancel-info,
     * cancel, report and invite calls use it.
     */
    private int courseDetailId;

    /**
     * Display size measured once in init; the sizing code treats the width as the portrait width
     * and swaps the pair in landscape, so it assumes a portrait measurement.
     */
    private int realWidthPixels;
    private int realHeightPixels;
    /**
     * Set in initView from the application; onLoginClick uses it to log in to the live room.
     */
    protected TICManager mTicManager;


    /**
     * The id travels as the course_detail_id extra, which init reads back; the caller's context
     * starts the activity, so no result is returned.
     */
    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("course_detail_id", id);
        context.startActivity(intent);
    }

    /**
     * Details from the most recent successful load, or null before it; click handlers that read it
     * return early or do nothing while it is null.
     */
    private VoLiveClass.ReturnMap returnMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = CourseDetailActivity.class.getSimpleName();
        setContentView(R.layout.activity_course_detail);
        // init must run first because it reads the class id and the real screen size that
        // initView's changeVideoContainer uses to size the video box.
        init();
        initView();
        // Must follow initView, which finds play and seekBar; this method sets their listeners and
        // would fail on null views otherwise.
        initListener();
        // The player is created before the surface callback is registered, so surfaceCreated finds
        // a player to attach when the surface appears.
        initMedia();
        initSurfaceView();
        // Loads the details last, once every view and the player are ready for the callback to
        // fill.
        requestData();
    }

    private TextView content1_SA;
    private ImageView head_pic_SA;
    private TextView course_detail_SA_Msg;
    private TextView course_detail_student;

    private View inviteView;

    /**
     * Also rerun after a rating is submitted, so the previous invite view is removed before the
     * new one is added to the action bar; without that the bar would hold two copies.
     */
    private void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_invite, null, false);
        if (inviteView != null) {
            ((ViewGroup) findViewById(R.id.action_bar_right)).removeView(inviteView);
        }
        inviteView = view;
        ((ViewGroup) findViewById(R.id.action_bar_right)).addView(view);
        // The invite screen receives the class id; its result comes back to onActivityResult,
        // which reloads the details.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteActivity.Companion.launch(CourseDetailActivity.this, courseDetailId);
            }
        });

        head_pic_SA = findViewById(R.id.head_pic_SA);
        course_detail_SA_Msg = findViewById(R.id.course_detail_SA_Msg);

        course_detail_SA_Msg.setOnClickListener(this);

        content1_SA = findViewById(R.id.content1_SA);
        ((TextView) findViewById(R.id.action_text)).setText("Class Details");
        // Taken from the application object, so every screen shares one live-room manager.
        mTicManager = ((MyApplication) getApplication()).getTICManager();
        // Needs realWidthPixels and realHeightPixels, which init has already set.
        changeVideoContainer();
        play = (ImageView) findViewById(R.id.video_play);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        TextView v_my_comment = findViewById(R.id.v_my_comment);
        // Picks the heading of the comment section from the stored role; any role other than the
        // three listed, including an empty string, keeps the layout's text.
        switch (SpSet.get().getROLE()) {
            case "student":
                v_my_comment.setText("My Comment");
                break;
            case "ta":
                v_my_comment.setText("Teacher Comment");
                break;
            case "sa":
                v_my_comment.setText("Student Comment");
                break;
        }

    }

    /**
     * Reads the class id and measures the display; rerun after a rating together with the rest of
     * the onCreate setup.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            courseDetailId = intent.getIntExtra("course_detail_id", 0);
        }

        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics exists from API 17 and counts the system bars; older devices fall back to
        // the app-wide sizes kept in VStatic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
            realWidthPixels = dm.widthPixels;
            realHeightPixels = dm.heightPixels;
        } else {
            realWidthPixels = VStatic.widthPixels;
            realHeightPixels = VStatic.heightPixels;
        }
    }

    /**
     * Binds every tappable view of the screen to onClick except the invite view, which initView
     * wires to its own listener.
     */
    private void initListener() {

        findViewById(R.id.line_detail_button).setOnClickListener(this);
        findViewById(R.id.course_detail_left).setOnClickListener(this);
        findViewById(R.id.course_detail_center).setOnClickListener(this);
        findViewById(R.id.course_detail_right).setOnClickListener(this);
        findViewById(R.id.v_report).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.course_praise_add).setOnClickListener(this);
        findViewById(R.id.course_detail_teacher_resume).setOnClickListener(this);
        course_detail_student = (TextView) findViewById(R.id.course_detail_student);
        course_detail_student.setOnClickListener(this);
        play.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        findViewById(R.id.full_screen).setOnClickListener(this);
        findViewById(R.id.back_full_screen).setOnClickListener(this);
        findViewById(R.id.surfaceView).setOnClickListener(this);
    }

    /**
     * Builds a fresh player with this activity as prepared, error and buffering listener; no
     * source is set here, playVideo does that later with reset and setDataSource.
     */
    private void initMedia() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(mCompletionListener);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Keeps the holder in a field because playVideo, surfaceCreated and the rating refresh all
     * attach the player to this same holder.
     */
    private void initSurfaceView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // setDisplay needs a live surface, so the callback attaches the player when the surface is
        // created rather than here.
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    /**
     * Replaces any pending detail request with a new one for courseDetailId; also called when a
     * countdown ends, after a rating and when the invite screen returns OK.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag,
                new DataSynCallBack2(this, courseDetailId));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; each branch below handles one control of the layout.
        int id = v.getId();

        if (id == R.id.course_detail_student) {
            // Student profile is opened by the student's uuid from the loaded details.
            if (returnMap == null) return;
            Intent intent = new Intent(CourseDetailActivity.this, StudentInformationActivity.class);
            intent.putExtra("uuid", returnMap.getStudent().getUuid());
            startActivity(intent);
        } else if (id == R.id.v_report) {
            // Report screen is keyed by the class id from the intent, so it opens even before the
            // details load.
            OldClassReportInfoActivity.Companion.launch(this, courseDetailId);
        } else if (id == R.id.course_detail_SA_Msg) {
            if (returnMap == null) return;
            L.e("@@@@@@@@@@@@@@@@@@@@@@@" + returnMap.getSA().toString());
            MHomePageData.getInstance().stopRunning(threadTag7);
            MHomePageData.getInstance().postData(threadTag7,
                    new DataSynCallBack7(this, returnMap.getSA().getUuid()));
        } else if (id == R.id.line_detail_button) {
            // The main button acts by server status: 1 fetches cancel details and shows a confirm
            // dialog, 3 fetches the room login and enters the class, 4 opens the class video URL
            // in WebActivity. Status 2 and any other value do nothing on tap.
            if (returnMap != null) {
                L.e("@@@@@@@@@@@@@@@@@@@@@@@" + returnMap.getStatus());
                if (returnMap.getStatus() == 1) {
                    MHomePageData.getInstance().stopRunning(threadTag2);
                    MHomePageData.getInstance().postData(threadTag2,
                            new DataSynCallBack3(this, courseDetailId));
                } else if (returnMap.getStatus() == 3) {
                    MHomePageData.getInstance().stopRunning(threadTag5);
                    MHomePageData.getInstance().postData(threadTag5,
                            new DataSynCallBack5(this, returnMap.getId()));
                } else if (returnMap.getStatus() == 4) {
                    Intent intent = new Intent();
                    intent.setClass(CourseDetailActivity.this, WebActivity.class);
                    intent.putExtra("HREF", returnMap.getVideoUrl());
                    startActivity(intent);
                }
            }
        } else if (id == R.id.course_detail_left) {
            // Leaving the video tab pauses a running video, which also saves playPosition, before
            // panel 1 is shown and this tab is highlighted.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayVideo();
                }
            }
            findViewById(R.id.course_detail_1).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
        } else if (id == R.id.course_detail_center) {
            // Video tab: shows panel 2 and highlights this tab, then either starts loading the
            // video or shows the empty state.
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
            // videoUrl starts as the empty string and is set only when a load returns at least one
            // grammar entry, so before a load or without grammar this shows the no-video view.
            if (!videoUrl.equals("")) {
                {
                    findViewById(R.id.back_parent).setVisibility(View.GONE);
                    findViewById(R.id.video_null).setVisibility(View.GONE);
                    findViewById(R.id.video_show).setVisibility(View.VISIBLE);
                    findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
                }

                // Loading starts at once on Wi-Fi; off Wi-Fi a prompt may come first, see isWifi.
                isWifi();
            } else {
                findViewById(R.id.video_null).setVisibility(View.VISIBLE);
                findViewById(R.id.video_show).setVisibility(View.GONE);
            }
        } else if (id == R.id.course_detail_right) {

            // Same pause-before-leaving step as the left tab, then panel 3 is shown.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayVideo();
                }
            }
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
        } else if (id == R.id.back) {
            // Stops both timers and releases the player, then sends the refresh broadcast through
            // the local manager and the system so receivers registered either way get it, and
            // closes the screen.
            destroyTime();
            Intent broadIntent = new Intent("android.intent.action.CART_BROADCAST");
            broadIntent.putExtra("data", "refresh");
            LocalBroadcastManager.getInstance(CourseDetailActivity.this).sendBroadcast(broadIntent);
            sendBroadcast(broadIntent);
            finish();
        } else if (id == R.id.video_play) {
            //播放/暂停
            if (mediaPlayer != null) {
                // With a player: pause if playing, otherwise resume at playPosition when prepared
                // or load the source when not. Without one, which happens after destroyTime, a new
                // player is built, attached and loaded from the start.
                if (mediaPlayer.isPlaying()) {
                    stopPlayVideo();
                } else {
                    startPlayVideo(isMediaPrepared);
                }
            } else {
                initMedia();
                // Attached here because surfaceCreated only attaches a player that already existed
                // when the surface appeared.
                mediaPlayer.setDisplay(surfaceHolder);
                startPlayVideo(false);
            }

        } else if (id == R.id.full_screen) {
            //全屏显示
            findViewById(R.id.course_detail_top_image).setVisibility(View.GONE);
            // Hides every view around the video and asks for landscape; onConfigurationChanged
            // then resizes the container and the surface for the new orientation.
            findViewById(R.id.action_bar).setVisibility(View.GONE);
            findViewById(R.id.course_center).setVisibility(View.GONE);
            findViewById(R.id.course_button).setVisibility(View.GONE);
            findViewById(R.id.course_bottom).setVisibility(View.GONE);
            //强制为横屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (id == R.id.back_full_screen) {
            //退出全屏显示
            findViewById(R.id.course_detail_top_image).setVisibility(View.VISIBLE);
            // Restores the surrounding views and asks for portrait, then toggles the controller
            // the same way a tap on the video does.
            findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.course_center).setVisibility(View.VISIBLE);
            findViewById(R.id.course_button).setVisibility(View.VISIBLE);
            findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
            //强制为竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // When the controls are showing, a playing video only hides them and stops the hide
            // timer, while a stopped one resumes; when hidden, they are shown and playback pauses.
            if (isControllerShow) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isControllerShow = !isControllerShow;
                    findViewById(R.id.controller).setVisibility(View.GONE);
                    stopTimer();
                } else {
                    startPlayVideo(isMediaPrepared);
                }
            } else {
                isControllerShow = !isControllerShow;
                findViewById(R.id.controller).setVisibility(View.VISIBLE);
                stopPlayVideo();
            }
        } else if (id == R.id.surfaceView) {
            // Tap on the video: the same toggle as above, so pausing and showing the controls
            // always go together, as do hiding them and keeping playback running.
            if (isControllerShow) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isControllerShow = !isControllerShow;
                    findViewById(R.id.controller).setVisibility(View.GONE);
                    stopTimer();
                } else {
                    startPlayVideo(isMediaPrepared);
                }
            } else {
                isControllerShow = !isControllerShow;
                findViewById(R.id.controller).setVisibility(View.VISIBLE);
                stopPlayVideo();
            }
        } else if (id == R.id.course_praise_add) {
            // Opens the rating sheet; the request is sent only from its confirm button.
            showEvaluate();

        } else if (id == R.id.course_detail_teacher_resume) {
            // The profile screen gets teacherId, which is 0 before the first load, and "detail" as
            // its button mode.
            Intent intent = new Intent(CourseDetailActivity.this, SelectTeacherProfileActivity.class);
            intent.putExtra("teacher_id", teacherId);
            intent.putExtra("teacher_button", "detail");
            startActivity(intent);
        }
    }

    /**
     * Above API 21, pads the content view by the platform's status bar height and lets the window
     * lay out under the status bar, so the content starts just below it.
     */
    private void smoothScreen() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            int statusHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            contentView.setPadding(0, getResources().getDimensionPixelSize(statusHeightId), 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * Bottom sheet dialog, full width and 460 dp high, holding a star rating and a text box; its
     * views are looked up after show so the content view is in place.
     */
    private void showEvaluate() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(View.inflate(this, R.layout.dialog_evaluate, null));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.dip2px(this, 460);
        dialogWindow.setAttributes(lp);
        dialog.show();


        final RatingStar ratingStar = (RatingStar) dialog.findViewById(R.id.dialog_evalute_ratingstar);
        final EditText content = (EditText) dialog.findViewById(R.id.evaluate_message_input);
        View confirm = dialog.findViewById(R.id.dialog_evaluate_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the rating only once a class has been loaded (evaluateId above 0); the
                // dialog closes either way. On success DataSynCallBack6 rebuilds the whole screen.
                if (evaluateId > 0) {
                    MHomePageData.getInstance().stopRunning(threadTag6);
                    MHomePageData.getInstance().postData(threadTag6,
                            new DataSynCallBack6(CourseDetailActivity.this, evaluateId, ratingStar.starNumber(), content.getText().toString()));
                }
                dialog.dismiss();
            }
        });

        View cancel = dialog.findViewById(R.id.dialog_evaluate_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /*    按横竖屏重设视频容器的大小 */
    public void changeVideoContainer() {
        int width = 0;
        int height = 0;
        View appBarLayout = findViewById(R.id.video_container);
        // These params replace the container's own, with width and height set just below from the
        // display size.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建LayoutParams对象
        // Landscape fills the display by swapping the portrait-measured pair; portrait uses the
        // full width and a 16:9 height, so a width of 1080 gives 1080 * 9 / 16 = 607.5, cast to
        // 607.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = realHeightPixels;
            height = realWidthPixels;
        } else {
            width = realWidthPixels;
            height = (int) (width * 9d / 16d);
        }

        params.width = width;
        params.height = height;
        appBarLayout.setLayoutParams(params);
    }

    public void onLoginClick(String user_id, String user_sig, String room_id, VoLiveClass.ReturnMap returnMaps) {
        // An empty id or signature stops before login with a toast.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_sig)) {
            toast("请检查账号信息是否正确");
            return;
        }
        // Only a successful login opens the interactive class, passing the room id, credentials,
        // the class-entry data and both avatars; a failure toasts the error code and message.
        mTicManager.login(user_id, user_sig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                // The avatars come from the returnMap field of the detail load, not from the
                // returnMaps argument.
                InteractionClassActivity.Companion.launch(CourseDetailActivity.this, room_id, user_id, user_sig,
                        returnMaps, returnMap.getTeacher().getAvatarUrl(), returnMap.getStudent().getAvatarUrl());
            }

            @Override
            public void onError(String module, int code, String desc) {

                toast(user_id + ":登录失败, err:" + code + "  msg: " + desc);
            }
        });
    }

    /**
     * Class countdown, running only while the status is 2; cancelled by destroyTime, by onDestroy
     * and before each new detail load.
     */
    private CountDownTimer timer;

    /**
     * Counts down from time ms in 1 s ticks and writes the remainder into the main button as
     * HH:mm:ss. Days are split off and not shown: 90,061,000 ms (1 d 1 h 1 min 1 s) displays
     * 01:01:01.
     */
    private void getCountDownTime(Long time) {
        timer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                long millisecond = millisUntilFinished;
                long days = millisecond / (1000 * 60 * 60 * 24);
                millisecond -= days * (1000 * 60 * 60 * 24);
                long hours = (millisecond) / (1000 * 60 * 60);
                millisecond -= hours * (1000 * 60 * 60);
                long minutes = (millisecond) / (1000 * 60);
                millisecond -= minutes * (1000 * 60);
                long seconds = (millisecond) / (1000);
                ((TextView) findViewById(R.id.line_detail_button)).setText(String.format("%02d:%02d:%02d", hours, minutes, seconds) + " before the class");
                Log.i("Count", "timer");
            }

            // At zero it stops both timers and the player, then reloads the details.
            public void onFinish() {
                timer.cancel();
                destroyTime();
                requestData();
            }
        };
        timer.start();
    }

    /**
     * Refresh timer started for status 1 and 2 with the server's refresh delay.
     */
    private MyCount mc;

    /**
     * Its ticks only log; at the end it stops everything through destroyTime and reloads the
     * details, and that load starts a new MyCount while the status is still 1 or 2.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            destroyTime();
            mc.cancel();
            requestData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("Count", "MyCount");
        }
    }

    /**
     * Stops both countdowns and releases the player. Afterwards mediaPlayer is null, playPosition
     * is -1 and isMediaPrepared is false, so the play button builds a new player and the video
     * starts again from the beginning.
     */
    private void destroyTime() {
        if (mc != null) {
            mc.cancel();
            Log.i("Count", "mc");
        }
        if (timer != null) {
            timer.cancel();
            Log.i("Count", "timer.cancel()");
        }
        try {
            if (mediaPlayer != null) {
                stopPlayVideo();
                playPosition = -1;
                mediaPlayer.release();
                mediaPlayer = null;
                isMediaPrepared = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Teardown runs after super: both timers, the player, then every request tag.
        super.onDestroy();
        if (mc != null) {
            mc.cancel();
            Log.i("Count", "mc");
        }
        if (timer != null) {
            timer.cancel();
            Log.i("Count", "timer.cancel()");
        }
        try {
            // Inside one try, so a player already released by destroyTime, and so null, ends this
            // block quietly without stopping the tag cleanup below.
            stopPlayVideo();
            playPosition = -1;
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops any pending requests under the detail, cancel-info, cancel, class-entry, evaluate
        // and chat-lookup tags.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
        MHomePageData.getInstance().stopRunning(threadTag5);
        MHomePageData.getInstance().stopRunning(threadTag6);
        MHomePageData.getInstance().stopRunning(threadTag7);
    }

    /**
     * True between onPause and onResume; onPrepared and the completion listener check it so a
     * prepare that finishes in the background neither starts playback nor rotates the screen.
     */
    private boolean isPause;

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading indicators and pauses, which saves the position through stopPlayVideo,
        // before marking the activity paused.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
        stopPlayVideo();
        isPause = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only InviteActivity's request returning RESULT_OK reloads the details.
        if (requestCode == InviteActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            requestData();
        }
    }


    //--------------------------视频播放---------------------------------------
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private ProgressBar progressBar;
    private ImageView play;
    private SeekBar seekBar;
    private boolean isMediaPrepared = false;//视频是否准备完毕
    private int playPosition = -1;//视频播放的位置（用于切换横竖屏，退到后台等操作）
    private boolean isControllerShow;//控制器是否显示
    /**
     * Loop flag of the seek bar thread; startMediaThread sets it and starts a thread only when it
     * was false, and stopVideoThread clears it so the loop ends within about 100 ms.
     */
    private boolean seekBarAutoFlag = false;

    /**
     * isStart true resumes a prepared player at playPosition; false loads the source and leaves
     * starting to onPrepared. Either way it shows the pause icon, starts the seek bar thread and
     * the controller hide timer.
     */
    private void startPlayVideo(boolean isStart) {
        try {
            if (isStart) {
                mediaPlayer.seekTo(playPosition);
                mediaPlayer.start();
            } else {
                // The spinner stays up until onPrepared hides it.
                progressBar.setVisibility(View.VISIBLE);
                playVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        play.setImageResource(R.drawable.video_pause);
        startMediaThread();
        startTimer();
    }

    /**
     * Ticks left before the controls hide; stopTimer sets it to -1.
     */
    private int recLen;
    private Timer mTimer;
    private ControllerTask mControllerTask;

    /**
     * Fires each second on the Timer thread and hops to the UI thread, where recLen and the
     * controller view are changed.
     */
    class ControllerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    recLen--;
                    if (recLen < 0) {
                        isControllerShow = false;
                        stopTimer();
                        findViewById(R.id.controller).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 控制器倒计时3秒启动
     */
    private void startTimer() {
        // Resets to 3 on every call; a running timer is kept, so a repeat call only restarts the
        // count. Runs come at 0, 1, 2 and 3 s, taking recLen to 2, 1, 0 and -1, and the fourth run
        // hides the controls.
        recLen = 3;
        if (mTimer == null) {
            mTimer = new Timer();
            mControllerTask = new ControllerTask();
            mTimer.schedule(mControllerTask, 0, 1000);
        }
    }

    private void stopVideoThread() {
        seekBarAutoFlag = false;
    }

    private void startMediaThread() {
        // Guarded by the flag so repeated plays never start a second polling thread while one is
        // still looping.
        if (!seekBarAutoFlag) {
            seekBarAutoFlag = true;
            new Thread(seekBarRunnable).start();
        }
    }

    /**
     * Saves the position for the next resume before pausing; pause is called only while playing,
     * since MediaPlayer rejects pause in other states.
     */
    private void stopPlayVideo() {
        stopVideoThread();
        stopTimer();
        if (mediaPlayer != null && mediaPlayer.getCurrentPosition() >= 0) {
            playPosition = mediaPlayer.getCurrentPosition();
        }
        progressBar.setVisibility(View.GONE);
        play.setImageResource(R.drawable.video_play);
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so both fields are nulled and startTimer then
     * builds a new Timer and task.
     */
    private void stopTimer() {
        recLen = -1;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mControllerTask != null) {
            mControllerTask.cancel();
            mControllerTask = null;
        }
    }

    /**
     * Called when prepareAsync finishes. Hides the spinner first in all cases.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        // If the activity paused meanwhile, the player stays marked unprepared and does not start,
        // so the next play reloads the source.
        if (isPause) return;
        isMediaPrepared = true;
        // A saved position is used once and cleared, so the next prepare starts from the beginning
        // unless a pause saves a new one.
        if (playPosition >= 0) {
            //表示不是第一次播放，可以从之前的位置中开始播放
            mp.seekTo(playPosition);
            playPosition = -1;
        }

        seekBar.setMax(mp.getDuration());// 设置seekBar的最大值
        ((TextView) findViewById(R.id.video_current_time)).setText(getShowTime(mp.getCurrentPosition()));
        ((TextView) findViewById(R.id.video_all_time)).setText(getShowTime(mp.getDuration()));
        // Resizes the surface now that the video's own width and height are known.
        changeVideoSize();
        mp.start();
    }

    /**
     * 设置时间显示的格式
     *
     * @param time 需要显示的时间
     * @return 显示的字符串
     */
    public String getShowTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        SimpleDateFormat simpleDateFormat;
        // Durations from 60 whole minutes on switch to the format with hours.
        if (c.getTimeInMillis() / (60 * 1000) >= 60) {//转成分钟大于60,显示小时
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        }
        // UTC keeps the duration from being shifted by the device time zone: 65,000 ms prints
        // 01:05, and 3,725,000 ms (62 min) prints 01:02:05.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(c.getTime());
    }

    private void keyBack() {
        finish();
    }

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };

    /**
     * reset lets the same player take a new source from any state. prepareAsync returns at once,
     * and onPrepared starts playback. A null player is rebuilt first (attached to the surface if it
     * exists, else by surfaceCreated). A blank URL does nothing.
     */
    private void playVideo() {
        try {
            // A player released by destroyTime is rebuilt here, but only when there is something
            // to play.
            if (mediaPlayer == null && StringUtil.isNotBlank(videoUrl)) {
                initMedia();
                if (surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }
            if (mediaPlayer != null && StringUtil.isNotBlank(videoUrl)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(CourseDetailActivity.this, "加载视频错误！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Background loop that polls the position every 100 ms while seekBarAutoFlag is set and the
     * player is playing; these updates reach onProgressChanged with fromUser false, so they never
     * seek.
     */
    private Runnable seekBarRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                while (seekBarAutoFlag) {
                    Thread.sleep(100);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * When the video ends with the activity in front and in landscape, the screen returns to
     * portrait.
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (!isPause && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //强制为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };

    /**
     * 横屏时隐藏系统栏，进入沉浸模式
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // In landscape every focus change re-applies the system UI flags: from API 19 sticky
        // immersive mode hides the status and navigation bars, lower levels just request visible
        // UI. Portrait leaves the flags as they are.
        super.onWindowFocusChanged(hasFocus);
        View mDecorView = getWindow().getDecorView();
        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDecorView.setSystemUiVisibility(Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.KITKAT ?
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN : View
                    .SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientations hide back_parent; landscape swaps the full-screen button for
        // controller_back and sets the fullscreen window flag, portrait reverses both. The
        // container and then the surface are resized for the new orientation.
        View mDecorView = getWindow().getDecorView();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            findViewById(R.id.back_parent).setVisibility(View.GONE);
            findViewById(R.id.full_screen).setVisibility(View.GONE);
            findViewById(R.id.controller_back).setVisibility(View.VISIBLE);
            changeVideoContainer();
            changeVideoSize();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //竖屏
            findViewById(R.id.back_parent).setVisibility(View.GONE);
            findViewById(R.id.full_screen).setVisibility(View.VISIBLE);
            findViewById(R.id.controller_back).setVisibility(View.GONE);
            changeVideoContainer();
            changeVideoSize();
            getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);//清除全屏flag
        }
        super.onConfigurationChanged(newConfig);
    }

    //更改视频宽高（视频全屏显示状态和竖放状态）
    public void changeVideoSize() {
        // Target box: the full display in landscape, or the full width at 16:9 in portrait, the
        // same box changeVideoContainer gives the container.
        double width = 0;
        double height = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = realHeightPixels;
            height = realWidthPixels;
        } else {
            width = realWidthPixels;
            height = width * 9 / 16d;
        }

        // This reads the player's video size; without a player the surface keeps its current layout.
        // Before a source is prepared both sizes are 0, and the surface keeps its current layout.
        if (mediaPlayer == null) {
            return;
        }
        double video_width = mediaPlayer.getVideoWidth();
        double video_height = mediaPlayer.getVideoHeight();
        // Fits the video inside the box and keeps its aspect: a 1080x607.5 box (ratio 1.78) with a
        // 640x480 video (1.33) is bound by height, giving 810x607; a video wider than the box is
        // bound by width instead.
        if (video_width > 0 && video_height > 0 && width > 0 && height > 0) {
            double x = width;
            double y = height;
            double ratio_width = x / y;
            double ratio_video = video_width / video_height;
            if (ratio_video < ratio_width) {
                x = ratio_video * y;
            } else {
                y = x / ratio_video;
            }
            RelativeLayout.LayoutParams params = new
                    RelativeLayout.LayoutParams((int) x,
                    (int) y);
            // Centred, so the unused band is split evenly on both sides.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * First grammar URL from the last detail load; the video tab and playVideo check it for
     * blankness before loading.
     */
    private String videoUrl = "";

    /**
     * Off Wi-Fi, while the app-wide tip flag is set, the user is asked first: Continue clears the
     * flag for the whole app and starts loading, Cancel loads nothing. The prompt shows only while
     * isActivityRunning is true. On Wi-Fi, or once the tip was accepted, loading starts at once.
     */
    private void isWifi() {
        if (!Util.isWifi(this) && VStatic.SHOW_TRAFFIC_TIP1) {
            progressBar.setVisibility(View.GONE);
            play.setImageResource(R.drawable.video_play);
            if (isActivityRunning) {
                new AlertDialogFromIOS(this).builder()
                        .setTitle("Tips")
                        .setMsg("You are currently in a non WiFi environment,continue?")
                        .setCancelable(false)
                        .setPositiveButton("Continue", new
                                View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VStatic.SHOW_TRAFFIC_TIP1 = false;
                                        startPlayVideo(false);
                                    }
                                })
                        .setNegativeButton("Cancel", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        } else {
            startPlayVideo(false);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        /**
         * Only re-reads the view reference; the player is not detached here, and surfaceCreated
         * attaches it again when a new surface appears.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceView = null;
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        }

        /**
         * Attaches whatever player exists and keeps the screen on while the video plays.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null && surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
                surfaceHolder.setKeepScreenOn(true);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only a user drag on a prepared player seeks; updates from seekBarRunnable only
            // refresh the time text. Either way playPosition follows the bar, so a later resume or
            // reload starts there.
            if (progress >= 0) {
                //更新当前播放时间
                if (fromUser && isMediaPrepared) {
                    mediaPlayer.seekTo(progress);
                }
                ((TextView) findViewById(R.id.video_current_time)).setText(getShowTime(progress));
                playPosition = progress;
            }
        }
    }


    private ArrayList<String> imageList;

    /**
     * Thumbnails of the courseware list for the horizontal strip; DataSynCallBack2 sets the tap
     * action. A null list shows no items.
     */
    class CourseAdapter extends BaseAdapter {
        private ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares;
        private int mCurrentItem = 1;

        public CourseAdapter(ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares) {
            this.coursewares = coursewares;
        }

        @Override
        public int getCount() {
            return coursewares != null ? coursewares.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return coursewares != null ? coursewares.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Rows without a holder tag are inflated anew, recycled ones reuse their holder, and
            // the image is set for each position either way.
            if (convertView == null || convertView.getTag() == null) {
                convertView = CourseDetailActivity.this.getLayoutInflater().inflate(
                        R.layout.item_courseware, parent, false);
                holder = new ItemViewHolder();
                holder.item_courseware_image = (ImageView) convertView
                        .findViewById(R.id.item_courseware_image);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // 显示课件图片
            ZZImageLoader.getInstance(CourseDetailActivity.this).
                    displayImage
                            (holder.item_courseware_image,
                                    coursewares.get(position).getPictureUrl(),
                                    R.drawable.image_default_head);

            return convertView;
        }

        class ItemViewHolder {
            ImageView item_courseware_image;
        }

        public void setCurrentItem(int position) {
            this.mCurrentItem = position;

        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Returning false lets MediaPlayer call the completion listener after an error, so an error in
     * landscape also returns to portrait.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only rotates to portrait and consumes the key; in portrait it falls
        // through to the default handling, which does not send the refresh broadcast that the
        // on-screen back button sends.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Loads the class details and fills every section of the screen; a null result leaves the
     * screen as it was.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id_2;

        public DataSynCallBack2(Context mContext, int id) {
            super(mContext);
            this.id_2 = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.getCourseDetailsReq(id_2);
        }

        @Override
        protected VoLiveClass getRspObject(String res) {
            return MJson4.getCourseDetailsRsp(res);
        }

        @Override
        protected void onResult(VoLiveClass object) {
            if (object != null) {
                returnMap = object.getReturnMap();
                // Invite marker visibility is decided only for students or when no role is stored,
                // shown when the server's invite flag is 1; other roles keep its layout state.
                if (Role.STUDENT.value.equals(SpSet.get().getROLE()) || TextUtils.isEmpty(SpSet.get().getROLE())) {
                    findViewById(R.id.v_invite).setVisibility(returnMap.getIsInvite() == 1 ? View.VISIBLE : View.GONE);
                }
                ImageView v_is_invite = findViewById(R.id.v_is_invite);
                v_is_invite.setVisibility(View.GONE);
                // Class types 2 and 3 each show their own tag icon; the tag is hidden first, so a
                // reload to any other type clears an old tag.
                switch (returnMap.getClassType()){
                    case 2:
                        v_is_invite.setVisibility(View.VISIBLE);
                        v_is_invite.setImageResource(R.mipmap.ic_experiense2);
                        break;
                    case 3:
                        v_is_invite.setVisibility(View.VISIBLE);
                        v_is_invite.setImageResource(R.mipmap.ic_tag_invite2);
                        break;
                }
                final VoLiveClass.ReturnMap.PartnerBean partnerBean = returnMap.getPartner();
                // Partner rows are made visible only when the partner has a uuid.
                if(partnerBean!=null&& partnerBean.uuid!=null){
                    findViewById(R.id.v_partner_container1).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_partner_container2).setVisibility(View.VISIBLE);
                    ImageView head_pic = (ImageView) findViewById(R.id.head_pic_partner);
                    TextView name = (TextView) findViewById(R.id.name_partner);
                    TextView content1_paTextView = (TextView) findViewById(R.id.content1_partner);
                    TextView content2 = (TextView) findViewById(R.id.content2_partner);
                    name.setText(partnerBean.nickName);
                    content1_paTextView.setText(partnerBean.level);
                    content2.setText("Have got "+partnerBean.praise+" Likes");
                    ZZImageLoader.getInstance(CourseDetailActivity.this).
                            displayHead(head_pic,
                                    partnerBean.avatarUrl,
                                    R.drawable.image_default_head);
                }

                ((TextView) findViewById(R.id.item_course_className)).setText(
                        object.getReturnMap().getClassInfo().getClassName());

                ((TextView) findViewById(R.id.item_course_classNum)).setText(
                        object.getReturnMap().getClassInfo().getClassNum());
                ((TextView) findViewById(R.id.item_course_type)).setText(
                        object.getReturnMap().getClassInfo().getType());
                // Time is written only when a timestamp exists.
                if (object.getReturnMap().getClassInfo().getTimestamp() != null) {
                    ((TextView) findViewById(R.id.item_course_timestamp)).setText(
                            "Time：" + DateUtilNew.formatUnixTime(
                                    object.getReturnMap().getClassInfo().getTimestamp()));
                }

                ZZImageLoader.getInstance(CourseDetailActivity.this).
                        displayImage
                                (((ImageView) findViewById(R.id.course_detail_top_image)),
                                        returnMap.getPictureUrl(),
                                        R.drawable.image_default_0);

                // Status 1 and status 2 both re-fetch the details after the refresh interval given
                // by the server. Status 2 also starts the class countdown; whichever timer ends
                // first calls destroyTime, which cancels both. Every other status only shows the
                // button text from the server. Timers left from an earlier load are cancelled first.
                if (mc != null) mc.cancel();
                // Both old timers are cancelled before new ones start, so a reload never leaves
                // two refresh timers running.
                if (timer != null) timer.cancel();
                if (returnMap.getStatus() == 1) {
                    //到刷新时间后重新请求数据
                    mc = new MyCount(returnMap.getRefresh(), 1000);
                    mc.start();
                    ((TextView) findViewById(R.id.line_detail_button)).setText(object.getReturnMap().getButton());
                } else if (returnMap.getStatus() == 2) {
                    getCountDownTime(returnMap.getCountDown());
                    mc = new MyCount(returnMap.getRefresh(), 1000);
                    mc.start();
                } else {
                    ((TextView) findViewById(R.id.line_detail_button)).setText(object.getReturnMap().getButton());
                }
                // Report button is made visible only when the server sets teacherReport.
                if (returnMap.teacherReport) {
                    findViewById(R.id.v_report).setVisibility(View.VISIBLE);
                }


                HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.course_detail_hl);
                ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares = returnMap.getCourseware();
                CourseAdapter courseAdapter = new CourseAdapter(coursewares);
                horizontalListView.setAdapter(courseAdapter);
                // Reads from the response this listener was created with, so each reload binds
                // taps to the list it just showed.
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(CourseDetailActivity.this, WebActivity.class);
                        intent.putExtra("HREF", object.getReturnMap().getCourseware().get(position).getUrl());
                        CourseDetailActivity.this.startActivity(intent);
                    }
                });
                // Only the first grammar entry is played; an empty or null list keeps the previous
                // videoUrl.
                if (returnMap.getGrammar() != null && returnMap.getGrammar().length > 0) {
                    videoUrl = returnMap.getGrammar()[0];
                }
                ZZImageLoader.getInstance(CourseDetailActivity.this).
                        displayHead(head_pic_SA,
                                returnMap.getSA().getAvatarUrl(),
                                R.drawable.image_default_head);
                content1_SA
                        .setText(returnMap.getSA().getNickName());
                ZZImageLoader.getInstance(CourseDetailActivity.this).
                        displayHead(((ImageView) findViewById(R.id.head_pic)),
                                returnMap.getTeacher().getAvatarUrl(),
                                R.drawable.image_default_head);
                ((TextView) findViewById(R.id.name)).setText(
                        returnMap.getTeacher().getNickName());


                StringBuffer sb1 = new StringBuffer();

                // Labels are joined with no separator and the experience text follows directly, so
                // labels "A" and "B" with a count of 12 read "ABExperience: 12 hours".
                if (returnMap.getTeacher().getLabel().length > 0) {
                    for (String str : returnMap.getTeacher().getLabel()) {
                        sb1.append(str);
                    }
                }
                ((TextView) findViewById(R.id.content1)).setText(sb1.toString()
                        + "Experience: " + returnMap.getTeacher().getCount() + " hours");
                ((TextView) findViewById(R.id.content2)).setText("Have got " + returnMap.getTeacher().getPraise() + " Likes");
                // Read later by the teacher resume button.
                teacherId = returnMap.getTeacher().getId();
                ZZImageLoader.getInstance(CourseDetailActivity.this).
                        displayHead(((ImageView) findViewById(R.id.head_pic_student)),
                                returnMap.getStudent().getAvatarUrl(),
                                R.drawable.image_default_head);
                ((TextView) findViewById(R.id.name_student)).setText(
                        returnMap.getStudent().getNickName());
                if (returnMap.getStudent().getLevel() != null) {
                    ((TextView) findViewById(R.id.content1_student)).setText(
                            returnMap.getStudent().getLevel());
                }

                ((TextView) findViewById(R.id.content2_student)).setText(
                        "Have got " + returnMap.getStudent().getPraise() + " Likes");


                MyGridView mMyGridView = (MyGridView) findViewById(R.id.course_detail3);

                // Word list shown as a grid of plain TextViews; the getView override returns the
                // inflated TextView unchanged.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (CourseDetailActivity.this,
                                R.layout.item_coursedetail_3, returnMap.getWord()) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        return view;
                    }
                };
                mMyGridView
                        .setAdapter(adapter);

                // Teacher comment area: all three views are hidden, then one is shown: the list
                // when comments exist, the empty note for any status but 4, and the add prompt for
                // status 4.
                findViewById(R.id.course_toteacher).setVisibility(View.GONE);

                findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                if (returnMap.getToTeacher().size() > 0) {
                    findViewById(R.id.course_toteacher).setVisibility(View.VISIBLE);
                    findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                    findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                    GradingListview gradingListview = ((GradingListview) findViewById(R
                            .id.course_toteacher));
                    ArrayList<VoLiveClass.ReturnMap.ToTeacher> VoLiveClassList =
                            returnMap.getToTeacher();
                    EvaluateListAdapter evaluateListAdapter = new EvaluateListAdapter
                            (CourseDetailActivity.this, VoLiveClassList);
                    gradingListview.setAdapter(evaluateListAdapter);
                    evaluateListAdapter.notifyDataSetChanged();
                } else {
                    if (returnMap.getToTeacher().size() == 0) {
                        if (returnMap.getStatus() != 4) {
                            findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                            findViewById(R.id.page_course_detail_null).setVisibility(View.VISIBLE);
                            findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                            findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                            findViewById(R.id.page_course_detail_add).setVisibility(View.VISIBLE);
                        }
                    }

                }

                // Student comment area: the list when comments exist, otherwise the empty view
                // with the "no comment yet" text.
                findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);


                if (returnMap.getToStudent().size() > 0) {
                    findViewById(R.id.course_tostudent).setVisibility(View.VISIBLE);
                    findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                    GradingListview student_gradingListview = ((GradingListview) findViewById(R
                            .id.course_tostudent));
                    ArrayList<VoLiveClass.ReturnMap.ToStudent> VoLiveClassStudentList =
                            returnMap.getToStudent();
                    TopEvaluateListAdapter studentEvaluateListAdapter = new TopEvaluateListAdapter
                            (CourseDetailActivity.this, VoLiveClassStudentList);
                    student_gradingListview.setAdapter(studentEvaluateListAdapter);
                } else {
                    findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                    findViewById(R.id.page_course_detail_null_st).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.course_praise_content)).setText("no comment yet");

                }

                // Set last, after the screen is filled; this is what enables the rating dialog's
                // submit.
                evaluateId = returnMap.getId();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Fetches the cancel details (status 1) and shows them in a Yes/No dialog; Yes posts the
     * cancel through DataSynCallBack4, No just closes.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack3(Context mContext, int id) {
            super(mContext);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.getCancelClassInfoReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String res) {
            return MJson4.getCancelClassInfoRsp(res);
        }

        @Override
        protected void onResult(VoLiveClass object) {
            if (object != null) {
                // Order the dialog expects: type, class name, teacher name, formatted time; a
                // missing timestamp leaves the time empty.
                String[] course = new String[4];
                course[0] = object.getReturnMap().getType();
                course[1] = object.getReturnMap().getClassName();
                course[2] = object.getReturnMap().getTeacherName();
                if (object.getReturnMap().getTimestamp() != null) {
                    course[3] = DateUtilNew.formatUnixTime(object.getReturnMap().getTimestamp());
                } else {
                    course[3] = "";
                }
                new AlertDialogFroSelectTeacher(CourseDetailActivity.this).builder()
                        .setTitle("Cancel Reservation")
                        .setClass(course)
                        .setMsg2(object.getReturnMap().getContent())
                        .setPositiveButton("Yes",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        {
                                            MHomePageData.getInstance().stopRunning(threadTag3);
                                            MHomePageData.getInstance().postData(threadTag3,
                                                    new DataSynCallBack4(
                                                            CourseDetailActivity.this, courseDetailId));
                                        }
                                    }
                                })
                        .setNegativeButton("No", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }


    /**
     * Cancels the booking for courseDetailId and toasts on a non-null result; this callback does
     * not reload the screen.
     */
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack4(Context mContext, int id) {
            super(mContext);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.cancelClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String res) {
            return MJson4.cancelClassRsp(res);
        }

        @Override
        protected void onResult(VoLiveClass object) {
            if (object != null) {
                toast("Cancel Successful");
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Fetches the room login for status 3 using returnMap's id and hands user id, signature and
     * class id, as a string, to onLoginClick.
     */
    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack5(Context mContext, int id) {
            super(mContext);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.studentGetIClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String res) {
            return MJson4.studentGetIClassRsp(res);
        }

        @Override
        protected void onResult(VoLiveClass object) {
            if (object != null) {
                onLoginClick(object.getReturnMap().getUser_id(), object.getReturnMap()
                                .getUser_sig(),
                        String.valueOf(object.getReturnMap().getClass_id()), object.getReturnMap());
            }

        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Posts the assistant's uuid, parses the reply with the class-entry parser and uses only its
     * identifier; the chat opens one-to-one, titled with the assistant's nickname from returnMap.
     */
    class DataSynCallBack7 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        String uuid;

        public DataSynCallBack7(Context mContext, String uuid) {
            super(mContext);
            this.uuid = uuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.getIdentifier(uuid);
        }

        @Override
        protected VoLiveClass getRspObject(String res) {
            return MJson4.studentGetIClassRsp(res);
        }

        @Override
        protected void onResult(VoLiveClass object) {
            if (object.getReturnMap() != null) {
                ChatInfo info = new ChatInfo();
                info.setType(TIMConversationType.C2C.value());
                info.setId(object.getReturnMap().getIdentifier());
                info.setChatName(returnMap.getSA().getNickName());
                Intent intent = new Intent(CourseDetailActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", info);
                // NEW_TASK places the chat screen in a new task when one is not already running
                // for it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                L.e(object.getReturnMap().getIdentifier() + "@@@@@@@@@@@@@@getIdentifier");
            }

        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            L.e("@@@@@@@@@@@@@@@@@@@aaa" + err);
        }
    }

    /**
     * Posts the rating: class id, star count and text.
     */
    class DataSynCallBack6 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;
        int count;
        String content;

        public DataSynCallBack6(Context mContext, int id, int count, String content) {
            super(mContext);
            this.id = id;
            this.count = count;
            this.content = content;
        }

        @Override
        protected String getReqString() {
            return MJson4.evaluateReq(id, count, content);
        }

        @Override
        protected VoLiveClass getRspObject(String res) {
            return MJson4.evaluateRsp(res);
        }

        @Override
        protected void onResult(VoLiveClass object) {
            // On success it stops timers and the player, reruns the whole onCreate setup and
            // reloads, so the screen shows the new comment.
            if (object != null) {
                destroyTime();
                init();
                initView();
                initListener();
                initMedia();
                initSurfaceView();
                // The surface already exists, so surfaceCreated will not fire for the new player;
                // it is attached here while the surface is valid.
                if (surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                requestData();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Comment rows with avatar, name, class, time, text and a star row; exactly one of six star
     * layouts, for 0 to 5, is shown, and any other value shows none.
     */
    class EvaluateListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist;

        public EvaluateListAdapter(Context context,
                                   ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoLiveClass.ReturnMap.ToTeacher getItem(int position) {
            return taskslist != null ? taskslist.get(position) : null;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.include_evaluate, parent, false);
                holder = new ItemViewHolder_OnlineCourse();
                holder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
                holder.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
                holder.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
                holder.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
                holder.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
                holder.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
                holder.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
                holder.title = (TextView) convertView
                        .findViewById(R.id.title);
                holder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
                holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
                holder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
                convertView.setTag(holder);

            } else {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            }

            // 显示头像
            ZZImageLoader.getInstance(CourseDetailActivity.this).
                    displayHead
                            (holder.evaluate_image, taskslist.get(position).getAvatarUrl(),
                                    R.drawable.image_default_head);

            holder.title.setText(taskslist.get(position).getNickName());
            holder.evaluate_class.setText(taskslist.get(position).getClassName());
            if (taskslist.get(position).getTimestamp() != null) {
                holder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp()));
            } else {
                holder.evaluate_time.setText("");
            }
            holder.evaluate_content.setText(taskslist.get(position).getContent());
            // All six star rows are hidden first because a recycled row keeps the previous row's
            // visibility.
            holder.start_num0.setVisibility(View.GONE);
            holder.start_num1.setVisibility(View.GONE);
            holder.start_num2.setVisibility(View.GONE);
            holder.start_num3.setVisibility(View.GONE);
            holder.start_num4.setVisibility(View.GONE);
            holder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(position).getStarNum() == 0) {
                holder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 1) {
                holder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 2) {
                holder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 3) {
                holder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 4) {
                holder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 5) {
                holder.start_num5.setVisibility(View.VISIBLE);
            }
            return convertView;

        }


        class ItemViewHolder_OnlineCourse {
            ImageView evaluate_image;
            LinearLayout start_num0;
            LinearLayout start_num1;
            LinearLayout start_num2;
            LinearLayout start_num3;
            LinearLayout start_num4;
            LinearLayout start_num5;
            TextView title;
            TextView evaluate_class;
            TextView evaluate_time;
            TextView evaluate_content;
        }
    }

    /**
     * Same row layout and star logic as EvaluateListAdapter, over the ToStudent list.
     */
    class TopEvaluateListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist;

        public TopEvaluateListAdapter(Context context,
                                      ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoLiveClass.ReturnMap.ToStudent getItem(int position) {
            return taskslist != null ? taskslist.get(position) : null;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.include_evaluate, parent, false);
                holder = new ItemViewHolder_OnlineCourse();
                holder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
                holder.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
                holder.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
                holder.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
                holder.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
                holder.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
                holder.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
                holder.title = (TextView) convertView
                        .findViewById(R.id.title);
                holder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
                holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
                holder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
                convertView.setTag(holder);

            } else {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            }

            // 显示头像
            ZZImageLoader.getInstance(CourseDetailActivity.this).
                    displayHead
                            (holder.evaluate_image, taskslist.get(position).getAvatarUrl(),
                                    R.drawable.image_default_head);

            holder.title.setText(taskslist.get(position).getNickName());
            holder.evaluate_class.setText(taskslist.get(position).getClassName());
            if (taskslist.get(position).getTimestamp() != null) {
                holder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp()));
            } else {
                holder.evaluate_time.setText("");
            }
            holder.evaluate_content.setText(taskslist.get(position).getContent());
            // Hidden first for the same recycling reason as in EvaluateListAdapter.
            holder.start_num0.setVisibility(View.GONE);
            holder.start_num1.setVisibility(View.GONE);
            holder.start_num2.setVisibility(View.GONE);
            holder.start_num3.setVisibility(View.GONE);
            holder.start_num4.setVisibility(View.GONE);
            holder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(position).getStarNum() == 0) {
                holder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 1) {
                holder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 2) {
                holder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 3) {
                holder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 4) {
                holder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 5) {
                holder.start_num5.setVisibility(View.VISIBLE);
            }
            return convertView;

        }


        class ItemViewHolder_OnlineCourse {
            ImageView evaluate_image;
            LinearLayout start_num0;
            LinearLayout start_num1;
            LinearLayout start_num2;
            LinearLayout start_num3;
            LinearLayout start_num4;
            LinearLayout start_num5;
            TextView title;
            TextView evaluate_class;
            TextView evaluate_time;
            TextView evaluate_content;
        }
    }


    /**
     * Pager adapter over a fixed fragment list; titles are read by the same position, so the
     * titles array needs at least as many entries as there are fragments, and a null or empty list
     * gives no pages.
     */
    class MyPageAdapter extends FragmentPagerAdapterCompat {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;
        private String[] titles;

        public MyPageAdapter(ArrayList<Fragment> fragments, String[] titles,
                             FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
            this.titles = titles;
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null && !fragments.isEmpty() ? fragments
                    .size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
