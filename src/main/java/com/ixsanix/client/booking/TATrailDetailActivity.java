/*
 * Shows the detail page of one trial class, loads its data from the server and fills every
 * section. onCreate reads the class id and screen size, builds the views and the MediaPlayer, then
 * requests the detail. Each request is a callback object posted to MHomePageData under its own
 * tag; DataSynCallBack2.onResult fills the page and starts the countdowns that reload it. The main
 * button acts on the class status: it cancels the reservation through DataSynCallBack3 and
 * DataSynCallBack4, joins through DataSynCallBack5 and a TICManager login, or opens a replay. A
 * SurfaceView player with a polled seek bar and a self-hiding controller shares playPosition,
 * isMediaPrepared, isPause and videoUrl across the lifecycle methods.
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
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.ui.commom.WebActivity;
import com.ixsanix.client.booking.utils.RatingStar;
import com.ixsanix.client.dialog.AlertDialogFroSelectTeacher;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.module.courses.InteractionClassActivity;
import com.ixsanix.client.tencent.tic.core.TICManager;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 试讲老师课程详情
 */
public class TATrailDetailActivity extends BaseNewActivity implements OnClickListener, TICManager.TICIMStatusListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Tags for the five request kinds. Each postData is preceded by stopRunning on the same tag,
     * so a newer request of that kind stops the older one. onDestroy stops all five so that no
     * callback reaches the views after the page is gone.
     */
    private final String threadTag = "coursedetail";
    private final String threadTag2 = "getCancelClassInfo";
    private final String threadTag3 = "cancelClass";
    private final String threadTag5 = "getIClass";
    private final String threadTag6 = "evaluate";
    /**
     * Detail payload from the last DataSynCallBack2 result. It stays null until the first
     * response, so the main button does nothing before the data arrives.
     */
    private VoLiveClass.ReturnMap returnMap;
    /**
     * On-button countdown to class start, created only for status 2. destroyTime and onDestroy
     * cancel it.
     */
    private CountDownTimer timer;
    /**
     * Taken from the "course_detail_id" extra, 0 if absent. The detail request, the cancel-info
     * request and the cancel request all use it.
     */
    private int courseDetailId;
    protected static final String USER_ID = "USER_ID";

    protected static final String USER_SIG = "USER_SIG";

    protected static final String USER_ROOM = "USER_ROOM";

    protected static final String USER_ROLE = "USER_ROLE";

    /**
     * Fetched from the application in initView. onCreate registers this activity for IM status
     * events after that, and onDestroy removes it.
     */
    protected TICManager mTicManager;
    /**
     * Refresh countdown created for status 1 and 2. When it finishes it reloads the detail, and
     * the new result creates a new one, so the page keeps refreshing while the status stays 1 or
     * 2.
     */
    private MyCount mc;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer; // 媒体播放器
    /**
     * True only between onPrepared and a release in destroyTime. startPlayVideo reads it to choose
     * between resuming with seekTo/start and a full reset/prepare.
     */
    private boolean isMediaPrepared = false; // 是否准备好
    /**
     * Full display size in pixels, read once in init. On API 17+ it comes from getRealMetrics, so
     * it includes system bars. changeVideoContainer and changeVideoSize swap the two values in
     * landscape, which assumes they were read in portrait.
     */
    private int realWidthPixels;
    private int realHeightPixels;
    /**
     * Saved playback position in ms, with -1 meaning none. stopPlayVideo and the seek bar listener
     * set it, and onPrepared seeks to it once and resets it to -1.
     */
    private int playPosition = -1; // 播放的位置
    private ImageView play;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    /**
     * Loop condition of seekBarRunnable. startMediaThread starts a new polling thread only while
     * it is false, and stopVideoThread clears it so the loop ends after its current 100 ms sleep.
     */
    private boolean seekBarAutoFlag = false;
    /**
     * Mirrors whether the controller overlay is visible. Taps on the surface or back_full_screen
     * toggle it, and ControllerTask clears it when the auto-hide count runs out.
     */
    private boolean isControllerShow = false;
    /**
     * True from onPause until onResume. onPrepared returns early while it is set, so a prepare
     * that completes in the background does not start sound, and the completion listener then
     * leaves the orientation alone.
     */
    private boolean isPause = false;
    /**
     * Empty until a detail response carries a non-empty grammar array, whose first entry becomes
     * the URL. While it is empty the video tab shows the video_null placeholder and playVideo
     * returns without preparing.
     */
    private String videoUrl = "";
    /**
     * Id from the last detail response. showEvaluate sends an evaluation only when it is above 0,
     * so nothing is sent before the detail loads.
     */
    private int evaluateId;
    /**
     * Teacher id from the last detail response, passed to the resume page; it stays 0 until then.
     */
    private int teacherId;
    /**
     * mTimer and mControllerTask form the controller auto-hide timer. stopTimer nulls both so that
     * startTimer can make fresh ones, because a cancelled Timer cannot be rescheduled.
     */
    private ControllerTask mControllerTask;
    private Timer mTimer;
    /**
     * Seconds left before the controller hides. startTimer sets it to 3 and ControllerTask
     * decrements it on the UI thread at 0, 1, 2 and 3 s; the tick that brings it to -1 hides the
     * controller, about 3 s after the start.
     */
    private int recLen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TATrailDetailActivity";
        setContentView(R.layout.activity_ta_course_detail);
        // init runs before initView because changeVideoContainer, called from initView, sizes the
        // container from the pixel values that init stores.
        init();
        initView();
        // mTicManager is only assigned inside initView, so the listener must be registered after
        // it.
        mTicManager.addIMStatusListener(this);
        // initListener needs play and seekBar, which initView looks up.
        initListener();
        // The player exists before the surface callback is added, so surfaceCreated finds a player
        // and attaches the display.
        initMedia();
        initSurfaceView();
        // The request goes last; its result writes into views and fields that the earlier steps
        // set up.
        requestData();
    }

    private void initView() {
        TextView action_text = ((TextView) findViewById(R.id.action_text));
        action_text.setText("Class Details");
        // The shared TICManager held by the application; onLoginClick logs in through it.
        mTicManager = ((MyApplication) getApplication()).getTICManager();
        // Sizes the video container now from the stored screen size; onConfigurationChanged
        // repeats this on rotation.
        changeVideoContainer();
        play = (ImageView) findViewById(R.id.video_play);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
    }

    private void init() {
        Intent intent = getIntent();
        // Only the id is read from the intent; the two role labels are fixed texts set whenever an
        // intent is present.
        if (null != intent) {
            // 老师详情
            courseDetailId = intent.getIntExtra("course_detail_id", 0);
            ((TextView) findViewById(R.id.ta_course_detail_name1)).setText("听讲TA");
            ((TextView) findViewById(R.id.ta_course_detail_name2)).setText("试讲老师");

        }
        //得到窗体管理器
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //创建存放手机分辨率的dp的对象dm
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕分辨率
        Display d = windowManager.getDefaultDisplay();
        //将屏幕分辨率赋值给dm各个字段
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(dm);
            this.realWidthPixels = dm.widthPixels;
            this.realHeightPixels = dm.heightPixels;
        } else {
            this.realWidthPixels = VStatic.widthPixels;
            this.realHeightPixels = VStatic.heightPixels;
        }
    }

    /**
     * Every view here routes to the single onClick, which dispatches on the view id. The seek bar
     * gets its own listener class.
     */
    private void initListener() {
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
     * Builds a fresh player in the idle state and registers this activity for prepared, error and
     * buffering events, and mCompletionListener for the end of playback. video_play, playVideo and
     * DataSynCallBack6 call it again after destroyTime has released and nulled the previous
     * player.
     */
    private void initMedia() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(mCompletionListener);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this); // 加载视频发生错误时
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Keeps the holder in surfaceHolder so that later code can attach a new player to it.
     * SurfaceCallback does the attaching once the surface exists.
     */
    private void initSurfaceView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Push-buffer type for surfaces fed by MediaPlayer; newer APIs set this themselves and
        // ignore the call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    /**
     * Connects the surface lifecycle to the player: attach on creation, re-look up the view on
     * destruction.
     */
    private class SurfaceCallback implements Callback {

        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
            // The player may be null here if destroyTime ran; in that case playVideo or video_play
            // attaches the display when they recreate it.
            if (mediaPlayer != null && surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
                // The player keeps the screen on while playing, and the holder keeps it on while
                // the surface is shown.
                mediaPlayer.setScreenOnWhilePlaying(true); // 让屏幕不锁屏
                surfaceHolder.setKeepScreenOn(true);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
            // Only the field is refreshed from the layout; the player's display is not detached
            // here.
            surfaceView = null;
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        }
    }


    /**
     * Stops any detail request still in flight, then posts a new one. The response arrives in
     * DataSynCallBack2.onResult with courseDetailId as the request id.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, courseDetailId));
    }

    /**
     * Dispatches every registered click by view id. The branches cover the status button, the
     * three tabs, back, playback, full screen, the controller toggle, evaluation and the teacher
     * resume.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Status rules taken from the branches below: 1 fetches cancel info and then shows a
        // confirmation, 3 fetches class login data and joins, 4 opens the video URL in
        // WebActivity. Any other status, for example 2 while the start countdown runs, makes the
        // button do nothing.
        if (id == R.id.line_detail_button) {
            if (returnMap != null) {
                if (returnMap.getStatus() == 1) {
                    //Cancle the appointment
                    MHomePageData.getInstance().stopRunning(threadTag2);
                    // DataSynCallBack3 shows the confirm dialog, and its Yes button posts
                    // DataSynCallBack4 to cancel.
                    MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(this, courseDetailId));
                } else if (returnMap.getStatus() == 3) {
                    //Join Class(already begun)
                    MHomePageData.getInstance().stopRunning(threadTag5);
                    // The join request uses the id from the payload, not courseDetailId.
                    // DataSynCallBack5 passes the returned user id, signature and class id to
                    // onLoginClick.
                    MHomePageData.getInstance().postData(threadTag5, new DataSynCallBack5(this, returnMap.getId()));
                } else if (returnMap.getStatus() == 4) {
                    //back or replay
                    Intent intent = new Intent();
                    intent.setClass(this, WebActivity.class);
                    // WebActivity receives the URL through the "HREF" extra, the same extra the
                    // courseware list uses.
                    intent.putExtra("HREF", returnMap.getVideoUrl());
                    startActivity(intent);
                }
            }
        } else if (id == R.id.course_detail_left) {
            // Leaving for the first tab pauses the video and saves its position.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    stopPlayVideo();
            }
            // The three panels course_detail_1..3 act as tabs: exactly one is visible. The
            // selected tab label gets colour han_6FCFEB and the other two han_333333.
            findViewById(R.id.course_detail_1).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left))
                    .setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_center))
                    .setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right))
                    .setTextColor(getResources().getColor(R.color.han_333333));
        } else if (id == R.id.course_detail_center) {
            // The center tab is the video tab; it does not pause playback because it is where the
            // video lives.
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left))
                    .setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center))
                    .setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_right))
                    .setTextColor(getResources().getColor(R.color.han_333333));
            // With no URL only the placeholder shows. Otherwise the player panel shows and isWifi
            // either starts playback or asks the user first.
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
        } else if (id == R.id.course_detail_right) {
            // Leaving for the third tab pauses the video and saves its position, as the first tab
            // does.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayVideo();
                }
            }
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.course_detail_left))
                    .setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center))
                    .setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right))
                    .setTextColor(getResources().getColor(R.color.han_6FCFEB));

        } else if (id == R.id.back) {
            // Releases the timers and the player before leaving, then sends the intent with "data"
            // = "refresh" both through LocalBroadcastManager and as a system broadcast, so
            // receivers registered either way get it.
            destroyTime();
            Intent mIntent = new Intent("android.intent.action.CART_BROADCAST");
            mIntent.putExtra("data", "refresh");
            // 发送广播
            LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
            this.sendBroadcast(mIntent);
            finish();
        } else if (id == R.id.video_play) {
            // Toggles playback. When destroyTime has nulled the player, a new one is built,
            // attached to the holder and prepared from scratch.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayVideo();
                } else {
                    // If the player is prepared it resumes at playPosition; otherwise it goes
                    // through reset/setDataSource/prepareAsync and onPrepared starts it.
                    startPlayVideo(isMediaPrepared);
                }
            } else {
                initMedia();
                mediaPlayer.setDisplay(surfaceHolder);
                // false forces a full prepare, because the new player has no data source yet.
                startPlayVideo(false);
            }
        } else if (id == R.id.full_screen) {
            // Hides everything except the video and asks for landscape. onConfigurationChanged
            // adjusts the controls and sizes when the landscape configuration arrives.
            findViewById(R.id.course_detail_top_image).setVisibility(View.GONE);
            findViewById(R.id.action_bar).setVisibility(View.GONE);
            findViewById(R.id.course_center).setVisibility(View.GONE);
            findViewById(R.id.course_button).setVisibility(View.GONE);
            findViewById(R.id.course_bottom).setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (id == R.id.back_full_screen) {
            // Restores the page around the video and asks for portrait, then applies the same
            // controller toggle as a tap on the surface.
            findViewById(R.id.course_detail_top_image).setVisibility(View.VISIBLE);
            findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.course_center).setVisibility(View.VISIBLE);
            findViewById(R.id.course_button).setVisibility(View.VISIBLE);
            findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Toggle rules: shown and playing hides the controller and stops the auto-hide timer;
            // shown and not playing starts playback, which restarts the 3 s auto-hide; hidden
            // shows the controller and pauses, so showing the controls always pauses the video.
            if (isControllerShow) { // 控制器在显示状态则隐藏
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isControllerShow = false;
                    findViewById(R.id.controller).setVisibility(View.GONE);
                    stopTimer();
                } else {
                    startPlayVideo(isMediaPrepared);
                }
            } else { // 隐藏，单击后，控制器显示
                isControllerShow = true;
                findViewById(R.id.controller).setVisibility(View.VISIBLE);
                stopPlayVideo();
            }
        } else if (id == R.id.surfaceView) {
            // Same toggle as back_full_screen. A tap on the video hides or shows the controller
            // and pauses or resumes to match.
            if (isControllerShow) { // 控制器在显示状态则隐藏
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isControllerShow = false;
                    findViewById(R.id.controller).setVisibility(View.GONE);
                    stopTimer();
                } else {
                    startPlayVideo(isMediaPrepared);
                }
            } else { // 隐藏，单击后，控制器显示
                isControllerShow = true;
                findViewById(R.id.controller).setVisibility(View.VISIBLE);
                stopPlayVideo();
            }
        } else if (id == R.id.course_praise_add) {
            // Opens the bottom evaluation dialog; what it submits depends on evaluateId.
            showEvaluate();
        } else if (id == R.id.course_detail_teacher_resume) {
            // teacherId comes from the last detail response, so before that the profile page
            // receives 0. The "detail" value is passed as the teacher_button extra.
            Intent intent = new Intent(this, SelectTeacherProfileActivity.class);
            intent.putExtra("teacher_id", teacherId);
            intent.putExtra("teacher_button", "detail");
            startActivity(intent);
        }

    }

    /**
     * On API 22 and above it pads the content view by the system status_bar_height dimension. It
     * lets the window lay out in the full screen area, so the content still starts below the
     * status bar.
     */
    private void smoothScreen() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            final ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            int statusHeightResourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            contentFrameLayout.setPadding(0, getResources().getDimensionPixelSize(
                    statusHeightResourceId), 0, 0);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Builds a full-width bottom dialog 460 dp tall, converted to pixels by ScreenUtils.dip2px,
     * holding a star rating and a text box. Confirm posts DataSynCallBack6 with the star count and
     * the text.
     */
    private void showEvaluate() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_evaluate, null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);

        int height = ScreenUtils.dip2px(this, 460.0f);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);

        // The dialog is shown first; its child views are then found from its own content view.
        dialog.show();

        final RatingStar ratingStar = (RatingStar) dialog.findViewById(R.id.dialog_evalute_ratingstar);
        final EditText content = (EditText) dialog.findViewById(R.id.evaluate_message_input);

        dialog.findViewById(R.id.dialog_evaluate_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With evaluateId 0 (detail not loaded) nothing is sent, but the dialog still
                // closes.
                if (evaluateId > 0) {
                    MHomePageData.getInstance().stopRunning(threadTag6);
                    // A successful result in DataSynCallBack6 tears down and rebuilds the page so
                    // that the new evaluation appears.
                    MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack6(TATrailDetailActivity.this, evaluateId, ratingStar.starNumber(), content.getText().toString()));
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dialog_evaluate_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Gives the video container fixed pixel sizes. Landscape uses the swapped real screen size;
     * portrait uses the full width and a 16:9 height, for example width 1080 gives 1080 × 0.5625 =
     * 607.5, truncated to 607.
     */
    public void changeVideoContainer() {
        ConstraintLayout.LayoutParams videoParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width, height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = this.realHeightPixels;
            height = this.realWidthPixels;
        } else {
            width = this.realWidthPixels;
            // 0.5625 is 9/16, the height of a 16:9 frame per unit of width.
            height = (int) ((double) width * 0.5625);
        }
        videoParams.width = width;
        videoParams.height = height;
        findViewById(R.id.video_container).setLayoutParams(videoParams);
    }

    /**
     * Called by TICManager through the IM status listener registered in onCreate; it only shows a
     * toast.
     */
    @Override
    public void onTICForceOffline() {
        toast("您已被踢下线，请检查后重新登录");
    }

    /**
     * Also an IM status callback; it shows a toast and does not try to log in again.
     */
    @Override
    public void onTICUserSigExpired() {
        toast("用户签名已过期！");
    }

    /**
     * Logs in to TICManager with the credentials from DataSynCallBack5. On success it launches
     * InteractionClassActivity with the room id, the credentials and the payload; on failure it
     * shows the error code and message. Blank id or signature skips the login and shows a toast.
     */
    public void onLoginClick(final String mUserID, final String mUserSig, final String mRoomId, final VoLiveClass.ReturnMap returnMap) {
        L.e(mUserID + "@@@@@@@@@@@@@@@@@@@@@@@@@");
        if (!TextUtils.isEmpty(mUserID) && !TextUtils.isEmpty(mUserSig)) {
            mTicManager.login(mUserID,
                    mUserSig, new TICManager.TICCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // Runs in the login callback, so the class screen opens only after the
                            // login succeeds.
                            InteractionClassActivity.Companion.launch(TATrailDetailActivity.this, mRoomId,
                                    mUserID, mUserSig, returnMap, "", "");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            toast(mUserID + ":登录失败, err:" + errCode + "  msg: " + errMsg);
                        }

                    });
        } else {
            toast("请检查账号信息是否正确");
        }
    }

    /**
     * Counts down to class start, ticking each second, and writes the remainder onto the main
     * button. It is started only for status 2, with the countdown value from the payload in ms.
     */
    private void getCountDownTime(Long timer) {
        this.timer = new CountDownTimer(timer, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining ms into days, hours, minutes and seconds. 1000*60*60*24 =
                // 86,400,000 still fits in an int before the long division.
                long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long min = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                long s = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;

                ((TextView) findViewById(R.id.line_detail_button)).setText(String.format("%02d:%02d:%02d", day * 24 + hour, min, s) + " before the class");
                Log.i("Count", "timer");
            }

            // When class start is reached, releases the timers and the player, then reloads the
            // detail so that the new status and button text appear.
            @Override
            public void onFinish() {
                // 当倒计时结束时被回调
                TATrailDetailActivity.this.timer.cancel();

                destroyTime();
                requestData();
            }
        };

        this.timer.start();
    }

    /**
     * Refresh timer. onTick only logs, and onFinish releases timers and the player and reloads the
     * detail. DataSynCallBack2 creates one with the refresh value from the payload for status 1
     * and 2.
     */
    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                       is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // destroyTime cancels both countdowns and releases the player before the reload
            // creates new ones.
            destroyTime();
            mc.cancel();
            // The reload may return a new status, so the button and countdowns are rebuilt from
            // fresh data.
            requestData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("Count", "MyCount");
        }

    }

    /**
     * Cancels both countdowns and releases the player. It leaves mediaPlayer null and
     * isMediaPrepared false; video_play and playVideo() check for the null player before
     * recreating it. Any exception during release is swallowed.
     */
    private void destroyTime() {
        if (mc != null) {
            mc.cancel();
            Log.i("Count", "mc");
        }

        if (this.timer != null) {
            this.timer.cancel();
            Log.i("Count", "timer.cancel()");
        }
        try {
            if (mediaPlayer != null) { // 如果视频正在播放，停止视频播放
                stopPlayVideo();
                // Clearing the position after stopPlayVideo saved it means the next player starts
                // from 0, because onPrepared seeks only when playPosition is 0 or more.
                playPosition = -1;
                mediaPlayer.release();
                mediaPlayer = null;
                isMediaPrepared = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleans up the listener, the countdowns and the player, then stops all five request tags so
     * that no callback writes into views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addIMStatusListener in onCreate; TICManager is shared through the application
        // and would otherwise keep calling this activity.
        mTicManager.removeIMStatusListener(this);

        if (mc != null) {
            mc.cancel();
            Log.i("Count", "mc");
        }

        if (this.timer != null) {
            this.timer.cancel();
            Log.i("Count", "timer.cancel()");
        }
        try {
            // When destroyTime already released the player, mediaPlayer is null here, release()
            // throws, and the catch absorbs it.
            stopPlayVideo(); // 停止播放
            playPosition = -1;
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
        MHomePageData.getInstance().stopRunning(threadTag5);
        MHomePageData.getInstance().stopRunning(threadTag6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag only; playback does not resume until the user starts it.
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides both loading indicators, pauses and saves the position. isPause then makes a
        // prepare that completes later return without starting.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
        stopPlayVideo(); // 停止播放
        isPause = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 开始播放视频
     */
    private void startPlayVideo(boolean flag) {
        try {
            if (flag) {
                mediaPlayer.seekTo(playPosition);
                mediaPlayer.start();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                playVideo();
            }
        } catch (Exception e) {
            // Player state errors, for example seek or start on a released player, are printed and
            // the UI steps below still run.
            e.printStackTrace();
        }
        play.setImageResource(R.drawable.video_pause);
        startMediaThread();
        startTimer();
    }

    /**
     * Each call resets the count to 3. A new Timer is made only when none is running, so repeated
     * calls restart the count without adding a second task.
     */
    private void startTimer() {
        recLen = 3;
        if (mTimer == null) {
            mTimer = new Timer();
            mControllerTask = new ControllerTask();
            // Delay 0 and a 1000 ms period, so the first decrement happens at once.
            mTimer.schedule(mControllerTask, 0, 1000);
        }
    }

    private void stopVideoThread() {
        seekBarAutoFlag = false;
    }

    private void startMediaThread() {
        // A new thread is started only when the flag was off. A thread still sleeping from an
        // earlier stop sees the flag true again and keeps running.
        if (seekBarAutoFlag == false) {
            seekBarAutoFlag = true;
            new Thread(seekBarRunnable).start();
        }
    }

    /**
     * 停止播放视频
     */
    private void stopPlayVideo() {
        // Stops polling and the auto-hide first, saves the current position for a later resume,
        // resets the icon, then pauses only if the player is actually playing.
        stopVideoThread();
        stopTimer();
        if (mediaPlayer != null)
            if (mediaPlayer.getCurrentPosition() >= 0)
                playPosition = mediaPlayer.getCurrentPosition();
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

    private void stopTimer() {
        // -1 marks the count as stopped. Cancel, purge and null make the next startTimer build a
        // new Timer and task.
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
     * onProgressChanged fires for user drags and for the polling thread's setProgress. Only user
     * drags on a prepared player seek; both update the time label and playPosition, so
     * playPosition follows playback.
     */
    private class SeekBarChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0) {
                if (fromUser && isMediaPrepared) {
                    // Progress units are ms, because onPrepared sets the seek bar max to the
                    // duration in ms.
                    mediaPlayer.seekTo(progress);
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

    /**
     * Spinner hidden first. When paused the method returns before marking the player prepared, so
     * the next start prepares again. Otherwise it seeks to any saved position, sets the seek bar
     * range and labels, sizes the surface and starts.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        if (isPause)
            return;
        isMediaPrepared = true;
        // For example a pause at 42,000 ms stored playPosition 42000; the next prepare seeks there
        // and clears it to -1.
        if (playPosition >= 0) { // 指定位置播放
            mp.seekTo(playPosition);
            playPosition = -1;
        }
        // Duration in ms becomes the seek bar max, matching getCurrentPosition used by the polling
        // thread.
        seekBar.setMax(mp.getDuration());
        ((TextView) findViewById(R.id.video_current_time)).setText(getShowTime(mp.getCurrentPosition()));
        ((TextView) findViewById(R.id.video_all_time)).setText(getShowTime(mp.getDuration()));
        // The video's own size is known only from this point, which changeVideoSize needs.
        changeVideoSize();
        mp.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Returning false means MediaPlayer then calls the completion listener, which returns a
     * landscape screen to portrait.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Runs on a background thread started by startMediaThread. Every 100 ms while the flag holds
     * and the player is playing it copies the position in ms to the seek bar.
     */
    private final Runnable seekBarRunnable = new Runnable() {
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
     * At the end of playback, unless paused, returns a landscape screen to portrait.
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (isPause == false) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 切换为竖屏
                }
            }
        }
    };

    /**
     * Empty listener; initMedia registers the activity itself for buffering updates instead.
     */
    MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    };

    /**
     * @param milliseconds
     * @return 00:00:00
     */
    public String getShowTime(long milliseconds) {// 毫秒转固定长度的时分秒
        // 获取日历函数
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = null;
        calendar.setTimeInMillis(milliseconds);
        // 如果达到60分钟,则显示小时
        if (milliseconds / 60000 >= 60) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        // 按时长格式化，不受本地时区影响
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(calendar.getTime());
    }

    // 物理键返回键
    private void keyBack() {
        // Only finishes; timers and player are released in onDestroy.
        finish();
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        try {
            if (mediaPlayer == null) {
                initMedia();
                if (surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }
            if (mediaPlayer != null) {
                if (!StringUtil.isNotBlank(videoUrl)) {
                    return;
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoUrl); // 设置数据

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置音频类型
                // Preparation is asynchronous; playback starts in onPrepared, or not at all while
                // paused.
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException from setDataSource is caught here; other player exceptions
            // propagate to the caller, where startPlayVideo prints them.
            Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On each window focus change in landscape it applies immersive full-screen flags on API 19
     * and above. Below API 19 uiOptions stays 0. Portrait leaves the flags unchanged.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int uiOptions = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Both orientations hide back_parent and re-size the container and surface. Landscape hides
     * the full-screen button, shows controller_back and sets the full-screen window flag; portrait
     * reverses the button swap and clears the flag.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        View decorView = getWindow().getDecorView();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.back_parent).setVisibility(View.GONE);
            findViewById(R.id.full_screen).setVisibility(View.GONE);
            findViewById(R.id.controller_back).setVisibility(View.VISIBLE);
            changeVideoContainer();
            changeVideoSize();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        } else {
            findViewById(R.id.back_parent).setVisibility(View.GONE);
            findViewById(R.id.full_screen).setVisibility(View.VISIBLE);
            findViewById(R.id.controller_back).setVisibility(View.GONE);
            changeVideoContainer();
            changeVideoSize();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 清除全屏
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fits the video inside the container area while keeping its aspect ratio, centred in the
     * parent. Portrait width 1080 gives an area of 1080 × 607.5; a 640 × 480 video (ratio 1.33
     * below 1.78) fills the height and gets 810 × 607 pixels.
     */
    public void changeVideoSize() {//注意，必须是mediaPlayer在onPrepared准备完成时可以用

        double surfaceWidth, surfaceHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            surfaceWidth = this.realHeightPixels;
            surfaceHeight = this.realWidthPixels;
        } else {
            surfaceWidth = this.realWidthPixels;
            surfaceHeight = surfaceWidth * 0.5625;
        }

        // Without a player there is no video size to fit; the area computed above is then unused.
        if (mediaPlayer == null) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // The video size is 0 until preparation reports it, so before onPrepared the surface keeps
        // its previous layout.
        if (videoWidth > 0 && videoHeight > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
            double newSuraceX, newSurfaceY;
            double ratioVideo = (double) videoWidth / (double) videoHeight;
            double ratioSuface = surfaceWidth / surfaceHeight;
            if (ratioVideo < ratioSuface) {// 视频比容器窄
                newSurfaceY = surfaceHeight;
                newSuraceX = newSurfaceY * ratioVideo;
            } else {// 视频比容器宽
                newSuraceX = surfaceWidth;
                newSurfaceY = newSuraceX / ratioVideo;
            }
            // The surface is given RelativeLayout parameters, so its parent in the layout must be
            // a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) newSuraceX, (int) newSurfaceY);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * 任务执行类：显示隐藏控制器
     */
    class ControllerTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once recLen drops below 0 it hides the controller, clears the flag and stops
                    // its own timer.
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
     * Plays at once on WiFi or when the data-traffic tip is already off. VStatic.SHOW_TRAFFIC_TIP1
     * is static, so one Continue covers the rest of the process. Otherwise it resets the icon and
     * asks; Continue turns the tip off and plays, while Cancel leaves the video stopped.
     */
    private void isWifi() {
        if (Util.isWifi(this) || !VStatic.SHOW_TRAFFIC_TIP1) {
            startPlayVideo(false);
        } else {
            progressBar.setVisibility(View.GONE);
            play.setImageResource(R.drawable.video_play);
            // The dialog is built only while the activity is running; otherwise nothing plays and
            // no prompt appears.
            if (isActivityRunning) {
                new AlertDialogFromIOS(this).builder().setTitle("Tips").setMsg("You are currently in a non WiFi environment,continue?")
                        .setCancelable(false).setPositiveButton("Continue", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        VStatic.SHOW_TRAFFIC_TIP1 = false;
                        startPlayVideo(false);
                    }
                }).setNegativeButton("Cancel", new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                    }
                }).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key only rotates to portrait and is consumed. In portrait the
        // default handling finishes, without the refresh broadcast that the back view sends.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Detail request: the request string and the parsing come from MJson4 using the detail id.
     * onResult fills every section of the page from the returned map.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {

        int detailId;

        public DataSynCallBack2(Context context, int detailId) {
            super(context);
            this.detailId = detailId;
        }

        @Override
        protected String getReqString() {
            return MJson4.taGetTrialDetailsReq(detailId);
        }

        @Override
        protected VoLiveClass getRspObject(String result) {
            return MJson4.taGetTrialDetailsRsp(result);
        }

        @Override
        protected void onResult(VoLiveClass vo) {
            // A null response leaves the page and returnMap as they were.
            if (vo == null) {
                return;
            }
            // Stored for onClick, the countdown reloads and the later sections of this method.
            returnMap = vo.getReturnMap();

            // Class information
            ((TextView) findViewById(R.id.item_course_className))
                    .setText(vo.getReturnMap().getClassInfo().getClassName());
            ((TextView) findViewById(R.id.item_course_classNum)).setText(vo.getReturnMap().getClassInfo().getClassNum());
            ((TextView) findViewById(R.id.item_course_type))
                    .setText(vo.getReturnMap().getClassInfo().getType());
            // A null timestamp leaves the time label unchanged.
            if (vo.getReturnMap().getClassInfo().getTimestamp() != null) {
                ((TextView) findViewById(R.id.item_course_timestamp)).setText(
                        "Time：" + DateUtilNew.formatUnixTime(vo.getReturnMap().getClassInfo().getTimestamp()));
            }
            ZZImageLoader.getInstance(TATrailDetailActivity.this).displayImage((ImageView) findViewById(R.id.course_detail_top_image),
                    returnMap.getPictureUrl(), R.drawable.image_default_0);

            // Status 1 shows the server button text and starts the refresh countdown. Status 2
            // shows the start countdown on the button and also refreshes. Every other status only
            // shows the server text.
            if (returnMap.getStatus() == 1) {
                mc = new MyCount(returnMap.getRefresh(), 1000);
                mc.start();
                ((TextView) findViewById(R.id.line_detail_button)).setText(vo.getReturnMap().getButton());

            } else if (returnMap.getStatus() == 2) {
                // The countdown value is in ms, as CountDownTimer expects.
                getCountDownTime(returnMap.getCountDown());
                mc = new MyCount(returnMap.getRefresh(), 1000);
                mc.start();
            } else {
                //显示后台的button字符
                ((TextView) findViewById(R.id.line_detail_button)).setText(vo.getReturnMap().getButton());

            }

            // Course hand out
            HorizontalListView courseList = (HorizontalListView) findViewById(R.id.course_detail_hl);
            // Courseware thumbnails; tapping one opens its URL in WebActivity.
            ArrayList<VoLiveClass.ReturnMap.Courseware> courseware = returnMap.getCourseware();
            CourseAdapter adapter = new CourseAdapter(courseware);
            courseList.setAdapter(adapter);
            courseList.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent();
                    intent.setClass(TATrailDetailActivity.this, WebActivity.class);
                    // The position from the click indexes the same courseware list the adapter was
                    // built from.
                    intent.putExtra("HREF", vo.getReturnMap().getCourseware().get(arg2).getUrl());
                    startActivity(intent);
                }
            });

            // Video
            if (returnMap.getGrammar() != null && returnMap.getGrammar().length > 0) {
                videoUrl = returnMap.getGrammar()[0];
            }

            // Message introduction
            ZZImageLoader.getInstance(TATrailDetailActivity.this).displayHead((ImageView) findViewById(R.id.head_pic),
                    returnMap.getTA().getAvatarUrl(), R.drawable.image_default_head);
            ((TextView) findViewById(R.id.name)).setText(returnMap.getTA().getNickName());
            // Labels are appended with no separator, directly followed by the experience hours.
            StringBuffer sb = new StringBuffer();
            if (returnMap.getTA().getLabel().length > 0) {
                for (String label : returnMap.getTA().getLabel()) {
                    sb.append(label);
                }
            }
            ((TextView) findViewById(R.id.content1)).setText(sb.toString() + "Experience: " + String.valueOf(returnMap.getTA().getCount()) + " hours");
            ((TextView) findViewById(R.id.content2)).setText("Have got " + returnMap.getTA().getPraise() + " Likes");

            //teacher introduction
            teacherId = returnMap.getTeacher().getId();
            ZZImageLoader.getInstance(TATrailDetailActivity.this).displayHead((ImageView) findViewById(R.id.head_pic_student),
                    returnMap.getTeacher().getAvatarUrl(), R.drawable.image_default_head);
            ((TextView) findViewById(R.id.name_student)).setText(returnMap.getTeacher().getNickName());
            if (returnMap.getTeacher().getLevel() != null) {
                ((TextView) findViewById(R.id.content1_student)).setText(returnMap.getTeacher().getLevel());
            }
            ((TextView) findViewById(R.id.content2_student)).setText("Have got " + String.valueOf(returnMap.getTeacher().getPraise()) + " Likes");
            // Tag
            MyGridView courseList3 = (MyGridView) findViewById(R.id.course_detail3);
            // Shows the word list one item per row with item_coursedetail_3; the getView override
            // returns the default text view.
            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(TATrailDetailActivity.this, R.layout.item_coursedetail_3, returnMap.getWord()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) super.getView(position, convertView, parent);

                    return textView;

                }
            };
            courseList3.setAdapter(adapter3);

            // Evaluation Section
            findViewById(R.id.course_toteacher).setVisibility(View.GONE);
            findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
            findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
            //lession assessment
            if (returnMap.getToTeacher().size() > 0) {
                findViewById(R.id.course_toteacher).setVisibility(View.VISIBLE);
                findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                GradingListview taskListView = (GradingListview) findViewById(R.id.course_toteacher);
                ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist = returnMap.getToTeacher();
                EvaluateListAdapter taskAdapter = new EvaluateListAdapter(TATrailDetailActivity.this, taskslist);
                taskListView.setAdapter(taskAdapter);
                taskAdapter.notifyDataSetChanged();
            } else if (returnMap.getToTeacher().size() == 0) {
                // With no evaluations, status 4 shows the prompt to add one and any other status
                // shows the empty placeholder.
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

            // Assessment students
            findViewById(R.id.course_tostudent).setVisibility(View.GONE);
            findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
            if (returnMap.getToStudent().size() > 0) {
                findViewById(R.id.course_tostudent).setVisibility(View.VISIBLE);
                findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                GradingListview taskListView = (GradingListview) findViewById(R.id.course_tostudent);
                ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist = returnMap.getToStudent();
                TopEvaluateListAdapter taskAdapter = new TopEvaluateListAdapter(TATrailDetailActivity.this, taskslist);
                taskListView.setAdapter(taskAdapter);
            } else {
                findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_null_st).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.course_praise_content)).setText("no comment yet");
            }
            // The same payload id used to join the class becomes the evaluation target for
            // showEvaluate.
            evaluateId = returnMap.getId();
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);

        }
    }

    /**
     * Adapter for the horizontal courseware strip. Each row shows only the courseware picture,
     * with a default image while it loads.
     */
    class CourseAdapter extends BaseAdapter {
        private int mCurrentItem = 1;
        private ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares;

        public CourseAdapter(ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares) {
            this.coursewares = coursewares;
        }

        public int getCount() {
            // A null list counts as empty, so getView is never asked for a row.
            return coursewares != null ? coursewares.size() : 0;
        }

        public Object getItem(int position) {
            return coursewares != null ? coursewares.get(position) : null;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Only views tagged with a holder are reused; anything else is inflated again.
            if (convertView == null || convertView.getTag() == null) {
                //inflate the layout
                convertView = getLayoutInflater().inflate(R.layout.item_courseware, parent, false);

                holder = new ItemViewHolder();
                holder.item_courseware_image = (ImageView) convertView.findViewById(R.id.item_courseware_image);

                //store the holder with the view
                convertView.setTag(holder);
            } else {
                // we've just avoided calling findViewById() on resource everytime just use the viewHolder
                holder = (ItemViewHolder) convertView.getTag();
            }
            ZZImageLoader.getInstance(TATrailDetailActivity.this).displayImage(holder.item_courseware_image, coursewares.get(position).getPictureUrl(), R.drawable.image_default_head);

            return convertView;
        }

        public void setCurrentItem(int item) {
            mCurrentItem = item;
        }

        public long getItemId(int position) {
            return position;
        }

        class ItemViewHolder {
            ImageView item_courseware_image;
        }
    }

    /**
     * Fetches the information shown before a cancellation. Its onResult opens a confirm dialog,
     * and Yes posts DataSynCallBack4 under threadTag3.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {

        int id ;

        public DataSynCallBack3(Context context, int classId) {
            super(context);
            this.id = classId;
        }

        @Override
        protected String getReqString() {
            return MJson4.tagetCancelTrialClassInfoReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String result) {
            return MJson4.tagetCancelTrialClassInfoRsp(result);
        }

        @Override
        protected void onResult(VoLiveClass vo) {
            if (vo == null) return;

            // The dialog receives, in order: type, class name, teacher name and the formatted
            // start time.
            String[] classInfo = {vo.getReturnMap().getType(), vo.getReturnMap().getClassName(), vo.getReturnMap().getTeacherName(), DateUtilNew.formatUnixTime(vo.getReturnMap().getTimestamp())};

            new AlertDialogFroSelectTeacher(TATrailDetailActivity.this).builder().setTitle("Cancel Reservation")
                    .setClass(classInfo)
                    .setMsg2(vo.getReturnMap().getContent()).setPositiveButton("Yes", new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MHomePageData.getInstance().stopRunning(threadTag3);
                    // Cancels by courseDetailId, the id from the intent, not the payload id.
                    MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(TATrailDetailActivity.this, courseDetailId));
                }

            }).setNegativeButton("No", new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }
            }).show();

        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Sends the cancel request. On a non-null result it shows a toast; the page is not reloaded
     * here.
     */
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoLiveClass> {

        int id ;

        public DataSynCallBack4(Context context, int classId) {
            super(context);
            this.id = classId;
        }

        @Override
        protected String getReqString() {
            return MJson4.cancelTrialClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String result) {
            return MJson4.cancelTrialClassRsp(result);
        }

        @Override
        protected void onResult(VoLiveClass vo) {
            if (vo == null) return;
            toast("Cancel Successful");
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }


    /**
     * Fetches the login data for a class in progress. The class id becomes the room id string for
     * onLoginClick.
     */
    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<VoLiveClass> {

        int id ;

        public DataSynCallBack5(Context context, int classId) {
            super(context);
            this.id = classId;
        }

        @Override
        protected String getReqString() {
            return MJson4.tagetTrialIClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String result) {
            return MJson4.tagetTrialIClassRsp(result);
        }

        @Override
        protected void onResult(VoLiveClass vo) {
            if (vo == null) return;
            onLoginClick(vo.getReturnMap().getUser_id(), vo.getReturnMap().getUser_sig(), String.valueOf(vo.getReturnMap().getClass_id()), vo.getReturnMap());
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    class DataSynCallBack6 extends AbstractDataSynCallBackzhibo<VoLiveClass> {

        /**
         * count is the star number read from RatingStar when confirm is tapped.
         */
        int id, count;
        String content;

        public DataSynCallBack6(Context context, int evaluationId, int count, String content) {
            super(context);
            this.id = evaluationId;
            this.count = count;
            this.content = content;
        }

        @Override
        protected String getReqString() {
            return MJson4.evaluateReq(id, count, content);
        }

        @Override
        protected VoLiveClass getRspObject(String result) {
            return MJson4.evaluateRsp(result);
        }

        @Override
        protected void onResult(VoLiveClass vo) {
            if (vo == null) return;

            // After a successful evaluation the page is torn down and the startup sequence is
            // repeated, so the assessment lists are fetched again; the new player is attached to the
            // surface if it exists. destroyTime() runs first so the old timers and player are
            // released before new ones are made.
            destroyTime();
            init();
            // initView fetches mTicManager again, but the IM status listener is not added again;
            // addIMStatusListener is called only in onCreate.
            initView();
            initListener();
            initMedia();
            // If the surface is not valid yet, surfaceCreated attaches the new player when it
            // appears.
            if (surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            requestData();
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Adapter for the evaluation list; each row has an avatar, a name, the class, a time, the text
     * and one of six star rows.
     */
    class EvaluateListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist;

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
            return taskslist != null ? taskslist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ItemViewHolder_OnlineCourse holder;
            if (convertView == null || convertView.getTag() == null) {
                // Rows are inflated from include_evaluate, the same layout TopEvaluateListAdapter
                // uses.
                convertView = LayoutInflater.from(context).inflate(R.layout.include_evaluate, parent, false);

                holder = new ItemViewHolder_OnlineCourse();
                holder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
                holder.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
                holder.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
                holder.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
                holder.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
                holder.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
                holder.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
                holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
                holder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            }
            ZZImageLoader.getInstance(TATrailDetailActivity.this).displayHead(holder.evaluate_image,
                    taskslist.get(position).getAvatarUrl(), R.drawable.image_default_head);
            holder.title.setText(taskslist.get(position).getNickName());
            holder.evaluate_class.setText(taskslist.get(position).getClassName());
            // A null timestamp writes an empty string, so a recycled row does not keep the
            // previous row's time.
            if(taskslist.get(position).getTimestamp() != null){
                holder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp()));
            } else {
                holder.evaluate_time.setText("");
            }
            holder.evaluate_content.setText(taskslist.get(position).getContent());

            // All six star rows are hidden first because rows are recycled; then only the row
            // matching starNum 0–5 is shown. Any other value shows no star row.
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
            LinearLayout start_num0, start_num1, start_num2, start_num3, start_num4, start_num5;
            TextView title, evaluate_class, evaluate_time, evaluate_content;
        }
    }

    /**
     * Same row binding as EvaluateListAdapter, but for the list of student evaluations, with its
     * own holder class.
     */
    class TopEvaluateListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist;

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
            return taskslist != null ? taskslist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ItemViewHolder_OnlineCourse holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.include_evaluate, parent, false);

                holder = new ItemViewHolder_OnlineCourse();
                holder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
                holder.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
                holder.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
                holder.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
                holder.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
                holder.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
                holder.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
                holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
                holder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            }
            ZZImageLoader.getInstance(TATrailDetailActivity.this).displayHead(holder.evaluate_image,
                    taskslist.get(position).getAvatarUrl(), R.drawable.image_default_head);
            holder.title.setText(taskslist.get(position).getNickName());
            holder.evaluate_class.setText(taskslist.get(position).getClassName());
            // Null timestamps are cleared for the same recycling reason as in EvaluateListAdapter.
            if(taskslist.get(position).getTimestamp() != null ){
                holder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp()));
            } else {
                holder.evaluate_time.setText("");
            }
            holder.evaluate_content.setText(taskslist.get(position).getContent());

            // Hide all six star rows, then show the one for starNum 0–5; other values show none.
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
            LinearLayout start_num0, start_num1, start_num2, start_num3, start_num4, start_num5;
            TextView title, evaluate_class, evaluate_time, evaluate_content;
        }
    }

}
