/*
 * Runs one vocabulary speaking exercise: the task passed in the intent is posted under threadTag,
 * and the reply supplies the video URL and prompt texts and starts the video in the SurfaceView.
 * The record button runs the oral evaluation SDK with the example sentence as reference text. When
 * the SDK reports the final chunk, the result JSON is posted under threadTag3, and that reply
 * fills the score views, keeps the next task and unlocks submit. currentMediaType records whether
 * video, recording or recording playback is active, and play() stops that one before starting
 * another. A timer thread and the player callbacks send handler messages that refresh the time
 * label and end playback.
 */
package com.ixsanix.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixsanix.R;
import com.ixsanix.client.constant.MessageCode;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.media.PcmPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.DateUtil;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.google.gson.Gson;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 视频口语训练页
 */
public class LearnWordVideoActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Shared singleton that plays recording paths other than .pcm or .wav; its completion and
     * error callbacks end playback only while isRecordPlaying is set.
     */
    private MediaPlayerTask mediaPlayerTask;
    /**
     * Shared singleton for .pcm and .wav recording paths; its callbacks post MSG_PLAY_RECORD_END
     * rather than calling stopPlayRecord directly, so the stop runs inside handleMessage.
     */
    private PcmPlayerTask mPcmPlayerTask;

    /**
     * Codes dispatched in handleMessage; MSG_STOP_VIDEO only reads the player position and changes
     * nothing.
     */
    private final int MSG_REFRESH_TIME = 0x111;  //刷新UI
    private final int MSG_STOP_VIDEO = 0x222;    //停止视频播放
    private final int MSG_RECORD_END = 0x333;    //录音停止
    private final int MSG_PLAY_RECORD_END = 0x444;    //停止播放录音

    /**
     * Each tag names one MHomePageData request: threadTag loads the task and threadTag3 saves the
     * voice result. Posting under a tag is preceded by stopRunning on it, so an earlier request is
     * cancelled, and teardown stops all three tags.
     */
    private final String threadTag = "video_practise";//线程标记
    private final String threadTag2 = "video_practise_submit";//线程标记
    private final String threadTag3 = "learn_word_new";//线程标记

    private TextView mVideoTime;       //视频时间显示
    private TextView state; //口语点此开始训练
    private TextView submit; //提交
    private ImageView mVideoReplay;    //视频重播
    private ImageView record; //录音
    private ImageView recordPlay;//播放录音
    private TextView recordScore;//录音打分
    private ImageView recordScoreBg;//录音打分背景


    private SurfaceView surfaceView;   //视频播放界面
    private SurfaceHolder surfaceHolder;

    /**
     * Created once in init; keyBack and onDestroy clear it only when it was recording, and
     * stopRecord dereferences it without a check.
     */
    private TAIOralEvaluation oral;

    /**
     * Values match MediaType, with 0 meaning idle; each stop method resets it to 0, and onPrepared
     * starts the video only if it still equals PLAY_VIDEO.
     */
    private int currentMediaType = 0;  // 0:无 ；1:播放视频；2:录音；3:播放录音
    private int countDownTime = -1;
    /**
     * Volatile because the timer thread reads both; clearing the flag or replacing the thread ends
     * the loop in playTimeRunnable.
     */
    private volatile boolean playTimeFlag = false;
    private volatile Thread playTimeThread;
    /**
     * Checked in onPrepared so that a video finishing preparation while the page is paused is not
     * started.
     */
    private boolean isActivityPause = false;    //页面跳转或休眠标记
    private boolean isMediaPrepare = false;     //多媒体准备标记
    private boolean isSoundClose = false;       //静音标记
    private boolean isRecording = false;        //录音中
    private boolean isRecordPlaying = false;    //录音播放中
    /**
     * Fixed file names, deleted by resetRecord before each new recording.
     */
    private String recordPathAmr = "";          //录音地址
    private String recordPathPcm = "";          //录音地址
    private String videoUrl = "";     //视频地址
    private String text;              //文本内容
    private String retString;
    private String videoAllTime = ""; //视频总时长
    /**
     * Recording to replay, taken from the SDK result's audioUrl after the score reply; while
     * blank, playAudio does nothing.
     */
    private String path = "";
    /**
     * Prompt texts from the load reply: tips 3 after loading, 4 when recording starts without
     * error, 5 after stopping or on an evaluation error, 1 and 2 as labels beside the replay
     * buttons.
     */
    private String voiceTips1 = "";
    private String voiceTips2 = "";
    private String voiceTips3 = "";
    private String voiceTips4 = "";
    private String voiceTips5 = "";
    /**
     * Gate for submit: false until a score reply arrives with an SDK result, and reset in initView
     * and onDestroy.
     */
    private boolean flag = false;
    /**
     * When true, stopPlayRecord restarts the video. It is set before the automatic playback after
     * scoring and cleared when the user taps record_play.
     */
    private boolean isMyRecored= false;


    /**
     * returnMap is the current task, first from the intent and then replaced by the load reply;
     * returnMapNext comes from the score reply and is handed on at submit.
     */
    private VoLearnTasksWord.ReturnMap returnMap;
    private VoLearnTasksWord.ReturnMap returnMapNext;

    /**
     * Read from the intent and sent as the answer field of the load request.
     */
    private String selectedPosition;

    // 多媒体类型
    static class MediaType {
        static int PLAY_VIDEO = 1;  //播放视频
        static int RECORD = 2;      //录音
        static int PLAY_RECORD = 3; //播放录音
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "VideoPracticeActivity";
        setContentView(R.layout.activity_learn_word_video);
        init();
        initView();
        initMedia();
        initListener();
        requestData();
    }

    /**
     * Cancels any earlier load under threadTag before posting; the reply is handled by
     * DataSynCallBack2.onResult, which starts the video.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, returnMap.getPaperId(),returnMap.getQuestion().getId(),returnMap.getQuestion().getSort(),returnMap.getQuestion().getQuestionType(),selectedPosition));
    }

    private void initListener() {

        recordPlay.setOnClickListener(this);
        record.setOnClickListener(this);
        submit.setOnClickListener(this);
        mVideoReplay.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.media_pic).setOnClickListener(this);

        findViewById(R.id.video_replay_2).setOnClickListener(this);



    }

    /**
     * Submit starts grey and the score progress block hidden; both change only after a score
     * reply.
     */
    private void initView()
    {
        flag = false;
        TextView actionText = findViewById(R.id.action_text);
        actionText.setText("Vocabulary");
        findViewById(R.id.learn_word_video_submit).setBackgroundResource(R.drawable.bg_learn_word_button_999999);
        findViewById(R.id.learn_word_video_progress).setVisibility(View.GONE);
        record = findViewById(R.id.record);
        recordPlay = findViewById(R.id.record_play);
        state = findViewById(R.id.state);
        submit = findViewById(R.id.learn_word_video_submit);
        mVideoTime = findViewById(R.id.media_time);
        mVideoReplay = findViewById(R.id.video_replay);
        recordScore = findViewById(R.id.score);
        recordScoreBg = findViewById(R.id.score_bg);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_200));

        // The container fills the screen width with a 16:9 height, for example 1080 wide gives
        // (int)(1080 × 0.5625) = 607; if the width is unknown, match_parent with dp_200 is kept.
        if(VStatic.widthPixels>0) {
            params.width=VStatic.widthPixels;
            params.height= (int) (params.width*0.5625F);
        }

        findViewById(R.id.video_container).setLayoutParams(params);
        ZZImageLoader.getInstance(this).displayHead((ImageView) findViewById(R.id.head_pic), MDataBase.HEADURL, R.drawable.image_default_head); //头像

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The callback attaches the player to the surface once it exists; see mSurfaceCallback.
        surfaceHolder.addCallback(mSurfaceCallback);
    }

    /**
     * Setting listeners on the shared player singletons replaces whatever listeners were set on
     * them before. The intent must carry learn_tasks_word, since returnMap is dereferenced right
     * after it is read.
     */
    private void init() {

        if (null == oral) {
            oral = new TAIOralEvaluation();
        }

        // 视频多媒体
        mediaPlayerTask = MediaPlayerTask.getInstance();
        mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);

        // 录音多媒体
        mPcmPlayerTask = PcmPlayerTask.getInstance();
        mPcmPlayerTask.setOnPlayerListener(mOnPlayerListener);


        if(getIntent()!=null){
            returnMap=(VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_word");
            selectedPosition=getIntent().getStringExtra("selectedPosition");

        }
        text = returnMap.getQuestion().getExample();

        recordPathAmr = FileUtil.RECORD_PROCTISE_PATH + "subjectlanguage.amr";
        recordPathPcm = FileUtil.RECORD_PROCTISE_PATH + "subjectlanguage.pcm";

        SpSet.get().setPersonRefresh(true);

    }

    /**
     * Builds a fresh player with all listeners; startPlayVideo calls it again after teardown has
     * released and nulled the player.
     */
    private void initMedia() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(mCompletionListener);
        mediaPlayer.setOnPreparedListener(mPreparedListener);
        mediaPlayer.setOnErrorListener(mErrorListener);
        mediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
    }

    /**
     * Routes each button: back, either replay control, record toggle, recording playback toggle,
     * and submit.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 返回
        if (id == R.id.back) {
            keyBack();


            // 视频重播
        } else if (id == R.id.video_replay||id == R.id.video_replay_2) {
            play(MediaType.PLAY_VIDEO);

            // 录音
        } else if (id ==R.id.record) {

            // Rebuilds the evaluation params with a new session id on every tap, including the tap
            // that stops recording.
            paramOral(text);

            if (isRecording) {
                stopRecord();
            } else {
                play(MediaType.RECORD);
            }

            // 录音播放
        } else if (id == R.id.record_play) {

            // A manual replay of the recording must not restart the video when it ends.
            isMyRecored = false;

            if (isRecordPlaying) {
                stopPlayRecord();
            } else {
                play(MediaType.PLAY_RECORD);
            }
        }

        // 提交
        else if (id == R.id.learn_word_video_submit) {

            // Ignored until a score reply with an SDK result has set flag.
            if(!flag)
            {
                return;
            }

            // The last task goes to the completion page with taskType 1 and finishes this page;
            // otherwise the next word page opens and this page stays on the back stack.
            if(returnMapNext.isEnd())
            {
                Intent intent = new Intent(this, LearnWordComActivity.class);
                intent.putExtra("learn_tasks_word", returnMapNext);
                intent.putExtra("learn_tasks_taskType", 1);
                startActivity(intent);
                finish();
            }else {

                Intent intent = new Intent(this, LearnTasksWordActivity.class);
                intent.putExtra("learn_tasks_word", returnMapNext);
                intent.putExtra("learn_tasks_word_end", "1");
                startActivity(intent);

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPause = false;
    }

    //activity页面切换
    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
        stopPlayVideo();
    }


    @Override
    protected void  onActivityResult(int requestCode,int resultCode,Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {

        // Order matters: the timer stops first, then a live recording is stopped before oral is
        // cleared, because stopRecord dereferences oral.
        stopMediaThread();
        if (null != oral && oral.isRecording()) {
            stopRecord();
            oral = null;
        }
        // The PCM player is destroyed only if it is playing; a paused or idle one is left alone.
        if(mPcmPlayerTask.isPlaying())
        {
            mPcmPlayerTask.destroy();
        }
        if(mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
        param = null;

        // Stop, reset, release, then null, so later null checks in handleMessage, setMediaTime and
        // the surface callback skip the dead player.
        if (null != mediaPlayer) {
            countDownTime = -1;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isMediaPrepare = false;
        }
        // Cancels every pending request so no callback touches this page's views after it is gone.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
        flag=false;
        submit.setBackgroundResource(R.drawable.bg_learn_word_button_999999);

        Log.i("learnwordvideo", "onDestroy");
        super.onDestroy();
    }

    /**
     * Same teardown as onDestroy, except recording is stopped with no callback and the submit
     * button is not reset; it expects oral to be non-null.
     */
    private void jumpDestroy() {
        stopMediaThread();
        if(mPcmPlayerTask.isPlaying())
        {
            mPcmPlayerTask.destroy();
        }

        if(mediaPlayerTask.isPlaying())
        {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();


        if (oral.isRecording()) {
            oral.stopRecordAndEvaluation(null);
            oral = null;
        }
        param = null;

        if (null != mediaPlayer) {
            countDownTime = -1;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isMediaPrepare = false;
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 刷新视频时间
            case MSG_REFRESH_TIME:
                setMediaTime();
                break;

            case MSG_STOP_VIDEO:
                if (null != mediaPlayer) {
                    mediaPlayer.getCurrentPosition();
                }
                break;

            case MSG_RECORD_END:
                stopRecord();
                break;

            case MSG_PLAY_RECORD_END:
                stopPlayRecord();
                break;

            case MessageCode.SHOW_DLG:
            case MessageCode.SHOW_DLG_2:
                showWaitDialog();
                break;
            case MessageCode.DIMSS_DLG:
            case MessageCode.DIMSS_DLG_2:
                hideWaitDialog();
                break;
            case MessageCode.TOAST_ERROR:
            case MessageCode.TOAST_ERROR_2:
                // Only String payloads are shown; any other object is ignored.
                if (msg.obj instanceof String) {
                    Util.toast(this, (String) msg.obj);
                }
                break;
        }
        return false;
    }

    //点击返回
    private void keyBack() {
        if (null != oral && oral.isRecording()) {
            stopRecord();
            oral = null;
        }
        finish();
    }

    //播放视频
    private void playVideo() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        try {
            if (null != mediaPlayer) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                record.setEnabled(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(LearnWordVideoActivity.this, "加载视频错误！", Toast.LENGTH_LONG).show();
        }
    }

    //按视频比例调整显示尺寸
    private void changeVideoSize() {
        double videoWidth = mediaPlayer.getVideoWidth();
        double videoHeight = mediaPlayer.getVideoHeight();
        double widthCalss = VStatic.widthPixels;
        double heightGlass = VStatic.widthPixels*0.5625;
        // Skipped while the video size is still 0, which leaves the surface at its previous size.
        if (videoWidth > 0 && videoHeight > 0 && widthCalss > 0
                && heightGlass > 0) {
            double Sp = videoWidth / videoHeight;
            double SpThis = widthCalss / heightGlass;
            int w, h;
            if (Sp < SpThis) {
                w = (int) (heightGlass * Sp);
                h = (int) heightGlass;
            } else {
                w = (int) widthCalss;
                h = (int) (widthCalss / Sp);
            }
            RelativeLayout.LayoutParams Rp = new RelativeLayout.LayoutParams(
                    w, h);
            Rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(Rp);
        }
    }

    /**
     * Posts a refresh every 300 ms. Comparing playTimeThread with the current thread makes an
     * older thread exit if stop and start happen before it wakes, so two loops never tick
     * together.
     */
    private Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (playTimeFlag && playTimeThread == Thread.currentThread()) {
                    Thread.sleep(300);
                    mHandler.sendEmptyMessage(MSG_REFRESH_TIME);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A no-op while a timer is already running.
     */
    private void startMediaThread() {
        if (!playTimeFlag) {
            playTimeFlag = true;
            playTimeThread = new Thread(playTimeRunnable);
            playTimeThread.start();
        }
    }

    /**
     * Only clears the flag, so the thread may send one more refresh after its current sleep of up
     * to 300 ms.
     */
    private void stopMediaThread() {
        playTimeFlag = false;
    }

    /**
     * Stops whatever currentMediaType says is running, then starts the requested type. On API 23
     * and above recording waits for a permission check, and if permission is asked for,
     * onRequestPermissionsResult starts it instead.
     */
    private void play(int type) {
        if (currentMediaType == MediaType.PLAY_VIDEO) {
            stopPlayVideo();
        } else if (currentMediaType == MediaType.RECORD) {
            stopRecord();
        } else if (currentMediaType == MediaType.PLAY_RECORD) {
            stopPlayRecord();
        }

        if (type == MediaType.PLAY_VIDEO) {
            startPlayVideo();
        } else if (type == MediaType.RECORD) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                permissionForM();
            } else {
                startRecord();
            }
        } else if (type == MediaType.PLAY_RECORD) {
            startPlayRecord();
        }
    }

    /**
     * Built by paramOral and read by startRecord as this.param, because startRecord declares a
     * local recorder param with the same name.
     */
    private TAIOralEvaluationParam param;

    /**
     * Every call makes a new session id. refText stays unset when the text is empty or null.
     * workMode is fixed at 0, so the first branch always applies, giving timeout 5 and retryTimes
     * 5; scoreCoeff parses "1.0" to 1.0.
     */
    private void paramOral(String book) {
        param = new TAIOralEvaluationParam();
        param.context = this;
        param.sessionId = UUID.randomUUID().toString();
        param.appId     = "YOUR_APP_ID";
        param.soeAppId  = "";
        param.secretId = "YOUR_SECRET_ID";
        param.secretKey = "YOUR_SECRET_KEY";
        param.token = "";
        param.workMode = 0;
        param.evalMode = 2;
        param.storageMode = 1;
        param.fileType = 3;
        param.serverType = 1;
        param.textMode = 0;
        param.scoreCoeff = Double.parseDouble(1.0 + "");
        if (!TextUtils.isEmpty(book)) {
            param.refText = book;
        }

        if (param.workMode == 0) {
            param.timeout   = 5;
            param.retryTimes = 5;
        } else {
            param.timeout   = 30;
            param.retryTimes = 0;
        }


    }

    private MediaPlayer mediaPlayer;

    /**
     * Hides the loaders, caches the total time and re-enables record even when paused. It returns
     * before resizing or starting while paused, and it starts playback only if the user has not
     * switched to recording during the prepare.
     */
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);

            videoAllTime = DateUtil.getShowTime(mediaPlayer.getDuration());

            setMediaTime();
            isMediaPrepare = true;

            record.setEnabled(true);

            if (isActivityPause) {
                return;
            }

            changeVideoSize();

            if (currentMediaType == MediaType.PLAY_VIDEO) {
                mp.start();
                startMediaThread();
                if (isSoundClose) {
                    mp.setVolume(0, 0);
                } else {
                    mp.setVolume(1, 1);
                }
            }
        }
    };

    /**
     * Buffering progress is ignored.
     */
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };

    /**
     * Playback ends paused at the last frame with currentMediaType back at 0; the next replay
     * resets and prepares the source again.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer arg0) {
            stopPlayVideo();
        }
    };

    /**
     * Returning true marks the error as handled, so MediaPlayer does not then call the completion
     * listener.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            stopPlayVideo();
            return true;
        }
    };


    /**
     * Playback of non-PCM recordings ends here; stopPlayRecord may in turn restart the video.
     */
    private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {

        @Override
        public void onPrepared() {

        }

        @Override
        public void onError() {
            if(isRecordPlaying)
            {
                stopPlayRecord();
            }
        }

        @Override
        public void onCompletion() {

            if(isRecordPlaying)
            {
                stopPlayRecord();
            }
        }
    };
    private PcmPlayerTask.OnPlayerListener mOnPlayerListener = new PcmPlayerTask.OnPlayerListener() {
        @Override
        public void onError() {
            mHandler.sendEmptyMessage(MSG_PLAY_RECORD_END);
        }

        @Override
        public void onCompletion() {

            mHandler.sendEmptyMessage(MSG_PLAY_RECORD_END);
        }
    };

    /**
     * Recreates the player if teardown released it, attaching the existing surface, and always
     * unmutes. The replay icon spins only if it is visible, which happens only after a score
     * reply.
     */
    private void startPlayVideo() {
        currentMediaType = MediaType.PLAY_VIDEO;

        if (null == mediaPlayer) {
            initMedia();
            mediaPlayer.setDisplay(surfaceHolder);
        }
        isSoundClose = false;
        playVideo();

        if (mVideoReplay.getVisibility() == View.VISIBLE) {
            startPlayVideoAnimation();
        }
    }

    /**
     * Pauses rather than stops, since playVideo resets the player before every replay; the label
     * is refreshed last so it shows the paused position.
     */
    private void stopPlayVideo() {
        stopPlayVideoAnimation();
        currentMediaType = 0;
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        stopMediaThread();
        setMediaTime();
    }

    /**
     * Hides the replay and playback controls and disables submit until the next score reply.
     * resetRecord then clears the previous score and files before the SDK starts.
     */
    private void startRecord() {

        isRecording = true;
        currentMediaType = MediaType.RECORD;

        mVideoReplay.setVisibility(View.GONE);

        findViewById(R.id.sound_left).setVisibility(View.GONE);

        findViewById(R.id.video_replay_2).setVisibility(View.GONE);
        findViewById(R.id.record_play_parent).setVisibility(View.GONE);
        findViewById(R.id.sound_right).setVisibility(View.GONE);

        submit.setEnabled(false);

        resetRecord();

        if(null != oral) {
            // Name from epoch seconds, so two recordings started within the same second share a
            // file name.
            final String mp3FileName = String.format("taisdk_%d.mp3",System.currentTimeMillis() / 1000);
            oral.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(final TAIOralEvaluationData data, final TAIOralEvaluationRet result, final TAIError error) {
                    Util.writeFileToSDCard(data.audio, "com.tencent.taidemo", mp3FileName, true,false);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A non-zero SDK error code shows tip 5 but still stores and logs the
                            // result.
                            if (error.code != 0) {
                                state.setText(voiceTips5);
                            }
                            Gson gson = new Gson();
                            String errorJSON = gson.toJson(error);
                            retString = gson.toJson(result);
                            Log.i("retString", retString);
                            resultTal = result;
                            if(data.bEnd){
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3, new saveVocabularyVoiceNewDataSynCallBack2(LearnWordVideoActivity.this, returnMap.getPaperId(),returnMap.getQuestion().getId(),returnMap.getQuestion().getSort(),retString));
                            }
                            setResponse(String.format("oralEvaluation:seq:%d, end:%d, error:%s, ret:%s", data.seqId, data.bEnd ? 1 : 0, errorJSON,retString));
                        }
                    });
                }
                @Override
                public void onEndOfSpeech() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            setResponse("onEndOfSpeech");
                            stopRecord();
                        }
                    });
                }
                @Override
                public void onVolumeChanged(final int volume) {
                        // Volume levels are received but nothing is shown.
                        runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }
            });
            // Chunks of 1024 bytes with fragment mode and voice detection on; vadInterval is
            // passed to the SDK as 60000.
            TAIRecorderParam param = new TAIRecorderParam();
            param.fragSize = (int)(1024 * Double.parseDouble(1.0 + ""));
            param.fragEnable = true;
            param.vadEnable = true;
            param.vadInterval = 60000;
            oral.setRecorderParam(param);
            // The start callback shows tip 4 only when the error code is 0; failures are only
            // logged.
            oral.startRecordAndEvaluation(this.param, new TAIOralEvaluationCallback() {
                @Override
                public void onResult(final TAIError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (error.code == 0) {
                                state.setText(voiceTips4);
                            }
                            Gson gson = new Gson();
                            String errorJSON = gson.toJson(error);
                            setResponse(String.format("startRecordAndEvaluation:%s", errorJSON));
                        }
                    });
                }
            });
        }
        // The recording animation starts even when oral is null.
        startRecordAnimation();
    }

    /**
     * Latest SDK result; the score reply shows scores and sets the replay path only when this is
     * non-null.
     */
    private TAIOralEvaluationRet resultTal;
    /**
     * Disables record until the score reply or its error re-enables it. The SDK stop is skipped if
     * recording already ended, and tip 5 appears when the stop callback returns.
     */
    private void stopRecord() {
        isRecording = false;
        currentMediaType = 0;
        record.setEnabled(false);
        stopRecordAnimation();
        if (oral.isRecording()) {
            oral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
                @Override
                public void onResult(final TAIError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            String errorJSON = gson.toJson(error);
                            setResponse(String.format("stopRecordAndEvaluation:%s", errorJSON));

                            state.setText(voiceTips5);

                        }
                    });
                }
            });
        }
    }
    /**
     * Hides the score while the recording plays. With a blank path nothing plays and no completion
     * arrives, so the pause icon stays until the next tap.
     */
    private void startPlayRecord() {

        isRecordPlaying = true;
        currentMediaType = MediaType.PLAY_RECORD;

        recordScore.setVisibility(View.GONE);
        recordScoreBg.setVisibility(View.GONE);

        recordPlay.setImageResource(R.drawable.media_practise_record_pause);

        playAudio(path);
    }

    /**
     * Shows the score again and restores the play icon; the PCM player is destroyed only if it is
     * playing. After the automatic playback that follows scoring, isMyRecored makes the video play
     * again.
     */
    private void stopPlayRecord() {

        isRecordPlaying = false;
        currentMediaType = 0;

        if(mPcmPlayerTask.isPlaying())
        {
            mPcmPlayerTask.destroy();
        }

        recordScore.setVisibility(View.VISIBLE);
        recordScoreBg.setVisibility(View.VISIBLE);

        recordPlay.setImageResource(R.drawable.media_practise_record_play);

        if(isMyRecored){
            startPlayVideo();
        }
    }

    /**
     * Held so stopRecordAnimation can stop the frame animation that the record image shows.
     */
    private AnimationDrawable recordAnimation;

    /**
     * Loads the frame animation and starts it on the record image; stopRecordAnimation swaps in
     * the static icon.
     */
    private void startRecordAnimation() {
        record.clearAnimation();
        recordAnimation = (AnimationDrawable) this.getResources().getDrawable(R.drawable.video_practice_record);
        record.setImageDrawable(recordAnimation);
        recordAnimation.start();
    }

    private void stopRecordAnimation() {
        record.clearAnimation();
        if (null != recordAnimation) {
            recordAnimation.stop();
            recordAnimation = null;
        }
        record.setImageResource(R.drawable.media_practise_record_2);
    }

    /**
     * 开始播放视频时的旋转动画
     **/
    private void startPlayVideoAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(false); // 不停留在结束状态
        rotateAnimation.setStartOffset(10);
        mVideoReplay.startAnimation(rotateAnimation);
    }

    private void stopPlayVideoAnimation() {
        mVideoReplay.clearAnimation();
    }

    /**
     * The player is chosen by substring: any path containing ".pcm" or ".wav" goes to the PCM
     * player, everything else to mediaPlayerTask.
     */
    private void playAudio(String path) {
        if (StringUtil.isNotBlank(path)) {

            if(path.contains(".pcm")||path.contains(".wav"))
            {
                mPcmPlayerTask.play(path);

            }else {

                mediaPlayerTask.play(path);

            }
        }
    }

    //重置录音
    private void resetRecord() {

        if (null != oral && oral.isRecording()) {
            stopRecord();
        }

        recordScore.setText(String.valueOf(0));
        recordScore.setVisibility(View.INVISIBLE);
        recordScoreBg.setVisibility(View.INVISIBLE);

        FileUtil.get().deleteFile(recordPathAmr);
        FileUtil.get().deleteFile(recordPathPcm);
    }

    /**
     * No total yet shows 00:00/00:00; a released player shows 00:00 against the cached total;
     * otherwise the current position is shown against the total.
     */
    private void setMediaTime() {

        if (StringUtil.isBlank(videoAllTime)) {
            mVideoTime.setText("00:00/00:00");
        } else if (mediaPlayer == null) {
            mVideoTime.setText(String.valueOf("00:00" + "/" + videoAllTime));
        } else {
            mVideoTime.setText(String.valueOf(DateUtil.getShowTime(mediaPlayer.getCurrentPosition()) + "/" + videoAllTime));
        }
    }

    //展示打分分数
    private void displayScore(int score) {
        boolean showScoreLay = score >= 0;
        recordScore.setVisibility(showScoreLay ? View.VISIBLE : View.GONE);
        recordScoreBg.setVisibility(showScoreLay ? View.VISIBLE : View.GONE);
        if (showScoreLay) {
            if (score >= 0 && score < 60) {
                recordScoreBg.setBackgroundResource(R.drawable.circle_score_bg_color_1);
            } else if (score >= 60 && score < 80) {
                recordScoreBg.setBackgroundResource(R.drawable.circle_score_bg_color_2);
            } else {
                recordScoreBg.setBackgroundResource(R.drawable.circle_score_bg_color_3);
            }
            recordScore.setText(String.valueOf(score));
        }
    }

    /**
     * Asks for both permissions with request code 1 if either is missing; otherwise it records at
     * once.
     */
    private void permissionForM() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            String[] perms = {android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, perms, 1);
        } else {
            startRecord();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecord();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Uses request code 1234, which onRequestPermissionsResult passes to super rather than case 1.
     */
    private void requestPermission() {


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1234);
        }

    }


    /**
     * Logs the SDK response twice, raw and with a 12-hour timestamp down to milliseconds.
     */
    public void setResponse(String rsp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String strDate = formatter.format(curDate);

        String dd =  String.format("%s %s", strDate,rsp);

        Log.i("oralresultrsp", rsp);
        Log.i("oralresultnewS", dd);
    }




    /**
     * Loads the task: the request is built from the task ids with selectedPosition as the answer.
     * The reply replaces returnMap, fills videoUrl and the tips, and starts the video.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int paperId;
        int questionId;
        int sort;
        int questionType;
        String answer;


        public DataSynCallBack2(Context context,int paperId,int questionId,int sort,int questionType,String answer) {
            super(context);
            this.paperId=paperId;
            this.questionId=questionId;
            this.sort=sort;
            this.questionType=questionType;
            this.answer=answer;
        }

        @Override
        protected String getReqString() {
            return  MJson3.saveVocabularyTaskReq(paperId,questionId,sort,questionType,answer);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String rspString) {
            return MJson3.saveVocabularyTaskRsp(rspString);
        }

        @Override
        protected void onResult(VoLearnTasksWord vo) {
            // A null reply changes nothing, so the video never starts and the tips stay empty.
            if (vo != null) {

                returnMap = vo.getReturnMap();
               videoUrl = returnMap.getQuestion().getVideoUrl();

                voiceTips1 = returnMap.getVoiceTips().getVoiceTips1();

                voiceTips2 = returnMap.getVoiceTips().getVoiceTips2();

                voiceTips3 = returnMap.getVoiceTips().getVoiceTips3();

                voiceTips4 = returnMap.getVoiceTips().getVoiceTips4();

                voiceTips5 = returnMap.getVoiceTips().getVoiceTips5();

                state.setText(voiceTips3);

                startPlayVideo();

                ((TextView)findViewById(R.id.learn_word_video_example)).setText(returnMap.getQuestion().getExample());
                ((TextView)findViewById(R.id.learn_word_video_content)).setText(returnMap.getQuestion().getContent());
            }
        }

        @Override
        protected void onErr(String rspString) {
            super.onErr(rspString);
        }
    }

    /**
     * Saves the evaluation: the request carries the task ids with the SDK result JSON as the
     * answer. The reply supplies returnMapNext and the sub-scores.
     */
    class saveVocabularyVoiceNewDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int paperId;
        int questionId;
        int sort;
        String answer;


        public saveVocabularyVoiceNewDataSynCallBack2(Context context,int paperId,int questionId,int sort,String answer) {
            super(context);
            this.paperId=paperId;
            this.questionId=questionId;
            this.sort=sort;
            this.answer=answer;
        }

        @Override
        protected String getReqString() {
            return  MJson3.saveVocabularyVoiceNewReq(paperId,questionId,sort,answer);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String rspString) {
            return MJson3.saveVocabularyVoiceNewRsp(rspString);
        }

        @Override
        protected void onResult(VoLearnTasksWord vo) {
            // Record is re-enabled whatever the reply holds, undoing the disable in stopRecord.
            record.setEnabled(true);
            if (vo != null) {

                // The reply's words are shown as HTML in place of the plain example sentence.
                returnMapNext = vo.getReturnMap();

                ((TextView)findViewById(R.id.learn_word_video_example)).setText(Html.fromHtml(returnMapNext.getAnswer().getWords()));


                // Without an SDK result, the scores, replay controls and submit stay hidden and
                // locked.
                if(resultTal != null)
                {

                    displayScore(returnMapNext.getAnswer().getTotalScore());

                    path = resultTal.audioUrl;

                    findViewById(R.id.learn_word_video_progress).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.num_text1)).setText(String.valueOf(returnMapNext.getAnswer().getAccuracyScore()));

                    ((TextView)findViewById(R.id.num_text2)).setText(String.valueOf(returnMapNext.getAnswer().getFluencyScore()));

                    ((TextView)findViewById(R.id.num_text3)).setText(String.valueOf(returnMapNext.getAnswer().getIntegrityScore()));

                    mVideoReplay.setVisibility(View.VISIBLE);

                    findViewById(R.id.sound_left).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.original_sound)).setText(voiceTips1);

                    findViewById(R.id.video_replay_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.record_play_parent).setVisibility(View.VISIBLE);
                    findViewById(R.id.sound_right).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.My_record)).setText(voiceTips2);
                    submit.setBackgroundResource(R.drawable.bg_learn_word_button10);
                    flag=true;

                    // Set before playback so that the end of the recording replays the video.
                    isMyRecored = true;

                    startPlayRecord();

                    record.setEnabled(true);
                    submit.setEnabled(true);

                }

            }
        }

        /**
         * Re-enables record so the user can try again; submit stays as it was.
         */
        @Override
        protected void onErr(String rspString) {
            super.onErr(rspString);
            record.setEnabled(true);
        }
    }

    /**
     * Attaches the player to the surface when it is created and keeps the screen on during
     * playback. On destroy, only the view reference is fetched again; the player stays attached to
     * the old holder.
     */
    SurfaceHolder.Callback mSurfaceCallback=new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (null != mediaPlayer && null != surfaceHolder) {
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
                surfaceHolder.setKeepScreenOn(true);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            surfaceView=null;
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        }
    };
}
