/*
 * Runs one listening task screen: a question's options are listed with its audio played and
 * animated, the user's choices are collected, and the answers are posted to the server. It starts
 * either by requesting the task for a level and unit or from a question passed in the intent. Each
 * reply either shows the next choice question in place, hands question types 5 and 6 to
 * LearnListenBlankActivity, or opens LearnWordComActivity when the task ends. The submit button
 * works in two presses: the first, allowed only once every question has an answer, redraws the
 * list in the adapter's mode 1; the second posts the answers.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.adapter.TopRecyclerViewAdapter;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LearnListenActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Tags under which MHomePageData runs the load and save requests, so each can be cancelled
     * before it is re-posted and both are cancelled when the screen goes away.
     */
    private final String threadTag = "learnListen";
    private final String threadTag2 = "saveLearnListen";

    private RecyclerView tRecyclerView;
    /**
     * Filled only by OnClickListener from the current question's list, so it is non-null whenever
     * flag is true and the first submit press rebuilds the adapter from it.
     */
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.List> datasBeans;
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.List> allList;
    private VoLearnTasksWord.ReturnMap returnMap;
    private TopRecyclerViewAdapter adapter;
    private TextView btListenSubmit;
    /**
     * Holds every choice made, newest first, and may hold several entries per question until
     * removeDuplicateOrder reduces them.
     */
    private List<VoGradingTestSelectAnswer> answerList;


    private ImageView listenVoice;

    private MediaPlayer mediaPlayer;

    /**
     * True from startListen until stopListen or playback completion; showList and the play button
     * read it to decide between stopping and starting the audio.
     */
    private boolean isPlayListen = false;
    /**
     * Zero means no audio is active; MediaType.LISTENVOICE means the listening audio was started
     * and must be stopped before it is restarted.
     */
    private int currentMediaType = 0;
    private String audioPath = "";

    private AnimationDrawable listenVoiceAnimation;
    private MediaPlayerTask mediaPlayerTask;


    private int level = 0;
    private int unit = 0;
    /**
     * False until the first press of the submit button accepts a fully answered list; while true,
     * the next press posts the answers instead.
     */
    private boolean ifCom = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnListenActivity";
        setContentView(R.layout.activity_learn_listen);
        initView();
        init();
        initListener();
    }

    /**
     * Cancels any load still running under the same tag before posting a new one, so only one task
     * request is in flight.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, level, unit));
    }


    private void init() {
        // Flag "0": the task is loaded by level and unit; flag "1": the blank-filling screen hands
        // on the next question under learn_tasks_listen.
        if (getIntent() != null && "0".equals(getIntent().getStringExtra("learn_tasks_listen_if"))) {
            level = getIntent().getIntExtra("learn_tasks_level", 0);
            unit = getIntent().getIntExtra("learn_tasks_unit", 0);
            answerList = new ArrayList<>();
            requestData();
        } else if (getIntent() != null && "1".equals(getIntent().getStringExtra("learn_tasks_listen_if"))) {
            returnMap = (VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_listen");
            showList();
        }
    }

    /**
     * Called with returnMap already set, from the intent or from a save reply. It resets ifCom and
     * answerList so the new question starts with no choices made.
     */
    private void showList() {
        ifCom = false;
        answerList = new ArrayList<>();
        allList = returnMap.getQuestion().getList();
        audioPath = returnMap.getQuestion().getVoiceUrl();
        adapter = new TopRecyclerViewAdapter(LearnListenActivity.this, allList, 0);
        tRecyclerView.setLayoutManager(new LinearLayoutManager(LearnListenActivity.this));
        tRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // When audio is still playing this only stops it. After a save reply, jumpdestroy has
        // already cleared isPlayListen, so the new question's audio starts playing.
        if (isPlayListen) {
            stopListen();
        } else {
            play(MediaType.LISTENVOICE);
        }

        // Posting defers the scroll until the rebuilt list has been laid out, so the scroll view
        // shows the new question from the top.
        findViewById(R.id.learn_listen_sc).post(new Runnable() {
            public void run() {
                findViewById(R.id.learn_listen_sc).scrollTo(0, 0);
            }
        });
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        listenVoice.setOnClickListener(this);
        btListenSubmit.setOnClickListener(this);
    }

    private void initView() {
        tRecyclerView = findViewById(R.id.recyclerView);
        btListenSubmit = findViewById(R.id.learn_listen_next);
        mediaPlayerTask = MediaPlayerTask.getInstance();
        mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
        TextView topTitle = (TextView) findViewById(R.id.action_text);
        topTitle.setText("Listening");
        listenVoice = findViewById(R.id.learn_listen_play);
        flag = false;
        btListenSubmit.setBackgroundResource(R.drawable.bg_learn_word_button_999999);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.learn_listen_play) {
            if (isPlayListen) {
                stopListen();
            } else {
                play(MediaType.LISTENVOICE);
            }
        } else if (id == R.id.learn_listen_next) {
            // First press: only when flag says every question has an answer is the list redrawn in
            // mode 1 and ifCom set; otherwise the unfinished message is shown.
            if (!ifCom) {
                if (answerList != null) {
                    if (flag) {
                        adapter = new TopRecyclerViewAdapter(LearnListenActivity.this, datasBeans, 1);
                        tRecyclerView.setLayoutManager(new LinearLayoutManager(LearnListenActivity.this));
                        tRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        ifCom = true;
                    } else {
                        toastInt(R.string.unfinished);
                    }
                }
            } else {
                // Disabling the button blocks repeat submits while the save is running; the save
                // callback enables it again on both a result and an error.
                findViewById(R.id.learn_listen_next).setEnabled(false);
                List<VoGradingTestSelectAnswer> answerlist = removeDuplicateOrder(answerList);
                MHomePageData.getInstance().stopRunning(threadTag2);
                MHomePageData.getInstance().postData(threadTag2, new saveListeningTaskDataSynCallBack2(this, returnMap.getPaperId(), returnMap.getQuestion().getSort(), answerlist));
            }
        }
    }

    /**
     * True only while the count of distinct answered questions equals the number of questions in
     * the list; it gates the first submit press.
     */
    private boolean flag = false;

    /**
     * Marks option dianpos of question pos as selected and clears every other option of that
     * question, records the choice, then updates flag and the submit button's look.
     */
    public void OnClickListener(int pos, int dianpos) {
        datasBeans = returnMap.getQuestion().getList();
        for (int i = 0; i < datasBeans.size(); i++) {
            if (i == pos) {
                List<VoLearnTasksWord.ReturnMap.Question.List.Options> options = datasBeans.get(i).getOptions();
                for (int j = 0; j < options.size(); j++) {
                    if (j == dianpos) {
                        options.get(j).setSelect(true);
                    } else {
                        options.get(j).setSelect(false);
                    }
                }
            }
        }
        // newest answer first, so de-duplication keeps the latest choice per question
        answerList.add(0, new VoGradingTestSelectAnswer((long) datasBeans.get(pos).getId(), datasBeans.get(pos).getOptions().get(dianpos).getId()));
        // Example: with 3 questions, picking an option in question 1 twice and in question 2 once
        // gives 3 entries but 2 after de-duplication, so flag stays false until question 3 is
        // answered.
        List<VoGradingTestSelectAnswer> answers = removeDuplicateOrder(answerList);
        if (returnMap.getQuestion().getList().size() == answers.size()) {
            btListenSubmit.setBackgroundResource(R.drawable.bg_learn_word_button10);
            flag = true;
        } else {
            flag = false;
        }
        // Only the changed row is redrawn, so the new selection appears without rebuilding the
        // whole list.
        adapter.notifyItemChanged(pos);
    }

    /**
     * ------发音动画---------
     */
    private void startlistenAnimation() {
        listenVoice.clearAnimation();
        // The cast assumes R.drawable.learn_tasks_word_ch is an animation drawable; start() then
        // runs its frames on the play icon.
        listenVoiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.learn_tasks_word_ch);
        listenVoice.setImageDrawable(listenVoiceAnimation);
        listenVoiceAnimation.start();
    }

    private void stoplistenAnimation() {
        listenVoice.clearAnimation();
        if (listenVoiceAnimation != null) {
            listenVoiceAnimation.stop();
            listenVoiceAnimation = null;
        }
        // Puts the static icon back in place of the animation frames.
        listenVoice.setImageResource(R.drawable.learn_word_ph2);
    }

    /**
     * Holds the one media kind this screen plays; currentMediaType uses it as the "listening audio
     * active" marker.
     */
    static
    class MediaType {
        static int LISTENVOICE = 1;
    }

    /**
     * Stopping first when the listening audio is active means a second play restarts the audio
     * from the beginning instead of overlapping it.
     */
    private void play(int type) {
        if ((MediaType.LISTENVOICE == currentMediaType)) {
            stopListen();
        }
        if (type == MediaType.LISTENVOICE) {
            startListen(audioPath);
        }
    }

    /**
     * The state flags are set even when the path is blank; animation and playback start only when
     * there is a path.
     */
    private void startListen(String audioPath) {
        isPlayListen = true;
        currentMediaType = MediaType.LISTENVOICE;
        if (StringUtil.isNotBlank(audioPath)) {
            startlistenAnimation();

            mediaPlayerTask.play(audioPath);
        }
    }

    /**
     * Clears the play state and animation, stops playback if running, then releases the shared
     * MediaPlayerTask.
     */
    private void stopListen() {
        isPlayListen = false;
        currentMediaType = 0;
        stoplistenAnimation();
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and releases the shared player, then cancels both request tags so no
        // callback acts on a finished screen.
        stoplistenAnimation();
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
    }

    /**
     * Called before leaving for another screen or before showing the next question; it stops
     * audio, releases the player and cancels both requests.
     */
    private void jumpdestroy() {
        if (mediaPlayerTask != null) {
            if (listenVoice != null) {
                // Clearing audioPath drops the old question's audio; showList later reads the new
                // path from returnMap.
                audioPath = null;
                stopListen();
            }
            if (mediaPlayerTask.isPlaying()) {
                mediaPlayerTask.stop();
            }
            mediaPlayerTask.release();
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
    }

    /**
     * Loads the listening task for the level and unit captured at construction and routes the
     * reply by question type.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        private Context mContext;
        int level;
        int unit;


        public DataSynCallBack2(Context appContext, int level, int unit) {
            mContext = appContext;
            this.level = level;
            this.unit = unit;
        }

        @Override
        protected String getReqString() {
            return MJson3.getListeningTaskReq(level, unit);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String jsonString) {
            return MJson3.getListeningTaskRsp(jsonString);

        }


        @Override
        protected void onResult(VoLearnTasksWord effectiveData) {
            if (effectiveData != null) {
                List<VoLearnTasksWord.ReturnMap.Question.List> list = new ArrayList<>();
                returnMap = effectiveData.getReturnMap();
                // Types 1 to 4 are shown in this screen's option list; any other type not handled
                // below leaves the screen unchanged.
                if (returnMap.getQuestionType() == 1 || returnMap.getQuestionType() == 2 || returnMap.getQuestionType() == 3 || returnMap.getQuestionType() == 4) {
                    allList = returnMap.getQuestion().getList();
                    audioPath = returnMap.getQuestion().getVoiceUrl();
                    adapter = new TopRecyclerViewAdapter(mContext, allList, 0);
                    tRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    tRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (isPlayListen) {
                        stopListen();
                    } else {
                        play(MediaType.LISTENVOICE);
                    }
                } else if (returnMap.getQuestionType() == 5 || returnMap.getQuestionType() == 6) {
                    // Audio and pending requests are stopped before the blank-filling screen takes
                    // over the same returnMap and this screen finishes.
                    jumpdestroy();
                    Intent intent = new Intent(LearnListenActivity.this, LearnListenBlankActivity.class);
                    intent.putExtra("learn_tasks_listen", returnMap);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
        }
    }

    /**
     * Posts the de-duplicated answers for the current paper and question sort, then routes the
     * reply: task end, another choice question, or the blank-filling screen.
     */
    class saveListeningTaskDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int paperId;
        int sort;
        List<VoGradingTestSelectAnswer> dataList;

        public saveListeningTaskDataSynCallBack2(Context appContext, int paperId, int sort, List<VoGradingTestSelectAnswer> dataList) {
            super(appContext);
            this.paperId = paperId;
            this.sort = sort;
            this.dataList = dataList;

        }

        @Override
        protected String getReqString() {
            return MJson3.saveListeningTaskReq(paperId, sort, dataList);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String jsonString) {
            return MJson3.saveListeningTaskRsp(jsonString);
        }

        @Override
        protected void onResult(VoLearnTasksWord effectiveData) {
            if (effectiveData != null) {
                findViewById(R.id.learn_listen_next).setEnabled(true);
                // Resets the button to its grey, not-yet-answered look and clears flag before the
                // next question is shown.
                btListenSubmit.setBackgroundResource(R.drawable.bg_learn_word_button_999999);
                flag = false;
                returnMap = effectiveData.getReturnMap();
                jumpdestroy();
                // An end reply is checked before the question type, so a finished task always goes
                // to the completion screen with task type 3.
                if (effectiveData.getReturnMap().isEnd()) {
                    //跳转结束页
                    Intent intent = new Intent(LearnListenActivity.this, LearnWordComActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_taskType", 3);
                    startActivity(intent);
                    finish();
                } else if (effectiveData.getReturnMap().getQuestionType() == 1 || effectiveData.getReturnMap().getQuestionType() == 2 || effectiveData.getReturnMap().getQuestionType() == 3 || effectiveData.getReturnMap().getQuestionType() == 4) {
                    showList();
                } else if (effectiveData.getReturnMap().getQuestionType() == 5 || effectiveData.getReturnMap().getQuestionType() == 6) {
                    //跳转听力填空页
                    Intent intent = new Intent(LearnListenActivity.this, LearnListenBlankActivity.class);
                    intent.putExtra("learn_tasks_listen", returnMap);
                    startActivity(intent);
                    finish();
                }
            }
        }


        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
            // Re-enables the submit button so the same answers can be posted again after a failed
            // save.
            findViewById(R.id.learn_listen_next).setEnabled(true);
        }
    }

    /**
     * 播放
     */
    private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {

        @Override
        public void onPrepared() {
        }

        @Override
        public void onError() {
            // Only the animation is stopped on an error; isPlayListen stays true, so the next play
            // button press goes through stopListen first.
            stoplistenAnimation();
        }

        @Override
        public void onCompletion() {
            // Clears the play flag when the audio ends by itself, so the next play button press
            // starts it again instead of stopping it.
            isPlayListen = false;
            stoplistenAnimation();
        }
    };

    /**
     * A TreeSet ordered by getId() keeps the first entry for each id and ignores later ones, so
     * with newest-first input the latest choice wins. The result is sorted by id, not by answer
     * order.
     */
    private static List<VoGradingTestSelectAnswer> removeDuplicateOrder(List<VoGradingTestSelectAnswer> list) {
        Set<VoGradingTestSelectAnswer> set = new TreeSet<VoGradingTestSelectAnswer>(new Comparator<VoGradingTestSelectAnswer>() {
            @Override
            public int compare(VoGradingTestSelectAnswer o1, VoGradingTestSelectAnswer o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }
}
