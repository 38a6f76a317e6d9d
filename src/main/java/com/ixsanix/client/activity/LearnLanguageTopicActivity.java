/*
 * Runs a spoken-dialogue exercise. It fetches a topic for a level and unit, shows its questions in
 * a RecyclerView and auto-plays the newest prompt. It then records the learner's reply through the
 * oral-evaluation SDK and posts the final evaluation JSON to the server, which answers with either
 * a retry state or more questions. The lists field holds the questions shown so far, and its last
 * entry is always the current question. ownList and topicOwnList keep one slot per question for
 * the learner's audio URL and stars. currentMediaType and the isXPlaying flags keep prompt, tip,
 * own-reply playback and recording from overlapping. The flow runs: onCreate, then
 * DataSynCallBack2 builds the list, then a record click builds params and starts recording, then
 * the last SDK fragment posts the result, and saveTopicVoiceNewDataSynCallBack2 either appends
 * questions or sets flag, which unlocks submit.
 */
package com.ixsanix.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.adapter.TopicRecyclerViewAdapter;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.media.PcmPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLearnLanguageTopicOwn;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * mHandler, toastInt, pageName and the base handleMessage come from BaseNewActivity. This class
 * handles clicks for the four buttons wired in initListener.
 */
public class LearnLanguageTopicActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Key under which MHomePageData tracks the topic fetch, so stopRunning can cancel an earlier
     * fetch before a new one is posted and in onDestroy.
     */
    private final String threadTag = "learnLanguageTopic";
    private final String saveThreadTag = "saveLearnLanguageTopic";
    /**
     * Key for the request that saves the evaluation result; startRecord and onDestroy cancel any
     * pending one under this tag.
     */
    private final String threadTag3 = "saveLearnLanguageTopicNew";
    private TopicRecyclerViewAdapter topicAdapter;
    private RecyclerView gradingListview;
    /**
     * Questions in display order; entries are only appended. The record button, setPath, the tips
     * listener and the save callback all read the last element as the current question.
     */
    private ArrayList<VoLearnTasksWord.ReturnMap.List> lists;
    /**
     * One slot per question, holding voice time and stars. It is pre-filled to
     * returnMap.getCount() entries on first load so that set(lists.size() - 1, ...) has a slot;
     * this requires the server's count to be at least the number of questions it later delivers.
     */
    private ArrayList<VoLearnLanguageTopicOwn> topicOwnList;
    /**
     * Map of the latest topic response; its paperId is sent with each saved evaluation.
     */
    private VoLearnTasksWord.ReturnMap returnMap;
    /**
     * Audio URL of the learner's answer per question, indexed like lists; an empty string means
     * not answered yet.
     */
    private ArrayList<String> ownList;
    /**
     * Message codes sent to mHandler and handled in handleMessage.
     */
    private final int MSG_PLAY_RECORD_END = 1092; // 播放录音动画结束
    private final int MSG_RECORD_END = 819;  // 录音结束
    private ImageView record;
    private AnimationDrawable recordAnimation;
    private PcmPlayerTask mPcmPlayerTask;
    private MediaPlayerTask mediaPlayerTask;
    /**
     * Temp record files for the current question, rebuilt by setPath and deleted by resetRecord.
     */
    private String recordPathAmr = "";
    private String recordPathPcm = "";
    private boolean isRecording = false;
    private boolean isAiPlaying = false;
    private boolean isOwnPlaying = false;
    private boolean isTipsPlaying = false;
    /**
     * Which MediaType is active, or 0 when idle; play() reads it to stop the active one before
     * starting another.
     */
    private int currentMediaType = 0;
    /**
     * Wall-clock milliseconds set by startRecord and stopRecord; their difference divided by 1000
     * becomes the stored voice time.
     */
    private long recordBeginTime = 0;
    private long recordEndTime = 0;
    private boolean uploadFlag = true;
    private int point; //得分
    private String path = "";
    private String aiPath = "";
    private String tipsPath = "";
    private String recordPath = "";
    private int level = 0;
    private int unit = 0;
    private ImageView aiVoice;
    private ImageView tipsVoice;
    private AnimationDrawable tipsAnimation;
    private ScrollView scrollView;
    private AnimationDrawable aiAnimation;
    /**
     * Row or tip index last chosen per button kind; -1 means none yet. Each listener compares it
     * with the tapped index to tell a toggle on the same item from a switch to a new one.
     */
    private int selectOwn = -1;
    private int selectAi = -1;
    private int selectOwnFlag = -1;
    private int selectTipsFlag = -1;
    private ImageView ownVoice;
    private AnimationDrawable ownAnimation;
    private VoLearnLanguageTopicOwn topicOwnBean;
    /**
     * Value handed to the adapter on the next help click, then flipped; the save callback also
     * sets it when it changes the help display itself.
     */
    private boolean isShow = true;
    /**
     * Smallest punctuation count among the current question's tips, recomputed on each record
     * click.
     */
    private int number = 0;
    private int wordNumber = 0;
    /**
     * Becomes true once the server returns no more questions; the submit button only opens the
     * report while it is true.
     */
    private boolean flag = false;
    /**
     * The PCM player reports both end and error through mHandler, so stopOwn runs inside
     * handleMessage rather than in the player's callback.
     */
    private PcmPlayerTask.OnPlayerListener mOnPlayerListener = new PcmPlayerTask.OnPlayerListener() {
        @Override
        public void onCompletion() {
            // 交给 handler 停止播放：完成时
            mHandler.sendEmptyMessage(MSG_PLAY_RECORD_END);  // 交给 handler 停止播放
        }

        @Override
        public void onError() {
            mHandler.sendEmptyMessage(MSG_PLAY_RECORD_END);  // 交给 handler 停止播放
        }
    };
    /**
     * Status texts from the topic response. Tip 3 is shown on load and after an answered question,
     * tip 4 when the evaluation starts without error, and tip 5 on an SDK error or after recording
     * stops.
     */
    private String voiceTips1 = "";
    private String voiceTips2 = "";
    private String voiceTips3 = "";
    private String voiceTips4 = "";
    private String voiceTips5 = "";
    private TextView state;
    private ArrayList<Integer> wordScore;
    private ArrayList<Integer> scoreList;
    private VoLearnTasksWord.ReturnMap returnMapNext;
    /**
     * Whichever of prompt, tip or own playback is flagged as playing gets stopped, which resets
     * its icon; error is treated the same as completion.
     */
    private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompletion() {
            // Each flag is checked separately, so every mode still marked as playing is stopped.
            if (isAiPlaying) {
                stopAi();
            }
            if (isTipsPlaying) {
                stopTips();
            }
            if (isOwnPlaying) {
                stopOwn();
            }
        }

        @Override
        public void onError() {

            if (isAiPlaying) {
                stopAi();
            }
            if (isTipsPlaying) {
                stopTips();
            }
            if (isOwnPlaying) {
                stopOwn();
            }
        }
    };

    /**
     * Prompt button in a question row; flag is that row's position in lists. Any recording is
     * stopped and its temp files are removed first, along with tip and own playback. Example: row
     * 2 tapped while row 0 plays makes selectAi change from 0 to 2 and the prompt restart; a
     * second tap on row 2 while it plays stops it.
     */
    private TopicRecyclerViewAdapter.OnButtonClickListener onButtonClickListener = new TopicRecyclerViewAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View v, int flag) {
            // Keeps the tapped row's icon so the start and stop animations act on that row.
            aiVoice = v.findViewById(R.id.learn_language_topic_voice);
            aiPath = lists.get(flag).getVoiceUrl();
            resetRecord();
            if (tipsVoice != null) {
                stopTips();
            }
            if (ownVoice != null) {
                stopOwn();
            }
            // A different row always restarts playback; the same row toggles between play and
            // stop.
            if (selectAi != flag) {
                stopAi();
                play(MediaType.PLAY_AI);
                selectAi = flag;
            } else {
                if (isAiPlaying) {
                    stopAi();
                } else {
                    play(MediaType.PLAY_AI);
                }
            }

        }
    };
    /**
     * Tip audio button; flag indexes the current (last) question's tips, not a row of the list.
     */
    private TopicRecyclerViewAdapter.OnButtonClickListenerVoice onButtonClickListenerVoice = new TopicRecyclerViewAdapter.OnButtonClickListenerVoice() {
        @Override
        public void onButtonClickVoice(View v, int flag) {
            tipsVoice = v.findViewById(R.id.item_learn_language_topic_answer_voice);
            tipsPath = lists.get(lists.size() - 1).getTips().get(flag).getVoiceUrl();
            resetRecord();
            if (aiVoice != null) {
                stopAi();
            }
            if (ownVoice != null) {
                stopOwn();
            }
            // Same toggle rule as the prompt button, keyed on the tip index.
            if (selectTipsFlag != flag) {
                stopTips();
                play(MediaType.PLAY_TIPS);
                selectTipsFlag = flag;
            } else {
                if (isTipsPlaying) {
                    stopTips();
                } else {
                    play(MediaType.PLAY_TIPS);
                }
            }

        }
    };
    /**
     * Replays the learner's own answer for row flag. selectOwn is set before play because
     * play(PLAY_OWN) reads ownList.get(selectOwn).
     */
    private TopicRecyclerViewAdapter.OnButtonClickListenerOwn onButtonClickListenerOwn = new TopicRecyclerViewAdapter.OnButtonClickListenerOwn() {
        @Override
        public void onButtonClickOwn(View v, int flag) {
            ownVoice = v.findViewById(R.id.learn_language_topic_own_voice);
            selectOwn = flag;
            resetRecord();
            if (aiVoice != null) {
                stopAi();
            }
            if (tipsVoice != null) {
                stopTips();
            }
            // Same toggle rule as the prompt button, keyed on the row index.
            if (selectOwnFlag != flag) {
                stopOwn();
                play(MediaType.PLAY_OWN);
                selectOwnFlag = flag;
            } else {
                if (isOwnPlaying) {
                    stopOwn();
                } else {
                    play(MediaType.PLAY_OWN);
                }
            }

        }
    };

    /**
     * Evaluator created once in init. The back button and onDestroy set it to null only when it
     * was recording at that moment.
     */
    private TAIOralEvaluation oral;
    /**
     * Rebuilt by paramOral on every record click with a new session id.
     */
    private TAIOralEvaluationParam param;
    /**
     * Latest evaluation result from the SDK. The save callback needs it non-null and reads its
     * audioUrl for the answered slot.
     */
    private TAIOralEvaluationRet resultTal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView runs before init because the fetch started in init calls back into lists, state
        // and the other collections that initView creates.
        super.onCreate(savedInstanceState);
        pageName = "LearnLanguageTopicActivity";
        setContentView(R.layout.activity_learn_language_topic);
        initView();
        init();
        initListener();
    }

    /**
     * Missing extras default level and unit to 0. The two players are obtained through
     * getInstance, and the listeners set here replace any earlier ones; the evaluator is created
     * only after the fetch has been posted.
     */
    private void init() {
        if (getIntent() != null) {
            level = getIntent().getIntExtra("learn_tasks_level", 0);
            unit = getIntent().getIntExtra("learn_tasks_unit", 0);
            mediaPlayerTask = MediaPlayerTask.getInstance();
            mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
            mPcmPlayerTask = PcmPlayerTask.getInstance();
            mPcmPlayerTask.setOnPlayerListener(mOnPlayerListener);
            // Submit stays locked until a save response returns no further questions.
            flag = false;
            requestData();
            if (oral == null) {
                oral = new TAIOralEvaluation();
            }
        }
    }

    private void initListener() {
        this.findViewById(R.id.back).setOnClickListener(this);
        this.findViewById(R.id.learn_language_topic_record).setOnClickListener(this);
        this.findViewById(R.id.learn_language_topic_help).setOnClickListener(this);
        this.findViewById(R.id.learn_language_topic_submit).setOnClickListener(this);
    }

    /**
     * File names use the index of the current question; with 3 questions loaded the files are
     * index 2 with .amr and .pcm. Called after every change to lists so the paths follow the
     * newest question.
     */
    private void setPath() {
        recordPathAmr = FileUtil.RECORD_PROCTISE_PATH + String.valueOf(lists.size() - 1) + ".amr";
        recordPathPcm = FileUtil.RECORD_PROCTISE_PATH + String.valueOf(lists.size() - 1) + ".pcm";
    }


    private void initView() {
        TextView title = findViewById(R.id.action_text);
        title.setText("Dialogue");
        scrollView = findViewById(R.id.learn_language_topic_sv);
        record = findViewById(R.id.learn_language_topic_record);
        // Collections start empty; the network callbacks fill them.
        lists = new ArrayList<>();
        topicOwnList = new ArrayList<>();
        ownList = new ArrayList<>();
        scoreList = new ArrayList<>();
        state = findViewById(R.id.state);
    }

    private void requestData() {
        // Cancelling first leaves at most one topic fetch running under this tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag,
                new DataSynCallBack2(this, level, unit));
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The evaluator is stopped only if it is recording; the activity finishes either way.
            case R.id.back:
                if (oral != null) {
                    if (oral.isRecording()) {
                        stopRecord();
                        oral = null;
                    }
                }
                finish();
                break;
            case R.id.learn_language_topic_record:
                // Needs at least one question loaded. The reference text is every tip of the
                // current question joined with no separator. Collections.min throws on an empty
                // array, so the question must have at least one tip.
                Integer[] a = new Integer[lists.get(lists.size() - 1).getTips().size()];
                String data = "";
                for (int i = 0; i < lists.get(lists.size() - 1).getTips().size(); i++) {
                    data += lists.get(lists.size() - 1).getTips().get(i).getContent();
                    a[i] = totalNumber(lists.get(lists.size() - 1).getTips().get(i).getContent());
                }
                // Example: tips with 2 and 1 punctuation marks give counts [2, 1], so number
                // becomes 1.
                this.number = (int) Collections.min(Arrays.asList(a));
                // Params are rebuilt even when this click stops an ongoing recording.
                paramOral(data);
                if (isRecording) {
                    stopRecord();
                } else {
                    play(MediaType.RECORD);
                }
                break;
            case R.id.learn_language_topic_help:
                // The adapter receives the value from before the flip, so consecutive clicks
                // alternate true, false, true.
                if (isShow) {
                    topicAdapter.changetShow(isShow);
                    isShow = false;
                } else {
                    topicAdapter.changetShow(isShow);
                    isShow = true;
                }
                // Posting defers the scroll until the changed rows have been laid out, so the view
                // reaches the real bottom.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.learn_language_topic_submit:
                // Before the last question is answered the click only shows a toast.
                if (!flag) {
                    toastInt(R.string.unfinished);
                } else {
                    intent = new Intent(this, LearnUnitReportActivity.class);
                    intent.putExtra("learn_tasks_level", level);
                    intent.putExtra("learn_tasks_unit", unit);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void paramOral(String data) {
        // This request uses code 1234. A code 1 request sent while it is pending gets empty
        // results, so a grant for 1234 goes on through permissionForM.
        requestPermission();
        // Everything is set on a fresh object with a random session id, so no state carries over
        // between recordings.
        param = new TAIOralEvaluationParam();
        param.context = this;
        param.sessionId = UUID.randomUUID().toString();
        param.appId = "YOUR_APP_ID";
        param.soeAppId = "";
        param.secretId = "YOUR_SECRET_ID";
        param.secretKey = "YOUR_SECRET_KEY";
        param.token = "";
        param.workMode = 0;
        param.evalMode = 2;
        param.storageMode = 1;
        param.fileType = 3;
        param.serverType = 1;
        param.textMode = 0;
        Double scoreCoeff;
        // Parsing the literal gives a coefficient of exactly 1.0.
        scoreCoeff = Double.parseDouble("1.0");
        param.scoreCoeff = scoreCoeff;
        // With empty data refText keeps the SDK's default value.
        if (!TextUtils.isEmpty(data)) {
            param.refText = data;
        }

        // workMode is set to 0 a few lines above, so this first branch is the one taken: a
        // 5-second timeout with 5 retries.
        if (param.workMode == 0) {
            param.timeout = 5;
            param.retryTimes = 5;
        } else {
            param.timeout = 30;
            param.retryTimes = 0;
        }
    }

    /**
     * Returns how many characters of csnr match one of the listed full-width marks. Example:
     * "你好，我是。" gives 2. A null argument throws at csnr.length().
     */
    private int totalNumber(String csnr) {
        char[] summar;
        summar = new char[csnr.length()];
        int count = 0;
        for (int i = 0; i < csnr.length(); i++) {
            if ((csnr.charAt(i) + "").equals("；") || (csnr.charAt(i) + "").equals("。") || (csnr.charAt(i) + "").equals("！")
                    || (csnr.charAt(i) + "").equals("，") || (csnr.charAt(i) + "").equals("……")) {
                summar[i] = '。';
                count++;
            } else {
                summar[i] = csnr.charAt(i);
            }
        }
        return count;
    }


    /**
     * Stops every playback mode still flagged as active. Called when the SDK reports that
     * evaluation has started, so no audio overlaps the recording.
     */
    private void reset() {

        if (isAiPlaying) {
            stopAi();
        }
        if (isTipsPlaying) {
            stopTips();
        }
        if (isOwnPlaying) {
            stopOwn();
        }
    }

    @Override
    protected void onDestroy() {
        // The evaluator is stopped before the players and network requests are torn down.
        if (oral != null) {
            if (oral.isRecording()) {
                stopRecord();
                oral = null;
            }
        }
        param = null;

        // The PCM player is destroyed only if it is playing at this moment.
        if (mPcmPlayerTask.isPlaying()) {
            mPcmPlayerTask.destroy();
        }
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        //停止网络请求
        MHomePageData.getInstance().stopRunning(threadTag);
        // Cancelling both requests keeps their callbacks from touching views after the activity is
        // gone.
        MHomePageData.getInstance().stopRunning(threadTag3);
        //释放播放器资源
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        // The shared media player is released even when nothing is playing.
        mediaPlayerTask.release();
        super.onDestroy();
    }

    private void startRecordAnimation() {
        record.clearAnimation();
        record.setVisibility(View.VISIBLE);
        // A fresh AnimationDrawable is loaded on each start, so stopRecordAnimation must stop the
        // one kept in recordAnimation.
        recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.video_practice_record);
        record.setImageDrawable(recordAnimation);
        recordAnimation.start();
    }

    private void stopRecordAnimation() {
        record.clearAnimation();
        if (recordAnimation != null) {
            recordAnimation.stop();
            recordAnimation = null;
        }
        // Puts the static record icon back in place of the animation.
        record.setImageResource(R.drawable.media_practise_record_2);
    }

    /**
     * Only logs: first the raw text, then the same text prefixed with a millisecond timestamp on a
     * 12-hour clock. Nothing is shown on screen.
     */
    public void setResponse(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS");
        Date now = new Date(System.currentTimeMillis());
        Log.i("oralresultrsp", str);
        str = String.format("%s %s", format.format(now), str);
        Log.i("oralresultnewS", str);
    }

    /**
     * Media mode codes. 0 is never one of them and means idle in currentMediaType.
     */
    static class MediaType {
        static int PLAY_AI = 1;
        static int RECORD = 2;
        static int PLAY_OWN = 3;
        static int PLAY_TIPS = 4;
    }

    /**
     * Stops whatever currentMediaType says is active, then starts the requested mode. Above API
     * 22, recording first goes through permissionForM, which may defer startRecord until the
     * permission result arrives.
     */
    private void play(int type) {
        if (currentMediaType == MediaType.RECORD) {
            stopRecord();
        } else if (currentMediaType == MediaType.PLAY_AI) {
            stopAi();
        } else if (currentMediaType == MediaType.PLAY_TIPS) {
            stopTips();
        } else if (currentMediaType == MediaType.PLAY_OWN) {
            stopOwn();
        }
        if (type == MediaType.RECORD) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                permissionForM();
            } else {
                startRecord();
            }
        } else if (type == MediaType.PLAY_AI) {
            startAi(aiPath);
        } else if (type == MediaType.PLAY_TIPS) {
            startTips(tipsPath);
        } else if (type == MediaType.PLAY_OWN) {
            // selectOwn must be a valid index into ownList; onButtonClickOwn sets it just before
            // calling here.
            startOwn(ownList.get(selectOwn));
        }

    }

    /**
     * The flags are set even for a blank path. A later tap on the same row then sees isOwnPlaying
     * and stops instead of replaying; in that case no animation or audio starts.
     */
    private void startOwn(String path) {
        isOwnPlaying = true;
        currentMediaType = MediaType.PLAY_OWN;
        if (StringUtil.isNotBlank(path)) {
            startOwnAnimation();
            playAudio(path);
        }
    }

    /**
     * Paths containing .pcm or .wav go to the PCM player; anything else, such as a URL, goes to
     * the media player.
     */
    private void playAudio(String path) {
        if (StringUtil.isNotBlank(path)) {
            if (path.contains(".pcm") || path.contains(".wav")) {
                mPcmPlayerTask.play(path);
            } else {
                mediaPlayerTask.play(path);
            }
        }
    }

    /**
     * Clears the flags first, then destroys the PCM player only if it is playing, then resets the
     * row icon.
     */
    private void stopOwn() {
        isOwnPlaying = false;
        currentMediaType = 0;
        if (mPcmPlayerTask.isPlaying()) {
            mPcmPlayerTask.destroy();
        }
        stopOwnAnimation();
    }

    /**
     * ownVoice must already be set by the own-button listener.
     */
    private void startOwnAnimation() {
        ownVoice.clearAnimation();
        ownAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.item_learn_language_topic_gray);
        ownVoice.setImageDrawable(ownAnimation);
        ownAnimation.start();
    }

    private void stopOwnAnimation() {
        ownVoice.clearAnimation();
        if (ownAnimation != null) {
            ownAnimation.stop();
            ownAnimation = null;
        }
        ownVoice.setImageResource(R.drawable.learn_language_topic_gray3);
    }

    /**
     * Flags and start time are set before resetRecord, which deletes the current question's
     * leftover record files. Without an evaluator only the animation starts.
     */
    private void startRecord() {
        isRecording = true;
        currentMediaType = MediaType.RECORD;
        recordBeginTime = new Date().getTime();
        resetRecord();
        if (oral != null) {
            // Name built from the current time in whole seconds; every data fragment from this
            // session is written to it.
            final String mp3FileName = String.format("taisdk_%d.mp3", System.currentTimeMillis() / 1000);
            oral.setListener(new TAIOralEvaluationListener() {
                // Called by the SDK for each audio fragment. UI work is moved to the main thread.
                // Each call replaces resultTal, and only the fragment marked bEnd posts the result
                // to the server.
                public void onEvaluationData(final TAIOralEvaluationData data, final TAIOralEvaluationRet result, final TAIError error) {
                    Util.writeFileToSDCard(data.audio, "com.tencent.taidemo", mp3FileName, true, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-zero error code switches the status to tip 5; the result is
                            // still logged and kept.
                            if (error.code != 0) {
                                state.setText(voiceTips5);
                            }
                            Gson gson1 = new Gson();
                            String errorStr = gson1.toJson(error);
                            String retString = gson1.toJson(result);
                            Log.i("retString", retString);
                            resultTal = result;
                            if (data.bEnd) {
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                // Any unfinished save is cancelled first. The sort and id of the
                                // last question identify the answered item, and voice time is sent
                                // as 0.
                                MHomePageData.getInstance().postData(threadTag3,
                                        new saveTopicVoiceNewDataSynCallBack2(returnMap.getPaperId(), lists.get(lists.size() - 1).getSort(),
                                                lists.get(lists.size() - 1).getId(), retString, 0));
                            }
                            setResponse(String.format("oralEvaluation:seq:%d, end:%d, error:%s, ret:%s", data.seqId, data.bEnd ? 1 : 0, errorStr, retString));
                        }
                    });
                }

                // Voice activity detection has found the end of speech, so recording stops here
                // without a button press.
                public void onEndOfSpeech() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResponse("onEndOfSpeech");
                            stopRecord();
                        }
                    });
                }

                public void onVolumeChanged(int volume) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
            // Fragment size works out to 1024, and the voice activity detection interval is 60 ×
            // 1000 = 60000 ms.
            TAIRecorderParam recparam = new TAIRecorderParam();
            recparam.fragSize = (int) (Double.parseDouble("1.0") * 1024);
            recparam.fragEnable = true;
            recparam.vadEnable = true;
            recparam.vadInterval = 60 * 1000;
            oral.setRecorderParam(recparam);
            // The callback reports whether recording and evaluation started. On code 0 the status
            // becomes tip 4; in every case, playback still flagged as active is stopped.
            oral.startRecordAndEvaluation(param, new TAIOralEvaluationCallback() {
                @Override
                public void onResult(final TAIError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (error.code == 0) {
                                state.setText(voiceTips4);
                            }
                            reset();
                            Gson gson = new Gson();
                            String errStr = gson.toJson(error);
                            setResponse(String.format("startRecordAndEvaluation:%s", errStr));
                        }
                    });
                }
            });
        }
        startRecordAnimation();
    }

    /**
     * Flags and the end time are set before the SDK call. The SDK is asked to stop only while it
     * reports recording, so a second call, for example after onEndOfSpeech, changes only state and
     * the icon. oral must be non-null here.
     */
    private void stopRecord() {
        isRecording = false;
        uploadFlag = true;
        currentMediaType = 0;
        recordEndTime = new Date().getTime();
        stopRecordAnimation();
        if (oral.isRecording()) {
            oral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
                @Override
                public void onResult(final TAIError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Gson gson = new Gson();
                            String errStr = gson.toJson(error);
                            setResponse(String.format("stopRecordAndEvaluation:%s", errStr));
                            // After the SDK confirms the stop, the status shows tip 5 whatever the
                            // error code.
                            state.setText(voiceTips5);
                        }
                    });
                }
            });
        }
    }

    /**
     * Prompt audio always goes to the media player; a blank path sets the flags without playing.
     */
    private void startAi(String path) {
        isAiPlaying = true;
        currentMediaType = MediaType.PLAY_AI;
        if (StringUtil.isNotBlank(path)) {
            startAiAnimation();
            mediaPlayerTask.play(path);
        }
    }

    /**
     * The media player is released after every stop, including when it was not playing.
     */
    private void stopAi() {
        isAiPlaying = false;
        currentMediaType = 0;
        stopAiAnimation();
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
    }

    /**
     * aiVoice is set by the row listener or the layout callbacks before any play(PLAY_AI).
     */
    private void startAiAnimation() {
        if (aiVoice != null) {
            aiVoice.clearAnimation();
        }
        aiAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.item_learn_language_topic_green);
        aiVoice.setImageDrawable(aiAnimation);
        aiAnimation.start();
    }

    private void stopAiAnimation() {
        if (aiVoice != null) {
            aiVoice.clearAnimation();
        }

        if (aiAnimation != null) {
            aiAnimation.stop();
            aiAnimation = null;
        }
        // Puts the static prompt icon back.
        aiVoice.setImageResource(R.drawable.learn_language_topic_green3);
    }

    /**
     * Same pattern as startAi, but for the tapped tip's audio and animation.
     */
    private void startTips(String path) {
        isTipsPlaying = true;
        currentMediaType = MediaType.PLAY_TIPS;
        if (StringUtil.isNotBlank(path)) {
            startTipsAnimation();
            mediaPlayerTask.play(path);
        }
    }

    /**
     * Shares the media player with prompt playback, so stopping a tip also stops and releases any
     * prompt audio.
     */
    private void stopTips() {
        isTipsPlaying = false;
        currentMediaType = 0;
        stopTipsAnimation();
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
    }

    /**
     * tipsVoice must already be set by the tips listener.
     */
    private void startTipsAnimation() {
        tipsVoice.clearAnimation();
        tipsAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.item_learn_language_topic_tips);
        tipsVoice.setImageDrawable(tipsAnimation);
        tipsAnimation.start();
    }

    private void stopTipsAnimation() {
        tipsVoice.clearAnimation();
        if (tipsAnimation != null) {
            tipsAnimation.stop();
            tipsAnimation = null;
        }
        tipsVoice.setImageResource(R.drawable.learn_language_topic_answer2);
    }

    /**
     * Runs on every audio button tap and at record start. It ends a recording in progress and
     * deletes the current question's temp files.
     */
    private void resetRecord() {
        if (oral != null) {
            if (oral.isRecording()) {
                stopRecord();
            }
        }
        FileUtil.get().deleteFile(recordPathAmr);
        FileUtil.get().deleteFile(recordPathPcm);
    }

    /**
     * True only for a non-blank path to an existing file longer than zero bytes; any exception is
     * printed and gives false.
     */
    private boolean isValidFile(String file) {
        boolean success = false;
        try {
            if (StringUtil.isNotBlank(file)) {
                File dest = new File(file);
                if (dest.exists() && dest.length() > 0) {
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 权限获取
     */
    private void permissionForM() {
        // Both microphone and storage must be granted. If either is missing, both are requested
        // under code 1 and recording starts from onRequestPermissionsResult; otherwise recording
        // starts at once.
        int permissionCheck1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1);
        } else {
            startRecord();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, which is the microphone entry in both requests.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    startRecord();
                }
                break;
            case 1234:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Re-running the check either starts recording or asks for the remaining
                    // permission under code 1.
                    permissionForM();
                }
                break;
            default:
                // Codes other than 1 and 1234 are left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // The base class sees every message first, and the return value is always false.
        super.handleMessage(message);
        switch (message.what) {
            case MSG_PLAY_RECORD_END: // 播放音频结束
                // Sent by the PCM listener when own-answer playback ends or fails.
                stopOwn();
                break;
            case MSG_RECORD_END: // 录音结束
                stopRecord();
                break;
        }
        return false;
    }

    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1234);
        }
    }

    private void initSpeech() {

    }

    /**
     * Posts the final evaluation JSON for the current question and applies the server's verdict.
     * It is built with the no-argument super constructor, unlike the other two callbacks.
     */
    class saveTopicVoiceNewDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int paperId;
        int sort;
        int questionId;
        String result;
        int voiceTime;

        public saveTopicVoiceNewDataSynCallBack2(int paperId, int sort, int questionId, String result, int voiceTime) {
            super();
            this.paperId = paperId;
            this.sort = sort;
            this.questionId = questionId;
            this.result = result;
            this.voiceTime = voiceTime;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveTopicVoiceNewReq(paperId, sort, questionId, result, voiceTime);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String jsonStr) {
            return MJson3.saveTopicVoiceNewRsp(jsonStr);
        }

        @Override
        protected void onResult(VoLearnTasksWord result) {
            // Both objects are needed: the response decides the flow, and resultTal supplies the
            // learner's audio URL.
            if (result != null && resultTal != null) {
                returnMapNext = result.getReturnMap();
                // When the answer's disabled flag is true, the slot for this question is filled
                // and the list moves on. Otherwise only the help view changes so the learner can
                // try again.
                if (returnMapNext.getAnswer().isDisabled()) {
                    isShow = true;
                    topicAdapter.changetShow(false);
                    // The index is taken before addAll, so it is the question just answered.
                    // Example: with 3 questions, slot 2 gets the URL, and 2 new questions then
                    // make lists 5 long.
                    ownList.set((lists.size() - 1), resultTal.audioUrl);
                    topicOwnBean = new VoLearnLanguageTopicOwn();
                    // The cast applies to the millisecond difference before the integer division,
                    // so 4500 ms becomes 4 seconds.
                    topicOwnBean.setVoiceTime((int) (recordEndTime - recordBeginTime) / 1000);
                    topicOwnBean.setStar(returnMapNext.getAnswer().getStars());
                    topicOwnList.set((lists.size() - 1), topicOwnBean);
                    state.setText(voiceTips3);
                    // New questions are appended; an empty list means the dialogue is done, which
                    // marks the submit button and sets flag.
                    if (result.getReturnMap().getList() != null && result.getReturnMap().getList().size() > 0) {
                        returnMap = result.getReturnMap();
                        lists.addAll(returnMap.getList());
                    } else {
                        findViewById(R.id.learn_language_topic_submit).setBackgroundResource(R.drawable.bg_learn_word_button10);
                        flag = true;
                    }
                    // A new adapter is built over the same lists and topicOwnList, and the
                    // listeners are attached to it again.
                    topicAdapter = new TopicRecyclerViewAdapter(lists, LearnLanguageTopicActivity.this);
                    gradingListview = (RecyclerView) findViewById(R.id.recyclerView);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LearnLanguageTopicActivity.this);
                    gradingListview.setLayoutManager(linearLayoutManager);
                    gradingListview.setAdapter(topicAdapter);
                    topicAdapter.setTopicList(lists, topicOwnList);
                    topicAdapter.setmOnListener(onButtonClickListener);
                    topicAdapter.setVoiceOnListener(onButtonClickListenerVoice);
                    topicAdapter.setOwnOnListener(onButtonClickListenerOwn);
                    // Runs after addAll, so the record paths point at the new last question.
                    setPath();
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    // Auto-play happens only when more questions arrived. The layout listener runs
                    // once, since it removes itself, and needs the last row to have a view holder
                    // at that point.
                    if (!flag) {
                        // 布局完成后自动播放最新一题的语音
                        gradingListview.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        Log.i("onWindowFocusChanged", "?????????");
                                        aiVoice = gradingListview.findViewHolderForLayoutPosition(lists.size() - 1).itemView.findViewById(R.id.learn_language_topic_voice);
                                        aiPath = lists.get(lists.size() - 1).getVoiceUrl();
                                        if (isAiPlaying) {
                                            stopAi();
                                        } else {
                                            play(MediaType.PLAY_AI);
                                        }
                                        gradingListview.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                    }
                                });
                    }

                } else {

                    // The two-argument call is the retry state: the learner's answer slots are
                    // left untouched.
                    topicAdapter.changetShow(true, true);
                    isShow = false;
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        }

        /**
         * Errors are passed to the base handling only.
         */
        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Saves an answer with explicit voice URL, time and three scores. Unlike the evaluation save,
     * it updates the existing adapter in place instead of rebuilding it.
     */
    class SaveDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int paperId;
        int sort;
        int questionId;
        String voiceUrl;
        int voiceTime;
        int accuracyScore;
        int fluencyScore;
        int integrityScore;

        public SaveDataSynCallBack2(Context ctx, int paperId, int sort, int questionId, String voiceUrl, int voiceTime, int accuracyScore, int fluencyScore, int integrityScore) {
            super(ctx);
            this.paperId = paperId;
            this.sort = sort;
            this.questionId = questionId;
            this.voiceUrl = voiceUrl;
            this.voiceTime = voiceTime;
            this.accuracyScore = accuracyScore;
            this.fluencyScore = fluencyScore;
            this.integrityScore = integrityScore;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveTopicVoiceReq(paperId, sort, questionId, voiceUrl, voiceTime, accuracyScore, fluencyScore, integrityScore);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String jsonStr) {
            return MJson3.saveTopicVoiceRsp(jsonStr);
        }

        @Override
        protected void onResult(VoLearnTasksWord result) {
            if (result != null) {
                // Literal status text, not one of the server's voice tips.
                state.setText("tap to record");
                if (result.getReturnMap().getList() != null && result.getReturnMap().getList().size() > 0) {
                    returnMap = result.getReturnMap();
                    lists.addAll(returnMap.getList());
                    topicAdapter.setTopicList(lists, topicOwnList);
                    topicAdapter.setmOnListener(onButtonClickListener);
                    topicAdapter.setVoiceOnListener(onButtonClickListenerVoice);
                    topicAdapter.setOwnOnListener(onButtonClickListenerOwn);
                    // Paths are moved to the newest question only when questions were appended.
                    setPath();
                } else {
                    findViewById(R.id.learn_language_topic_submit).setBackgroundResource(R.drawable.bg_learn_word_button10);
                    flag = true;
                }
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Loads the topic for a level and unit. Only question type 2 is handled; other types leave the
     * screen as initView set it.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int level;
        int unit;

        public DataSynCallBack2(Context ctx, int level, int unit) {
            super(ctx);
            this.level = level;
            this.unit = unit;
        }

        @Override
        protected String getReqString() {
            return MJson3.getTopicTaskReq(level, unit);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String jsonStr) {
            return MJson3.getTopicTaskRsp(jsonStr);
        }

        @Override
        protected void onResult(VoLearnTasksWord result) {
            if (result != null) {
                returnMap = result.getReturnMap();
                if (returnMap.getQuestionType() == 2) {
                    if (StringUtil.isNotBlank(returnMap.getPictrueUrl())) {
                        // The background image is shown only when the response has a non-blank
                        // URL.
                        ZZImageLoader.getInstance(LearnLanguageTopicActivity.this).displayImage(((ImageView) findViewById(R.id.learn_language_topic_bg)), returnMap.getPictrueUrl(),
                                R.drawable.image_default_video_with_corner, getResources().getDimensionPixelSize(R.dimen.dp_10));
                    }
                    if (StringUtil.isNotBlank(returnMap.getPictrueUrl2())) {
                        // The second picture URL is saved through SpSet, not shown here.
                        SpSet.get().setTopicImage(returnMap.getPictrueUrl2());
                    }
                    // Pre-fills one empty answer and one zeroed star entry per expected question,
                    // so later set calls by index have a slot.
                    for (int i = 0; i < returnMap.getCount(); i++) {
                        ownList.add("");
                        topicOwnBean = new VoLearnLanguageTopicOwn();
                        topicOwnBean.setVoiceTime(0);
                        topicOwnBean.setStar(0);
                        topicOwnList.add(topicOwnBean);
                    }
                    // The adapter and RecyclerView are wired only when this first response carries
                    // questions.
                    if (result.getReturnMap().getList() != null && result.getReturnMap().getList().size() > 0) {
                        lists.addAll(returnMap.getList());
                        topicAdapter = new TopicRecyclerViewAdapter(lists, LearnLanguageTopicActivity.this);
                        gradingListview = (RecyclerView) findViewById(R.id.recyclerView);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LearnLanguageTopicActivity.this);
                        gradingListview.setLayoutManager(linearLayoutManager);
                        gradingListview.setAdapter(topicAdapter);
                        topicAdapter.setTopicList(lists, topicOwnList);
                        topicAdapter.setmOnListener(onButtonClickListener);
                        topicAdapter.setVoiceOnListener(onButtonClickListenerVoice);
                        topicAdapter.setOwnOnListener(onButtonClickListenerOwn);
                        setPath();
                    }
                    // The five status texts used throughout recording and saving.
                    voiceTips1 = returnMap.getVoiceTips().getVoiceTips1();
                    voiceTips2 = returnMap.getVoiceTips().getVoiceTips2();
                    voiceTips3 = returnMap.getVoiceTips().getVoiceTips3();
                    voiceTips4 = returnMap.getVoiceTips().getVoiceTips4();
                    voiceTips5 = returnMap.getVoiceTips().getVoiceTips5();
                    state.setText(voiceTips3);
                    Log.i("onWindowFocusChanged", "qqqqqqqq");
                    // Once the list is laid out, the newest prompt plays, and the listener removes
                    // itself so this happens once.
                    gradingListview.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    Log.i("onWindowFocusChanged", "?????????");
                                    // The loop covers exactly one index, the last one: with 3
                                    // questions it runs only for i = 2. lists was empty before
                                    // this first addAll, so i also indexes the same question in
                                    // lists.
                                    for (int i = returnMap.getList().size() - 1; i < returnMap.getList().size(); i++) {
                                        aiVoice = gradingListview.findViewHolderForLayoutPosition(i).itemView.findViewById(R.id.learn_language_topic_voice);
                                        aiPath = lists.get(i).getVoiceUrl();
                                        if (isAiPlaying) {
                                            stopAi();
                                        } else {
                                            play(MediaType.PLAY_AI);
                                        }
                                    }
                                    // Removing the listener stops later layout passes from
                                    // replaying the prompt.
                                    gradingListview.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                }
                            });
                }
            }

        }

        @Override
        protected void onErr(String msg) {
            // Errors are passed to the base handling only.
            super.onErr(msg);
        }
    }

}
