/*
 * Loads the speaking content for the level and unit in the intent, shows the newest prompt, and
 * records spoken answers with the TAI oral evaluation SDK. A record tap starts or stops recording,
 * asking for the microphone first if needed. When the SDK reports that evaluation has ended, the
 * result's JSON and the recorded seconds are saved. Each save reply either appends more prompts to
 * the shared returnMap list, and the last one becomes current, or sets done, which lets submit
 * open the unit report. onDestroy stops both requests and any recording.
 */
package com.ixsanix.client.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.UUID;

/**
 * The advanced speaking task (type 3 on LearnLanguageActivity's list), for the level and unit it is opened with.
 * Like LearnLanguageTopicActivity it loads the unit's speaking content, records an answer to the current prompt with
 * the oral evaluation and saves the result; the reply holds the next prompt, or none when the task is done, and
 * submit then opens the unit report.
 */
public class LearnLanguageAdvancedActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Loading and saving use separate tags, so each can be stopped without the other.
     */
    private final String threadTag = "learnLanguageAdvanced";
    private final String saveThreadTag = "saveLearnLanguageAdvanced";
    private int level;
    private int unit;
    /**
     * Null until a load returns a non-empty list, and record taps are ignored until then. Its list
     * grows as save replies append prompts.
     */
    private VoLearnTasksWord.ReturnMap returnMap;
    /**
     * One evaluator is reused for every recording. startRecord installs a new listener each time.
     */
    private TAIOralEvaluation oral = new TAIOralEvaluation();
    /**
     * Start of the current recording, used to work out the voice time sent with the save.
     */
    private long recordBeginTime;
    /**
     * Set once a save reply has no further prompts. It blocks recording and lets submit proceed.
     */
    private boolean done = false;
    private TextView state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnLanguageAdvancedActivity";
        setContentView(R.layout.activity_learn_language_advanced);
        ((TextView) findViewById(R.id.action_text)).setText("Speaking");
        state = findViewById(R.id.state);
        // Both default to 0 when the extra is missing, and they are sent as they are in the load
        // request.
        level = getIntent().getIntExtra("learn_tasks_level", 0);
        unit = getIntent().getIntExtra("learn_tasks_unit", 0);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learn_language_advanced_record).setOnClickListener(this);
        findViewById(R.id.learn_language_advanced_submit).setOnClickListener(this);
        // The content is loaded once, when the screen is created.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.learn_language_advanced_record) {
            // Taps before the content loads or after the task is done do nothing.
            if (returnMap == null || done) {
                return;
            }
            // The same button starts and stops recording.
            if (oral.isRecording()) {
                stopRecord();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 matches onRequestPermissionsResult, which starts the recording
                // once the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                startRecord();
            }
        } else if (id == R.id.learn_language_advanced_submit) {
            // Submit needs every prompt answered. Until then it only shows a toast.
            if (!done) {
                toastInt(R.string.unfinished);
            } else {
                Intent intent = new Intent(this, LearnUnitReportActivity.class);
                intent.putExtra("learn_tasks_level", level);
                intent.putExtra("learn_tasks_unit", unit);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Recording starts only when the first result of request 1 is granted. A denial does
        // nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        }
    }

    /** The current prompt: the last item of the reply's list. */
    private VoLearnTasksWord.ReturnMap.List current() {
        // Replies append to the list, so the last item is the newest prompt. The list is never
        // empty here, because loads and saves only store or append non-empty lists.
        return returnMap.getList().get(returnMap.getList().size() - 1);
    }

    private void show() {
        ((TextView) findViewById(R.id.learn_language_advanced_title)).setText(returnMap.getContent());
        ((TextView) findViewById(R.id.learn_language_advanced_content)).setText(current().getContent());
        // Resets the status after each prompt change. A save reply may add a star count in front.
        state.setText("tap to record");
    }

    private void startRecord() {
        TAIOralEvaluationParam param = new TAIOralEvaluationParam();
        param.context = this;
        // Each recording gets a new random session id.
        param.sessionId = UUID.randomUUID().toString();
        param.evalMode = 2;
        // The prompt text is the reference the speech is scored against.
        param.refText = current().getContent();
        recordBeginTime = System.currentTimeMillis();
        oral.setListener(new TAIOralEvaluationListener() {
            public void onEvaluationData(final TAIOralEvaluationData data, final TAIOralEvaluationRet result, final TAIError error) {
                runOnUiThread(() -> {
                    // Only the final data triggers a save. Earlier callbacks do nothing.
                    if (data.bEnd) {
                        // The cast applies before the division, and integer division drops the
                        // remainder. For example, 12,800 ms gives 12 seconds.
                        int seconds = (int) (System.currentTimeMillis() - recordBeginTime) / 1000;
                        // Stops any save still running, so only the latest recording is saved.
                        MHomePageData.getInstance().stopRunning(saveThreadTag);
                        // Paper, sort and question id are read from current() when evaluation
                        // ends, so they belong to the prompt that was recorded.
                        MHomePageData.getInstance().postData(saveThreadTag, new SaveDataSynCallBack2(
                                returnMap.getPaperId(), current().getSort(), current().getId(), new Gson().toJson(result), seconds));
                    }
                });
            }

            public void onEndOfSpeech() {
                // The SDK's end-of-speech signal stops recording as if the user had tapped.
                runOnUiThread(() -> stopRecord());
            }

            public void onVolumeChanged(int volume) {
            }
        });
        oral.startRecordAndEvaluation(param, new TAIOralEvaluationCallback() {
            @Override
            public void onResult(TAIError error) {
                // Error code 0 means recording started. Otherwise the SDK's description is shown.
                runOnUiThread(() -> state.setText(error.code == 0 ? "recording... tap to stop" : error.desc));
            }
        });
    }

    private void stopRecord() {
        // Only an active recording is stopped, so onDestroy and repeated taps can call this
        // freely.
        if (oral.isRecording()) {
            oral.stopRecordAndEvaluation(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Both tags are stopped and recording ends before the activity is torn down.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(saveThreadTag);
        stopRecord();
        super.onDestroy();
    }

    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        DataSynCallBack2() {
            super(LearnLanguageAdvancedActivity.this);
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
            // Only a non-empty list is kept. Otherwise returnMap stays null and the record button
            // stays inactive.
            if (result != null && result.getReturnMap().getList() != null && !result.getReturnMap().getList().isEmpty()) {
                returnMap = result.getReturnMap();
                show();
            }
        }
    }

    class SaveDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int paperId, sort, questionId, voiceTime;
        String result;

        SaveDataSynCallBack2(int paperId, int sort, int questionId, String result, int voiceTime) {
            super(LearnLanguageAdvancedActivity.this);
            this.paperId = paperId;
            this.sort = sort;
            this.questionId = questionId;
            this.result = result;
            this.voiceTime = voiceTime;
        }

        @Override
        protected String getReqString() {
            // voiceTime is in whole seconds, and result is the Gson JSON of the evaluation result.
            return MJson3.saveTopicVoiceNewReq(paperId, sort, questionId, result, voiceTime);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String jsonStr) {
            return MJson3.saveTopicVoiceNewRsp(jsonStr);
        }

        @Override
        protected void onResult(VoLearnTasksWord reply) {
            if (reply == null) {
                return;
            }
            // Present when the reply has an answer, for example "3 stars. ", and put in front of
            // the status.
            String stars = reply.getReturnMap().getAnswer() == null ? "" : reply.getReturnMap().getAnswer().getStars() + " stars. ";
            if (reply.getReturnMap().getList() != null && !reply.getReturnMap().getList().isEmpty()) {
                // New prompts are appended, not swapped in, so current() moves to the last
                // appended item.
                returnMap.getList().addAll(reply.getReturnMap().getList());
                show();
                state.setText(stars + "tap to record");
            } else {
                // An empty or missing list means no prompts are left, so the task is done.
                done = true;
                // The submit background changes to show that submit now works.
                findViewById(R.id.learn_language_advanced_submit).setBackgroundResource(R.drawable.bg_learn_word_button10);
                state.setText(stars + "Done");
            }
        }
    }
}
