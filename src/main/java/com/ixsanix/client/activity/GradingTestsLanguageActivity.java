/*
 * Runs one spoken-answer question of a graded test: it shows the reference sentence, progress and
 * voice tips, records the learner through the TAI oral evaluation SDK, and lets them replay the
 * evaluated audio. Setup reads the current question from the intent, asks for microphone and
 * storage permission, and only then creates the evaluator. When a recording's last evaluation
 * chunk arrives, its result is posted to the server, and the response enables the submit button.
 * Submit, or skip (which posts an empty result), then routes to the next question's screen by
 * type, or reloads this screen when the next question is also spoken. State shared across these
 * steps: selectReturn, objectReturn, returnMapNext, resultTal, path and flag.
 */
package com.ixsanix.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.media.PcmPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;

import io.reactivex.rxjava3.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 语音考试页面
 */


public class GradingTestsLanguageActivity extends BaseNew2Activity implements View.OnClickListener{

    /**
     * Status line, always prefixed "1.": initData sets voice tip 3, a successful evaluation start
     * sets tip 4, and stopping or an evaluation error sets tip 5.
     */
    private TextView state;
    private Button btGradingTests;
    /**
     * Next question taken from the upload response; initData uses it in place of selectReturn when
     * it is non-null, which is how an in-place reload shows the following question.
     */
    private VoGradingTestSelect.ReturnMap returnMapNext;
    /**
     * Current question, first read from the "tests_language" extra; its paper id, sort, first list
     * item's id and content feed the upload request and the reference text.
     */
    private VoGradingTestSelect.ReturnMap selectReturn;
    /**
     * Last upload response; intentJump reads its completion flag and return map, so it must be set
     * by an upload response before submit or skip reaches intentJump.
     */
    private VoGradingTestSelect objectReturn;

    private ImageView record,recordPlay,recordImage;
    /**
     * Tag stopped by jumpDestroy and onDestroy through MHomePageData.stopRunning.
     */
    private final String threadTag = "gradingTestLanguage";
    /**
     * Tag under which upload requests are posted; stopRunning is called on it before each post, so
     * a new upload replaces whatever is running under it.
     */
    private final String threadTag3 = "uploadVoiceNew";
    /**
     * Posted by the PCM player listener so that stopPlayRecord runs from handleMessage rather than
     * from the listener itself.
     */
    private final int MSG_PLAY_RECORD_END = 1092;
    private AnimationDrawable recordAnimation,playAnimation;
    /**
     * Local recording paths whose files resetRecord deletes before each new recording.
     */
    private String recordPathAmr = "";
    private String recordPathPcm = "";
    /**
     * Reference sentence passed to paramOral as the evaluation text; empty text leaves refText
     * unset.
     */
    private String text;

    private boolean isRecording = false;
    private boolean isRecordPlaying = false;
    /**
     * 0 when idle, otherwise MediaType.RECORD or MediaType.PLAY_RECORD; play() reads it to stop
     * the active action before starting another.
     */
    private int currentMediaType = 0;
    private MediaPlayerTask mediaPlayerTask;
    private PcmPlayerTask mPcmPlayerTask;
    private long recordBeginTime = 0;
    private long recordEndTime = 0;
    private boolean uploadFlag = true;
    /**
     * Address of the evaluated audio, copied from resultTal.audioUrl when an upload response
     * arrives; replay plays it, and intentJump clears it before an in-place reload.
     */
    private String path = "";
    private String recordPath = "";

    private String voiceTips1 = "";
    private String voiceTips2 = "";
    private String voiceTips3 = "";
    private String voiceTips4 = "";
    private String voiceTips5 = "";

    //跳转是否允许
    private boolean flag = false;
    /**
     * Set by the skip button so the upload response's onResult goes straight on to intentJump;
     * initView resets it to false.
     */
    private boolean flagSkip = false;

    /**
     * Created only after permissions are granted; while it is null, the record button still runs
     * the animation, but no recording or evaluation happens.
     */
    private TAIOralEvaluation oral;
    /**
     * Rebuilt on every record tap, so each attempt gets a fresh session id.
     */
    private TAIOralEvaluationParam param;
    /**
     * Latest evaluation result from the listener; the upload response enables submit only when
     * this is non-null.
     */
    private TAIOralEvaluationRet resultTal;

    @Override
    public void onBaseCreare(Bundle savedInstanceStateCompat) {
        pageName = "GradingTestsLanguageActivity";
        setContentViewId(R.layout.grading_tests_language);
        initView();
        init();
        initListener();
        requestData();
    }

    private void init(){
        // Everything below needs the "tests_language" extra; initData dereferences selectReturn at
        // once, so a missing extra fails there.
        if(getIntent()!=null){
            selectReturn = (VoGradingTestSelect.ReturnMap) getIntent().getSerializableExtra("tests_language");
            initData();
            // 动态获取录音权限
            if(null==oral){
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions
                        .request(Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Throwable {
                                if (granted) {
                                    // The microphone probe is only logged; its result does not
                                    // affect whether the evaluator is created.
                                    Log.d("lucas","availability:"+validateMicAvailability());
                                    oral = new TAIOralEvaluation();
                                }else {
                                    ToastUtils.showLong("Permissions denid");
                                }
                            }
                        });
            }

        }

    }


    /**
     * Probes the microphone with a throwaway AudioRecord at 44100 Hz mono and a 44100-byte buffer.
     * It expects recording state 1 (stopped) before the start and 3 (recording) after it, and
     * reports false if either check fails. The finally block releases the recorder even if
     * startRecording throws.
     */
    private boolean validateMicAvailability(){
        Boolean available = true;
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try{
            if(recorder.getRecordingState() != 1 ){
                available = false;
            }

            recorder.startRecording();
            if(recorder.getRecordingState() != 3){
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } finally{
            recorder.release();
        }

        return available;
    }


    private void initData() {
        // After a jump to another spoken question, the server's next question replaces the one
        // from the intent.
        if(returnMapNext!=null) {
            selectReturn = returnMapNext;
        }
        TextView title = (TextView) findViewById(R.id.grading_tests_language_title);
        // Title and reference text both come from list item 0, so the question list must not be
        // empty.
        title.setText(selectReturn.getList().get(0).getContent());
        TextView titleDescribe = (TextView) findViewById(R.id.grading_word_describes);
        titleDescribe.setText(selectReturn.getDescribes());

        ProgressBar progressBar = (ProgressBar)findViewById(R.id.tests_progress);
        // Progress shows submitted answers out of the total; when they are equal, for example 5 of
        // 5, the button reads "Finished".
        progressBar.setProgress(selectReturn.getSubmit());
        progressBar.setMax(selectReturn.getSum());

        if(selectReturn.getSubmit()==selectReturn.getSum()){
            Button button = (Button)findViewById(R.id.bt_grading_tests_language);
            button.setText("Finished");
        }

        // Both players come from getInstance, and this screen registers its own listeners on them;
        // the instance is fetched again on each in-place reload after jumpDestroy has released it.
        mediaPlayerTask = MediaPlayerTask.getInstance();
        mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
        //播放
        mPcmPlayerTask = PcmPlayerTask.getInstance();
        mPcmPlayerTask.setOnPlayerListener(mOnPlayerListener);

        // The evaluator scores the learner against this same content that the title shows.
        text = selectReturn.getList().get(0).getContent();

        //录音路径
        recordPathAmr =  FileUtil.RECORD_PROCTISE_PATH + "subjectlanguage.amr";
        recordPathPcm =  FileUtil.RECORD_PROCTISE_PATH + "subjectlanguage.pcm";
        // Hands the current paper id to SpSet so it is kept outside this screen.
        SpSet.get().setpaperId(selectReturn.getTestPaperId());

        // getVoiceTips must be non-null; tips 3, 4 and 5 are the ones shown in the status line.
        voiceTips1 = selectReturn.getVoiceTips().getVoiceTips1();
        voiceTips2 = selectReturn.getVoiceTips().getVoiceTips2();
        voiceTips3 = selectReturn.getVoiceTips().getVoiceTips3();
        voiceTips4 = selectReturn.getVoiceTips().getVoiceTips4();
        voiceTips5 = selectReturn.getVoiceTips().getVoiceTips5();
        state.setText("1."+voiceTips3);
    }

    /**
     * Resets the submit button to its grey background with flag false, so submit only shows the
     * "unfinished" toast until an upload response with an evaluation arrives.
     */
    private void initListener() {
        View skipView = findViewById(R.id.bt_grading_tests_skip);
        skipView.setOnClickListener(this);
        btGradingTests.setOnClickListener(this);
        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
        //初始跳转为false
        flag = false;
        record.setOnClickListener(this);
        recordPlay.setOnClickListener(this);
    }

    /**
     * Also runs on every in-place reload, which is what clears flagSkip between questions.
     */
    private void initView() {
        flagSkip = false;
        btGradingTests = (Button) findViewById(R.id.bt_grading_tests_language);
        record = (ImageView)findViewById(R.id.language_record);
        recordPlay = (ImageView)findViewById(R.id.language_play_voice);
        state = (TextView) findViewById(R.id.state);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_grading_tests_language) {
            // flag gates submit; it becomes true only in the upload response handler after an
            // evaluation result exists.
            if(selectReturn!=null&&!selectReturn.equals("")){
                if(flag==false){
                    toastInt(R.string.unfinished);
                }else{
                    intentJump();
                }
            }
        } else if (id == R.id.bt_grading_tests_skip) {
            // Skip posts an empty result with disabled set to true; because flagSkip is now set,
            // the response handler calls intentJump, even without an evaluation.
            flagSkip = true;
            MHomePageData.getInstance().stopRunning(threadTag3);
            MHomePageData.getInstance().postData(threadTag3,new uploadVoiceNewDataSynCallBack2(this,selectReturn.getTestPaperId(),selectReturn.getSort(),selectReturn.getList().get(0).getId(),"",true));
        } else if (id == R.id.language_record) {
            // Parameters are rebuilt before the toggle, so a tap that only stops a recording also
            // creates a new session id.
            paramOral(text);
            if (isRecording) {
                stopRecord();
            } else {
                play(MediaType.RECORD);
            }
        } else if (id == R.id.language_play_voice) {
            // A second tap while playing stops playback; otherwise play() stops any recording and
            // starts replay.
            if (isRecordPlaying) {
                stopPlayRecord();
            } else {
                play(MediaType.PLAY_RECORD);
            }
        }
    }





    /**
     * Builds the evaluation request: sentence mode, cached audio file, file type 3,
     * start-initialised service, GBK text mode and a 1.0 score coefficient. A random UUID is used
     * as the session id on every call. appId, secretId and secretKey are passed to the SDK exactly
     * as written here.
     */
    private void paramOral(String mJsonRefTxt){
        param = new TAIOralEvaluationParam();
        param.context = this;
        param.sessionId = UUID.randomUUID().toString();
        param.appId = "YOUR_APP_ID";
        param.soeAppId = "";
        param.secretId = "YOUR_SECRET_ID";
        param.secretKey = "YOUR_SECRET_KEY";
        param.token = "";
        param.workMode = 0;
        // 评测模式：1词，2句子，3段落，4自由说
        param.evalMode = 2;
        // 存储模式：0内存，1缓存文件（保存录音文件）
        param.storageMode = 1;
        //  音频格式：1 wav 2 pcm 3 speex ogg
        param.fileType = 3;
        // 服务类型：0 send初始化，1 start初始化
        param.serverType = 1;
        // 文本模式：0 gbk, 1 utf-8
        param.textMode = 0;
        // 评估结果返回的敏感度，范围[0，1.0]
        param.scoreCoeff = Double.parseDouble("1.0");
        // 评估文本
        if (!TextUtils.isEmpty(mJsonRefTxt)) {
            param.refText = mJsonRefTxt;
        }
        // 按工作模式设置超时和重试次数
        if (param.workMode == 0) {
            param.timeout = 5;
            param.retryTimes = 5;
        } else {
            param.timeout = 30;
            param.retryTimes = 0;
        }
    }


    /**
     * Needs objectReturn from an upload response. It resets the play icon, submit button and flag,
     * stops all audio, then uses ifcomplete == 1 to go to the report screen and finish this one.
     * Otherwise it routes by question type: "1" goes by sub-type (1 select, 2 sort, 3 grammar),
     * "2" listening, "3" reading, and "4" reloads this screen. In the routed cases this activity
     * is not finished, and any other type string leads nowhere.
     */
    private void intentJump(){
        recordPlay.setImageResource(R.drawable.voice03);
        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
        //还原初始跳转标记
        flag = false;
        returnMapNext = objectReturn.getReturnMap();
        jumpDestroy();
        if(objectReturn.getIfcomplete()==1){
            Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingReportTest.class);
            // The report screen gets the paper id and the marker "2" under "is_count_time".
            intent.putExtra("tests_com",returnMapNext.getTestPaperId());
            //个人中心标记
            intent.putExtra("is_count_time","2");
            startActivity(intent);
            this.finish();
        }else {
            if (returnMapNext.getQuestionType().equals("1")) {
                if(returnMapNext.getType()==1){
                    Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsSelectActivity.class);
                    intent.putExtra("tests_select",returnMapNext);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);

                }
                if(returnMapNext.getType()==3){
                    Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsGrammarActivity.class);
                    intent.putExtra("tests_select",returnMapNext);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                }
                if(returnMapNext.getType()==2){
                    Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsSortActivity.class);
                    intent.putExtra("tests_sort",returnMapNext);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                }

            }
            if(returnMapNext.getQuestionType().equals("2")){
                Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsListenActivity.class);
                intent.putExtra("tests_listen",returnMapNext);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            }
            if(returnMapNext.getQuestionType().equals("3")){
                Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsReadActivity.class);
                intent.putExtra("tests_read",returnMapNext);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            }
            if(returnMapNext.getQuestionType().equals("4")){
                // 下一题仍是语音题，在当前页面刷新
                path = "";
                resultTal = null;
                initView();
                initData();
                initListener();
            }
        }
    }


    /**
     * Upload variant that sends separate accuracy, fluency and integrity scores plus a voice
     * address. On a response, it takes the returned question into selectReturn directly and routes
     * exactly as intentJump does, with no wait for the submit button.
     */
    class saveGradingTestDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTestSelect> {
        int paperId;
        int sort;
        int questionId;
        String voiceUrl;
        int accuracyScore;
        int fluencyScore;
        int integrityScore;

        public saveGradingTestDataSynCallBack2(Context mContext,int paperId,int sort,int questionId,String voiceUrl,int accuracyScore, int fluencyScore,int integrityScore) {
            super(mContext);
            this.paperId = paperId;
            this.sort = sort;
            this.questionId = questionId;
            this.voiceUrl = voiceUrl;
            this.accuracyScore = accuracyScore;
            this.fluencyScore = fluencyScore;
            this.integrityScore = integrityScore;
        }

        @Override
        protected String getReqString(){
            // The JSON body comes from MJson3 using the score fields captured in the constructor.
            return MJson3.uploadVoiceReq(paperId,sort,questionId,voiceUrl,accuracyScore,fluencyScore, integrityScore);
        }

        @Override
        protected VoGradingTestSelect getRspObject(String rspString) {
            return MJson3.uploadVoiceRsp(rspString);
        }

        @Override
        protected void onResult(VoGradingTestSelect result){
            // A null result, such as a response that failed to parse, leaves the screen unchanged.
            if(result!=null){
                recordPlay.setImageResource(R.drawable.voice03);
                btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
                //还原初始跳转标记
                flag = false;
                selectReturn = result.getReturnMap();
                jumpDestroy();
                if(result.getIfcomplete()==1){
                    Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingReportTest.class);
                    intent.putExtra("tests_com",selectReturn.getTestPaperId());
                    //个人中心标记
                    intent.putExtra("is_count_time","2");
                    startActivity(intent);
                    GradingTestsLanguageActivity.this.finish();
                }else {
                    if (selectReturn.getQuestionType().equals("1")) {
                        if(selectReturn.getType()==1){
                            Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsSelectActivity.class);
                            intent.putExtra("tests_select",selectReturn);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);

                        }
                        if(selectReturn.getType()==3){
                            Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsGrammarActivity.class);
                            intent.putExtra("tests_select",selectReturn);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                        }
                        if(selectReturn.getType()==2){
                            Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsSortActivity.class);
                            intent.putExtra("tests_sort",selectReturn);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                        }
                    }
                    if(selectReturn.getQuestionType().equals("2")){
                        Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsListenActivity.class);
                        intent.putExtra("tests_listen",selectReturn);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if(selectReturn.getQuestionType().equals("3")){
                        Intent intent = new Intent(GradingTestsLanguageActivity.this,GradingTestsReadActivity.class);
                        intent.putExtra("tests_read",selectReturn);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    // The reload goes through initData, which uses returnMapNext instead of this
                    // selectReturn whenever returnMapNext is already set.
                    if(selectReturn.getQuestionType().equals("4")){
                        initView();
                        initData();
                        initListener();
                    }
                }
            }
        }

        @Override
        protected void onErr(String errString) {
            super.onErr(errString);
        }
    }

    /**
     * Posts an evaluation result to the server, or an empty result with disabled set to true when
     * skipping. The response becomes the source for the next question.
     */
    class uploadVoiceNewDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTestSelect> {
        int paperId;
        int sort;
        int questionId;
        String result;
        boolean disabled;

        public uploadVoiceNewDataSynCallBack2(Context mContext,int paperId,int sort,int questionId,String result,boolean disabled) {
            super(mContext);
            this.paperId = paperId;
            this.sort = sort;
            this.questionId = questionId;
            this.result = result;
            this.disabled = disabled;
        }

        @Override
        protected String getReqString(){
            // result holds the Gson serialization of the evaluator's TAIOralEvaluationRet, or ""
            // for a skip.
            return MJson3.uploadVoiceNewReq(paperId,sort,questionId,result,disabled);
        }

        @Override
        protected VoGradingTestSelect getRspObject(String rspString) {
            return MJson3.uploadVoiceNewRsp(rspString);
        }

        @Override
        protected void onResult(VoGradingTestSelect result){
            if(result!=null){
                objectReturn = result;
                // Only a finished evaluation unlocks submit: the replay address is taken, the play
                // icon changes when the address is non-empty, and the button gets its active
                // background.
                if(resultTal!=null){
                    returnMapNext = objectReturn.getReturnMap();

                    path = resultTal.audioUrl;
                    if(!path.equals("")){
                        recordPlay.setImageResource(R.drawable.voice02);
                    }
                    btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22);
                    //允许跳转
                    flag = true;
                }

                // On skip, the flow continues at once without the submit tap; a skip therefore
                // moves on even when no recording was made.
                if(flagSkip==true){
                    intentJump();
                }
            }
        }

        @Override
        protected void onErr(String errString) {
            super.onErr(errString);
        }
    }




    /**
     * Completion or an error from the regular player resets the replay state only if replay is
     * still marked as running.
     */
    private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompletion() {
            if (isRecordPlaying) {
                stopPlayRecord();
            }
        }

        @Override
        public void onError() {
            if (isRecordPlaying) {
                stopPlayRecord();
            }
        }
    };


    /**
     * 播放音频
     */
    private PcmPlayerTask.OnPlayerListener mOnPlayerListener = new PcmPlayerTask.OnPlayerListener() {

        @Override
        public void onCompletion() {
            mHandler.sendEmptyMessage(MSG_PLAY_RECORD_END);
        }


        @Override
        public void onError() {
            mHandler.sendEmptyMessage(MSG_PLAY_RECORD_END);
        }

    };


    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_PLAY_RECORD_END:
                stopPlayRecord();
                break;
        }

        return false;
    }

    /**
     * 录音制作
     *
     * @param recordType
     */
    private void play(int recordType) {
        //先停止正在播放的录音
        if (currentMediaType == MediaType.RECORD) {
            stopRecord();
        } else if (currentMediaType == MediaType.PLAY_RECORD) {
            stopPlayRecord();
        }

        //点击播放录音的时候停止
        if (recordType == MediaType.RECORD) {
            startRecord();
        } else if (recordType == MediaType.PLAY_RECORD) {
            startPlayRecord();
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Flags are set before resetRecord, which deletes the old local recording files.
        isRecording = true;
        currentMediaType = MediaType.RECORD;
        recordBeginTime = new Date().getTime();
        //重置录音
        resetRecord();

        if (null != oral) {
            // Names the audio dump after the current time in whole seconds, so attempts in
            // different seconds get different files.
            String mp3FileName = String.format("taisdk_%d.mp3", System.currentTimeMillis()/1000);
            oral.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(final TAIOralEvaluationData data, final TAIOralEvaluationRet result, final TAIError error) {
                    Util.writeFileToSDCard(data.audio,"com.tencent.taidemo", mp3FileName, true, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(error.code!=0){
                                state.setText("1."+voiceTips5);
                            }
                            Gson gson = new Gson();
                            String errString = gson.toJson(error);
                            String retString = gson.toJson(result);
                            Log.i("retString",retString);
                            resultTal = result;
                            if (data.bEnd) {
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3,new uploadVoiceNewDataSynCallBack2(GradingTestsLanguageActivity.this,selectReturn.getTestPaperId(),selectReturn.getSort(),selectReturn.getList().get(0).getId(),retString,false));
                            }
                            setResponse(String.format("oralEvaluation:seq:%d, end:%d, error:%s, ret:%s", data.seqId, data.bEnd ? 1 : 0, errString, retString));
                        }
                    });
                }

                @Override
                public void onEndOfSpeech() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResponse("onEndOfSpeech");
                            stopRecord();
                        }
                    });
                }

                @Override
                public void onVolumeChanged(final int volume) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            TAIRecorderParam recorderParam = new TAIRecorderParam();
            // Fragment size works out to 1.0 × 1024 = 1024.
            recorderParam.fragSize = (int) (Double.parseDouble("1.0") * 1024);
            recorderParam.fragEnable = true;
            recorderParam.vadEnable = true;
            recorderParam.vadInterval = 60000;
            oral.setRecorderParam(recorderParam);

            oral.startRecordAndEvaluation(param, new TAIOralEvaluationCallback() {
                @Override
                public void onResult(final TAIError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Error code 0 means evaluation started, and the status changes to tip
                            // 4.
                            if(error.code==0){
                                state.setText("1."+voiceTips4);
                            }
                            Gson gson = new Gson();
                            String str = gson.toJson(error);
                            setResponse(String.format("startRecordAndEvaluation:%s", str));
                        }
                    });
                }
            });
        }
        // The animation starts even when oral is null, so without permissions the button animates
        // but nothing records.
        startRecordAnimation();
    }

    /**
     * 开始RecordAnimation
     */
    private void startRecordAnimation() {
        // A fresh AnimationDrawable is loaded on every start and cleared again by
        // stopRecordAnimation.
        record.clearAnimation();
        recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.video_practice_record);
        record.setImageDrawable(recordAnimation);
        recordAnimation.start();
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Resets state and the icon even when no evaluation is running; the SDK is told to stop
        // only if it is still recording, and its callback sets tip 5.
        isRecording = false;
        //录音成功
        uploadFlag = true;
        currentMediaType = 0;
        //记录录音结束的时间，便于判断录音是否成功
        recordEndTime = new Date().getTime();
        //结束录音动画
        stopRecordAnimation();


        if (null != oral && oral.isRecording()) {
            oral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
                @Override
                public void onResult(final TAIError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            String str = gson.toJson(error);
                            setResponse(String.format("stopRecordAndEvaluation:%s", str));
                            state.setText("1."+voiceTips5);
                        }
                    });
                }
            });
        }
    }

    /**
     * 停止录音动画
     */
    private void stopRecordAnimation() {
        //结束AnimationDrawable动画
        record.clearAnimation();
        if (recordAnimation != null) {
            recordAnimation.stop();
            recordAnimation = null;
        }

        // Puts back the static record icon in place of the animation.
        record.setImageDrawable(getResources().getDrawable(R.drawable.grading_tests_language_record));
    }

    /**
     * 开始播放
     */
    private void startPlayRecord() {
        isRecordPlaying = true;
        currentMediaType = MediaType.PLAY_RECORD;
        // With an empty address, no animation starts and playAudio does nothing, but
        // isRecordPlaying is still set, so the next tap goes to stopPlayRecord.
        if (StringUtil.isNotBlank(path)) {
            startPlayAnimation();
        }
        playAudio(path);
    }

    /**
     * 播放音频
     *
     * @param fileName 音频文件名称
     */
    private void playAudio(String fileName) {
        // Chooses the player by substring: a name containing ".pcm" or ".wav", such as "a.wav",
        // goes to the PCM player, and anything else, including the evaluator's audio address, goes
        // to MediaPlayerTask.
        if (StringUtil.isNotBlank(fileName)) {
            if (fileName.contains(".pcm") || fileName.contains(".wav")) {
                mPcmPlayerTask.play((fileName));
            } else {
                mediaPlayerTask.play((fileName));
            }
        }
    }

    /**
     * 停止播放录音
     */
    private void stopPlayRecord() {
        // mPcmPlayerTask is used without a null check, so initData must have run first; each
        // player is stopped only if it reports playing.
        isRecordPlaying = false;
        currentMediaType = 0;
        stopPlayAnimation();
        if (mPcmPlayerTask.isPlaying()) {
            mPcmPlayerTask.destroy();
        }
        if (null != mediaPlayerTask && mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
    }

    /**
     * 开始语音动画
     */
    private void startPlayAnimation() {
        recordPlay.clearAnimation();
        //设置播放动画
        playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.grading_tests_listen_voice);
        recordPlay.setImageDrawable(playAnimation);
        playAnimation.start();
    }

    /**
     * 停止动画
     */
    private void stopPlayAnimation() {
        //结束动画
        recordPlay.clearAnimation();
        if (playAnimation != null) {
            playAnimation.stop();
            playAnimation = null;
        }

        // After replay the icon goes back to voice02, the same icon set when the upload response
        // has a non-empty audio address.
        recordPlay.setImageResource(R.drawable.voice02);
    }

    /**
     * Action codes kept in currentMediaType, with 0 standing for none.
     */
    static class MediaType {
        static int PLAY_RECORD = 3;
        static int RECORD = 2;
    }

    private void resetRecord() {
        // Stops a recording the evaluator still reports as running before the old files are
        // deleted.
        if (null != oral && oral.isRecording()) {
            stopRecord();
        }
        FileUtil.get().deleteFile(recordPathAmr);
        FileUtil.get().deleteFile(recordPathPcm);
    }

    public void setResponse(String response) {
        // Only logs the message, once bare and once with a millisecond timestamp in a 12-hour (hh)
        // format.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS");
        String responseTime = formatter.format(new Date(System.currentTimeMillis()));
        String respString = String.format("%s %s", responseTime, response);
        Log.i("oralresultrsp",response);
        Log.i("oralresultnewS",respString);
    }

    private void requestData() {
    }

    /**
     * Leaves nothing playing or recording before moving on: it stops the evaluator without a
     * callback, stops the PCM player and the regular player, then releases the regular player.
     * This release is why initData fetches the player again on reload.
     */
    private void jumpDestroy(){
        if(null != oral && oral.isRecording())
        {
            oral.stopRecordAndEvaluation(null);
        }
        if (null != mPcmPlayerTask && mPcmPlayerTask.isPlaying()) {
            mPcmPlayerTask.destroy();
        }
        if (null != mediaPlayerTask) {
            if (mediaPlayerTask.isPlaying()) {
                mediaPlayerTask.stop();
            }
            mediaPlayerTask.release();
        }
        MHomePageData.getInstance().stopRunning(threadTag);
    }

    @Override
    protected void onDestroy() {
        Log.i("gradinglanguage","gradinglanguage");
        // oral is cleared only when it was still recording; stopRecord runs first, so its stop
        // call still sees a non-null evaluator.
        if(oral!=null) {
            if (oral.isRecording()) {
                stopRecord();
                oral = null;
            }
        }

        param = null;

        // Both players are dereferenced without null checks, which relies on initData having run
        // during creation.
        if (mPcmPlayerTask.isPlaying()) {
            mPcmPlayerTask.destroy();
        }
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
        super.onDestroy();
    }
}
