/*
 * Shows one booked class to a teacher: it loads the class details from the server and fills tabbed
 * sections with class, teacher, student, assistant, courseware, word list, homework and ratings in
 * both directions, plus an inline player for the class's recorded video. The course_detail_id
 * extra picks the class, and every onStart posts the details request. That request's callback
 * stores the response in returnMap, which the click handlers read afterwards to choose what the
 * main button does for each status: show the cancel dialog, log in to IM and enter the live
 * classroom, or open the recording page. For status 1 and 2 a CountDownTimer reloads the page when
 * the server's refresh time runs out. The video player's state is spread over mediaPlayer,
 * isMediaPrepared, playPosition and isPause, which are shared by the click handlers, the
 * MediaPlayer callbacks, a polling thread that moves the seek bar, and a one-second Timer that
 * hides the controls.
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

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.ui.commom.WebActivity;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.booking.utils.RatingStar;
import com.ixsanix.client.dialog.AlertDialogFroSelectTeacher;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.module.course.classreport.OldClassReportActivity;
import com.ixsanix.client.module.course.classreport.OldClassReportInfoActivity;
import com.ixsanix.client.module.courses.InteractionClassActivity;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.ixsanix.client.tim.ChatActivity;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.GlideUtil;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class TeacherCourseDetailActivity extends BaseNewActivity
        implements View.OnClickListener, TICManager.TICIMStatusListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    protected static final String USER_ID = "USER_ID";
    protected static final String USER_SIG = "USER_SIG";
    protected static final String USER_ROOM = "USER_ROOM";
    protected static final String USER_ROLE = "USER_ROLE";
    /**
     * Taken from the application object in initView and used for the IM login that comes before
     * entering a live classroom; this activity is added as its status listener in onCreate and
     * removed in onDestroy.
     */
    protected TICManager mTicManager;
    private TextView content1_TA;
    private TextView course_student_Resume, course_detail_TA;
    private TextView select_teacher_profile_bt;
    private ImageView head_pic_TA;
    private ArrayList<String> imageList;
    /**
     * Real screen size in pixels, captured once in init in the orientation the activity was
     * created in; changeVideoContainer and changeVideoSize swap the two values when in landscape.
     */
    private int realHeightPixels;
    private int realWidthPixels;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private ImageView play;
    /**
     * Seconds left before the video controller hides; startTimer sets it to 3, ControllerTask
     * counts it down once a second, and stopTimer sets it to -1.
     */
    private int recLen;

    /**
     * True only between onPrepared and destroyTime; when it is true, play and seek act on the
     * loaded stream instead of loading the URL again.
     */
    private boolean isMediaPrepared = false;
    //播放器记得状态
    private int playPosition = -1;
    // 视频播放控制线程标志
    private boolean seekBarAutoFlag = false;
    /**
     * 控制显示的timer
     */
    private Timer mTimer;
    private ControllerTask mControllerTask;
    /**
     * Whether the controller bar is on screen; each tap on the video or on the exit-full-screen
     * button flips it and decides whether to pause, resume or hide.
     */
    private boolean isControllerShow;
    /**
     * Set by onPause and cleared by onResume, so that a prepare finishing in the background, or
     * playback completing while paused, does not start the video or rotate the screen.
     */
    private boolean isPause = false;
    /**
     * Class id used when submitting the teacher's evaluation; it stays 0 until the details load,
     * and the evaluation dialog sends nothing while it is not positive.
     */
    private int evaluateId;
    private int teacherId;

    /**
     * Empty until the details supply a first grammar entry; the video tab compares it with the
     * empty string to choose between the placeholder and the player.
     */
    private String videoUrl = "";

    /**
     * Last details response. Every handler that needs class data returns early or skips while this
     * is null, because the details have not arrived yet.
     */
    private VoLiveClass.ReturnMap returnMap;

    private int courseDetailId;
    private ArrayList<VoLiveClass.ReturnMap.Courseware> courseware;
    /**
     * Each request kind has its own tag. stopRunning is called with the tag before every postData,
     * and onDestroy calls it for every tag.
     */
    private final String threadTag = "coursedetail";
    private final String threadTag2 = "getCancelClassInfo";
    private final String threadTag3 = "cancelClass";
    private final String threadTag5 = "getIClass";

    private final String threadTag6 = "evaluate";
    private final String threadTag7 = "uuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init must set the screen size before initView calls
        // changeVideoContainer, initView must fetch mTicManager before the listener is added, and
        // play must be bound before initListener sets its click handler.
        super.onCreate(savedInstanceState);
        pageName = "CourseDetailActivity";
        setContentView(R.layout.activity_teacher_course_detail);
        init();
        initView();
        mTicManager.addIMStatusListener(this);
        initListener();
        initMedia();
        initSurfaceView();
    }

    @Override
    protected void onStart() {
        // Asking for the details in onStart rather than onCreate refreshes the page each time it
        // comes back into view, for example after returning from the report or student screens.
        super.onStart();
        requestData();
    }

    /**
     * TA信息以及课程详情，按钮信息
     */
    private void initView() {
        // Binds the assistant, class and player views. The same binding runs again from
        // DataSynCallBack6 after an evaluation, so it must tolerate being repeated.
        head_pic_TA = (ImageView) findViewById(R.id.head_pic_TA);

        content1_TA = (TextView) findViewById(R.id.content1_TA);
        course_detail_TA = (TextView) findViewById(R.id.course_detail_TA);
        course_student_Resume = (TextView) findViewById(R.id.course_student_Resume);

        course_student_Resume.setOnClickListener(this);
        ((TextView) findViewById(R.id.action_text)).setText("Class Details");
        // Must be set before onCreate registers the IM listener and before onLoginClick can run.
        mTicManager = ((MyApplication) getApplication()).getTICManager();//互动课堂
        course_detail_TA.setOnClickListener(this);
        changeVideoContainer();//全屏显示视频判定view
        play = (ImageView) findViewById(R.id.video_play);//视频播放按钮
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);//视频时间显示seek
    }

    /**
     * 初始化传值
     */
    private void init() {
        // Without the extra, courseDetailId stays 0 and that value is sent to the server.
        Intent intent = getIntent();
        if (intent != null) {
            courseDetailId = intent.getIntExtra("course_detail_id", 0);
        }

        //兼容部分手机获取分辨率
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics (API 17 and up) includes the system bars, so the full-screen video size
        // covers the whole panel; older devices fall back to the size stored in VStatic.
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
     * 监听事件
     */
    private void initListener() {
        // All page buttons go through this activity's onClick, which switches on the view id; the
        // seek bar gets its own listener.
        findViewById(R.id.v_report).setOnClickListener(this);
        findViewById(R.id.v_home_work_tab).setOnClickListener(this);
        findViewById(R.id.line_detail_button).setOnClickListener(this);
        findViewById(R.id.course_detail_left).setOnClickListener(this);
        findViewById(R.id.course_detail_center).setOnClickListener(this);
        findViewById(R.id.course_detail_right).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.course_praise_add).setOnClickListener(this);
        findViewById(R.id.course_detail_teacher_resume).setOnClickListener(this);
        play.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());

        findViewById(R.id.full_screen).setOnClickListener(this);
        findViewById(R.id.back_full_screen).setOnClickListener(this);
        findViewById(R.id.surfaceView).setOnClickListener(this);
    }

    /**
     * 初始化MediaPlayer
     */
    private void initMedia() {
        // A new player with listeners attached. It is built here, and again later whenever
        // destroyTime has released it and playback is requested.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(mCompletionListener);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * 初始化SurfaceView
     */
    private void initSurfaceView() {
        // The holder callback attaches the player to the surface once the surface exists; until
        // then the player has nowhere to draw.
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        // Only posts the details request; all the rendering happens in DataSynCallBack2.onResult
        // once the response is parsed.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, courseDetailId));
    }

    //页面点击事件处理
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The homework tab shows the fragment container and hides the three detail sections and
        // the bottom bar. Unlike the other tabs it does not pause a playing video.
        if (id == R.id.v_home_work_tab) {
            findViewById(R.id.v_home_work).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_bottom).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.v_home_work_tab)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
        } else if (id == R.id.v_report) {
            // A click before the details arrive does nothing. teacherReport chooses between the
            // screen that shows an existing report and the screen that creates one.
            if (returnMap == null) {
                return;
            }

            if (returnMap.teacherReport) {
                OldClassReportInfoActivity.Companion.launch(this, courseDetailId);
            } else {
                OldClassReportActivity.Companion.launch(this, courseDetailId);
            }
        } else if (id == R.id.course_student_Resume) {
            if (returnMap == null) return;
            Intent intent = new Intent(this, StudentInformationActivity.class);
            intent.putExtra("uuid", returnMap.getStudent().getUuid());
            startActivity(intent);
        } else if (id == R.id.course_detail_TA) {
            // Asks the server for the assistant's IM identifier; DataSynCallBack7 opens the chat
            // once it arrives.
            if (returnMap == null) return;
            MHomePageData.getInstance().stopRunning(threadTag7);
            MHomePageData.getInstance().postData(threadTag7, new DataSynCallBack7(this, returnMap.getSA().getUuid()));
        } else if (id == R.id.line_detail_button) {
            // The main button's action depends on the status. Status 1 loads cancellation info for
            // a confirm dialog, status 3 loads classroom credentials and logs in, and status 4
            // opens the recording page. Status 2 only shows a countdown, so clicks do nothing.
            if (returnMap != null) {
                if (returnMap.getStatus() == 1) {
                    MHomePageData.getInstance().stopRunning(threadTag2);
                    MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(this, courseDetailId));
                } else if (returnMap.getStatus() == 3) {
                    MHomePageData.getInstance().stopRunning(threadTag5);
                    MHomePageData.getInstance().postData(threadTag5, new DataSynCallBack5(this, returnMap.getId()));
                } else if (returnMap.getStatus() == 4) {
                    Intent intentp = new Intent();
                    intentp.setClass(this, WebActivity.class);
                    intentp.putExtra("HREF", returnMap.getVideoUrl());
                    startActivity(intentp);
                }
            }
        } else if (id == R.id.course_detail_left) {
            // Leaving the video tab pauses playback and stores the position, so coming back can
            // resume.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopPlayVideo();
            }
            findViewById(R.id.course_detail_1).setVisibility(View.VISIBLE);
            findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            findViewById(R.id.v_home_work).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.v_home_work_tab)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
        } else if (id == R.id.course_detail_center) {
            findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            findViewById(R.id.v_home_work).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.v_home_work_tab)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));

            // Selecting this tab goes straight into playback through isWifi whenever a URL exists,
            // even if the video had been paused before.
            if (videoUrl.equals("")) {
                findViewById(R.id.video_null).setVisibility(View.VISIBLE);
                findViewById(R.id.video_show).setVisibility(View.GONE);
            } else {
                findViewById(R.id.back_parent).setVisibility(View.GONE);//返回按钮隐藏

                findViewById(R.id.video_null).setVisibility(View.GONE);
                findViewById(R.id.video_show).setVisibility(View.VISIBLE);
                findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
                isWifi();
            }
        } else if (id == R.id.course_detail_right) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopPlayVideo();
            }
            findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.VISIBLE);
            findViewById(R.id.v_home_work).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.v_home_work_tab)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
        } else if (id == R.id.back) {
            // Releases both countdowns and the player before finishing, so no timer callback
            // reloads data for a closing screen.
            destroyTime();
            finish();
        } else if (id == R.id.video_play) {
            if (mediaPlayer != null) {
                // While the player exists the button toggles between play and pause. Once
                // destroyTime has released it, a new player is built, given the surface and loaded
                // from scratch.
                if (mediaPlayer.isPlaying()) {
                    stopPlayVideo(); // 停止播放
                } else {
                    startPlayVideo(isMediaPrepared);  // 开始播放视频
                }
            } else {//播放器已释放，重新创建
                initMedia();
                mediaPlayer.setDisplay(surfaceHolder);
                startPlayVideo(false);  // 开始播放视频
            }
        } else if (id == R.id.full_screen) {
            // Hides everything around the video, then requests landscape; onConfigurationChanged
            // resizes the container once the rotation reaches this activity.
            findViewById(R.id.course_detail_top_image).setVisibility(View.GONE);
            findViewById(R.id.action_bar).setVisibility(View.GONE);

            findViewById(R.id.course_center).setVisibility(View.GONE);
            findViewById(R.id.course_button).setVisibility(View.GONE);
            findViewById(R.id.course_bottom).setVisibility(View.GONE);
            //Activity变为横屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (id == R.id.back_full_screen) {
            findViewById(R.id.course_detail_top_image).setVisibility(View.VISIBLE);
            findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.course_center).setVisibility(View.VISIBLE);
            findViewById(R.id.course_button).setVisibility(View.VISIBLE);
            findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
            //Activity变为竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            if (isControllerShow) {//隐藏
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {//播放中
                    isControllerShow = false;
                    findViewById(R.id.controller).setVisibility(View.GONE);   // 隐藏控制栏
                    stopTimer();
                } else {//未播放state
                    startPlayVideo(isMediaPrepared);
                }
            } else {//显示
                isControllerShow = true;
                findViewById(R.id.controller).setVisibility(View.VISIBLE);   // 显示控制栏
                stopPlayVideo();
            }
        } else if (id == R.id.surfaceView) {
            // A tap while the controller is visible and the video is playing hides the controller;
            // while it is visible and paused, playback resumes. A tap while it is hidden shows it
            // and pauses, so the controller is only visible while the video is paused or during
            // its three-second timeout.
            if (isControllerShow) {//隐藏
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {//播放中
                    isControllerShow = false;
                    findViewById(R.id.controller).setVisibility(View.GONE);   // 隐藏控制栏
                    stopTimer();
                } else {//未播放state
                    startPlayVideo(isMediaPrepared);
                }
            } else {//显示
                isControllerShow = true;
                findViewById(R.id.controller).setVisibility(View.VISIBLE);   // 显示控制栏
                stopPlayVideo();
            }
        } else if (id == R.id.course_praise_add) {
            showEvaluate();
        } else if (id == R.id.course_detail_teacher_resume) {
            // teacherId is 0 until the details load, and that value is passed on as is.
            Intent intent2 = new Intent(this, SelectTeacherProfileActivity.class);
            intent2.putExtra("teacher_id", teacherId);
            intent2.putExtra("teacher_button", "detail");
            startActivity(intent2);
        }
    }


    /**
     * On API 22 and up, pads the content by the status bar height and lets the window draw under
     * it, so content is not covered once the layout extends into the bar.
     */
    private void smoothScreen() {
        //让view沉浸到状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            int statuBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(statuBarId);
            contentView.setPadding(0, statusBarHeight, 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    //显示评价
    private void showEvaluate() {
        // Bottom sheet 460dp tall. The star count and text are read when confirm is pressed, not
        // when the dialog opens.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(View.inflate(this, R.layout.dialog_evaluate, null));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 显示在底部
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);

        //设置宽度和高度
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(TeacherCourseDetailActivity.this, 460));
        dialog.show();

        final RatingStar ratingStar = dialog.findViewById(R.id.dialog_evalute_ratingstar);
        final EditText content = dialog.findViewById(R.id.evaluate_message_input);

        dialog.findViewById(R.id.dialog_evaluate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the details have supplied a positive class id, but the
                // dialog still closes.
                if (evaluateId > 0) {
                    MHomePageData.getInstance().stopRunning(threadTag6);
                    MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack6(TeacherCourseDetailActivity.this, evaluateId, ratingStar.starNumber(), content.getText().toString()));
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_evaluate_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * 按屏幕方向设置视频容器尺寸
     */
    public void changeVideoContainer() {
        // Portrait uses the full width with a 16:9 height, for example 1080 px wide gives 1080 ×
        // 0.5625 = 607.5, cast to 607. Landscape swaps the stored metrics so the container fills
        // the rotated screen.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = realHeightPixels;
            lp.height = realWidthPixels;
        } else {
            lp.width = realWidthPixels;
            lp.height = (int) (realWidthPixels * 0.5625);
        }
        findViewById(R.id.video_container).setLayoutParams(lp);
    }

    /**
     * Looks up an IM identifier for a uuid and, on success, opens a one-to-one chat titled with
     * the assistant's nickname from returnMap.
     */
    class DataSynCallBack7 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        String uuid;

        public DataSynCallBack7(Context context, String uuid) {
            super(context);
            this.uuid = uuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.getIdentifier(uuid);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.studentGetIClassRsp(json);
        }

        @Override
        protected void onResult(final VoLiveClass vlc) {
            if (vlc.getReturnMap() != null) {
                // A missing returnMap in the response opens no chat.
                L.e(vlc.getReturnMap().getIdentifier()+"@@@@@@@@@@@@@@getIdentifier");
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C.value());
                chatInfo.setId(vlc.getReturnMap().getIdentifier());
                chatInfo.setChatName(returnMap.getSA().getNickName());
                Intent intent = new Intent(TeacherCourseDetailActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // NEW_TASK starts the chat activity in a new task, as the flag requires.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            L.e("@@@@@@@@@@@@@@@@@@@aaa" + err);
        }

    }

    /**
     * Both IM status callbacks only show a toast; they do not log out or leave this screen.
     */
    @Override
    public void onTICForceOffline() {
        toast("您已被踢下线，请检查后重新登录");
    }

    @Override
    public void onTICUserSigExpired() {
        toast("用户签名已过期！");
    }

    /**
     * 进入互动课堂登录IM
     *
     * @param userID     登录的userId
     * @param userSig    用户签名
     * @param roomId     房间号
     * @param returnMaps 课程信息
     */
    public void onLoginClick(final String userID, final String userSig, final String roomId, final VoLiveClass.ReturnMap returnMaps) {

        L.e(userID+"@@@@@@@@@@@@@@@@@@@@@@@@@");
        // TextUtils.isEmpty also treats null as empty, so the explicit null checks add nothing
        // new. Missing credentials give a toast and no login attempt.
        if (userID != null && !TextUtils.isEmpty(userID) && userSig != null && !TextUtils.isEmpty(userSig)) {//登录IM 数据传值
            //登录
            mTicManager.login(userID, userSig, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Passes the classroom data from the credentials response, while the avatars
                    // come from the details stored in returnMap. Both must still be loaded when
                    // the login succeeds.
                    InteractionClassActivity.Companion.launch(
                            TeacherCourseDetailActivity.this,
                            roomId, userID, userSig, returnMaps,
                            returnMap.getTeacher().getAvatarUrl(),
                            returnMap.getStudent().getAvatarUrl());

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    toast("登录失败：" + errMsg);
                }
            });
        } else {
            toast("请检查账号信息是否正确");
        }
    }

    /**
     * Submits the teacher's star count and comment for the class. On success it tears the screen
     * down and rebuilds it, so the updated ratings are reloaded.
     */
    class DataSynCallBack6 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;
        int count;
        String content;

        public DataSynCallBack6(Context context, int id, int count, String content) {
            super(context);
            this.id = id;
            this.count = count;
            this.content = content;
        }

        @Override
        protected String getReqString() {
            return MJson4.teacherevaluateReq(id, count, content);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.teacherevaluateRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass vlc) {
            if (vlc != null) {
                // Rebuild order: release timers and player, re-read the intent and metrics, rebind
                // views and listeners, create a new player and holder callback, attach it now if
                // the surface already exists (surfaceCreated would not fire again), then fetch the
                // details.
                destroyTime();
                init();
                initView();
                initListener();
                initMedia();
                initSurfaceView();
                if (surfaceHolder.getSurface().isValid()) mediaPlayer.setDisplay(surfaceHolder);
                requestData();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        ;
    }


    //---------------------------------------------------
    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        /**
         * Class id from returnMap.getId(), used to request classroom credentials.
         */
        int id;

        public DataSynCallBack5(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.getIClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.getIClassRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass vlc) {
            if (vlc != null) {
                // The courseware is kept in the activity field, then the credentials go to
                // onLoginClick; the class id is sent on as a string room id.
                courseware = vlc.getReturnMap().getCourseware();
                onLoginClick(vlc.getReturnMap().getUser_id(), vlc.getReturnMap().getUser_sig(),
                        String.valueOf(vlc.getReturnMap().getClass_id()), vlc.getReturnMap());
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        ;
    }


    //--------------------------------取消课程-------------------------
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        /**
         * Class id to cancel; DataSynCallBack3's Yes button sends courseDetailId.
         */
        int id;

        public DataSynCallBack4(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.teachercancelClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.teachercancelClassRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass vlc) {
            // A successful cancel only shows a toast. The page is not reloaded here; the status
            // shown changes only with the next details load.
            if (vlc != null) {
                toast("Cancel Successful");
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        ;
    }

    /**
     * Loads what the cancel dialog shows. Only the dialog's Yes button sends the actual
     * cancellation through DataSynCallBack4.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack3(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.teacherGetCancelClassInfoReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.teacherGetCancelClassInfoRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass vlc) {
            if (vlc != null) {
                // Four entries in fixed order: type, class name, teacher name, formatted time. A
                // null timestamp becomes an empty string instead of being formatted.
                String[] classInfo = new String[4];
                classInfo[0] = vlc.getReturnMap().getType();
                classInfo[1] = vlc.getReturnMap().getClassName();
                classInfo[2] = vlc.getReturnMap().getTeacherName();
                classInfo[3] = vlc.getReturnMap().getTimestamp() == null ? "" : DateUtilNew.formatUnixTime(vlc.getReturnMap().getTimestamp());
                new AlertDialogFroSelectTeacher(TeacherCourseDetailActivity.this).builder().setTitle("Cancel Reservation")
                        .setClass(classInfo)
                        .setMsg2(vlc.getReturnMap().getContent())
                        .setPositiveButton("Yes", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The cancel request uses the tag-3 slot; No just closes the
                                // dialog.
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(TeacherCourseDetailActivity.this, courseDetailId));
                            }
                        }).setNegativeButton("No", new View.OnClickListener() {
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

        ;
    }

    /**
     * Parses the class details and renders every section of the page. It also starts the reload
     * countdowns, so each response schedules the next refresh.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack2(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.teacherDetailsReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.teacherDetailsRsp(json);
        }

        @Override
        protected void onResult(final VoLiveClass vlc) {
            if (vlc != null) {
                // Stored before anything else, because the click handlers and the homework
                // fragment arguments read this field.
                returnMap = vlc.getReturnMap();

                try {
                    // The homework fragment is created only once, found again by its "homework"
                    // tag on later reloads. It is loaded by class name through reflection with
                    // role 2, this class and its unit id. Any failure is only printed, and the
                    // rest of the page still renders.
                    Fragment f = getSupportFragmentManager().findFragmentByTag("homework");
                    if (f == null) {
                        Class<?> cls = Class.forName("com.ixsanix.client.ui.main.home.homework.teacher.TeacherHomeWorkFragment");
                        Bundle bundle = new Bundle();
                        bundle.putInt("roleId", 2);
                        bundle.putInt("classId", courseDetailId);
                        bundle.putInt("lessonId", returnMap.getClassInfo().getUnitId());
                        f = (Fragment) cls.newInstance();
                        f.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.v_home_work, f, "homework")
                                .commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The report entry exists only for status 4; teacherReport changes its label
                // between viewing an existing report and writing one.
                findViewById(R.id.v_report)
                        .setVisibility(returnMap.getStatus() == 4 ? View.VISIBLE : View.GONE);
                if(returnMap.teacherReport){
                    ((TextView) findViewById(R.id.v_report)).setText("查看报告");
                } else {
                    ((TextView) findViewById(R.id.v_report)).setText("课堂报告");
                }
                ((TextView) findViewById(R.id.item_course_className)).setText(vlc.getReturnMap().getClassInfo().getClassName());
                ((TextView) findViewById(R.id.item_course_classNum)).setText(vlc.getReturnMap().getClassInfo().getClassNum());
                ((TextView) findViewById(R.id.item_course_type)).setText(vlc.getReturnMap().getClassInfo().getType());
                if (vlc.getReturnMap().getClassInfo().getTimestamp() != null) {
                    ((TextView) findViewById(R.id.item_course_timestamp)).setText("Time：" + DateUtilNew.formatUnixTime(vlc.getReturnMap().getClassInfo().getTimestamp()));
                }
                GlideUtil.loadImg(findViewById(R.id.course_detail_top_image), returnMap.getPictureUrl(), R.drawable.image_default_0);

                // Both countdowns from an earlier response are cancelled first, so a reload never
                // leaves two refresh timers running.
                if (mc != null) mc.cancel();
                if (timer != null) timer.cancel();
                // Status 1 and 2 get a refresh countdown of getRefresh() milliseconds that reloads
                // this page when it ends. Status 2 also replaces the button text with a time-left
                // countdown. Other statuses show the server's button text and never reload by
                // themselves.
                if (returnMap.getStatus() == 1) {
                    mc = new MyCount(returnMap.getRefresh(), 1000);
                    mc.start();
                    ((TextView) findViewById(R.id.line_detail_button)).setText(vlc.getReturnMap().getButton());
                } else if (returnMap.getStatus() == 2) {
                    getCountDownTime(returnMap.getCountDown());
                    mc = new MyCount(returnMap.getRefresh(), 1000);
                    mc.start();
                } else {
                    ((TextView) findViewById(R.id.line_detail_button)).setText(vlc.getReturnMap().getButton());
                }
                HorizontalListView course_detail_hl = (HorizontalListView) findViewById(R.id.course_detail_hl);
                ArrayList<VoLiveClass.ReturnMap.Courseware> arrayList = returnMap.getCourseware();
                // Each courseware item shows its picture, and clicking opens its URL in the web
                // page activity, looked up by position in this response's list.
                course_detail_hl.setAdapter(new CourseAdapter(arrayList));
                course_detail_hl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent();

                        intent.setClass(TeacherCourseDetailActivity.this, WebActivity.class);

                        intent.putExtra("HREF", vlc.getReturnMap().getCourseware().get(position).getUrl());
                        startActivity(intent);
                    }
                });

                // Only the first grammar entry is playable; a null or empty array leaves the
                // previous videoUrl in place.
                if (returnMap.getGrammar() != null && returnMap.getGrammar().length > 0) {
                    videoUrl = returnMap.getGrammar()[0];
                }

                // Class type 2 fills the assistant slot with the CC person and title; all other
                // types use the SA person.
                if (returnMap.getClassType() == 2) {
                    ((TextView) findViewById(R.id.v_sa_title)).setText("CC");
                    ZZImageLoader.getInstance(TeacherCourseDetailActivity.this).displayImage(head_pic_TA, returnMap.CC.avatarUrl, R.drawable.image_default_0);
                    content1_TA.setText(returnMap.CC.nickName);
                } else {
                    ((TextView) findViewById(R.id.v_sa_title)).setText("SA");
                    ZZImageLoader.getInstance(TeacherCourseDetailActivity.this).displayImage(head_pic_TA, returnMap.getSA().getAvatarUrl(), R.drawable.image_default_0);
                    content1_TA.setText(returnMap.getSA().getNickName());
                }

                ZZImageLoader.getInstance(TeacherCourseDetailActivity.this).displayHead(((ImageView) findViewById(R.id.head_pic)), returnMap.getTeacher().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) findViewById(R.id.name)).setText(returnMap.getTeacher().getNickName());
                //老师信息
                StringBuffer StringBuffer1 = new StringBuffer();

                // Labels are joined with no separator and put directly in front of the experience
                // text. For example, labels ["A","B"] and a count of 12 give "ABExperience: 12
                // hours".
                if (returnMap.getTeacher().getLabel().length > 0) {
                    String[] strlabel = returnMap.getTeacher().getLabel();
                    for (String str : strlabel) {
                        StringBuffer1.append(str);
                    }
                }
                //教师姓名、擅长、教龄、学生赞
                ((TextView) findViewById(R.id.content1)).setText(StringBuffer1.toString() + "Experience: " + String.valueOf(returnMap.getTeacher().getCount()) + " hours");
                ((TextView) findViewById(R.id.content2)).setText("Have got " + String.valueOf(returnMap.getTeacher().getPraise()) + " Likes");
                teacherId = returnMap.getTeacher().getId();

                //学生信息
                ZZImageLoader.getInstance(TeacherCourseDetailActivity.this).displayHead((
                        (ImageView) findViewById(R.id.head_pic_student)), returnMap.getStudent().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) findViewById(R.id.name_student)).setText(returnMap.getStudent().getNickName());
                if (returnMap.getStudent().getLevel() != null) {
                    ((TextView) findViewById(R.id.content1_student)).setText(returnMap.getStudent().getLevel());
                }
                ((TextView) findViewById(R.id.content2_student)).setText("Have got " + returnMap.getStudent().getPraise() + " Likes");

                MyGridView course_detail3 = (MyGridView) findViewById(R.id.course_detail3);

                // Word list for the third tab, one item_coursedetail_3 text cell per word, using
                // the default ArrayAdapter binding.
                course_detail3.setAdapter(new ArrayAdapter<String>(TeacherCourseDetailActivity.this, R.layout.item_coursedetail_3, returnMap.getWord()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        TextView rb = (TextView) super.getView(position, convertView, parent);
                        return rb;
                    }
                });

                // All three student-rating views are hidden first, then exactly one is shown.
                // Ratings present show the list; no ratings before status 4 show the empty
                // placeholder; no ratings at status 4 show the add-rating view.
                findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                if (returnMap.getToStudent().size() > 0) {
                    findViewById(R.id.course_tostudent).setVisibility(View.VISIBLE);
                    findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                    findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                    GradingListview lv1 = (GradingListview) findViewById(R.id.course_tostudent);
                    ArrayList<VoLiveClass.ReturnMap.ToStudent> alToStudent = returnMap.getToStudent();
                    EvaluateListAdapter eAdapter = new EvaluateListAdapter(TeacherCourseDetailActivity.this, alToStudent);
                    lv1.setAdapter(eAdapter);
                    eAdapter.notifyDataSetChanged();
                } else if (returnMap.getToStudent().size() == 0) {
                    if (returnMap.getStatus() != 4) {
                        findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_null_st).setVisibility(View.VISIBLE);
                        findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_add).setVisibility(View.VISIBLE);
                    }
                }

                // Ratings about the teacher: the list when there are any, otherwise the
                // placeholder with a no-comment message.
                findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                if (returnMap.getToTeacher().size() > 0) {
                    findViewById(R.id.course_toteacher).setVisibility(View.VISIBLE);
                    findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                    GradingListview lv2 = (GradingListview) findViewById(R.id.course_toteacher);
                    ArrayList<VoLiveClass.ReturnMap.ToTeacher> alToTeacher = returnMap.getToTeacher();
                    TopEvaluateListAdapter teAdapter = new TopEvaluateListAdapter(TeacherCourseDetailActivity.this, alToTeacher);
                    lv2.setAdapter(teAdapter);
                } else {
                    findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                    findViewById(R.id.page_course_detail_null).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.course_praise_content)).setText("no comment yet");
                }

                // Set last, so the evaluation dialog only sends once a full response has been
                // rendered.
                evaluateId = returnMap.getId();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        ;
    }


    /**
     * Lists ratings written about the teacher; each row shows avatar, name, class, time, text and
     * a star row.
     */
    class TopEvaluateListAdapter extends BaseAdapter {
        private ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist;
        private Context context;

        public TopEvaluateListAdapter(Context ctx,
                                      ArrayList<VoLiveClass.ReturnMap.ToTeacher> alValue) {
            this.context = ctx;
            this.taskslist = alValue;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoLiveClass.ReturnMap.ToTeacher getItem(int i) {
            return taskslist != null ? taskslist.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            ItemViewHolder_OnlineCourse holder = null;

            // A recycled row without a holder tag is inflated again rather than reused.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.include_evaluate, viewgroup, false);

                holder = new ItemViewHolder_OnlineCourse();
                holder.evaluate_image = ((ImageView) view.findViewById(R.id.evaluate_image));
                holder.start_num0 = (LinearLayout) view.findViewById(R.id.start_num0);
                holder.start_num1 = (LinearLayout) view.findViewById(R.id.start_num1);
                holder.start_num2 = (LinearLayout) view.findViewById(R.id.start_num2);
                holder.start_num3 = (LinearLayout) view.findViewById(R.id.start_num3);
                holder.start_num4 = (LinearLayout) view.findViewById(R.id.start_num4);
                holder.start_num5 = (LinearLayout) view.findViewById(R.id.start_num5);

                holder.title = ((TextView) view.findViewById(R.id.title));
                holder.evaluate_class = ((TextView) view.findViewById(R.id.evaluate_class));
                holder.evaluate_time = ((TextView) view.findViewById(R.id.evaluate_time));
                holder.evaluate_content = ((TextView) view.findViewById(R.id.evaluate_content));
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder_OnlineCourse) view.getTag();
            }
            ZZImageLoader.getInstance(TeacherCourseDetailActivity.this).displayHead(holder.evaluate_image, taskslist.get(i).getAvatarUrl(), R.drawable.image_default_head);
            holder.title.setText(taskslist.get(i).getNickName());
            holder.evaluate_class.setText(taskslist.get(i).getClassName());
            if(taskslist.get(i).getTimestamp() != null){
                holder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(i).getTimestamp()));
            } else {
                holder.evaluate_time.setText("");
            }
            holder.evaluate_content.setText(taskslist.get(i).getContent());
            // All six star rows are hidden and then only the one matching starNum is shown. Values
            // 0 to 5 each show one row; any other value shows none.
            holder.start_num0.setVisibility(View.GONE);
            holder.start_num1.setVisibility(View.GONE);
            holder.start_num2.setVisibility(View.GONE);
            holder.start_num3.setVisibility(View.GONE);
            holder.start_num4.setVisibility(View.GONE);
            holder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(i).getStarNum() == 0) {
                holder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 1) {
                holder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 2) {
                holder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 3) {
                holder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 4) {
                holder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 5) {
                holder.start_num5.setVisibility(View.VISIBLE);
            }
            return view;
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
     * Same row layout and binding as TopEvaluateListAdapter, but for ratings written about the
     * student.
     */
    class EvaluateListAdapter extends BaseAdapter {
        private ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist;
        private Context context;

        public EvaluateListAdapter(Context ctx,
                                   ArrayList<VoLiveClass.ReturnMap.ToStudent> alValue) {
            this.context = ctx;
            this.taskslist = alValue;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoLiveClass.ReturnMap.ToStudent getItem(int i) {
            return taskslist != null ? taskslist.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            ItemViewHolder_OnlineCourse holder = null;

            // A recycled row without a holder tag is inflated again rather than reused.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.include_evaluate, viewgroup, false);

                holder = new ItemViewHolder_OnlineCourse();
                holder.evaluate_image = ((ImageView) view.findViewById(R.id.evaluate_image));
                holder.start_num0 = (LinearLayout) view.findViewById(R.id.start_num0);
                holder.start_num1 = (LinearLayout) view.findViewById(R.id.start_num1);
                holder.start_num2 = (LinearLayout) view.findViewById(R.id.start_num2);
                holder.start_num3 = (LinearLayout) view.findViewById(R.id.start_num3);
                holder.start_num4 = (LinearLayout) view.findViewById(R.id.start_num4);
                holder.start_num5 = (LinearLayout) view.findViewById(R.id.start_num5);

                holder.title = ((TextView) view.findViewById(R.id.title));
                holder.evaluate_class = ((TextView) view.findViewById(R.id.evaluate_class));
                holder.evaluate_time = ((TextView) view.findViewById(R.id.evaluate_time));
                holder.evaluate_content = ((TextView) view.findViewById(R.id.evaluate_content));
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder_OnlineCourse) view.getTag();
            }
            ZZImageLoader.getInstance(TeacherCourseDetailActivity.this).displayHead(holder.evaluate_image, taskslist.get(i).getAvatarUrl(), R.drawable.image_default_head);
            holder.title.setText(taskslist.get(i).getNickName());
            holder.evaluate_class.setText(taskslist.get(i).getClassName());
            if(taskslist.get(i).getTimestamp() != null){
                holder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(i).getTimestamp()));
            } else {
                holder.evaluate_time.setText("");
            }
            holder.evaluate_content.setText(taskslist.get(i).getContent());
            // Shows exactly one of the six star rows for starNum 0 to 5; any other value leaves
            // all six hidden.
            holder.start_num0.setVisibility(View.GONE);
            holder.start_num1.setVisibility(View.GONE);
            holder.start_num2.setVisibility(View.GONE);
            holder.start_num3.setVisibility(View.GONE);
            holder.start_num4.setVisibility(View.GONE);
            holder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(i).getStarNum() == 0) {
                holder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 1) {
                holder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 2) {
                holder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 3) {
                holder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 4) {
                holder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(i).getStarNum() == 5) {
                holder.start_num5.setVisibility(View.VISIBLE);
            }
            return view;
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
     * Refresh countdown for status 1 and 2. Its ticks only log; when it finishes it releases the
     * player and timers and requests the details again, which schedules the next round.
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
     * Status-2 countdown that writes the time left onto the main button; it is cancelled and
     * rebuilt on every details load.
     */
    private CountDownTimer timer;

    private MyCount mc;

    /**
     * countDown is unboxed to long, so it must not be null. When it ends it reloads the details
     * just like MyCount, and whichever finishes first cancels the other through destroyTime.
     */
    private void getCountDownTime(final Long CountDown) {

        timer = new CountDownTimer(CountDown, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String countDownTime = "";
                // 剩余时间（不足一天部分）的时、分、秒
                long hour = millisUntilFinished / 3600000 - 24 * (millisUntilFinished / (1000 * 60 * 60 * 24));
                long min = ((millisUntilFinished / 60000) % 60);

                long second = (millisUntilFinished / 1000) % 60;
                countDownTime = String.format("%02d:%02d:%02d", hour, min, second);
                ((TextView) findViewById(R.id.line_detail_button)).setText(countDownTime + " before the class");
                Log.i("Count", "timer");
            }

            @Override
            public void onFinish() {
                timer.cancel();
                destroyTime();
                requestData();
            }
        }.start();

    }


    /**
     * Stops both countdowns and releases the player, leaving mediaPlayer null and isMediaPrepared
     * false; the play button or playVideo rebuilds it through initMedia. Called before finish,
     * before a reload from either countdown, and after a submitted evaluation.
     */
    private void destroyTime() {
        // Before the release, stopPlayVideo pauses the player and stops the seek thread and
        // controller timer, so neither touches the player afterwards.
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
                stopPlayVideo(); // 停止播放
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
        super.onDestroy();
        // Unregisters from the IM manager so its status callbacks no longer reach this finished
        // activity.
        mTicManager.removeIMStatusListener(this);

        if (mc != null) {
            mc.cancel();
            Log.i("Count", "mc");
        }
        if (timer != null) {
            timer.cancel();
            Log.i("Count", "timer.cancel()");
        }
        // If destroyTime already set mediaPlayer to null, the release call throws and the
        // exception is caught here; stopPlayVideo itself handles a null player.
        try {
            stopPlayVideo(); // 停止播放
            playPosition = -1;
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops every request tag so no callback updates views after destruction.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
        MHomePageData.getInstance().stopRunning(threadTag5);
        MHomePageData.getInstance().stopRunning(threadTag6);
        MHomePageData.getInstance().stopRunning(threadTag7);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing hides both loading indicators, and isPause stops an in-flight prepare from
        // auto-starting in onPrepared.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
        stopPlayVideo();  // 停止播放
        isPause = true;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 开始播放视频
     */
    private void startPlayVideo(boolean isPrepared) {
        try {
            // After prepare, playback resumes from the saved playPosition. Otherwise the URL is
            // loaded and onPrepared starts the video. Either way the pause icon, seek thread and
            // hide timer start now, even before the stream is ready.
            if (isPrepared) { //已prepared则从记录位置继续播放
                mediaPlayer.seekTo(playPosition);
                mediaPlayer.start();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                playVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        play.setImageResource(R.drawable.video_pause);
        startMediaThread();   // 开启线程
        startTimer(); //视频播放 控制显示的timer
    }

    private void startTimer() {
        // Resetting recLen on every call gives a fresh three-second window even when the timer is
        // already running; a new Timer is only made when none exists.
        recLen = 3;
        if (mTimer == null) {
            mTimer = new Timer();
            mControllerTask = new ControllerTask();
            mTimer.schedule(mControllerTask, 0, 1000);//(delay:0)(period:1s)
        }

    }

    /**
     * 停止视频线程
     */
    private void stopVideoThread() {
        // The seek-bar thread checks this flag every 100 ms and ends on its next check.
        seekBarAutoFlag = false;  // 控制线程退出
    }

    /**
     * 开启控制线程
     */
    private void startMediaThread() {

        // The flag check keeps a single polling thread alive at a time.
        if (!seekBarAutoFlag) {
            seekBarAutoFlag = true;
            new Thread(seekBarRunnable).start();  // 开启线程
        }
    }

    /**
     * 视频播放控制线程
     */
    private Runnable seekBarRunnable = new Runnable() { //更新SeekBar进度
        // Runs on a plain background thread: it sets the seek bar to the player's position every
        // 100 ms while playing, and otherwise idles until the flag clears.
        @Override
        public void run() {
            try {
                while (seekBarAutoFlag) {
                    Thread.sleep(100); // 控制频率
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
     * 停止播放视频
     */
    private void stopPlayVideo() {
        // Stops the polling thread and hide timer, stores the current position in playPosition for
        // the next resume, restores the play icon, then pauses only if the player is actually
        // playing.
        stopVideoThread();// 停止视频线程
        stopTimer();//停止控制显示的timer
        //记录当前状态
        if (mediaPlayer != null && mediaPlayer.getCurrentPosition() >= 0) {
            playPosition = mediaPlayer.getCurrentPosition();
        }
        progressBar.setVisibility(View.GONE);
        play.setImageResource(R.drawable.video_play);
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止控制timer
     */
    private void stopTimer() {
        // recLen is set to -1 as well, so a tick already queued on the UI thread still sees a
        // finished count.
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

    // 当网络视频流加载完毕后调用
    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        // When paused, the prepared flag stays false, so the next play goes through playVideo and
        // loads again.
        if (isPause) return;
        isMediaPrepared = true;
        //恢复之前状态
        if (playPosition >= 0) {
            mp.seekTo(playPosition);
            playPosition = -1;
        }
        // The seek bar range is in milliseconds of media time, matching the getCurrentPosition
        // values the polling thread writes.
        seekBar.setMax(mp.getDuration());
        ((TextView) findViewById(R.id.video_current_time)).setText(getShowTime(mp.getCurrentPosition()));
        ((TextView) findViewById(R.id.video_all_time)).setText(getShowTime(mp.getDuration()));
        changeVideoSize();
        mp.start();
    }

    /**
     * Runs once a second on the Timer thread and moves its work onto the UI thread, so recLen and
     * the controller view change only there. With recLen 3, the ticks leave 2, 1, 0 and then -1,
     * and the controller hides on the fourth tick, about three seconds after the first.
     */
    class ControllerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    recLen--;
                    if (recLen < 0) {
                        isControllerShow = false;
                        stopTimer();
                        findViewById(R.id.controller).setVisibility(View.GONE);   // 隐藏控制栏
                    }
                }
            });
        }
    }

    /**
     * MediaPlayer的错误监听
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener, which rotates the screen back to portrait when in landscape.
        return false;
    }

    /**
     * 缓存监听
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * 获取显示时间
     */
    public String getShowTime(long time) {
        // Formats a millisecond duration by treating it as an instant; UTC keeps the local zone
        // offset out of the result. Example: 125,000 ms gives "02:05".
        String format = "";
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(time);
        // Integer division means the hour pattern applies from 60 whole minutes up. Example:
        // 3,599,000 ms divides to 59, so it still formats as "mm:ss".
        if (time / (60 * 1000) >= 60) {
            format = "HH:mm:ss";
        } else {
            format = "mm:ss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String str = formatter.format(currentTime.getTime());
        return str;

    }

    /**
     * 返回键 视频窗口
     */
    private void keyBack() {
        // Only finishes the activity; unlike the back button it does not call destroyTime first.
        finish();//后退事件处理
    }

    /**
     * Horizontal strip of courseware pictures; clicks are handled by the list's item listener in
     * DataSynCallBack2, not here.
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
            ItemViewHolder holder = null;

            // A recycled view without a holder tag is inflated again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_courseware, parent, false);
                holder = new ItemViewHolder();
                holder.item_courseware_image = ((ImageView) convertView
                        .findViewById(R.id.item_courseware_image));
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            ZZImageLoader.getInstance(TeacherCourseDetailActivity.this).displayImage(holder.item_courseware_image, coursewares.get(position).getPictureUrl(), R.drawable.image_default_head);
            return convertView;
        }

        public void setCurrentItem(int item) {
            this.mCurrentItem = item;
        }

        class ItemViewHolder {
            ImageView item_courseware_image;
        }
    }

    /**
     * 设置屏幕全屏改变
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // In landscape, hides the status and navigation bars each time the window regains focus.
        // Sticky immersive mode (API 19 and up) lets a swipe show them briefly without leaving
        // full screen.
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int uiOptions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions = 0;
            }
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Handles the rotation in place when the activity receives it here rather than being
     * recreated. Landscape hides the full-screen button, shows the exit control and sets the
     * window to full screen; portrait reverses that. Both resize the container and then the video.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        View decorView = getWindow().getDecorView();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.back_parent).setVisibility(View.GONE);//返回按钮隐藏
            findViewById(R.id.full_screen).setVisibility(View.GONE);//全屏按钮隐藏
            findViewById(R.id.controller_back).setVisibility(View.VISIBLE);//退出全屏按钮显示
            changeVideoContainer();
            changeVideoSize();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏statusbar，全屏显示

        } else {
            findViewById(R.id.back_parent).setVisibility(View.GONE);//返回按钮隐藏
            findViewById(R.id.full_screen).setVisibility(View.VISIBLE);//全屏按钮显示
            findViewById(R.id.controller_back).setVisibility(View.GONE);//退出全屏按钮隐藏
            changeVideoContainer();
            changeVideoSize();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//恢复statusbar
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 修改播放canvas大小
     */
    public void changeVideoSize() {

        // Fits the video inside the container while keeping its aspect ratio, then centres it.
        // Example: portrait 1080 × 607.5 (ratio 1.78) with a 640 × 480 video (ratio 1.33) narrows
        // the width to 1.33 × 607.5 = 810, giving 810 × 607. Unknown video or container sizes
        // leave the surface as it is.
        double parentWidth = 0;
        double parentHeight = 0;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            parentWidth = realHeightPixels;
            parentHeight = realWidthPixels;
        } else {
            parentWidth = realWidthPixels;
            parentHeight = realWidthPixels * 0.5625;
        }

        if (mediaPlayer != null) {
            double videoWidth = mediaPlayer.getVideoWidth();
            double videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0 && parentWidth > 0 && parentHeight > 0) {
                double videoRatio = videoWidth / videoHeight;
                double parentRatio = parentWidth / parentHeight;
                if (videoRatio < parentRatio) {
                    parentWidth = videoRatio * parentHeight;
                } else {
                    parentHeight = parentWidth / videoRatio;
                }
                RelativeLayout.LayoutParams videolp = new RelativeLayout.LayoutParams((int) (parentWidth), (int) (parentHeight));
                videolp.addRule(RelativeLayout.CENTER_IN_PARENT);
                surfaceView.setLayoutParams(videolp);
            }
        }
    }

    /**
     * 录音视频播放
     */
    private void playVideo() {
        try {
            // A blank videoUrl leaves the player untouched. A player released by destroyTime is
            // rebuilt first; surfaceCreated attaches it if the surface does not exist yet.
            if (mediaPlayer == null && StringUtil.isNotBlank(videoUrl)) {
                initMedia();
                if (surfaceHolder.getSurface().isValid()) mediaPlayer.setDisplay(surfaceHolder);
            }
            if (mediaPlayer != null
                    && StringUtil.isNotBlank(videoUrl)) {

                // reset returns the player to its idle state, so a player that already holds a
                // source can take a new data source. prepareAsync then returns at once and
                // onPrepared finishes the start.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();//准备工作放到后台线程

            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(TeacherCourseDetailActivity.this, "加载视频错误！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 非WiFi网络时先提示用户再播放
     */
    private void isWifi() {
        // The traffic prompt appears only off WiFi while the shared static flag is set. Continue
        // clears the flag, so later calls start playback directly, and Cancel leaves the video
        // stopped. The dialog is only shown while the activity is running; otherwise nothing
        // plays.
        if (!Util.isWifi(this) && VStatic.SHOW_TRAFFIC_TIP1) {
            progressBar.setVisibility(View.GONE);
            play.setImageResource(R.drawable.video_play);
            if (isActivityRunning) {
                new AlertDialogFromIOS(this).builder().setTitle("Tips")
                        .setMsg("You are currently in a non WiFi environment,continue?").setCancelable(false)
                        .setPositiveButton("Continue", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VStatic.SHOW_TRAFFIC_TIP1 = false;
                                startPlayVideo(false);
                            }
                        }).setNegativeButton("Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        } else {
            startPlayVideo(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back returns to portrait and consumes the key, so the first back press
        // leaves full screen rather than the page.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 播放完成时，横屏则切回竖屏
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        // Playback ending in full screen brings the screen back to portrait, unless the activity
        // is paused.
        @Override
        public void onCompletion(MediaPlayer mp) {
            //判断是否为横屏显示
            if (!isPause && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };


    /**
     * SeekBar监听事件
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Both user drags and the polling thread's updates reach this listener. Only user drags
         * seek, and only once prepared; every update refreshes the time label and keeps
         * playPosition current for the next resume.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0) {
                if (fromUser && isMediaPrepared) {
                    mediaPlayer.seekTo(progress);  // 设置视频播放进度
                }
                ((TextView) findViewById(R.id.video_current_time)).setText(getShowTime(progress));
                playPosition = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };


    /**
     * When the surface exists, attaches the current player to it and keeps the screen on while
     * playing. A player created before the surface gets its display here.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                if (surfaceHolder != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    surfaceHolder.setKeepScreenOn(true);
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Reads the view reference from the layout again; the player is not detached here.
            surfaceView = null;
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        }
    }

    /**
     * Pager adapter over a fixed fragment list; titles are read by the same position, so the
     * titles array must be at least as long as the fragment list.
     */
    class MyPageAdapter extends FragmentPagerAdapterCompat {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;
        private String[] titles;

        public MyPageAdapter(ArrayList<Fragment> fragments, String[] titles, FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return (fragments != null && !fragments.isEmpty()) ? fragments.size() : 0;
        }

    }


}
