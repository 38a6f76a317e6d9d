/*
 * Shows one booked class, identified by the "course_detail_id" intent extra, and acts on it by
 * status. requestData() posts a DataSynCallBack2 request through MHomePageData, and its onResult
 * stores the response in returnMap and fills every section of the page. Click handlers then read
 * returnMap: status 1 cancels the class, 3 logs in to the live classroom through TICManager, and 4
 * opens the recorded video, while status 2 shows a countdown. A MediaPlayer drawing on a
 * SurfaceView plays the first grammar video, with a polled seek bar, a self-hiding controller and
 * rotation to full screen. onCreate must run init() before initView(), because the screen size and
 * TICManager that later steps use are set in that order, and the MyCount and CountDownTimer timers
 * call requestData() again when they finish.
 */
package com.ixsanix.client.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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

import com.blankj.utilcode.util.ToastUtils;
import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.ui.commom.WebActivity;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.booking.utils.RatingStar;
import com.ixsanix.client.dialog.AlertDialogFroSelectTeacher;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IBean;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.SACancelClassInfoBean;
import com.ixsanix.client.frame.net.param.ClassIdParam;
import com.ixsanix.client.frame.net.param.RetakeCourseParam;
import com.ixsanix.client.frame.util.ReflectionUtil;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.module.course.classreport.OldClassReportInfoActivity;
import com.ixsanix.client.module.courses.InteractionClassActivity;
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

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click handler, IM status listener and MediaPlayer
 * prepared/error/buffering listener. onCreate registers the IM listener and initMedia() registers
 * the player callbacks.
 */
public class SACourseDetailActivity extends BaseNewActivity implements View.OnClickListener,
        TICManager.TICIMStatusListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener{
    /**
     * Always this activity. The retake callback uses it as the Context for Request.send, where a
     * plain "this" would mean the anonymous listener.
     */
    private Activity mActivity;
    /**
     * The latest course detail map. It is null until the first DataSynCallBack2 result and is
     * replaced on every refresh, so click handlers always see the newest status and people.
     */
    private VoLiveClass.ReturnMap returnMap;
    /**
     * Each tag keys one kind of background request in MHomePageData. Calling stopRunning(tag)
     * before postData(tag, ...) drops any pending request of the same kind, and onDestroy stops
     * every tag so no callback touches a finished page.
     */
    private final String threadTag = "coursedetail";
    private final String threadTag2 = "getCancelClassInfo";
    private final String threadTag3 = "cancelClass";
    private final String threadTag5 = "getIClass";
    /**
     * The class id sent in every detail request. It defaults to 0 when the extra is missing, is
     * replaced by "newClassId" in onActivityResult, and is kept across the re-initialisation in
     * DataSynCallBack6.
     */
    private int courseDetailId;
    /**
     * The teacher id from the last detail response, passed to the teacher profile screen. It stays
     * 0 before the first response.
     */
    private int teacherId;
    /**
     * The detail map's id, used as the target of a rating. showEvaluate() sends a rating only
     * while it is above 0.
     */
    private int evaluateId;
    private final String threadTag6 = "evaluate";
    private final String threadTag7 = "uuid";
    /**
     * The refresh timer started for status 1 and 2. When it finishes it releases the player and
     * fetches the details again.
     */
    private MyCount mc;
    /**
     * The status 2 countdown that rewrites the action button each second.
     */
    private CountDownTimer timer;
    private TextView course_detail_student_resume;
    private TextView course_detail_TA;
    private ImageView head_pic_TA;
    private TextView content1_TA;
    private ArrayList<String> imageList;

    protected static final String USER_ID = "USER_ID";
    protected static final String USER_SIG = "USER_SIG";
    protected static final String USER_ROOM = "USER_ROOM";
    protected static final String USER_ROLE = "USER_ROLE";
    /**
     * The application-wide TICManager, taken from MyApplication in initView(). It is used for IM
     * status callbacks and the classroom login.
     */
    protected TICManager mTicManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;
        this.pageName = "CourseDetailActivity";
        setContentView(R.layout.activity_sa_course_detail);
        // init() reads the class id and the real screen size, and changeVideoContainer() inside
        // initView() needs that size, so this order matters.
        init();
        initView();
        // mTicManager is first assigned in initView(), so the listener can only be added after it.
        // onDestroy removes it again.
        mTicManager.addIMStatusListener(this);
        // initListener() uses the play and seekBar views found in initView(), so it has to come
        // after it.
        initListener();
        // The player is created before the surface callback is added, so surfaceCreated() finds a
        // player to attach its display to.
        initMedia();
        initSurfaceView();
        // Fetching last means onResult can rely on every view, listener and the player already
        // being set up.
        requestData();
    }

    /**
     * Finds the views kept in fields and sizes the video container to the screen measured by
     * init().
     */
    private void initView() {
        course_detail_student_resume = (TextView) findViewById(R.id.course_detail_student_resume);
        course_detail_student_resume.setOnClickListener(this);
        mTicManager = ((MyApplication) getApplication()).getTICManager();
        head_pic_TA = (ImageView) findViewById(R.id.head_pic_TA);
        content1_TA = (TextView) findViewById(R.id.content1_TA);
        course_detail_TA = (TextView) findViewById(R.id.course_detail_TA);
        course_detail_TA.setOnClickListener(this);
        // Uses realWidthPixels and realHeightPixels, which stay 0 unless init() ran first.
        changeVideoContainer();
        play = (ImageView) findViewById(R.id.video_play);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
    }

    /**
     * Rebuilds the action bar's right side with one text button whose label and action depend on
     * the status. Status 4 starts a retake request and closes the page on success. Any other
     * status opens the change-class screen with request code 65, and onActivityResult picks up its
     * result.
     */
    private void showRatakeCourse() {
        TextView title = (TextView) findViewById(R.id.action_text);
        title.setText("Class Details");

        TextView actionText = new TextView(this);
        actionText.setText(returnMap.getStatus() == 4 ? "重修该课" : "修改课程");
        actionText.setTextColor(Color.parseColor("#6FCFEB"));
        ViewGroup actionBarRight = (ViewGroup) findViewById(R.id.action_bar_right);
        // Cleared first because every detail refresh calls this method again, and without it
        // labels would pile up.
        actionBarRight.removeAllViews();
        actionBarRight.addView(actionText);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read when the button is tapped, not when the label was built. Each
                // refresh rebuilds the label, so the label and the action agree.
                if (returnMap == null) {
                    return;
                }

                if (returnMap.getStatus() == 4) {
                    // retake
                    Observable retakeApi = ApiManager.getApiP2P().retakeStudentLesson(new RetakeCourseParam(
                            courseDetailId,
                            returnMap.getClassInfo().getClassName()
                    ));
                    // On success the server's errmsg text is shown as a toast and the page
                    // finishes. onFail is empty, so a failed retake leaves the page unchanged with
                    // no message from this code.
                    Request.send(mActivity, retakeApi, new Request.OnRequestListener<IBean>() {
                        @Override
                        public void onSuccess(IBean bean) {
                            ToastUtils.showShort(bean.errmsg);
                            finish();
                        }

                        @Override
                        public void onFail(Object obj) {
                        }
                    });
                } else {
                    // The change-class screen receives the student uuid as proxyStudentId, the
                    // detail map id as courseId, and the intent's "lessonId" extra (default 0) as
                    // classId.
                    Bundle bundle = new Bundle();
                    // change class
                    bundle.putString("proxyStudentId", returnMap.getStudent().getUuid());
                    bundle.putInt("courseId", returnMap.getId());
                    bundle.putInt("classId", getIntent().getIntExtra("lessonId", 0));
                    // The target activity is loaded by class name. onActivityResult does not check
                    // the request code, only RESULT_OK.
                    ReflectionUtil.launchForResult(SACourseDetailActivity.this, "com.ixsanix.client.ui.main.book.change.ChangeClassActivity", bundle, 65);
                }
            }
        });
    }

    /**
     * Reads the class id and measures the display. These size fields feed changeVideoContainer()
     * and changeVideoSize().
     */
    private void init() {
        Intent intent = getIntent();
        // With no intent the id stays 0 and the detail request is sent for id 0.
        if(intent!=null){
            courseDetailId = intent.getIntExtra("course_detail_id",0);
        }
        WindowManager windowManager = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics() exists from API 17 and includes the system bars. Older devices fall
        // back to the sizes held in VStatic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The size is taken in whatever orientation is current now. The two resize methods
            // swap width and height when the device is in landscape.
            display.getRealMetrics(displayMetrics);
            realWidthPixels = displayMetrics.widthPixels;
            realHeightPixels = displayMetrics.heightPixels;
        } else {
            realWidthPixels = VStatic.widthPixels;
            realHeightPixels = VStatic.heightPixels;
        }
    }

    /**
     * Wires every clickable view to onClick(). play and seekBar must already be assigned by
     * initView().
     */
    private void initListener() {
        this.findViewById(R.id.v_home_work_tab).setOnClickListener(this);
        this.findViewById(R.id.line_detail_button).setOnClickListener(this);
        this.findViewById(R.id.course_detail_left).setOnClickListener(this);
        this.findViewById(R.id.course_detail_center).setOnClickListener(this);
        this.findViewById(R.id.course_detail_right).setOnClickListener(this);
        this.findViewById(R.id.back).setOnClickListener(this);
        this.findViewById(R.id.course_praise_add).setOnClickListener(this);
        this.findViewById(R.id.course_detail_teacher_resume).setOnClickListener(this);
        this.findViewById(R.id.v_report).setOnClickListener(this);
        play.setOnClickListener(this);
        // Drag handling and the time label updates live in SeekBarChangeListener.
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        this.findViewById(R.id.full_screen).setOnClickListener(this);
        this.findViewById(R.id.back_full_screen).setOnClickListener(this);
        this.findViewById(R.id.surfaceView).setOnClickListener(this);
    }

    /**
     * Creates a fresh player and registers the callbacks. No display is set here: callers attach
     * surfaceHolder themselves, or surfaceCreated() does it later. It is called from onCreate,
     * from the play button when the player was released, from playVideo() and after a rating.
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
     * Keeps the holder in a field for later setDisplay() calls and adds the callback that attaches
     * the player when the surface is created.
     */
    private void initSurfaceView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    /**
     * Drops a detail request that is still pending before posting a new one for the current
     * courseDetailId. DataSynCallBack2.onResult handles the response.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(SACourseDetailActivity.this,courseDetailId));
    }


    /**
     * Dispatches by view id. The four tab labels switch which of v_home_work and
     * course_detail_1/2/3 is visible, and colour the chosen label 6FCFEB and the others 333333.
     */
    @Override
    public void onClick(View v) {
        // The homework tab also hides course_bottom, which the other tab branches do not touch.
        if(v.getId()==R.id.v_home_work_tab){
            findViewById(R.id.v_home_work).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_bottom).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.v_home_work_tab)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));

        }else if(v.getId()==R.id.course_detail_student_resume){
            //学生信息
            Intent intent = new Intent(SACourseDetailActivity.this, StudentInformationActivity.class);
            // Opens the student profile with the uuid of the student in the loaded class.
            intent.putExtra("uuid",returnMap.getStudent().getUuid());
            startActivity(intent);
        }else if (v.getId() == R.id.course_detail_TA){
            //TA聊天
            MHomePageData.getInstance().stopRunning(threadTag7);
            // Requests the IM identifier for the assistant's uuid. DataSynCallBack7 opens the chat
            // once it arrives.
            MHomePageData.getInstance().postData(threadTag7,new DataSynCallBack7(SACourseDetailActivity.this,returnMap.getTA().getUuid()));

        }else if(v.getId() == R.id.v_report) {
            // The report screen receives the same class id used for the detail request.
            OldClassReportInfoActivity.Companion.launch(this, courseDetailId);
        }else if(v.getId() == R.id.line_detail_button) {
            // Status 1 starts the cancel confirmation. Status 3 fetches classroom credentials,
            // which DataSynCallBack5 passes to onLoginClick(). Status 4 opens the video URL in
            // WebActivity when it is not null and not empty. Any other status, such as the status
            // 2 countdown, does nothing here.
            if (returnMap != null) {
                L.e("@@@@@@@@@@@@@@@@@@@@@@@"+returnMap.getStatus());
                if (returnMap.getStatus() == 1) {
                    cancelClass();
                } else if (returnMap.getStatus() == 3) {
                    MHomePageData.getInstance().stopRunning(threadTag5);
                    MHomePageData.getInstance().postData(threadTag5, new DataSynCallBack5(SACourseDetailActivity.this, returnMap.getId()));
                } else if (returnMap.getStatus() == 4) {
                    if (returnMap.getVideoUrl() != null && !returnMap.getVideoUrl().equals("")){
                        Intent intent = new Intent();
                        intent.setClass(this, WebActivity.class);
                        intent.putExtra("HREF", returnMap.getVideoUrl());
                        startActivity(intent);
                    }
                }
            }
        }else if(v.getId()==R.id.course_detail_left){
            // Leaving the video tab pauses playback and saves its position, so the video does not
            // keep playing while hidden.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopPlayVideo();
            }
            findViewById(R.id.v_home_work).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.v_home_work_tab)).setTextColor(getResources().getColor(R.color.han_333333));
            findViewById(R.id.course_detail_1).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));

        }else if(v.getId()==R.id.course_detail_center){
            findViewById(R.id.v_home_work).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.v_home_work_tab)).setTextColor(getResources().getColor(R.color.han_333333));
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
            // videoUrl starts as "" and changes only when a detail response carries at least one
            // grammar entry. Without one, the placeholder is shown. With one, the player is shown
            // and isWifi() decides whether to start at once or ask first.
            if (videoUrl.equals("")) {
                findViewById(R.id.video_null).setVisibility(View.VISIBLE);
                findViewById(R.id.video_show).setVisibility(View.GONE);
            } else {
                findViewById(R.id.back_parent).setVisibility(View.GONE);
                findViewById(R.id.video_null).setVisibility(View.GONE);
                findViewById(R.id.video_show).setVisibility(View.VISIBLE);
                findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
                isWifi();
            }

        }else if(v.getId()==R.id.course_detail_right){
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopPlayVideo();
            }
            findViewById(R.id.v_home_work).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.v_home_work_tab)).setTextColor(getResources().getColor(R.color.han_333333));
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_6FCFEB));

        }else if(v.getId()==R.id.back){//返回
            // destroyTime() stops both countdowns and releases the player before leaving. The
            // "refresh" intent goes out both through LocalBroadcastManager and as a normal
            // broadcast, so receivers registered either way get it.
            destroyTime();
            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
            intent.putExtra("data", "refresh");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            sendBroadcast(intent);
            finish();
        }else if (v.getId() == R.id.video_play) {
            // Toggles playback. A prepared player resumes at playPosition; an unprepared one is
            // prepared again through playVideo().
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayVideo();
                } else {
                    startPlayVideo(isMediaPrepared);
                }
            } else {
                // The player is null after destroyTime(). It is rebuilt and attached to the
                // surface here, then prepared from scratch because a new player is never prepared.
                initMedia();
                mediaPlayer.setDisplay(surfaceHolder);
                startPlayVideo(false);
            }
        }else if (v.getId() == R.id.full_screen) {
            // Hides everything except the video and asks for landscape. onConfigurationChanged()
            // then enlarges the container and the surface.
            findViewById(R.id.course_detail_top_image).setVisibility(View.GONE);
            findViewById(R.id.action_bar).setVisibility(View.GONE);
            findViewById(R.id.course_center).setVisibility(View.GONE);
            findViewById(R.id.course_button).setVisibility(View.GONE);
            findViewById(R.id.course_bottom).setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (v.getId() == R.id.back_full_screen) {
            // Restores the page sections and asks for portrait, then applies the same controller
            // toggle as a tap on the video surface.
            findViewById(R.id.course_detail_top_image).setVisibility(View.VISIBLE);
            findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.course_center).setVisibility(View.VISIBLE);
            findViewById(R.id.course_button).setVisibility(View.VISIBLE);
            findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Shown controller and playing: hide it and stop its auto-hide timer. Shown but not
            // playing: start playback, which also arms the timer. Hidden: show it and pause.
            if (isControllerShow) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isControllerShow = false;
                    findViewById(R.id.controller).setVisibility(View.GONE);
                    stopTimer();
                } else {
                    startPlayVideo(isMediaPrepared);
                }
            } else {
                isControllerShow = true;
                findViewById(R.id.controller).setVisibility(View.VISIBLE);
                stopPlayVideo();
            }
        } else if (v.getId() == R.id.surfaceView) {
            // Same toggle as back_full_screen. For example, a tap while playing with the
            // controller hidden shows the controls and pauses; a second tap resumes, and the
            // controls hide about three seconds later.
            if (isControllerShow) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isControllerShow = false;
                    findViewById(R.id.controller).setVisibility(View.GONE);
                    stopTimer();
                } else {
                    startPlayVideo(isMediaPrepared);
                }
            } else {
                isControllerShow = true;
                findViewById(R.id.controller).setVisibility(View.VISIBLE);
                stopPlayVideo();
            }
        }else if(v.getId() == R.id.course_praise_add){//评价
            // The rating dialog is built on every tap.
            showEvaluate();

        }else if(v.getId() == R.id.course_detail_teacher_resume){
            //老师详情
            Intent intent = new Intent(SACourseDetailActivity.this, SelectTeacherProfileActivity.class);
            // The teacher id is 0 until the first detail response arrives.
            intent.putExtra("teacher_id",teacherId);
            intent.putExtra("teacher_button","detail");
            startActivity(intent);
        }
    }

    /**
     * Fetches the cancellation info for the current class and shows a confirmation dialog with its
     * type, class name, teacher name and formatted time. "Yes" posts the actual cancel request;
     * "No" and a failed fetch leave everything as it was.
     */
    private void cancelClass() {
        Request.send(this, ApiManager.getApiP2P().getCancelClassInfo(new ClassIdParam(courseDetailId)), new Request.OnRequestListener<SACancelClassInfoBean>() {
            @Override
            public void onSuccess(SACancelClassInfoBean bean) {
                String[] classInfo = new String[]{
                        bean.getReturnMap().getType(),
                        bean.getReturnMap().getClassName(),
                        bean.getReturnMap().getTeacherName(),
                        0 != bean.getReturnMap().getTimestamp()?DateUtilNew.formatUnixTime(bean.getReturnMap().getTimestamp()):""
                };

                new AlertDialogFroSelectTeacher(SACourseDetailActivity.this).builder()
                        .setTitle("Cancel Reservation")
                        .setClass(classInfo)
                        .setMsg2(bean.getReturnMap().getContent())
                        .setPositiveButton("Yes", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // DataSynCallBack4 only shows a toast on success. The page's
                                // status changes on the next detail refresh.
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(SACourseDetailActivity.this, courseDetailId));
                            }
                        })
                        .setNegativeButton("No", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * From API 22 (strictly above LOLLIPOP) it pads the content view by the status bar height and
     * lets the window lay out under the system decorations, so content is not drawn beneath the
     * status bar.
     */
    private void smoothScreen() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            // Looks up the platform's status bar height resource by name, then reads its size in
            // pixels.
            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeightInPx = getResources().getDimensionPixelSize(statusBarHeightId);
            mContentView.setPadding(0, statusBarHeightInPx, 0, 0);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            );
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
        }
    }

    /**
     * Shows a bottom-anchored rating dialog, 460 dp tall, with a star control and a text box.
     * Confirm sends the star count and text for evaluateId. Both buttons close the dialog.
     */
    private void showEvaluate(){
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_evaluate, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // The height is converted from dp so the dialog has the same physical size on every
        // density.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 460));
        dialog.show();
        RatingStar ratingStar = (RatingStar) dialog.findViewById(R.id.dialog_evalute_ratingstar);
        final EditText content = (EditText) dialog.findViewById(R.id.evaluate_message_input);
        dialog.findViewById(R.id.dialog_evaluate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first detail response evaluateId is 0, so confirming only closes the
                // dialog and sends nothing.
                if (evaluateId > 0) {
                    MHomePageData.getInstance().stopRunning(threadTag6);
                    MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack6(SACourseDetailActivity.this, evaluateId, ratingStar.starNumber(), content.getText().toString()));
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
     * The full display size measured in init(), including system bars.
     */
    private int realWidthPixels;
    private int realHeightPixels;

    /**
     * Sizes the video container. In landscape it fills the whole display, with width and height
     * swapped. In portrait it is full width and 16:9, since 0.5625 = 9/16: a width of 1080 gives
     * (int)(1080 * 0.5625) = 607.
     */
    public void changeVideoContainer() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        int width;
        int height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = realHeightPixels;
            height = realWidthPixels;
        } else {
            width = realWidthPixels;
            height = (int) (width * 0.5625);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        findViewById(R.id.video_container).setLayoutParams(layoutParams);
    }

    /**
     * Only shows a toast; the page stays open.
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
     * Logs in to TICManager with the classroom credentials and, on success, opens the interactive
     * classroom. The returnMap parameter is the classroom response from DataSynCallBack5, not the
     * detail field it shadows. An empty user id or signature stops before login with a toast.
     */
    public void onLoginClick(final String mUserID, final String mUserSig, final String mRoomId, final VoLiveClass.ReturnMap returnMap) {
        if (TextUtils.isEmpty(mUserID) || TextUtils.isEmpty(mUserSig)) {
            toast("请检查账号信息是否正确");
            return;
        }

        mTicManager.login(mUserID, mUserSig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                InteractionClassActivity.Companion.launch(
                        SACourseDetailActivity.this,
                        mRoomId,
                        mUserID,
                        mUserSig,
                        returnMap,
                        "",
                        ""
                );
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The toast shows the user id, error code and message so a failed login can be
                // told apart.
                toast(mUserID + ":登录失败, err:" + errCode + "  msg: " + errMsg);
            }
        });
    }

    /**
     * Starts the status 2 countdown. It ticks every 1000 ms and writes the remaining time to the
     * action button. Whole days are subtracted first, so only the remainder within a day is shown:
     * 90,061,000 ms (1 day, 1 h, 1 min, 1 s) displays "01:01:01 before the class".
     */
    private void getCountDownTime(Long countDown) {
        timer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished / (24 * 60 * 60 * 1000) ;
                long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
                ((TextView) findViewById(R.id.line_detail_button)).setText(String.format("%02d:%02d:%02d",hour,minute,second)+" before the class");
                Log.i("Count","timer");

            }

            @Override
            public void onFinish() {
                // When the countdown ends, destroyTime() also cancels the refresh timer and
                // releases the player, and the new status is fetched.
                timer.cancel();
                destroyTime();
                requestData();
            }
        };
        timer.start();
    }

    /**
     * Stops both countdowns and releases the player. playPosition is reset so a new player starts
     * from the beginning, and mediaPlayer is set to null so later calls skip the release. The
     * prepared flag is cleared with it.
     */
    private void destroyTime(){
        if (mc != null) {
            mc.cancel();
            Log.i("Count","mc");
        }
        if (timer != null) {
            timer.cancel();
            Log.i("Count","timer.cancel()");
        }
        try {
            if (mediaPlayer!=null){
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
        super.onDestroy();
        // IM status callbacks stop before the rest of the teardown.
        mTicManager.removeIMStatusListener(this);
        if (mc != null) {
            mc.cancel();
            Log.i("Count","mc");
        }
        if (timer != null) {
            timer.cancel();
            Log.i("Count","timer.cancel()");
        }
        // If destroyTime() already ran (the back button does this), mediaPlayer is null here and
        // the exception from release() is caught.
        try {
            stopPlayVideo();
            playPosition = -1;
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stopping every tag drops pending requests, so none of the callbacks touch views after
        // the page is gone.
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
        // Cleared so that onPrepared() and the completion listener act again.
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loaders and pauses, saving the position. isPause then makes a prepare that
        // finishes in the background return without starting playback.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
        stopPlayVideo();
        isPause = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result counts, whatever its request code. A positive "newClassId" replaces
        // the class id: if the change-class screen returns 1234, the next detail request loads
        // class 1234. Both timers are cancelled so the old class does not trigger a refresh.
        if (RESULT_OK == resultCode) {
            if (null != data) {
                int newClassId = data.getIntExtra("newClassId", 0);
                if (newClassId > 0) {
                    courseDetailId = newClassId;
                }
            }
            if (mc != null) {
                mc.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            requestData();
        }
    }

    /**
     * 视频控制器显示状态&是否隐藏
     */
    private boolean isControllerShow;
    /**
     * 视频的播放视图
     */
    private SurfaceView surfaceView;
    /**
     * surfaceView的控制器
     */
    private SurfaceHolder surfaceHolder;
    /**
     * 视频播放的控制器
     */
    private MediaPlayer mediaPlayer;
    /**
     * 视频播放的状态栏
     */
    private SeekBar seekBar;
    /**
     * 视频加载框
     */
    private ProgressBar progressBar;
    /**
     * MediaPlayer是否准备好的标准
     */
    private boolean isMediaPrepared;
    /**
     * 开始播放按钮
     */
    private ImageView play;
    /**
     * 播放视频的位置
     */
    private int playPosition = -1;
    /**
     * 记录播放进度条自动更新
     */
    private boolean seekBarAutoFlag = false;
    /**
     * 页面是否处于暂停状态
     */
    private boolean isPause = false;
    /**
     * The first grammar video of the loaded class, or "" when there is none.
     */
    private String videoUrl = "";
    /**
     * 页面控制栏的计时器
     */
    private Timer mTimer;
    /**
     * 页面控制栏自动关闭
     */
    private ControllerTask mControllerTask;
    /**
     * Seconds left before the controller hides. startTimer() sets it to 3, stopTimer() to -1, and
     * ControllerTask counts it down.
     */
    private int recLen;

    /**
     * 开始播放视频
     */
    private void startPlayVideo(boolean isPrepared) {
        // A prepared player seeks to the saved position and starts. Otherwise the progress bar
        // appears and playVideo() prepares asynchronously, and onPrepared() starts playback.
        // Exceptions, such as a null player, are printed, and the code below still runs.
        try {
            if (isPrepared) {
                mediaPlayer.seekTo(playPosition);
                mediaPlayer.start();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                playVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In both cases the icon switches to pause, the seek bar poller starts and the
        // controller's auto-hide countdown is armed.
        play.setImageResource(R.drawable.video_pause);
        startMediaThread();
        startTimer();
    }

    /**
     * Each call resets the count to 3, so calling again while visible restarts the three seconds.
     * A Timer is created only when none exists. The task runs at 0, 1, 2 and 3 s, taking recLen 3
     * to 2, 1, 0 and then -1, which hides the controller about three seconds after the call.
     */
    private void startTimer() {
        recLen = 3;
        if (null == mTimer) {
            mTimer = new Timer();
            mControllerTask = new ControllerTask();
            mTimer.schedule(mControllerTask, 0, 1000);
        }
    }

    /**
     * The poller checks this flag, so it stops after its current 100 ms sleep.
     */
    private void stopVideoThread() {
        seekBarAutoFlag = false;
    }

    /**
     * A new poller starts only while the flag is false, so repeated play calls do not start extra
     * loops while one is marked running.
     */
    private void startMediaThread() {
        if (!seekBarAutoFlag) {
            seekBarAutoFlag = true;
            new Thread(seekBarRunnable).start();
        }
    }

    /**
     * Stops the poller and the auto-hide timer and stores the current position in playPosition for
     * the next resume. It then pauses if the player is playing. With a null player only the UI is
     * updated.
     */
    private void stopPlayVideo() {
        stopVideoThread();
        stopTimer();
        if (null != mediaPlayer && mediaPlayer.getCurrentPosition() >= 0) {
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
     * The Timer and task are cancelled and set to null, because a cancelled java.util.Timer cannot
     * schedule again and startTimer() creates a new one only when the field is null.
     */
    private void stopTimer() {
        recLen = -1;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (null != mControllerTask) {
            mControllerTask.cancel();
            mControllerTask = null;
        }
    }

    /**
     * 监听播放器准备完成的接口
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // While paused, isMediaPrepared stays false, so the next play prepares again instead of
        // resuming a player that never started.
        progressBar.setVisibility(View.GONE);
        if (isPause) {
            return;
        }
        isMediaPrepared = true;
        // A position saved before the prepare (from a seek or pause) is restored once, then
        // cleared to -1.
        if (playPosition >= 0) {
            mediaPlayer.seekTo(playPosition);
            playPosition = -1;
        }
        // The seek bar's range is the duration in milliseconds, so its progress values are
        // positions that can be passed straight to seekTo().
        seekBar.setMax(mediaPlayer.getDuration());
        ((TextView) findViewById(R.id.video_current_time)).setText(getShowTime((long) mediaPlayer.getCurrentPosition()));
        ((TextView) findViewById(R.id.video_all_time)).setText(getShowTime((long) mediaPlayer.getDuration()));
        // Video dimensions are known only after preparing, so the surface is resized here.
        changeVideoSize();
        mediaPlayer.start();
    }

    /**
     * Formats a duration in ms. UTC is set so the value is read as elapsed time, not local clock
     * time. From 60 whole minutes on it switches to HH:mm:ss. For example, 3,725,000 ms (62
     * min 5 s) gives "01:02:05", and 125,000 ms gives "02:05".
     */
    public String getShowTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        if (time / (1000 * 60) >= 60) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(c.getTime());
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(c.getTime());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    private void keyBack() {
        finish();
    }

    /**
     * Returning false marks the error as unhandled, and MediaPlayer then calls the
     * OnCompletionListener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Connects the player to the surface once the surface exists and keeps the screen on while
     * playing.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The player is null after destroyTime(). In that case it is attached later by the
            // play button or playVideo().
            if (null == mediaPlayer) {
                return;
            }
            if (null == surfaceHolder) {
                return;
            }
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            surfaceHolder.setKeepScreenOn(true);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the view reference is looked up again; the player's display is not changed
            // here.
            surfaceView = null;
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        }
    }

    /**
     * Returns to portrait when playback ends, or after an error passed on by onError(). While
     * paused it does nothing.
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (isPause) {
                return;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        }
    };

    /**
     * reset() returns a used player to the idle state, which setDataSource() requires.
     * prepareAsync() ends in onPrepared(). A missing player is rebuilt first (attached to the
     * surface if it exists, else by surfaceCreated). A blank URL does nothing, and the
     * progress bar stays as it was. Only IOException is handled here; other exceptions reach the
     * catch in startPlayVideo().
     */
    private void playVideo() {
        try {
            if (null == mediaPlayer && StringUtil.isNotBlank(videoUrl)) {
                initMedia();
                // A player is attached only when the surface is already valid. Otherwise
                // surfaceCreated() attaches it later.
                if (surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }
            if (null != mediaPlayer && StringUtil.isNotBlank(videoUrl)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A background loop that copies the playing position to the seek bar every 100 ms while
     * seekBarAutoFlag is set. Each update reaches onProgressChanged() with fromUser false, which
     * refreshes the time label and playPosition.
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

    //重写当前Activity的方法，控制屏幕旋转时回调的方法,
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        View decorView;
        // 设置全屏的相关属性，获取当前的屏幕状态是横屏还是竖屏横屏状态隐藏状态栏，否则显示状态栏
        decorView = getWindow().getDecorView();
        // In landscape the back and full-screen buttons are hidden, the controller's back button
        // is shown, both sizes are recomputed and the window goes full screen. Portrait reverses
        // these steps and clears the full-screen flag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.back_parent).setVisibility(View.GONE);
            findViewById(R.id.full_screen).setVisibility(View.GONE);
            findViewById(R.id.controller_back).setVisibility(View.VISIBLE);
            changeVideoContainer();
            changeVideoSize();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            findViewById(R.id.back_parent).setVisibility(View.GONE);
            findViewById(R.id.full_screen).setVisibility(View.VISIBLE);
            findViewById(R.id.controller_back).setVisibility(View.GONE);
            changeVideoContainer();
            changeVideoSize();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(newConfig);
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //拖动视频流控制栏时控制视频的播放事件以及播放轴的移动
            if (progress >= 0) {
                // Only user drags seek, and only on a prepared player. Polled updates pass through
                // too, so playPosition follows playback and a pause or resume keeps the latest
                // spot.
                if (fromUser && isMediaPrepared) {
                    mediaPlayer.seekTo(progress);
                }
                ((TextView) findViewById(R.id.video_current_time)).setText(getShowTime(progress));
                playPosition = progress;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // In landscape the immersive sticky flags are applied again each time window focus
        // changes. Below KitKat the value passed is 0.
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            decorView.setSystemUiVisibility(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0);
        }
    }

    /**
     * 调整视频播放视图的大小
     */
    public void changeVideoSize() {
        // Starts from the container's box and then fits the video's aspect ratio inside it. In
        // portrait at width 1080 the box is 1080x607.5. A 640x480 video (ratio 1.33, below 1.78)
        // becomes about 810x607, while a 1280x720 video (ratio 1.78) gives 1080x607, centred.
        double width;
        double height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = realHeightPixels;
            height = realWidthPixels;
        } else {
            width = realWidthPixels;
            height = width * 0.5625;
        }
        // Without a player there is no video size to fit, so the layout is left unchanged.
        if (mediaPlayer == null) {
            return;
        }
        double videoWidth = mediaPlayer.getVideoWidth();
        double videoHeight = mediaPlayer.getVideoHeight();
        // Before preparing, the video size is 0, so the surface keeps its layout until
        // onPrepared() calls this again.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            double videoRatio = videoWidth / videoHeight;
            double screenRatio = width / height;
            if (videoRatio < screenRatio) {
                width = height * videoRatio;
            } else {
                height = width / videoRatio;
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width, (int) height);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(lp);
        }
    }

    /**
     * 判断手机网络环境
     */
    private void isWifi() {
        // Off Wi-Fi, and while the global tip flag is set, playback waits for confirmation.
        // "Continue" clears the flag, so later plays skip the prompt, and starts preparing;
        // "Cancel" leaves it stopped. When isActivityRunning is false no dialog appears and
        // nothing plays.
        if (!Util.isWifi(this) && VStatic.SHOW_TRAFFIC_TIP1) {
            progressBar.setVisibility(View.GONE);
            play.setImageResource(R.drawable.video_play);
            if (isActivityRunning) {
                new AlertDialogFromIOS(this).builder()
                        .setTitle("Tips")
                        .setMsg("You are currently in a non WiFi environment,continue?")
                        .setCancelable(false)
                        .setPositiveButton("Continue",
                                new View.OnClickListener() {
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

    /**
     * 重写手机的返回键，横屏时先切回竖屏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back asks for portrait and consumes the key, so the page is not closed.
        // Every other key and orientation gets the default handling.
        return (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                ifLandScape() : super.onKeyDown(keyCode, event);
    }

    private boolean ifLandScape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    /**
     * A refresh timer whose ticks do nothing. After the response's "refresh" milliseconds it
     * releases the player and timers and loads the details again, so the status and button stay
     * current.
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
        }
    }

    /**
     * Lists the class's courseware thumbnails. A null list shows no items.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            // A recycled row is reused only if it carries a holder tag. Otherwise a new row is
            // inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_courseware, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.item_courseware_image = (ImageView) convertView.findViewById(R.id.item_courseware_image);
                convertView.setTag(viewHolder);
            }

            // Each bind loads the courseware picture, with the default image while it loads.
            ZZImageLoader.getInstance(SACourseDetailActivity.this).displayImage(viewHolder.item_courseware_image, coursewares.get(position).getPictureUrl(), R.drawable.image_default_head);
            return convertView;
        }

        public void setCurrentItem(int position) {
            this.mCurrentItem = position;
        }

        class ItemViewHolder {
            ImageView item_courseware_image;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Pages a list of fragments with matching titles. titles needs an entry for every fragment
     * position, or getPageTitle() fails for that index.
     */
    class MyPageAdapter extends FragmentPagerAdapterCompat {
        private ArrayList<Fragment> fragments;
        private String[] titles;
        private FragmentManager fm;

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
            // A null or empty fragment list reports zero pages instead of failing on size().
            if (fragments == null || fragments.isEmpty()) {
                return 0;
            }
            return fragments.size();
        }
    }

    /**
     * Binds the ToTeacher evaluations: avatar, nickname, class name, time, text and the star row
     * for each item. A null list shows nothing.
     */
    class EvaluateListAdapter extends BaseAdapter {
        private ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist;
        private Context context;

        public EvaluateListAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoLiveClass.ReturnMap.ToTeacher getItem(int position) {
            return taskslist == null ? null : taskslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ItemViewHolder_OnlineCourse viewHolder;
            if (view != null && view.getTag() != null) {
                viewHolder = (ItemViewHolder_OnlineCourse) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.include_evaluate, viewGroup, false);
                viewHolder = new ItemViewHolder_OnlineCourse();
                viewHolder.evaluate_image = (ImageView) view.findViewById(R.id.evaluate_image);
                viewHolder.start_num0 = (LinearLayout) view.findViewById(R.id.start_num0);
                viewHolder.start_num1 = (LinearLayout) view.findViewById(R.id.start_num1);
                viewHolder.start_num2 = (LinearLayout) view.findViewById(R.id.start_num2);
                viewHolder.start_num3 = (LinearLayout) view.findViewById(R.id.start_num3);
                viewHolder.start_num4 = (LinearLayout) view.findViewById(R.id.start_num4);
                viewHolder.start_num5 = (LinearLayout) view.findViewById(R.id.start_num5);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.evaluate_class = (TextView) view.findViewById(R.id.evaluate_class);
                viewHolder.evaluate_time = (TextView) view.findViewById(R.id.evaluate_time);
                viewHolder.evaluate_content = (TextView) view.findViewById(R.id.evaluate_content);
                view.setTag(viewHolder);
            }

            ZZImageLoader.getInstance(SACourseDetailActivity.this).displayHead(viewHolder.evaluate_image, taskslist.get(position).getAvatarUrl(),R.drawable.image_default_head);
            viewHolder.title.setText(taskslist.get(position).getNickName());
            viewHolder.evaluate_class.setText(taskslist.get(position).getClassName());
            // A null timestamp writes "" so a recycled row does not keep an older time.
            if (taskslist.get(position).getTimestamp() != null) {
                viewHolder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp()));
            } else {
                viewHolder.evaluate_time.setText("");
            }
            viewHolder.evaluate_content.setText(taskslist.get(position).getContent());
            // Only the row for the matching star count is made visible. Values outside 0 to 5
            // show no row.
            viewHolder.start_num0.setVisibility(View.GONE);
            viewHolder.start_num1.setVisibility(View.GONE);
            viewHolder.start_num2.setVisibility(View.GONE);
            viewHolder.start_num3.setVisibility(View.GONE);
            viewHolder.start_num4.setVisibility(View.GONE);
            viewHolder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(position).getStarNum() == 0) {
                viewHolder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 1) {
                viewHolder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 2) {
                viewHolder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 3) {
                viewHolder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 4) {
                viewHolder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 5) {
                viewHolder.start_num5.setVisibility(View.VISIBLE);
            }

            return view;
        }

        class ItemViewHolder_OnlineCourse {
            ImageView evaluate_image;
            TextView title;
            TextView evaluate_class;
            TextView evaluate_time;
            TextView evaluate_content;
            LinearLayout start_num0;
            LinearLayout start_num1;
            LinearLayout start_num2;
            LinearLayout start_num3;
            LinearLayout start_num4;
            LinearLayout start_num5;
        }
    }

    /**
     * Binds the ToStudent evaluations in the same row layout and the same way as
     * EvaluateListAdapter.
     */
    class TopEvaluateListAdapter extends BaseAdapter {
        private ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist;
        private Context context;

        public TopEvaluateListAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoLiveClass.ReturnMap.ToStudent getItem(int position) {
            return taskslist == null ? null : taskslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ItemViewHolder_OnlineCourse viewHolder;
            if (view != null && view.getTag() != null) {
                viewHolder = (ItemViewHolder_OnlineCourse) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.include_evaluate, viewGroup, false);
                viewHolder = new ItemViewHolder_OnlineCourse();
                viewHolder.evaluate_image = (ImageView) view.findViewById(R.id.evaluate_image);
                viewHolder.start_num0 = (LinearLayout) view.findViewById(R.id.start_num0);
                viewHolder.start_num1 = (LinearLayout) view.findViewById(R.id.start_num1);
                viewHolder.start_num2 = (LinearLayout) view.findViewById(R.id.start_num2);
                viewHolder.start_num3 = (LinearLayout) view.findViewById(R.id.start_num3);
                viewHolder.start_num4 = (LinearLayout) view.findViewById(R.id.start_num4);
                viewHolder.start_num5 = (LinearLayout) view.findViewById(R.id.start_num5);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.evaluate_class = (TextView) view.findViewById(R.id.evaluate_class);
                viewHolder.evaluate_time = (TextView) view.findViewById(R.id.evaluate_time);
                viewHolder.evaluate_content = (TextView) view.findViewById(R.id.evaluate_content);
                view.setTag(viewHolder);
            }

            ZZImageLoader.getInstance(SACourseDetailActivity.this).displayHead(viewHolder.evaluate_image,taskslist.get(position).getAvatarUrl(),  R.drawable.image_default_head);
            viewHolder.title.setText(taskslist.get(position).getNickName());
            viewHolder.evaluate_class.setText(taskslist.get(position).getClassName());
            if (taskslist.get(position).getTimestamp() != null) {
                viewHolder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp()));
            } else {
                viewHolder.evaluate_time.setText("");
            }
            viewHolder.evaluate_content.setText(taskslist.get(position).getContent());
            // All six star rows are hidden first so a recycled row does not keep its old rating.
            // Then only the row for a count from 0 to 5 is shown.
            viewHolder.start_num0.setVisibility(View.GONE);
            viewHolder.start_num1.setVisibility(View.GONE);
            viewHolder.start_num2.setVisibility(View.GONE);
            viewHolder.start_num3.setVisibility(View.GONE);
            viewHolder.start_num4.setVisibility(View.GONE);
            viewHolder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(position).getStarNum() == 0) {
                viewHolder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 1) {
                viewHolder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 2) {
                viewHolder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 3) {
                viewHolder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 4) {
                viewHolder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 5) {
                viewHolder.start_num5.setVisibility(View.VISIBLE);
            }

            return view;
        }

        class ItemViewHolder_OnlineCourse {
            ImageView evaluate_image;
            TextView title;
            TextView evaluate_class;
            TextView evaluate_time;
            TextView evaluate_content;
            LinearLayout start_num0;
            LinearLayout start_num1;
            LinearLayout start_num2;
            LinearLayout start_num3;
            LinearLayout start_num4;
            LinearLayout start_num5;
        }
    }

    /**
     * Runs once a second on the Timer thread and hands the work to the UI thread, which changes
     * recLen and the controller's visibility there. Below 0 it hides the controller and cancels
     * its own Timer through stopTimer().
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
     * Fetches the course details for one class id. MJson4 builds the request and parses the reply,
     * and onResult fills every section of the page from it.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int courseId;

        public DataSynCallBack2(Context context,int id) {
            super(context);
            courseId = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.saGetCourseDetailsReq(courseId);
        }

        @Override
        protected VoLiveClass getRspObject(String content) {
            return MJson4.saGetCourseDetailsRsp(content);
        }

        @Override
        protected void onResult(final VoLiveClass object) {

            // A null response leaves the page and returnMap as they were.
            if (object != null) {
                returnMap = object.getReturnMap();

                // The homework fragment is loaded by class name and added once under the
                // "homework" tag, with roleId 4, the class id and the unit id as lessonId. Any
                // exception, such as a missing class, is printed and the rest of the page still
                // loads.
                try {
                    // 加载作业模块
                    if (getSupportFragmentManager().findFragmentByTag("homework") == null) {
                        Class<?> fragmentClass = Class.forName("com.ixsanix.client.ui.main.home.homework.teacher.TeacherHomeWorkFragment");
                        Bundle bundle = new Bundle();
                        bundle.putInt("roleId", 4);
                        bundle.putInt("classId", courseDetailId);
                        bundle.putInt("lessonId", returnMap.getClassInfo().getUnitId());
                        Fragment fragment = (Fragment) fragmentClass.newInstance();
                        fragment.setArguments(bundle);

                        // commitAllowingStateLoss() keeps the add from throwing when the response
                        // arrives after the activity saved its state.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.v_home_work, fragment, "homework")
                                .commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The action bar button is rebuilt from the new status.
                showRatakeCourse();

                ((TextView) findViewById(R.id.item_course_className)).setText(object.getReturnMap().getClassInfo().getClassName());
                ((TextView) findViewById(R.id.item_course_classNum)).setText(object.getReturnMap().getClassInfo().getClassNum());
                ((TextView) findViewById(R.id.item_course_type)).setText(object.getReturnMap().getClassInfo().getType());
                // With no timestamp the time text is left as it was.
                if (object.getReturnMap().getClassInfo().getTimestamp() != null) {
                    ((TextView) findViewById(R.id.item_course_timestamp)).setText("Time："+DateUtilNew.formatUnixTime(object.getReturnMap().getClassInfo().getTimestamp()));
                }
                ZZImageLoader.getInstance(SACourseDetailActivity.this).displayImage(((ImageView) findViewById(R.id.course_detail_top_image)), returnMap.getPictureUrl(), R.drawable.image_default_0);

                // A CC user sees the CC contact in the assistant section; any other role sees the
                // SA.
                if (Role.CC.value.equals(SpSet.get().getROLE())) {
                    ((TextView) findViewById(R.id.v_sa_title)).setText("CC");
                    ZZImageLoader.getInstance(SACourseDetailActivity.this).displayImage((head_pic_TA), returnMap.CC.avatarUrl, R.drawable.image_default_0);
                    content1_TA.setText(returnMap.CC.nickName);
                } else {
                    ((TextView) findViewById(R.id.v_sa_title)).setText("SA");
                    ZZImageLoader.getInstance(SACourseDetailActivity.this).displayImage((head_pic_TA), returnMap.getSA().getAvatarUrl(), R.drawable.image_default_0);
                    content1_TA.setText(returnMap.getSA().getNickName());
                }

                // Status 1 starts the refresh timer and shows the server's button text. Status 2
                // shows the countdown instead of that text and also starts the refresh timer. Any
                // other status shows the text without timers.
                if (returnMap.getStatus() == 1) {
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

                // When the flag is false the report entry keeps whatever visibility it had.
                if (returnMap.teacherReport) {
                    findViewById(R.id.v_report).setVisibility(View.VISIBLE);
                }


                HorizontalListView horizontalList_top = (HorizontalListView) findViewById(R.id.course_detail_hl);
                final ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares = returnMap.getCourseware();
                CourseAdapter courseAdapter = new CourseAdapter(coursewares);
                horizontalList_top.setAdapter(courseAdapter);

                // A tap opens the tapped item's courseware URL in WebActivity.
                horizontalList_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(SACourseDetailActivity.this, WebActivity.class);
                        intent.putExtra("HREF", object.getReturnMap().getCourseware().get(position).getUrl());
                        startActivity(intent);
                    }
                });

                // Only the first grammar entry is played. With none, videoUrl keeps its earlier
                // value.
                if (returnMap.getGrammar() != null && returnMap.getGrammar().length > 0) {
                    videoUrl = returnMap.getGrammar()[0];
                }

                ZZImageLoader.getInstance(SACourseDetailActivity.this).displayHead(((ImageView) findViewById(R.id.head_pic)), object.getReturnMap().getTeacher().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) findViewById(R.id.name)).setText(object.getReturnMap().getTeacher().getNickName());
                StringBuffer stringBuffer = new StringBuffer();
                // Labels are joined with no separator: ["A","B"] with a count of 12 gives
                // "ABExperience: 12 hours".
                if (object.getReturnMap().getTeacher().getLabel().length > 0) {
                    for (String str : object.getReturnMap().getTeacher().getLabel()) {
                        stringBuffer.append(str);
                    }
                }

                ((TextView) findViewById(R.id.content1)).setText(stringBuffer.toString() + "Experience: " + String.valueOf(object.getReturnMap().getTeacher().getCount()) + " hours");
                ((TextView) findViewById(R.id.content2)).setText("Have got " + String.valueOf(object.getReturnMap().getTeacher().getPraise()) + " Likes");

                // Kept for the teacher profile button.
                teacherId = object.getReturnMap().getTeacher().getId();

                ZZImageLoader.getInstance(SACourseDetailActivity.this).displayHead(((ImageView) findViewById(R.id.head_pic_student)), object.getReturnMap().getStudent().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) findViewById(R.id.name_student)).setText(object.getReturnMap().getStudent().getNickName());
                if (object.getReturnMap().getStudent().getLevel() != null) {
                    ((TextView) findViewById(R.id.content1_student)).setText(object.getReturnMap().getStudent().getLevel());
                }
                ((TextView) findViewById(R.id.content2_student)).setText("Have got " + object.getReturnMap().getStudent().getPraise() + " Likes");

                MyGridView mListView_tabbar = (MyGridView) findViewById(R.id.course_detail3);
                int tabbar = R.layout.item_coursedetail_3;
                // The class's words fill a grid through the plain ArrayAdapter, one item layout
                // per word.
                String[] word = object.getReturnMap().getWord();
                ArrayAdapter<String> ada = new ArrayAdapter<String>(SACourseDetailActivity.this, tabbar, word) {
                    @Override
                    public View getView(int pos, View convertView, ViewGroup p) {
                        convertView = super.getView(pos, convertView, p);
                        return (TextView) convertView;
                    }
                };
                mListView_tabbar.setAdapter(ada);

                // All three evaluation views are hidden first, then one is chosen. A non-empty
                // ToTeacher list shows the list. An empty list shows the "none" placeholder unless
                // the status is 4, which shows nothing.
                findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                if (object.getReturnMap().getToTeacher().size() > 0) {
                    findViewById(R.id.course_toteacher).setVisibility(View.VISIBLE);
                    findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                    findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                    GradingListview gradingListView = (GradingListview) findViewById(R.id.course_toteacher);
                    ArrayList<VoLiveClass.ReturnMap.ToTeacher> evaluatelist = object.getReturnMap().getToTeacher();
                    final EvaluateListAdapter evaluateListAdapter = new EvaluateListAdapter(SACourseDetailActivity.this, evaluatelist);
                    gradingListView.setAdapter(evaluateListAdapter);
                    evaluateListAdapter.notifyDataSetChanged();
                } else if (object.getReturnMap().getToTeacher().size() == 0) {
                    if (returnMap.getStatus() != 4) {
                        findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_null).setVisibility(View.VISIBLE);
                        findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                    }

                }

                // The ToStudent section shows the list when it has entries, or the empty
                // placeholder with "no comment yet" when it has none.
                findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                if (object.getReturnMap().getToStudent().size() > 0) {
                    findViewById(R.id.course_tostudent).setVisibility(View.VISIBLE);
                    findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                    GradingListview gradingListView_top = (GradingListview) findViewById(R.id.course_tostudent);
                    ArrayList<VoLiveClass.ReturnMap.ToStudent> evaluatelist = object.getReturnMap().getToStudent();
                    final TopEvaluateListAdapter topEvaluateListAdapter = new TopEvaluateListAdapter(SACourseDetailActivity.this, evaluatelist);
                    gradingListView_top.setAdapter(topEvaluateListAdapter);
                } else {
                    findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                    findViewById(R.id.page_course_detail_null_st).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.course_praise_content)).setText("no comment yet");
                }
                // Set last so a rating can target this detail id.
                evaluateId = object.getReturnMap().getId();

            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Fetches the cancellation info through MHomePageData and shows the same confirmation dialog
     * as cancelClass(). Here a null timestamp, not 0, gives an empty time.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack3(Context context,int id) {
            super(context);
            this.id = id;

        }

        @Override
        protected String getReqString() {
            return MJson4.getCancelClassInfoReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String content) {
            return MJson4.getCancelClassInfoRsp(content);
        }

        @Override
        protected void onResult(final VoLiveClass object) {
            if (object != null) {
                String[] classInfo = new String[]{
                        object.getReturnMap().getType(),
                        object.getReturnMap().getClassName(),
                        object.getReturnMap().getTeacherName(),
                        object.getReturnMap().getTimestamp() != null?DateUtilNew.formatUnixTime(object.getReturnMap().getTimestamp()):""
                };

                new AlertDialogFroSelectTeacher(SACourseDetailActivity.this).builder()
                        .setTitle("Cancel Reservation")
                        .setClass(classInfo)
                        .setMsg2(object.getReturnMap().getContent())
                        .setPositiveButton("Yes", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(SACourseDetailActivity.this, courseDetailId));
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
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Sends the cancel request for one class. A non-null result only shows a toast; the status on
     * the page changes at the next refresh.
     */
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack4(Context context,int id) {
            super(context);
            this.id = id;

        }

        @Override
        protected String getReqString() {
            return MJson4.saCancelClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String content) {
            return MJson4.saCancelClassRsp(content);
        }

        @Override
        protected void onResult(final VoLiveClass object) {
            if (object != null) {
                toast("Cancel Successful");
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Fetches the live classroom's user id, signature and class id, then hands them to
     * onLoginClick(), with the class id converted to the room id string.
     */
    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack5(Context context,int id) {
            super(context);
            this.id = id;

        }

        @Override
        protected String getReqString() {
            return MJson4.saGetIClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String content) {
            return MJson4.saGetIClassRsp(content);
        }

        @Override
        protected void onResult(final VoLiveClass object) {
            if (object != null) {
                onLoginClick(object.getReturnMap().getUser_id(), object.getReturnMap().getUser_sig(), object.getReturnMap().getClass_id() + "", object.getReturnMap());
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    class DataSynCallBack6 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id, count;
        String content;

        public DataSynCallBack6(Context context, int id, int count, String content) {
            super(context);
            this.id = id;
            this.count = count;
            this.content = content;
        }

        @Override
        protected String getReqString() {
            // Sends the detail id, the star count and the comment text from the rating dialog.
            return MJson4.evaluateReq(id, count, content);
        }

        @Override
        protected VoLiveClass getRspObject(String content) {
            return MJson4.evaluateRsp(content);
        }

        @Override
        protected void onResult(final VoLiveClass object) {
            // After a rating is accepted, the whole page setup runs again. The current class id
            // is kept across init(). A new
            // MediaPlayer and surface callback are created, the player is attached to the surface
            // if it already exists, and the details are fetched again.
            if (object != null) {
                destroyTime();
                int currentId = courseDetailId;
                init();
                courseDetailId = currentId;
                initView();
                initListener();
                initMedia();
                initSurfaceView();
                if (surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                requestData();
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Looks up the IM identifier for a uuid and opens a one-to-one chat, named with the
     * assistant's nickname from the current returnMap.
     */
    class DataSynCallBack7 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        String uuid;

        public DataSynCallBack7(Context context,String id) {
            super(context);
            uuid = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.getIdentifier(uuid);
        }

        @Override
        protected VoLiveClass getRspObject(String content) {
            return MJson4.studentGetIClassRsp(content);
        }

        @Override
        protected void onResult(final VoLiveClass object) {
            // A response without a returnMap opens nothing.
            if (object.getReturnMap() != null) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C.value());
                chatInfo.setId(object.getReturnMap().getIdentifier());
                chatInfo.setChatName(returnMap.getTA().getNickName());
                Intent intent = new Intent(SACourseDetailActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo",chatInfo);
                // FLAG_ACTIVITY_NEW_TASK starts ChatActivity in a new task when no task already
                // holds it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            L.e("@@@@@@@@@@@@@@@@@@@aaa"+msg);
        }
    }


}
