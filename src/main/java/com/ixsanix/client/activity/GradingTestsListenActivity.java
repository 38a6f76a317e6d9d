/*
 * Runs one listening set of a graded test: it shows the set's description, progress and questions,
 * plays the set's audio, and collects one chosen option per question. The set arrives as a
 * serialized ReturnMap in the launching intent. The list adapter reports each pick back through
 * OnClickListener, which records the answer and unlocks submission once every question has one.
 * Submit or skip posts a save request under threadTag, and the response either reloads this screen
 * with a new listening set or passes the new payload to another question screen. Audio state
 * (isPlayListen, currentMediaType and the animation) is shared by the listen icon, the player
 * callbacks and the teardown methods.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.adapter.ListenRecyclerViewAdapter;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Also serves as the click listener for the listen icon, the submit button and the skip button,
 * which onClick tells apart by view id.
 */
public class GradingTestsListenActivity extends BaseNew2Activity implements View.OnClickListener{

    private RecyclerView tRecyclerView;
    private ListenRecyclerViewAdapter adapter;
    /**
     * Reassigned from selectReturn on every pick, then used to mark options and to read the
     * question and option ids.
     */
    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList> datasBeans;
    /**
     * The payload on screen; each successful response replaces it, and the reload and routing
     * steps read from it.
     */
    private VoGradingTestSelect.ReturnMap selectReturn;
    /**
     * Every pick in the current set, newest first, with repeats for re-answered questions;
     * initData recreates it, so a reloaded set starts empty.
     */
    private List<VoGradingTestSelectAnswer> answerList;
    /**
     * Shared player from getInstance; initView registers this screen's listener on it.
     */
    private MediaPlayerTask mediaPlayerTask;

    private ImageView listenVoice;
    private AnimationDrawable listenVoiceAnimation;
    /**
     * Tag for requests posted through MHomePageData; stopRunning with it cancels the earlier
     * request before each post and on teardown.
     */
    private final String threadTag = "gradingTestListen";
    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList> allList;
    private Button btGradingTests;
    /**
     * True from startListen until stopListen or playback completion; the listen icon uses it to
     * choose between play and stop.
     */
    private boolean isPlayListen = false;
    /**
     * Holds either 0 or MediaType.LISTENVOICE; play checks it to stop running audio before
     * starting again.
     */
    private int currentMediaType = 0;
    private String audioPath = "";
    private ArrayList<ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options>> iData = null;
    /**
     * True only while the deduplicated answers match the question count; while it is false,
     * submitting shows a toast instead.
     */
    private boolean flag = false;

    /**
     * Only one media type is defined; currentMediaType uses 0 for no audio.
     */
    static class MediaType {
        static int LISTENVOICE=6;
    }

    @Override
    public void onBaseCreare(Bundle savedInstanceState) {
        pageName = "GradingTestsListenActivity";
        setContentViewId(R.layout.grading_tests_listening);
        initView();
        init();
        initListener();
    }

    private  void init(){
        if(getIntent() != null){
            // initData reads selectReturn without a null check, so the extra must hold a
            // ReturnMap.
            selectReturn = (VoGradingTestSelect.ReturnMap) getIntent().getSerializableExtra("tests_listen");
            initData();
        }
    }

    /**
     * 选中某题的某个选项，并记录答案
     */
    public void OnClickListener(int parentPosition, int position) {
        // Only the question at parentPosition changes: its option at position becomes selected and
        // its other options are cleared, so each question shows a single choice.
        datasBeans = selectReturn.getList();
        for (int i = 0; i < datasBeans.size(); i++) {
            if (i == parentPosition) {
                List<VoGradingTestSelect.ReturnMap.SelectList.Options> childlist = datasBeans.get(i).getOptions();
                for (int j = 0; j < childlist.size(); j++) {
                    if (j == position) {
                        childlist.get(j).setSelect(true);
                    } else {
                        childlist.get(j).setSelect(false);
                    }
                }
            }
        }
        // Pairs the question id, parsed to Long, with the chosen option's id.
        VoGradingTestSelectAnswer voGradingTestSelectAnswer = new VoGradingTestSelectAnswer(Long.valueOf(datasBeans.get(parentPosition).getId()),
                datasBeans.get(parentPosition).getOptions().get(position).getId());

        // The list only grows; the answer just added goes first, so the de-duplication
        // below sees it first and keeps it for its id.
        answerList.add(0, voGradingTestSelectAnswer);
        List<VoGradingTestSelectAnswer> removeList = removeDuplicateOrder(answerList);
        // Completion compares the count of distinct answer ids with the number of questions; with
        // four questions, picks that leave three distinct ids keep flag false and the button on
        // its initial background.
        if (selectReturn.getList().size() == removeList.size()) {
            btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22);
            flag = true;
        } else {
            flag = false;
        }
        // Redraws only the touched question so its new selection shows.
        adapter.notifyItemChanged(parentPosition);
    }

    private void initData() {
        TextView grading_word_describes = findViewById(R.id.grading_word_describes);
        grading_word_describes.setText(selectReturn.getDescribes());
        //进入答题进度
        ProgressBar tests_progress = findViewById(R.id.tests_progress);
        // Progress shows the server's submitted count out of its sum.
        tests_progress.setProgress(selectReturn.getSubmit());
        tests_progress.setMax(selectReturn.getSum());

        audioPath = selectReturn.getVoiceUrl();
        // Audio starts as soon as the set loads, without a tap.
        play(MediaType.LISTENVOICE);
        allList = selectReturn.getList();
        answerList = new ArrayList<>();

        adapter = new ListenRecyclerViewAdapter(this, allList);
        tRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Stores the current paper id through SpSet.
        SpSet.get().setpaperId(selectReturn.getTestPaperId());
    }

    /**
     * button监听
     */
    private void initListener() {

        findViewById(R.id.bt_grading_tests_skip).setOnClickListener(this);//跳过按钮监听
        listenVoice.setOnClickListener(this);
        btGradingTests.setOnClickListener(this);
    }

    private void initView() {
        tRecyclerView = findViewById(R.id.recyclerView);
        mediaPlayerTask = MediaPlayerTask.getInstance();
        // Registers on the shared player so its completion and error events reach this screen.
        mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
        listenVoice = (ImageView) findViewById(R.id.grading_tests_listening_listen);
        btGradingTests = (Button) findViewById(R.id.bt_grading_tests);
        // Submission starts locked; initView runs again on each in-place reload, so a new set also
        // starts locked.
        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
        flag = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.grading_tests_listening_listen) {
            // A tap on the icon toggles playback based on isPlayListen.
            if (!isPlayListen) {
                play(MediaType.LISTENVOICE);// 播放声音，并播放动画
            } else {
                stopListen();// 停止播放声音，并停止播放动画
            }
        } else if (id == R.id.bt_grading_tests) {
            //服务器端有数据判断
            if (selectReturn != null && !selectReturn.equals("")) {
                //没有完成
                if (!flag) {
                    toastInt(R.string.unfinished);
                } else {
                    // A question type of "0" posts nothing even when flag is true; the list sent
                    // holds one answer per distinct id.
                    if (!selectReturn.getQuestionType().equals("0") && answerList != null) {
                        // Disabling the button blocks a second submission until onResult or onErr
                        // enables it again.
                        findViewById(R.id.bt_grading_tests).setEnabled(false);
                        List<VoGradingTestSelectAnswer> removeList = removeDuplicateOrder(answerList);
                        // Cancels any earlier request under the same tag before posting, so only
                        // one save is pending.
                        MHomePageData.getInstance().stopRunning(threadTag);
                        // The request carries the first question's id, an empty answer string and
                        // disabled set to false.
                        MHomePageData.getInstance().postData(threadTag,
                                new saveGradingTestDataSynCallBack2(this, selectReturn.getTestPaperId(), (selectReturn.getList().get(0).getId()), "", selectReturn.getSort(), removeList, false));
                    }
                }
            }
        } else if (id == R.id.bt_grading_tests_skip) {
            // Skip sends no answers and sets disabled to true; its button stays off until the
            // response arrives.
            findViewById(R.id.bt_grading_tests_skip).setEnabled(false);
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag, new saveGradingTestDataSynCallBack2(this, selectReturn.getTestPaperId(), (selectReturn.getList().get(0).getId()), "", selectReturn.getSort(), null, true));

        }
    }

    /**
     * Carries one save request: getReqString builds the body from these fields through MJson3,
     * getRspObject parses the reply, and onResult or onErr handles the outcome.
     */
    class saveGradingTestDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTestSelect> {
        int paperId;
        int questionId;
        String answer;
        int sort;
        List<VoGradingTestSelectAnswer> dataList;
        boolean disabled;

        public saveGradingTestDataSynCallBack2(Context con, int paperId, int questionId, String answer, int sort, List<VoGradingTestSelectAnswer> dataList, boolean disabled) {
            super(con);
            this.paperId = paperId;
            this.questionId = questionId;
            this.answer = answer;
            this.sort = sort;
            this.dataList = dataList;
            this.disabled = disabled;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveGradingTestReq(paperId, questionId, answer, sort, dataList, disabled);
        }

        @Override
        protected VoGradingTestSelect getRspObject(String rspContent) {
            return MJson3.saveGradingTestRsp(rspContent);
        }

        @Override
        protected void onResult(VoGradingTestSelect vo) {
            if (vo != null) {
                findViewById(R.id.bt_grading_tests).setEnabled(true);
                findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
                btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
                flag = false;
                selectReturn = vo.getReturnMap();
                // Stops the audio and cancels requests before leaving or reloading, so the old
                // set's voice does not keep playing.
                jumpdestroy();

                // A finished paper, or a question of another screen, closes this screen; only
                // another listening set reloads in place.
                if (vo.getIfcomplete() == 1) {
                    RouterUtil.launchTestComplete(GradingTestsListenActivity.this, selectReturn.getTestPaperId());
                    finish();
                } else {
                    // Routing uses question type and, for "1" and "3", also type. "1" with type 1
                    // or 3, "3" with type 2 or 1, and "4" each open another screen with the new
                    // payload and finish this one. Any other combination leaves this screen open
                    // with the old set's views.
                    if (selectReturn.getQuestionType().equals("1")) {
                        if (selectReturn.getType() == 1) {
                            Intent intent = new Intent(GradingTestsListenActivity.this, GradingTestsSelectActivity.class);
                            intent.putExtra("tests_select", selectReturn);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                            finish();
                        }
                        if (selectReturn.getType() == 3) {
                            Intent intent = new Intent(GradingTestsListenActivity.this, GradingTestsGrammarActivity.class);
                            intent.putExtra("tests_select", selectReturn);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                            finish();
                        }
                    }
                    if (selectReturn.getQuestionType().equals("2")) {
                        // Reloads in place: initView locks submission again, and initData rebuilds
                        // the adapter, the answer list and playback from the new payload.
                        initView();
                        initData();
                    }
                    if (selectReturn.getQuestionType().equals("3")) {
                        if (selectReturn.getType() == 2) {
                            Intent intent = new Intent(GradingTestsListenActivity.this, GradingTestsSortActivity.class);
                            intent.putExtra("tests_sort", selectReturn);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                            finish();
                        }
                        if (selectReturn.getType() == 1) {
                            Intent intent = new Intent(GradingTestsListenActivity.this, GradingTestsReadActivity.class);
                            intent.putExtra("tests_read", selectReturn);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                            finish();
                        }
                    }
                    if (selectReturn.getQuestionType().equals("4")) {
                        Intent intent = new Intent(GradingTestsListenActivity.this, GradingTestsLanguageActivity.class);
                        intent.putExtra("tests_language", selectReturn);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                        finish();
                    }
                }
            }
        }

        @Override
        protected void onErr(String err) {
            // After the base handling, both buttons are enabled again so the user can retry.
            super.onErr(err);
            findViewById(R.id.bt_grading_tests).setEnabled(true);
            findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
        }
    }


    private void startlistenAnimation() {
        listenVoice.clearAnimation();
        // Keeps the loaded drawable in listenVoiceAnimation so that stoplistenAnimation can stop
        // it later.
        listenVoiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.grading_tests_listen_voice);
        listenVoice.setImageDrawable(listenVoiceAnimation);
        listenVoiceAnimation.start();
    }

    private void stoplistenAnimation() {
        listenVoice.clearAnimation();
        if (listenVoiceAnimation != null) {
            listenVoiceAnimation.stop();
            listenVoiceAnimation = null;
        }
        // Puts the static icon back once the animation stops.
        listenVoice.setImageResource(R.drawable.voice02);
    }


    private void play(int mType) {
        // Running listen audio is stopped and released first, so a new play never overlaps the old
        // one.
        if (currentMediaType == MediaType.LISTENVOICE) {
            stopListen();
        }
        if (mType == MediaType.LISTENVOICE) {
            startListen(audioPath);
        }
    }

    private void startListen(String anudioPath) {
        isPlayListen = true;
        currentMediaType = MediaType.LISTENVOICE;
        // A blank path still sets isPlayListen, so the next tap on the icon stops playback instead
        // of starting it.
        if (StringUtil.isNotBlank(anudioPath)) {
            startlistenAnimation();
            mediaPlayerTask.play(anudioPath);
        }
    }

    private void stopListen() {
        isPlayListen = false;
        currentMediaType = 0;
        stoplistenAnimation();
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        // release runs even when nothing was playing.
        mediaPlayerTask.release();
    }

    /**
     * Playback ending stops the animation and clears isPlayListen; failing only stops the animation.
     */
    private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompletion() {
            // currentMediaType stays LISTENVOICE, so the next play first calls stopListen to
            // release the finished player.
            isPlayListen = false;
            stoplistenAnimation();
        }

        @Override
        public void onError() {
            // isPlayListen stays true after an error, so the next tap runs stopListen and only a
            // second tap plays again.
            stoplistenAnimation();
        }
    };

    /*
     * 下载音频文件并播放
     */
    private class DownloadAndPlayTask extends AsyncTask<String, Void, String> {
        /**
         * Caches the audio under a name derived from the link, then plays it from disk; releasing
         * the player here happens before the download begins.
         */
        @Override
        protected void onPreExecute() {
            mediaPlayerTask.release();
        }

        @Override
        protected String doInBackground(String... params) {

            String downloadLink = params[0];
            String localFilePath = null;
            InputStream is = null;
            try {
                // The extension runs from the last "." of the link, dot included; a link with no
                // "." makes substring(-1) throw, and the task then returns null.
                String fix = downloadLink.substring(downloadLink.lastIndexOf("."));
                String fileMd5 = Util.md5file(downloadLink);
                // For a link ending in "a.mp3" the path is TMP_PATH plus "/zz_audio/", the hash
                // and ".mp3"; an existing file is reused and nothing is downloaded.
                localFilePath = FileUtil.TMP_PATH + "/zz_audio/" + fileMd5 + fix;
                File localFile = new File(localFilePath);
                if (!localFile.exists()) {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpResponse res = httpClient.execute(new HttpGet(downloadLink));
                    // The body is written only for a 200 response; any other status leaves no
                    // file.
                    if (res != null && res.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = res.getEntity();
                        if (entity != null) {
                            is = entity.getContent();
                            if (is != null) {
                                // Reads the whole body into memory before writing it.
                                byte[] fileData = Util.getStreamByte(is);
                                FileUtil.get().writeToFile(localFilePath, fileData);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Returns the path even when the download failed, so the player may get a file that
            // does not exist.
            return localFilePath;
        }

        @Override
        protected void onPostExecute(String localPath) {
            // The result replaces audioPath, so later taps on the icon play the local copy.
            audioPath = localPath;
            play(MediaType.LISTENVOICE);
        }

    }

    /**
     * 生命周期结束时
     */
    @Override
    protected void onDestroy() {

        // Teardown stops the animation, stops and releases the shared player, and cancels pending
        // requests under threadTag.
        if (listenVoice != null) {
            stoplistenAnimation();
        }
        if (mediaPlayerTask != null) {
            if (mediaPlayerTask.isPlaying()) {
                mediaPlayerTask.stop();
            }
            mediaPlayerTask.release();
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }

    /**
     * Does the same cleanup as onDestroy without finishing; onResult calls it before routing or
     * reloading.
     */
    private void jumpdestroy() {
        if (mediaPlayerTask != null) {
            if (listenVoice != null) {
                stopListen();
            }
            if (mediaPlayerTask.isPlaying()) {
                mediaPlayerTask.stop();
            }
            mediaPlayerTask.release();
        }
        MHomePageData.getInstance().stopRunning(threadTag);
    }

    private static List<VoGradingTestSelectAnswer> removeDuplicateOrder(List<VoGradingTestSelectAnswer> list) {
        // Example: answers with ids 7, 3, 7 in that order give [3, 7] and keep the first 7,
        // because TreeSet.addAll drops any element whose id compares equal to one already present;
        // the result is ordered by id, not by when it was added.
        Set<VoGradingTestSelectAnswer> set = new TreeSet<VoGradingTestSelectAnswer>(new Comparator<VoGradingTestSelectAnswer>() {
            @Override
            public int compare(VoGradingTestSelectAnswer o1, VoGradingTestSelectAnswer o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });
        set.addAll(list);
        return new ArrayList<VoGradingTestSelectAnswer>(set);
    }
}
