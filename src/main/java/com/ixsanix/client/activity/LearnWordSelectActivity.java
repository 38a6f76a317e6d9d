/*
 * Runs one vocabulary word question. On create it reads the current question and recorded-voice
 * scores from the intent and posts them through MHomePageData; the response supplies the next
 * question, whose video it plays and whose word pieces it lays out in two tag rows. Tapping a
 * piece in the upper row appends it to select and rebuilds the lower row, where the "*" slot shows
 * the built answer. The submit button first turns into Next, and a second tap posts the answer,
 * then opens either the completion screen or the next word task and finishes. Playback shares
 * mediaPlayer, currentMediaType and a ticker thread that sends MSG_REFRESH_TIME through mHandler;
 * handleMessage handles it by calling setMediaTime.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsanix.R;
import com.ixsanix.client.constant.MessageCode;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.DateUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.TagLayout.FlowLayoutNew;
import com.ixsanix.client.widget.TagLayout.TagAdapterNew;
import com.ixsanix.client.widget.TagLayout.TagFlowLayoutNew;

import java.io.File;
import java.io.IOException;

public class LearnWordSelectActivity extends BaseNewActivity implements View.OnClickListener {
    private int paperId;
    /**
     * Current question state, replaced by each server response and read by requestData, showWord
     * and the Next request; the intent must carry "learn_tasks_word" because requestData
     * dereferences it straight away.
     */
    private VoLearnTasksWord.ReturnMap returnMap;
    /**
     * Stays empty until a response sets it from the question; playVideo hands it to setDataSource.
     */
    private String videoUrl = "";
    /**
     * Recorded voice location from the "voiceUrl" extra, posted with the three scores below, each
     * of which defaults to 0 when its extra is absent.
     */
    private String path = "";
    private int accuracy_score = 0;
    private int fluency_score = 0;
    private int integrity_score = 0;
    private TextView mVideoTime;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private TagFlowLayoutNew courseTagLayout;
    private TagFlowLayoutNew learnTagLayout;
    /**
     * Answer built by concatenating tapped pieces with no separator, e.g. tapping "ab" then "le"
     * gives "able"; tapping the "*" slot resets it to "" and it is sent as the answer on Next.
     */
    private String select = "";
    /**
     * Compared with "1" and "2" in LearnTagAdapter to colour the answer slot green or red and lock
     * it.
     */
    private String flag = "";
    /**
     * Lower-row item names, rebuilt by showWord and reused when an upper-row click rebuilds that
     * row.
     */
    private String[] allContent;


    /**
     * Ticker message code; handleMessage tells it apart from the MessageCode cases only by value,
     * so none of those may share it.
     */
    private final int MSG_REFRESH_TIME = 273;
    /**
     * Each tag names one request kind so stopRunning can cancel an earlier request of that kind
     * before a new one is posted.
     */
    private final String threadTag = "learn_word_select";
    private final String threadTag2 = "learn_word_select_submit";
    private final String threadTagNext = "learnTasksWordNext";

    private int source = 0;
    private int poid = 0;

    private int practiceType = 0;

    /**
     * 0 when idle, MediaType.PLAY_VIDEO while a video is requested or playing; onPrepared starts
     * playback only in the second case.
     */
    private int currentMediaType = 0;

    /**
     * Formatted duration, empty until onPrepared fills it; setMediaTime shows 00:00/00:00 while it
     * is blank.
     */
    private String videoAllTime = "";//全部时间
    /**
     * volatile because the ticker thread reads these while the UI thread writes them.
     */
    private volatile boolean playTimeFlag = false;
    private volatile Thread playTimeThread;
    private boolean playCountDownFlag = false;
    /**
     * Set in onPause so a preparation that finishes while paused does not start playback.
     */
    private boolean isActivityPause = false;
    /**
     * Chooses between muted and full volume when playback starts in onPrepared.
     */
    private boolean isSoundClose = false;


    /**
     * Filled lazily by px on first use.
     */
    public DisplayMetrics mMetrics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnWordSelectActivity";
        setContentView(R.layout.activity_learn_word_select);
        // init must run before requestData, which reads returnMap and the scores that init takes
        // from the intent.
        init();
        initView();
        initMedia();
        initListener();
        requestData();
    }

    private void requestData() {
        // Cancels any earlier request with this tag so only the newest one delivers onResult.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this,
                returnMap.getPaperId(), returnMap.getQuestion().getId(),
                returnMap.getQuestion().getSort(), path, accuracy_score, fluency_score, integrity_score));
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.media_pic).setOnClickListener(this);
        findViewById(R.id.video_replay_2).setOnClickListener(this);
        findViewById(R.id.learn_word_select_submit).setOnClickListener(this);
    }

    private void initView() {
        ((TextView)findViewById(R.id.action_text)).setText("Vocabulary");

        // Alpha 179 of 255 (about 70%) marks the button as untouched; the first click raises it to
        // 255.
        findViewById(R.id.learn_word_select_submit).getBackground().setAlpha(179);

        ((LinearLayout)findViewById(R.id.show_true)).setVisibility(View.GONE);


        mVideoTime = (TextView)findViewById(R.id.media_time);
        LinearLayout.LayoutParams mVideoContainerPar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dp_200));
        // When the screen width is known the container fills it at 16:9, since 0.5625 is 9/16;
        // e.g. 1080 px wide gives int(607.5) = 607 px high, otherwise the dp_200 default height
        // stays.
        if(VStatic.widthPixels > 0){
            mVideoContainerPar.width = VStatic.widthPixels;
            mVideoContainerPar.height = (int)(0.5625f * mVideoContainerPar.width);
        }
        findViewById(R.id.video_container).setLayoutParams(mVideoContainerPar);


        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        surfaceHolder = surfaceView.getHolder();

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The callback attaches the player to the surface once the surface exists, which can
        // happen after playback was requested.
        surfaceHolder.addCallback(mSurfaceCallback);


        lp1 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are converted from dp through px, so 3 dp and 10 dp scale with screen density.
        lp1.rightMargin = px(3f);
        lp1.leftMargin = px(3f);
        lp1.topMargin = px(10f);



        courseTagLayout = (TagFlowLayoutNew)findViewById(R.id.gv_book_course_detail_show);
        learnTagLayout = (TagFlowLayoutNew)findViewById(R.id.gv_learn_detail_show);

    }
    private ViewGroup.MarginLayoutParams lp1;

    private void init() {
        if(getIntent()!=null){
            // getSerializableExtra returns null when the extra is missing, leaving returnMap null.
            returnMap = (VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_word");
            path =  getIntent().getStringExtra("voiceUrl");
            accuracy_score =  getIntent().getIntExtra("accuracyScore", 0);
            fluency_score =  getIntent().getIntExtra("fluencyScore", 0);
            integrity_score =  getIntent().getIntExtra("integrityScore", 0);

        }

        // Sets the person-refresh flag in SpSet on every creation of this screen.
        SpSet.get().setPersonRefresh(true);
    }

    private void initMedia() {
        // 初始化播放器
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Listeners are registered once per player instance; startPlayVideo calls initMedia again
        // only when the player was released.
        mediaPlayer.setOnCompletionListener(mCompletionListener);
        mediaPlayer.setOnPreparedListener(mPreparedListener);
        mediaPlayer.setOnErrorListener(mErrorListener);
        mediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id; back finishes the screen and replay restarts the
        // question video.
        int id = view.getId();
        if (id == R.id.back) {
            keyBack();
        } else if (id == R.id.video_replay_2) {
            play(MediaType.PLAY_VIDEO);
        } else if (id == R.id.learn_word_select_submit) {
            findViewById(R.id.learn_word_select_submit).getBackground().setAlpha(255);
            findViewById(R.id.gv_book_course_detail_show).setVisibility(View.GONE);
            // First tap only relabels the button to Next and hides the upper row, freezing the
            // answer; a later tap disables the button so a second post cannot start before the
            // Next callback re-enables it in onResult or onErr.
            if (((TextView) findViewById(R.id.learn_word_select_submit)).getText().equals("Submit")) {
                ((TextView) findViewById(R.id.learn_word_select_submit)).setText("Next");
            } else {
                findViewById(R.id.learn_word_select_submit).setEnabled(false);
                if (((TextView) findViewById(R.id.learn_word_select_submit)).getText().equals("Next")) {
                    MHomePageData.getInstance().stopRunning(threadTagNext);
                    // Sends the current select string as the answer for this question.
                    MHomePageData.getInstance().postData(threadTagNext, new DataSynCallBackNext(this,
                            returnMap.getPaperId(), returnMap.getQuestion().getId(),
                            returnMap.getQuestion().getSort(), returnMap.getQuestion().getQuestionType(),select));



                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops video and ticker and hides loading indicators; the flag keeps a still-pending
        // prepare from starting playback.
        isActivityPause = true;

        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);

        stopPlayVideo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker, then stops and releases the player, nulling it so later null checks
        // skip it.
        stopMediaThread();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cancels all three request kinds before the activity goes away.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTagNext);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every branch returns false after the base class has seen the message; the loading and
        // toast codes each come in two variants handled identically.
        super.handleMessage(msg);
        switch (msg.what) {
            //loading
            case MessageCode.SHOW_DLG:
                showWaitDialog();
                return false;
            case MessageCode.DIMSS_DLG:
                hideWaitDialog();
                return false;
            case MessageCode.TOAST_ERROR:
                if (msg.obj instanceof String) {
                    Util.toast(this, (String) msg.obj);
                }
                return false;
            case MessageCode.SHOW_DLG_2:
                showWaitDialog();
                return false;
            case MessageCode.DIMSS_DLG_2:
                hideWaitDialog();
                return false;
            case MessageCode.TOAST_ERROR_2:
                if (msg.obj instanceof String) {
                    Util.toast(this, (String) msg.obj);
                }
                return false;
            // Sent by the ticker roughly every 300 ms while playing, so the label updates on the
            // UI thread.
            case MSG_REFRESH_TIME:
                setMediaTime();
                return false;
        }
        return false;
    }

    //===============================================================================================================================
    //=============================================     Media Player     ============================================================
    //===============================================================================================================================
    private Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // An InterruptedException from sleep lands in the catch below and ends the ticker.
            try {

                // This runs off the UI thread and only posts a message every 300 ms, so
                // setMediaTime always runs on the UI thread. It exits within about one sleep once
                // playTimeFlag is cleared or a newer ticker has been started.
                while (playTimeFlag && playTimeThread == Thread.currentThread()) {
                    Thread.sleep(300);
                    mHandler.sendEmptyMessage(MSG_REFRESH_TIME);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void keyBack() {

        finish();
    }

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // 缓冲完成

            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);

            // getDuration gives milliseconds, which DateUtil turns into the text after the slash.
            videoAllTime = DateUtil.getShowTime(mediaPlayer.getDuration());
            setMediaTime();

            // Returns after updating the time but before resizing or starting, so a paused screen
            // stays silent.
            if (isActivityPause) {
                return;
            }

            changeVideoSize();

            // stopPlayVideo resets currentMediaType to 0, so a stop issued before preparation
            // finishes keeps the video from starting.
            if (currentMediaType == MediaType.PLAY_VIDEO) {
                mp.start();

                // The ticker starts only after start(), so the first refresh already shows a
                // moving position.
                startMediaThread();

                if (isSoundClose) {
                    mp.setVolume(0f, 0f);
                } else {
                    mp.setVolume(1f, 1f);
                }

            }


        }
    };


    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // 缓冲的回调
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // 播放的回调

            stopPlayVideo();

        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error handled, which keeps MediaPlayer from also calling
            // the completion listener.
            stopPlayVideo();
            return true;
        }
    };


    SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // 当显示容器创建时，显示视频
            if (mediaPlayer != null && surfaceHolder != null) {
                // Keeps the screen on during playback and binds frames to this surface.
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
                surfaceHolder.setKeepScreenOn(true);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Looks the surface view up again from the layout so changeVideoSize still has a view
            // to size.
            surfaceView = null;
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        }
    };

    // 播放视频
    private void playVideo() {
        // The spinner is hidden again by onPrepared or onPause.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        try {
            if (mediaPlayer != null) {
                // reset returns the player to its idle state, which setDataSource requires, so
                // replays of the same player work.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once; playback begins in onPrepared when preparation
                // completes.
                mediaPlayer.prepareAsync(); // prepare之后自动播放
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
        }
    }

    //===============================================================================================================================
    //=============================================     获取视频的高度和宽度     ============================================================
    //===============================================================================================================================
    private void changeVideoSize() {
        // Fits the video inside a 16:9 box as wide as the screen and centres it, keeping the
        // video's own aspect ratio.
        double videoWidth = mediaPlayer.getVideoWidth();
        double videoHeight = mediaPlayer.getVideoHeight();

        // 获取手机的宽高
        double screenWidth = VStatic.widthPixels;
        double screenHeight = VStatic.widthPixels * 0.5625;

        // Zero sizes, as with no video track or unknown screen width, return early and avoid
        // dividing by zero.
        if (videoWidth <= 0 || videoHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        // Narrower video keeps the box height and shrinks width: a 1080 px screen gives a
        // 1080x607.5 box, and a 640x480 video (1.33 < 1.78) becomes 607.5*640/480 = 810 wide by
        // 607 high.
        if (videoWidth / videoHeight < screenWidth / screenHeight) {
            screenWidth = (screenHeight * videoWidth) / videoHeight;
        } else {
            // Wider video keeps full width and shrinks height instead.
            screenHeight = (screenWidth * videoHeight) / videoWidth;
        }
        // 根据视频的宽和高改变 SurfaceView的大小
        android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams((int) screenWidth, (int) screenHeight);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(param);
    }


    private void startMediaThread() {
        // Starts at most one ticker; after stopMediaThread clears the flag a new thread is created
        // and the old one exits because playTimeThread no longer refers to it.
        if (playTimeFlag == false) {
            playTimeFlag = true;
            playTimeThread = new Thread(playTimeRunnable);
            playTimeThread.start();
        }
    }

    private void stopMediaThread() {
        playTimeFlag = false;
        // Also clears playCountDownFlag, so stopping resets both flags together.
        playCountDownFlag = false;
    }

    private void play(int type) {
        // Stops any current video first, so replay always goes back through reset and a fresh
        // prepare.
        if (currentMediaType == MediaType.PLAY_VIDEO) {
            stopPlayVideo();
        }

        if (type == MediaType.PLAY_VIDEO) {
            startPlayVideo();
        }
    }

    //===============================================================================================================================
    //=============================================     播放视频     ============================================================
    //===============================================================================================================================
    private void startPlayVideo() {
        currentMediaType = MediaType.PLAY_VIDEO;
        // Rebuilds the player after it was released and reattaches it to the existing surface
        // holder.
        if (mediaPlayer == null) {
            initMedia();
            mediaPlayer.setDisplay(surfaceHolder);
        }


        playVideo();
    }

    private void stopPlayVideo() {
        stopPlayVideoAnimation();

        // Clearing the type stops a pending onPrepared from starting playback.
        currentMediaType = 0;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // pause rather than stop keeps the player in a state that reset can later reuse.
                mediaPlayer.pause();

            }

        }

        stopMediaThread();

        // Refreshes the label so it shows the position reached when playback stopped.
        setMediaTime();
    }

    private void stopPlayVideoAnimation() {

    }

    /**
     * True only for a non-blank path naming an existing file longer than zero bytes; any exception
     * yields false.
     */
    private boolean isValidFile(String fileName) {
        boolean validFileFlag = false;

        try {
            if (StringUtil.isNotBlank(fileName)) {
                File fileTemp = new File(fileName);
                if (fileTemp.exists() && fileTemp.length() > 0) {
                    validFileFlag = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return validFileFlag;
    }


    static class MediaType {
        /**
         * 0x01 differs from the idle value 0 held in currentMediaType.
         */
        static int PLAY_VIDEO = 0x01;
    }

//===============================================================================================================================
//=============================================     刷新时间     ============================================================
//===============================================================================================================================

    /**
     * 动态显示当前和总共播放音频时间
     */
    private void setMediaTime() {

        // Blank total shows zeros; a released player shows zero progress over the total; otherwise
        // it shows the current position over the total.
        if (StringUtil.isBlank(videoAllTime)) {
            mVideoTime.setText("00:00/00:00");
        } else {
            if (mediaPlayer == null) {
                mVideoTime.setText("00:00/" + videoAllTime);
            } else {
                mVideoTime.setText(DateUtil.getShowTime(mediaPlayer.getCurrentPosition()) + "/" + videoAllTime);
            }
        }

    }
    class CourseTagAdapter extends TagAdapterNew<String> {

        public CourseTagAdapter(String[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayoutNew parent, int position, final String item) {
            // Inflated without a parent; the flow layout adds the returned view itself.
            final TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_task_answer, null);
            tv.setText(item);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv.setTextColor(getResources().getColor(R.color.gray));
                    // Each tap appends the item, so tapping the same piece twice adds it twice.
                    select = select + item;
                    if(tv.getTextColors() == ColorStateList.valueOf(Color.parseColor("#FF888888"))){
                        tv.setEnabled(false);
                    }

                    // A fresh adapter makes the lower row redraw, so the "*" slot shows the
                    // updated select.
                    learnTagLayout.setAdapter(new LearnTagAdapter(allContent));

                }
            });
            return tv;
        }
    }

    class LearnTagAdapter extends TagAdapterNew<String> {

        public LearnTagAdapter(String[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayoutNew parent, int position, final String item) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_learn_word_select, null);

            tv.setText(item);
            // The "*" item is the answer slot: it shows select rather than its own text and clears
            // the answer when tapped.
            if(item.equals("*")) {
                tv.setText(select);
                tv.setBackgroundResource(R.drawable.bg_e5e5e5_10);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select = "";
                        // Rebuilds both rows from returnMap, restoring the upper-row pieces after
                        // a reset.
                        showWord();
                    }
                });
                // "1" colours the slot green and "2" red with the correct answer shown; either way
                // the slot is locked.
                if(flag.equals("1")) {
                    tv.setBackgroundResource(R.drawable.bg_33d395_10);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setEnabled(false);
                }else if(flag.equals("2")){
                    tv.setBackgroundResource(R.drawable.bg_ff4f4f_10);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setEnabled(false);
                    ((LinearLayout)findViewById(R.id.show_true)).setVisibility(View.VISIBLE);
                }
            }
            return tv;
        }
    }

    private void showWord(){
        // Str names feed the upper row of pieces and List names the lower row holding the "*"
        // slot; an empty list gives an empty row.
        String[] allContentFirst = new String[returnMap.getQuestion().getStr().size()];
        for (int j = 0; j < returnMap.getQuestion().getStr().size(); j++) {
            VoLearnTasksWord.ReturnMap.Question.Str str = returnMap.getQuestion().getStr().get(j);
            allContentFirst[j] = str.getName();
        }

        allContent = new String[returnMap.getQuestion().getList().size()];

        for (int k = 0; k < returnMap.getQuestion().getList().size(); k++) {
            VoLearnTasksWord.ReturnMap.Question.List str = returnMap.getQuestion().getList().get(k);
            allContent[k] = str.getName();
        }

        courseTagLayout.setAdapter(new CourseTagAdapter(allContentFirst));

        learnTagLayout.setAdapter(new LearnTagAdapter(allContent));
    }

    /**
     * Saves the recorded voice and scores and receives the next question; values are captured at
     * construction, so later field changes do not alter the request.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int paperId;
        int questionId;
        int sort;
        String voiceUrl;
        int accuracyScore;
        int fluencyScore;
        int integrityScore;
        public DataSynCallBack2(Context context, int paperId, int questionId,int sort,String voiceUrl,int accuracyScore,int fluencyScore,int integrityScore) {
            super(context);
            this.paperId = paperId;
            this.questionId = questionId;
            this.sort = sort;
            this.voiceUrl = voiceUrl;
            this.accuracyScore = accuracyScore;
            this.fluencyScore = fluencyScore;
            this.integrityScore = integrityScore;
        }

        @Override
        protected String getReqString() {

            return MJson3.saveVocabularyVoiceReq(paperId, questionId, sort, voiceUrl,accuracyScore,fluencyScore,integrityScore);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String data) {
            return MJson3.saveVocabularyVoiceRsp(data);
        }

        @Override
        protected void onResult(VoLearnTasksWord vo) {

            // A null response leaves the screen unchanged.
            if(vo!=null){
                returnMap = vo.getReturnMap();

                ((LinearLayout)findViewById(R.id.show_true)).setVisibility(View.GONE);



                // At the end of the paper it opens the completion screen with task type 1 and
                // finishes this one.
                if(returnMap.isEnd()){
                    Intent intent = new Intent(LearnWordSelectActivity.this, LearnWordComActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_taskType", 1);
                    startActivity(intent);
                    finish();
                }else{
                    // Otherwise it sets the video source and text, starts playback, and lays out
                    // the word pieces.
                    videoUrl = returnMap.getQuestion().getVideoUrl();
                    ((TextView) findViewById(R.id.learn_word_video_content)).setText(returnMap.getQuestion().getContent());
                    startPlayVideo();

                    showWord();
                }

            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }


    /**
     * Posts the chosen answer and moves on to the next screen.
     */
    class DataSynCallBackNext extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int paperId;
        int questionId;
        int sort;
        int questionType;
        String answer;
        public DataSynCallBackNext(Context context, int paperId, int questionId,int sort,int questionType,String answer) {
            super(context);
            this.paperId = paperId;
            this.questionId = questionId;
            this.sort = sort;
            this.questionType = questionType;
            this.answer = answer;
        }

        @Override
        protected String getReqString() {

            return MJson3.saveVocabularyTaskReq(paperId, questionId, sort,questionType, answer);

        }

        @Override
        protected VoLearnTasksWord getRspObject(String data) {
            return MJson3.saveVocabularyTaskRsp(data);
        }

        @Override
        protected void onResult(VoLearnTasksWord vo) {

            // Re-enabled before vo is checked, so the button works again even when the response is
            // null.
            findViewById(R.id.learn_word_select_submit).setEnabled(true);
            if(vo!=null){
                returnMap = vo.getReturnMap();

                // Both branches finish this screen: the end opens completion, otherwise the word
                // task screen opens with "learn_tasks_word_end" set to "1".
                if(returnMap.isEnd()){
                    Intent intent = new Intent(LearnWordSelectActivity.this, LearnWordComActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_taskType", 1);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(LearnWordSelectActivity.this, LearnTasksWordActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_word_end", "1");
                    startActivity(intent);
                    finish();
                }

            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            // Re-enables the button so the user can retry after an error.
            findViewById(R.id.learn_word_select_submit).setEnabled(true);
        }
    }



    public int px(float dpValue) {
        if (mMetrics == null) {
            mMetrics = this.getResources().getDisplayMetrics();
        }
        // Rounds dp to pixels by adding 0.5 before truncating; with density 2.75, 3 dp gives
        // int(8.75) = 8 and 10 dp gives int(28.0) = 28.
        int result = (int) (mMetrics.density * dpValue + 0.5f);
        // Zero or negative input is raised to 1 pixel.
        if (result <= 0) {
            result = 1;
        }
        return result;
    }

}
