/*
 * Shows one trial class's details next to an embedded video player, and changes what the main
 * button does according to the class's status code. onCreate reads the detail id and the screen
 * size, wires the views, builds a MediaPlayer and posts DataSynCallBack2. Its onResult fills the
 * page, stores returnMap, videoUrl and evaluateId, and can start timers that reload the page
 * through destroyTime and requestData. The main button uses that status to choose a cancel flow
 * (DataSynCallBack3, then DataSynCallBack4), a TICManager login that opens
 * InteractionClassActivity (DataSynCallBack5), or a web page. Playback state (mediaPlayer,
 * playPosition, isMediaPrepared, isPause) is shared by the click handlers, the prepare and
 * seek-bar listeners, a polling thread and a Timer that hides the controller. Every request posts
 * under a tag that is stopped first, and onDestroy stops every tag.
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
import android.view.View.OnClickListener;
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
import com.ixsanix.client.sp.SpSet;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the TIC status listener and as the prepared, error and buffering listener of
 * each MediaPlayer that initMedia builds; completion is handled by mCompletionListener instead.
 */
public class TeacherTrialDetailActivity extends BaseNewActivity implements OnClickListener, TICManager.TICIMStatusListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Detail id from the launching intent, 0 when the extra is missing; sent with the detail,
     * cancel-summary, cancel and class-entry requests.
     */
    private int courseDetailId;
    /**
     * Tag strings for the posted requests. Each post calls stopRunning on its tag first, and
     * onDestroy calls stopRunning on all five.
     */
    private final String threadTag = "coursedetail";
    private final String threadTag2 = "getCancelClassInfo";
    private final String threadTag3 = "cancelClass";
    private final String threadTag5 = "getIClass";
    private final String threadTag6 = "evaluate";

    protected static final String USER_ID = "USER_ID";
    protected static final String USER_SIG = "USER_SIG";
    protected static final String USER_ROOM = "USER_ROOM";
    protected static final String USER_ROLE = "USER_ROLE";

    /**
     * Countdown used only for status 2, built by getCountDownTime; destroyTime and onDestroy
     * cancel it.
     */
    private CountDownTimer timer;
    /**
     * Reload timer built in DataSynCallBack2 for status 1 and 2; it runs for the response's
     * refresh time and then reloads the page.
     */
    private MyCount mc;
    private ArrayList<String> imageList;
    /**
     * Latest detail response; null until DataSynCallBack2 returns, and the main button ignores
     * taps while it is null.
     */
    private VoLiveClass.ReturnMap returnMap;
    /**
     * Teacher id from the detail response, passed to SelectTeacherProfileActivity; 0 before the
     * first load.
     */
    private int teacherId;
    protected TICManager mTicManager;
    /**
     * Detail id echoed by the response, set last in DataSynCallBack2.onResult; while it is 0 the
     * evaluation dialog's confirm only closes the dialog.
     */
    private int evaluateId;
    /**
     * True once onPrepared has run while the activity is not paused. It decides whether a play
     * resumes with seekTo or prepares again; destroyTime clears it.
     */
    private boolean isMediaPrepared = false;
    private MediaPlayer mediaPlayer;
    private ProgressBar progressBar;
    /**
     * Saved playback position in ms, -1 when none. stopPlayVideo and the seek bar write it;
     * onPrepared seeks to it and then sets it back to -1.
     */
    private int playPosition = -1;
    private ImageView play;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Keeps the seek-bar polling loop running. startMediaThread starts a thread only when this is
     * false, and stopVideoThread clears it so the loop ends after its current 100 ms sleep.
     */
    private boolean seekBarAutoFlag = false;
    private SeekBar seekBar;
    /**
     * True between onPause and onResume; onPrepared and the completion listener skip their work
     * while it is set.
     */
    private boolean isPause = false;
    /**
     * Timer that hides the controller. It is null whenever stopped, because a cancelled
     * java.util.Timer accepts no new tasks and must be rebuilt.
     */
    private Timer mTimer;
    private ControllerTask mControllerTask;
    /**
     * Seconds left before the controller hides. startTimer sets 3 and stopTimer sets -1.
     */
    private int recLen ;
    private boolean isControllerShow;
    /**
     * Full display size read once in init. On API 17 and above it includes the system bar areas.
     * The resize methods swap the two values in landscape.
     */
    private int realWidthPixels;
    private int realHeightPixels;
    /**
     * First grammar entry of the detail response. Empty means there is no video, and the center
     * tab then shows video_null.
     */
    private String videoUrl = "";

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };

    /**
     * The order matters. init must run before initView, because changeVideoContainer reads the
     * screen size. initView assigns mTicManager before the listener is added. initListener needs
     * play and seekBar from initView. initMedia runs before initSurfaceView, so surfaceCreated
     * finds a player to attach.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TATrailDetailActivity";
        setContentView(R.layout.activity_ta_course_detail);
        init();
        initView();
        mTicManager.addIMStatusListener(this);
        initListener();
        initMedia();
        initSurfaceView();
        requestData();
    }

    /**
     * Also sizes the video container, so realWidthPixels and realHeightPixels must already hold
     * the screen size.
     */
    private void initView() {
        TextView titleView = findViewById(R.id.action_text);
        titleView.setText("Class Details");

        mTicManager = ((MyApplication) getApplication()).getTICManager();
        changeVideoContainer();
        play = findViewById(R.id.video_play);
        progressBar = findViewById(R.id.progressBar);
        seekBar = findViewById(R.id.video_seek_bar);
    }

    /**
     * Reads the detail id and sets the two section headings, then records the screen size. On API
     * 17 and above getRealMetrics supplies the size; below that it is copied from VStatic.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            courseDetailId = intent.getIntExtra("course_detail_id", 0);
            TextView title1 = findViewById(R.id.ta_course_detail_name1);
            title1.setText("试讲老师");
            TextView title2 = findViewById(R.id.ta_course_detail_name2);
            title2.setText("听讲TA");
        }
        /** 获取分辨率信息 **/
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
            realWidthPixels = realDisplayMetrics.widthPixels;
            realHeightPixels = realDisplayMetrics.heightPixels;
        }else {
            realWidthPixels = VStatic.widthPixels;
            realHeightPixels = VStatic.heightPixels;
        }
    }

    /**
     * DataSynCallBack6 calls this again after a reload. setOnClickListener replaces the earlier
     * listener, so the handlers do not pile up.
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
        // The seek bar listener keeps the time label and playPosition in step with every progress
        // change.
        seekBar.setOnSeekBarChangeListener( new SeekBarChangeListener() );
        findViewById(R.id.full_screen).setOnClickListener(this);
        findViewById(R.id.back_full_screen).setOnClickListener(this);
        findViewById(R.id.surfaceView).setOnClickListener(this);
    }

    /**
     * Builds a new player each time it runs. A caller that rebuilds after destroyTime must attach
     * the display itself when the surface already exists, because surfaceCreated does not fire
     * again for that surface.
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
     * When playback ends in landscape and the activity is not paused, asks for portrait again. It
     * is also reached after playback errors, because onError returns false.
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (!isPause) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    };

    /**
     * The callback attaches mediaPlayer once the surface exists; until then no display is set.
     */
    private void initSurfaceView() {
        surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    /**
     * Loads the detail for courseDetailId. DataSynCallBack2 redraws the whole page from the
     * result, so this call also serves as the reload after the timers end and after an evaluation
     * is saved.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(TeacherTrialDetailActivity.this, courseDetailId));
    }

    /**
     * One handler for every view wired in initListener, branching on the view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.line_detail_button) {
            // Taps do nothing until the detail has loaded.
            if (returnMap != null) {

                // Status 1 fetches a cancel summary, and the dialog built from it can then send
                // the cancel request.
                if (returnMap.getStatus() == 1) {
                    MHomePageData.getInstance().stopRunning(threadTag2);
                    MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(TeacherTrialDetailActivity.this, courseDetailId));
                } else if (returnMap.getStatus() == 3) {
                    Log.d("morgan","courseDetailId:"+courseDetailId+",id:"+this.returnMap.getId());
                    MHomePageData.getInstance().stopRunning(threadTag5);
                    MHomePageData.getInstance().postData(threadTag5, new DataSynCallBack5(TeacherTrialDetailActivity.this, courseDetailId));
                } else if (returnMap.getStatus() == 4) {
                    Intent intent = new Intent();
                    intent.setClass(this, WebActivity.class);
                    intent.putExtra("HREF", returnMap.getVideoUrl());
                    startActivity(intent);
                }

            }
        } else if (id == R.id.course_detail_left) {
            // Leaving the video tab pauses playback and saves the position, so coming back can
            // resume there.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopPlayVideo();
            }
            findViewById(R.id.course_detail_1).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
        } else if (id == R.id.course_detail_center) {
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.VISIBLE);
            findViewById(R.id.course_detail_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
            // videoUrl is still empty if the detail has not loaded or had no grammar entry.
            if (videoUrl.equals("")) {
                findViewById(R.id.video_null).setVisibility(View.VISIBLE);
                findViewById(R.id.video_show).setVisibility(View.GONE);
            } else {
                findViewById(R.id.back_parent).setVisibility(View.GONE);
                findViewById(R.id.video_null).setVisibility(View.GONE);
                findViewById(R.id.video_show).setVisibility(View.VISIBLE);
                findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
                // isWifi either starts playback at once or first asks about mobile data.
                isWifi();
            }
        } else if (id == R.id.course_detail_right) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopPlayVideo();
            }
            findViewById(R.id.course_detail_1).setVisibility(View.GONE);
            findViewById(R.id.course_detail_2).setVisibility(View.GONE);
            findViewById(R.id.course_detail_3).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
            ((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
        } else if (id == R.id.back) {
            // Cancels both timers and releases the player before leaving. The refresh message is
            // then sent twice, once through LocalBroadcastManager for in-process receivers and
            // once through sendBroadcast for system-wide ones.
            destroyTime();
            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
            intent.putExtra("data", "refresh");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            sendBroadcast(intent);
            finish();
        } else if (id == R.id.video_play) {
            // A null player means destroyTime released it. A new one is built and given the
            // display before a fresh prepare.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayVideo();
                } else {
                    // Resumes at playPosition when the player is already prepared; otherwise
                    // prepares again from videoUrl.
                    startPlayVideo(isMediaPrepared);
                }

            } else {
                initMedia();
                mediaPlayer.setDisplay(surfaceHolder);
                startPlayVideo(false);
            }
        } else if (id == R.id.full_screen) {
            // Entering full screen hides everything around the video and asks for landscape.
            // onConfigurationChanged then resizes the container and the surface.
            findViewById(R.id.course_detail_top_image).setVisibility(View.GONE);
            findViewById(R.id.action_bar).setVisibility(View.GONE);
            findViewById(R.id.course_center).setVisibility(View.GONE);
            findViewById(R.id.course_button).setVisibility(View.GONE);
            findViewById(R.id.course_bottom).setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (id == R.id.back_full_screen) {
            // Restores the views hidden by full_screen and asks for portrait when the screen is in
            // landscape.
            findViewById(R.id.course_detail_top_image).setVisibility(View.VISIBLE);
            findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.course_center).setVisibility(View.VISIBLE);
            findViewById(R.id.course_button).setVisibility(View.VISIBLE);
            findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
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
        } else if (id == R.id.surfaceView) {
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
        } else if (id == R.id.course_praise_add) {
            // Opens the rating dialog; what it sends depends on evaluateId having been loaded.
            showEvaluate();
        } else if (id == R.id.course_detail_teacher_resume) {
            // Opens the teacher profile for teacherId, which stays 0 until the detail has loaded.
            Intent intent6 = new Intent(this, SelectTeacherProfileActivity.class);
            intent6.putExtra("teacher_id", teacherId);
            intent6.putExtra("teacher_button", "detail");
            startActivity(intent6);
        }
    }

    /**
     * On API above 21, pads the content view by the status bar height, looked up from the platform
     * dimen resources, and lets the window lay out under the bars while the content stays below
     * the status bar.
     */
    private void smoothScreen() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //获取这个父布局对象
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            int statusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
            mContentView.setPadding(0, getResources().getDimensionPixelSize(statusBarHeight), 0, 0);//设置占位的高度
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Bottom dialog 460 dp tall with a star rating and a text field. Confirm posts
     * DataSynCallBack6 with the star count and the text as they are at the moment of the tap, and
     * cancel only closes the dialog.
     */
    private void showEvaluate() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View v = View.inflate(this, R.layout.dialog_evaluate, null);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 460f));
        dialog.show();

        final RatingStar ratingStar = dialog.findViewById(R.id.dialog_evalute_ratingstar);
        final EditText content = dialog.findViewById(R.id.evaluate_message_input);

        dialog.findViewById(R.id.dialog_evaluate_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // evaluateId is 0 before the detail loads, and in that case confirm only closes
                // the dialog.
                if (evaluateId > 0) {
                    MHomePageData.getInstance().stopRunning(threadTag6);
                    MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack6(TeacherTrialDetailActivity.this, evaluateId, ratingStar.starNumber(), content.getText().toString()));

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
     * Runs each second on the Timer's own thread and posts its work to the UI thread, where views
     * may be touched. Starting from recLen 3, the posts take it to 2, 1 and 0, and the fourth
     * takes it to -1, which hides the controller and stops the timer.
     */
    class ControllerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    if (recLen < 0){
                        isControllerShow = false;
                        stopTimer();
                        findViewById(R.id.controller).setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * In portrait the container takes the screen width at 16:9; 1080 px wide gives 1080 by 607,
     * with 607.5 cut down by the int cast. In landscape it uses the swapped screen size.
     */
    public void changeVideoContainer() {
        int width = realWidthPixels;
        int height = (int) (realWidthPixels * 0.5625);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The stored sizes keep the orientation they were read in. Swapping them puts the long
        // side as the width when they were read in portrait, e.g. 1080 by 2340 becomes 2340 by
        // 1080.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = realHeightPixels;
            height = realWidthPixels;
        }
        lp.height = height;
        lp.width = width;
        findViewById(R.id.video_container).setLayoutParams(lp);
    }

    /**
     * TICManager status callback, registered in onCreate and removed in onDestroy; it only shows a
     * toast.
     */
    @Override
    public void onTICForceOffline() {
        toast("您已被踢下线，请检查后重新登录");
    }

    /**
     * Same listener; this callback also only shows a toast.
     */
    @Override
    public void onTICUserSigExpired() {
        toast("用户签名已过期！");
    }

    /**
     * Needs a non-empty user id and signature, otherwise it shows a toast and returns. After a
     * successful login it opens InteractionClassActivity with the room id, the credentials and the
     * class data. A failed login shows a toast with the error code and message.
     */
    public void onLoginClick(final String mUserID, final String mUserSig, final String mRoomId, final VoLiveClass.ReturnMap returnMap) {

        if (TextUtils.isEmpty(mUserID) || TextUtils.isEmpty(mUserSig)) {
            toast("请检查账号信息是否正确");
            return;
        }
        mTicManager.login(mUserID, mUserSig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                InteractionClassActivity.Companion.launch(TeacherTrialDetailActivity.this, mRoomId, mUserID, mUserSig, returnMap, "", "",true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                toast(mUserID + ":登录失败, err:" + errCode + "  msg: " + errMsg);
            }
        });
    }

    /**
     * Counts down countDown ms in 1 s steps and writes hh:mm:ss into the main button. With
     * 3,725,000 ms left, day is 0, hour 1, min 2 and s 5, which gives 01:02:05 before the class.
     * Whole days are taken off before the hours are counted, so the hour stays below 24.
     */
    private void getCountDownTime(Long countDown) {
        timer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long min = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                long s = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;
                TextView button = findViewById(R.id.line_detail_button);
                button.setText(String.format("%02d:%02d:%02d", hour, min, s) + " before the class");
                Log.i("Count", "timer");
            }

            @Override
            public void onFinish() {

                // When the countdown reaches zero the page reloads, and the new status decides
                // what the button shows.
                timer.cancel();
                destroyTime();
                requestData();
            }
        }.start();
    }

    /**
     * Shared teardown: cancels both countdowns and releases the player, leaving mediaPlayer null
     * until playVideo or the play button rebuilds it. Exceptions from stopping or releasing are
     * only printed.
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
                // Clears the resume state, because the next player starts from its own prepare.
                playPosition = -1;
                isMediaPrepared = false;
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reload timer whose ticks only log. After the refresh time has passed, destroyTime cancels
     * both timers and releases the player, and requestData reloads the page, which may start a new
     * MyCount.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            destroyTime();
            // mc is the running instance here, so this cancels the timer that just finished.
            mc.cancel();
            requestData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("Count", "MyCount");
        }
    }

    /**
     * Does the same teardown as destroyTime, and also removes the TIC listener and stops every
     * request tag. mediaPlayer may already be null after destroyTime, in which case the try block
     * absorbs the exception.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTicManager.removeIMStatusListener(this);

        if (mc != null) {
            mc.cancel();
            Log.i("Count", "mc");
        }
        if (timer != null) {
            timer.cancel();
            Log.i("Count", "timer.cancel()");
        }
        try {
            stopPlayVideo();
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

    /**
     * Courseware thumbnails for the horizontal list; a null list shows no items, and a tap opens
     * the item's URL through the listener set in DataSynCallBack2.
     */
    class CourseAdapter extends BaseAdapter {
        private ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares;
        private int mCurrentItem = 1;

        public CourseAdapter(ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares) {
            super();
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

        /**
         * Reuses a recycled row through the holder stored in its tag, and inflates a new row when
         * there is no holder; each call reloads the picture, falling back to the default head
         * image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder = null;
            if (convertView != null && convertView.getTag() != null) {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_courseware, parent, false);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.item_courseware_image = convertView.findViewById(R.id.item_courseware_image);
                convertView.setTag(itemViewHolder);
            }
            ZZImageLoader.getInstance(TeacherTrialDetailActivity.this).displayImage(itemViewHolder.item_courseware_image, coursewares.get(position).getPictureUrl(), R.drawable.image_default_head);
            return convertView;
        }

        public void setCurrentItem(int pos) {
            mCurrentItem = pos;
        }

        class ItemViewHolder {
            ImageView item_courseware_image;
        }
    }

    /**
     * Rows of evaluations from the toTeacher list, each with an avatar, name, class, time, text
     * and a star row.
     */
    class EvaluateListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist;

        public EvaluateListAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist) {
            super();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse itemViewHolder = null;
            if (convertView != null && convertView.getTag() != null) {
                itemViewHolder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.include_evaluate, parent, false);
                itemViewHolder = new ItemViewHolder_OnlineCourse();
                itemViewHolder.evaluate_image = convertView.findViewById(R.id.evaluate_image);
                itemViewHolder.start_num0 = convertView.findViewById(R.id.start_num0);
                itemViewHolder.start_num1 = convertView.findViewById(R.id.start_num1);
                itemViewHolder.start_num2 = convertView.findViewById(R.id.start_num2);
                itemViewHolder.start_num3 = convertView.findViewById(R.id.start_num3);
                itemViewHolder.start_num4 = convertView.findViewById(R.id.start_num4);
                itemViewHolder.start_num5 = convertView.findViewById(R.id.start_num5);
                itemViewHolder.title = convertView.findViewById(R.id.title);
                itemViewHolder.evaluate_class = convertView.findViewById(R.id.evaluate_class);
                itemViewHolder.evaluate_time = convertView.findViewById(R.id.evaluate_time);
                itemViewHolder.evaluate_content = convertView.findViewById(R.id.evaluate_content);
                convertView.setTag(itemViewHolder);
            }
            ZZImageLoader.getInstance(TeacherTrialDetailActivity.this).displayHead(itemViewHolder.evaluate_image, taskslist.get(position).getAvatarUrl(), R.drawable.image_default_head);
            itemViewHolder.title.setText(taskslist.get(position).getNickName());
            itemViewHolder.evaluate_class.setText(taskslist.get(position).getClassName());
            // A null timestamp clears the text, so a recycled row does not keep the time of its
            // last item.
            if (taskslist.get(position).getTimestamp() != null) {
                itemViewHolder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp()));
            } else {
                itemViewHolder.evaluate_time.setText("");
            }
            itemViewHolder.evaluate_content.setText(taskslist.get(position).getContent());
            // All six star rows are hidden first, because a recycled row may still show its last
            // item's stars. Only starNum 0 to 5 makes one row visible; any other value shows none.
            itemViewHolder.start_num0.setVisibility(View.GONE);
            itemViewHolder.start_num1.setVisibility(View.GONE);
            itemViewHolder.start_num2.setVisibility(View.GONE);
            itemViewHolder.start_num3.setVisibility(View.GONE);
            itemViewHolder.start_num4.setVisibility(View.GONE);
            itemViewHolder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(position).getStarNum() == 0) {
                itemViewHolder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 1) {
                itemViewHolder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 2) {
                itemViewHolder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 3) {
                itemViewHolder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 4) {
                itemViewHolder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 5) {
                itemViewHolder.start_num5.setVisibility(View.VISIBLE);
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
     * Same row layout and star rule as EvaluateListAdapter, filled with ToStudent entries for the
     * course_tostudent list.
     */
    class TopEvaluateListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist;

        public TopEvaluateListAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist) {
            super();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse itemViewHolder = null;
            if (convertView != null && convertView.getTag() != null) {
                itemViewHolder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.include_evaluate, parent, false);
                itemViewHolder = new ItemViewHolder_OnlineCourse();
                itemViewHolder.evaluate_image = convertView.findViewById(R.id.evaluate_image);
                itemViewHolder.start_num0 = convertView.findViewById(R.id.start_num0);
                itemViewHolder.start_num1 = convertView.findViewById(R.id.start_num1);
                itemViewHolder.start_num2 = convertView.findViewById(R.id.start_num2);
                itemViewHolder.start_num3 = convertView.findViewById(R.id.start_num3);
                itemViewHolder.start_num4 = convertView.findViewById(R.id.start_num4);
                itemViewHolder.start_num5 = convertView.findViewById(R.id.start_num5);
                itemViewHolder.title = convertView.findViewById(R.id.title);
                itemViewHolder.evaluate_class = convertView.findViewById(R.id.evaluate_class);
                itemViewHolder.evaluate_time = convertView.findViewById(R.id.evaluate_time);
                itemViewHolder.evaluate_content = convertView.findViewById(R.id.evaluate_content);
                convertView.setTag(itemViewHolder);
            }
            ZZImageLoader.getInstance(TeacherTrialDetailActivity.this).displayHead(itemViewHolder.evaluate_image, taskslist.get(position).getAvatarUrl(), R.drawable.image_default_head);
            itemViewHolder.title.setText(taskslist.get(position).getNickName());
            itemViewHolder.evaluate_class.setText(taskslist.get(position).getClassName());
            if (taskslist.get(position).getTimestamp() != null) {
                itemViewHolder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp()));
            } else {
                itemViewHolder.evaluate_time.setText("");
            }
            itemViewHolder.evaluate_content.setText(taskslist.get(position).getContent());
            itemViewHolder.start_num0.setVisibility(View.GONE);
            itemViewHolder.start_num1.setVisibility(View.GONE);
            itemViewHolder.start_num2.setVisibility(View.GONE);
            itemViewHolder.start_num3.setVisibility(View.GONE);
            itemViewHolder.start_num4.setVisibility(View.GONE);
            itemViewHolder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(position).getStarNum() == 0) {
                itemViewHolder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 1) {
                itemViewHolder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 2) {
                itemViewHolder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 3) {
                itemViewHolder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 4) {
                itemViewHolder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 5) {
                itemViewHolder.start_num5.setVisibility(View.VISIBLE);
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
     * Detail request for detailId. onResult fills every section of the page and sets returnMap,
     * teacherId, videoUrl and evaluateId, which the click handlers read later.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int detailId;

        public DataSynCallBack2(Context context, int detailId) {
            super(context);
            this.detailId = detailId;
        }

        @Override
        protected String getReqString() {
            return MJson4.getTrialDetailsReq(detailId);
        }

        @Override
        protected VoLiveClass getRspObject(String jsonString) {
            return MJson4.getTrialDetailsRsp(jsonString);
        }

        @Override
        protected void onResult(final VoLiveClass result) {
            if (result != null) {

                // Stored first, so the main button works as soon as this result arrives.
                returnMap = result.getReturnMap();

                TextView className = findViewById(R.id.item_course_className);
                className.setText(result.getReturnMap().getClassInfo().getClassName());
                TextView classNum = findViewById(R.id.item_course_classNum);
                classNum.setText(result.getReturnMap().getClassInfo().getClassNum());
                TextView type = findViewById(R.id.item_course_type);
                type.setText(result.getReturnMap().getClassInfo().getType());

                // With no timestamp the time label keeps whatever it showed before.
                if (result.getReturnMap().getClassInfo().getTimestamp() != null) {
                    TextView timestamp = findViewById(R.id.item_course_timestamp);
                    timestamp.setText("Time：" + DateUtilNew.formatUnixTime(result.getReturnMap().getClassInfo().getTimestamp()));
                }

                ImageView course_detail_top_image = findViewById(R.id.course_detail_top_image);
                ZZImageLoader.getInstance(TeacherTrialDetailActivity.this).displayImage(course_detail_top_image, returnMap.getPictureUrl(), R.drawable.image_default_0);

                // Status 1 shows the server's button text and starts the reload timer. Status 2
                // lets the countdown write the button and also starts the reload timer; whichever
                // ends first cancels both through destroyTime. Any other status only shows the
                // button text.
                if (returnMap.getStatus() == 1) {
                    mc = new MyCount(returnMap.getRefresh(), 1000);
                    mc.start();
                    TextView button = findViewById(R.id.line_detail_button);
                    button.setText(result.getReturnMap().getButton());
                } else if (returnMap.getStatus() == 2) {
                    getCountDownTime(returnMap.getCountDown());
                    mc = new MyCount(returnMap.getRefresh(), 1000);
                    mc.start();
                } else {
                    TextView button = findViewById(R.id.line_detail_button);
                    button.setText(result.getReturnMap().getButton());
                }

                HorizontalListView course_detail_hl = findViewById(R.id.course_detail_hl);
                ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares = returnMap.getCourseware();
                course_detail_hl.setAdapter(new CourseAdapter(coursewares));
                // The listener reads the courseware list from the captured result, so tap
                // positions match the list given to CourseAdapter.
                course_detail_hl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(TeacherTrialDetailActivity.this, WebActivity.class);
                        intent.putExtra("HREF", result.getReturnMap().getCourseware().get(position).getUrl());
                        startActivity(intent);
                    }
                });

                // Only the first grammar entry is played. With none, videoUrl keeps its previous
                // value, which is empty on the first load.
                if (returnMap.getGrammar() != null && returnMap.getGrammar().length > 0){
                    videoUrl = returnMap.getGrammar()[0];
                }

                ImageView head_pic = findViewById(R.id.head_pic);
                ZZImageLoader.getInstance(TeacherTrialDetailActivity.this).displayHead(head_pic, returnMap.getTeacher().getAvatarUrl(), R.drawable.image_default_head);
                TextView name = findViewById(R.id.name);
                name.setText(returnMap.getTeacher().getNickName());
                if (returnMap.getTeacher().getLevel() != null) {
                    TextView content1 = findViewById(R.id.content1);
                    content1.setText(returnMap.getTeacher().getLevel());
                }
                TextView content2 = findViewById(R.id.content2);
                content2.setText("Have got " + String.valueOf(returnMap.getTeacher().getPraise()) + " Likes");

                // Kept for the teacher resume button.
                teacherId = returnMap.getTeacher().getId();

                ImageView head_pic_student = findViewById(R.id.head_pic_student);
                ZZImageLoader.getInstance(TeacherTrialDetailActivity.this).displayHead(head_pic_student, returnMap.getTA().getAvatarUrl(), R.drawable.image_default_head);
                TextView name_student = findViewById(R.id.name_student);
                name_student.setText(returnMap.getTA().getNickName());

                // TA labels are joined with no separator and placed before the experience text:
                // labels A and B with a count of 12 give ABExperience: 12 hours.
                StringBuffer taLabel = new StringBuffer();
                if (returnMap.getTA().getLabel().length > 0) {
                    String[] str = returnMap.getTA().getLabel();
                    for (String sr : str) {
                        taLabel.append(sr);
                    }
                }
                TextView content1_student = findViewById(R.id.content1_student);
                content1_student.setText(taLabel.toString() + "Experience: " + String.valueOf(returnMap.getTA().getCount()) + " hours");
                TextView content2_student = findViewById(R.id.content2_student);
                content2_student.setText("Have got " + returnMap.getTA().getPraise() + " Likes");

                MyGridView course_detail_3 = findViewById(R.id.course_detail3);
                // Grid of words; the getView override returns the default TextView unchanged.
                course_detail_3.setAdapter(new ArrayAdapter<String>(TeacherTrialDetailActivity.this, R.layout.item_coursedetail_3, returnMap.getWord()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView v = (TextView) super.getView(position, convertView, parent);
                        return v;

                    }

                });

                // All three evaluation views are hidden before one is chosen: the list when
                // toTeacher has entries, otherwise page_course_detail_null, or
                // page_course_detail_add when the status is 4.
                findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                if(returnMap.getToTeacher().size() > 0){
                    findViewById(R.id.course_toteacher).setVisibility(View.VISIBLE);
                    findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                    findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);

                    GradingListview course_toteacher = findViewById(R.id.course_toteacher);
                    ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist = returnMap.getToTeacher();
                    EvaluateListAdapter EvaluateListAdapter = new EvaluateListAdapter(TeacherTrialDetailActivity.this, taskslist);
                    course_toteacher.setAdapter(EvaluateListAdapter);
                    EvaluateListAdapter.notifyDataSetChanged();
                }else if(returnMap.getToTeacher().size() == 0){
                    if(returnMap.getStatus() != 4){
                        findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_null).setVisibility(View.VISIBLE);
                        findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
                    }else{
                        findViewById(R.id.course_toteacher).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
                        findViewById(R.id.page_course_detail_add).setVisibility(View.VISIBLE);
                    }
                }
                // The toStudent section follows the same pattern; an empty list also sets the
                // praise text to no comment yet.
                findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                if(returnMap.getToStudent().size() > 0){
                    findViewById(R.id.course_tostudent).setVisibility(View.VISIBLE);
                    findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
                    GradingListview course_toteacher = findViewById(R.id.course_tostudent);
                    ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist = returnMap.getToStudent();
                    TopEvaluateListAdapter EvaluateListAdapter = new TopEvaluateListAdapter(TeacherTrialDetailActivity.this, taskslist);
                    course_toteacher.setAdapter(EvaluateListAdapter);
                }else{
                    findViewById(R.id.course_tostudent).setVisibility(View.GONE);
                    findViewById(R.id.page_course_detail_null_st).setVisibility(View.VISIBLE);

                    TextView course_praise_content = findViewById(R.id.course_praise_content);
                    course_praise_content.setText("no comment yet");
                }
                // Set last, so evaluation posts only become possible once the page has been
                // filled.
                evaluateId = returnMap.getId();
            }
        }

        @Override
        protected void onErr(String errInfo) {
            super.onErr(errInfo);
        }

    }

    /**
     * Fetches the cancel summary and shows it in a dialog. Yes posts DataSynCallBack4 for
     * courseDetailId under threadTag3, and No runs an empty handler.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack3(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.getCancelTrialClassInfoReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String jsonString) {
            return MJson4.getCancelTrialClassInfoRsp(jsonString);
        }

        @Override
        protected void onResult(final VoLiveClass result) {
            if (result != null) {
                String name;
                // A null timestamp becomes an empty time field instead of being formatted.
                if (result.getReturnMap().getTimestamp() != null) {
                    name = DateUtilNew.formatUnixTime(result.getReturnMap().getTimestamp());
                } else {
                    name = "";
                }
                // Passed to setClass in this order: type, class name, teacher name, formatted
                // time.
                String[] data = {result.getReturnMap().getType(), result.getReturnMap().getClassName(), result.getReturnMap().getTeacherName(), name};
                new AlertDialogFroSelectTeacher(TeacherTrialDetailActivity.this).builder().setTitle("Cancel Reservation").setClass(data).setMsg2(result.getReturnMap().getContent()).setPositiveButton("Yes", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MHomePageData.getInstance().stopRunning(threadTag3);
                        MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(TeacherTrialDetailActivity.this, courseDetailId));
                    }
                }).setNegativeButton("No", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        }

        @Override
        protected void onErr(String errInfo) {
            super.onErr(errInfo);
        }
    }

    /**
     * Sends the cancel request and shows a toast when the result is not null. The page is not
     * reloaded here.
     */
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack4(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.teachercancelTrialClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String jsonString) {
            return MJson4.teachercancelTrialClassRsp(jsonString);
        }

        @Override
        protected void onResult(final VoLiveClass result) {
            if (result != null) {
                toast("Cancel Successful");
            }
        }

        @Override
        protected void onErr(String errInfo) {
            super.onErr(errInfo);
        }

    }

    /**
     * Fetches the class entry data. onResult may update the stored role and then logs in with the
     * returned credentials.
     */
    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        int id;

        public DataSynCallBack5(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.getTrialIClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String jsonString) {
            return MJson4.getTrialIClassRsp(jsonString);
        }

        @Override
        protected void onResult(final VoLiveClass result) {
            if (result != null) {
                // Marks the stored role as teacher when a member with role 2 has the uuid stored
                // by SpSet. If no member matches, the role is left unchanged.
                for (int i =0 ;i<result.getReturnMap().getMemberlist().size();i++){
                    if(result.getReturnMap().getMemberlist().get(i).getRole() == 2){
                        if(SpSet.get().getCHUuid().equals(result.getReturnMap().getMemberlist().get(i).getUuid())){
                            SpSet.get().setROLE("teacher");
                        }
                    }
                }
                // class_id is turned into a string to serve as the room id.
                onLoginClick(result.getReturnMap().getUser_id(), result.getReturnMap().getUser_sig(), String.valueOf(result.getReturnMap().getClass_id()), result.getReturnMap());
            }
        }

        @Override
        protected void onErr(String errInfo) {
            super.onErr(errInfo);
        }

    }

    /**
     * Posts the rating for id: count is the star number and content is the typed text.
     */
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
            return MJson4.evaluateReq(id, count, content);
        }

        @Override
        protected VoLiveClass getRspObject(String jsonString) {
            return MJson4.evaluateRsp(jsonString);
        }

        @Override
        protected void onResult(final VoLiveClass result) {
            // After a saved evaluation the page is rebuilt from scratch. destroyTime releases the
            // player, the init steps run again in onCreate's order, and the new player is attached
            // here when the surface already exists, because surfaceCreated does not fire for it.
            if (result != null) {
                destroyTime();
                init();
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
        protected void onErr(String errInfo) {
            super.onErr(errInfo);
        }

    }

    /**
     * true resumes at playPosition; false shows the spinner and starts an async prepare, after
     * which onPrepared starts playback. The pause icon, the seek-bar polling and the controller
     * timer are started in both cases, even when the play call threw.
     */
    private void startPlayVideo(boolean previouslyPlayed) {
        try {
            if (previouslyPlayed) {
                mediaPlayer.seekTo(playPosition);
                mediaPlayer.start();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                playVideo();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        play.setImageResource(R.drawable.video_pause);
        startMediaThread();
        startTimer();
    }

    /**
     * Sets the count back to 3 on every call. A Timer is only built when none is running, so a
     * call during a running count just lengthens it.
     */
    private void startTimer(){
        recLen = 3;
        if (mTimer == null){
            mTimer = new Timer();
            mControllerTask = new ControllerTask();
            mTimer.schedule(mControllerTask, 0, 1000);
        }
    }

    private void stopVideoThread() {
        seekBarAutoFlag = false;
    }

    /**
     * A second call while the loop runs starts no new thread.
     */
    private void startMediaThread() {
        if (!seekBarAutoFlag) {
            seekBarAutoFlag = true;
            new Thread(seekBarRunnable).start();
        }
    }

    /**
     * Stops polling and the controller timer, saves the position for the next resume, and pauses.
     * With a null player only the timers and the play controls change.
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
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels and drops both the Timer and its task, so the next startTimer builds new ones.
     */
    private void stopTimer(){
        recLen = -1;
        if (mTimer != null){
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        if (mControllerTask != null){
            mControllerTask.cancel();
            mControllerTask = null;
        }
    }

    /**
     * While the flag is set, copies the current position in ms into the seek bar every 100 ms.
     * onPrepared set the bar's max to the duration, so both use ms. The listener then sees
     * fromUser false and only updates the time label and playPosition.
     */
    private Runnable seekBarRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (seekBarAutoFlag){
                    Thread.sleep(100);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Lets onPrepared and the completion listener act again.
        isPause = false;
    }

    /**
     * Hides the spinners and pauses with the position saved; isPause then makes a late onPrepared
     * return without starting playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
        stopPlayVideo();
        isPause = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void playVideo() {
        try {
            // A blank videoUrl leaves the player untouched. A player released by destroyTime is
            // rebuilt first; surfaceCreated attaches it if the surface does not exist yet.
            if (mediaPlayer == null && StringUtil.isNotBlank(videoUrl)) {
                initMedia();
                if (surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }
            // reset puts the player back in the idle state, where setDataSource is allowed even
            // after an earlier prepare. prepareAsync returns at once, and onPrepared continues the
            // work.
            if (mediaPlayer != null && StringUtil.isNotBlank(videoUrl)) {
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
     * While paused, only the spinner is hidden and isMediaPrepared stays false, so the next play
     * prepares again. Otherwise it seeks to any saved position, sets the seek bar range and both
     * time labels, fits the surface to the video size now known, and starts.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        if (isPause) {
            return;
        }

        isMediaPrepared = true;
        if (playPosition >= 0){
            mp.seekTo(playPosition);
            playPosition = -1;
        }
        seekBar.setMax(mp.getDuration());
        TextView video_current_time = findViewById(R.id.video_current_time);
        video_current_time.setText(getShowTime(mp.getCurrentPosition()));
        TextView video_all_time = findViewById(R.id.video_all_time);
        video_all_time.setText(getShowTime(mp.getDuration()));
        changeVideoSize();
        mp.start();
    }

    // 实现数字转时间格式
    public String getShowTime(long milliseconds) {
        // 获取日历函数
        Calendar calendar = Calendar.getInstance();
        // The ms value is read as an instant and formatted, which shows it as elapsed time: 65,000
        // ms gives 01:05.
        calendar.setTimeInMillis(milliseconds);

        // Hours appear from 60 whole minutes on. 3,599,999 ms divides to 59 and still uses
        // mm:ss, while 3,600,000 ms gives 60.
        SimpleDateFormat dateFormat = null;
        // 判断是否大于60分钟，如果大于就显示小时。设置日期格式
        if (milliseconds / 60000 >= 60) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        // UTC keeps the local time zone offset from being added to the hours.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.format(calendar.getTime());
    }

    private void keyBack() {
        finish();
    }

    /**
     * Seeks only on user drags over a prepared player. Every change, including those from polling,
     * refreshes the time label and playPosition, so a pause resumes at the last value shown.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0) {
                if (fromUser && isMediaPrepared) {
                    mediaPlayer.seekTo(progress);
                }
                final TextView video_current_time = findViewById(R.id.video_current_time);
                video_current_time.setText(getShowTime(progress));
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
     * surfaceCreated attaches the current player when there is one and keeps the screen on during
     * playback.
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
            surfaceView = null;
            surfaceView = findViewById(R.id.surfaceView);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Runs on every focus change. In landscape it sets immersive sticky full screen on API 19 and
     * above and clears the flags to 0 below that; in portrait the flags are left as they are.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //隐藏虚拟按键，并且全屏
            decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : 0);
        }
    }

    /**
     * Landscape hides back_parent and full_screen and shows controller_back; portrait shows
     * full_screen again. Both resize the container and the surface for the new orientation and
     * then set or clear the window's fullscreen flag.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        getWindow().getDecorView();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.back_parent).setVisibility(View.GONE);
            findViewById(R.id.full_screen).setVisibility(View.GONE);
            findViewById(R.id.controller_back).setVisibility(View.VISIBLE);

            changeVideoContainer();
            changeVideoSize();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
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

    /**
     * Fits the video inside the container size, keeping its aspect ratio and centering it. In
     * portrait with a width of 1080 the container is 1080 by 607.5, a ratio of 1.78. A 640 by 480
     * video (1.33) is narrower, so the height stays 607.5 and the width becomes 810. A 1920 by 800
     * video (2.4) keeps the width of 1080 and gets a height of 450.
     */
    public void changeVideoSize() {
        double vWidth = realWidthPixels;
        double vHeight = realWidthPixels * 0.5625;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            vWidth = realHeightPixels;
            vHeight = realWidthPixels;
        }

        // destroyTime nulls mediaPlayer until initMedia runs again; the size then reads as 0.
        double cWidth = mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
        double cHeight = mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;

        // A video size of zero, as before prepare, leaves the surface layout unchanged.
        if (cWidth > 0 && cHeight > 0 && vWidth > 0 && vHeight > 0) {
            double mVideoRatio = cWidth / cHeight;
            double windowRatio = vWidth / vHeight;

            if (mVideoRatio < windowRatio) {
                cWidth = vHeight * mVideoRatio;
                cHeight = vHeight;
            } else {
                cWidth = vWidth;
                cHeight = vWidth / mVideoRatio;
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) cWidth, (int) cHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(lp);
        }
    }

    /**
     * Returning false makes MediaPlayer call the completion listener, so an error in landscape
     * also brings back portrait unless the activity is paused.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Back in landscape only returns to portrait and consumes the key; in portrait it goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts playback directly on Wi-Fi or once the traffic tip has been turned off. Otherwise it
     * resets the play controls and asks first, but only while isActivityRunning is true. Continue
     * clears the static VStatic.SHOW_TRAFFIC_TIP1, so later calls in the same process skip the
     * question; Cancel leaves playback stopped.
     */
    private void isWifi() {
        boolean isWifi = Util.isWifi(TeacherTrialDetailActivity.this);
        if (isWifi || !VStatic.SHOW_TRAFFIC_TIP1) {
            startPlayVideo(false);
        } else {
            progressBar.setVisibility(View.GONE);
            play.setImageResource(R.drawable.video_play);
            if (isActivityRunning) {
                new AlertDialogFromIOS(TeacherTrialDetailActivity.this).builder().setTitle("Tips").setMsg("You are currently in a non WiFi environment,continue?")
                        .setCancelable(false).setPositiveButton("Continue", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VStatic.SHOW_TRAFFIC_TIP1 = false;
                        startPlayVideo(false);
                    }
                }).setNegativeButton("Cancel", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        }
    }

}
