/*
 * Shows one reading question set of a grading test, records the option picked for each question,
 * and posts the answers or a skip to the server. It then moves to the screen that fits the next
 * set. The set arrives as a serialized ReturnMap in the starting intent, and initData binds its
 * question list to a RecyclerView adapter and starts an empty answer list. OnClickListener records
 * each pick, and submit is refused until every question has an answer. Submit and skip both post a
 * saveGradingTestDataSynCallBack2 under threadTag, whose onResult ends the test, reloads this
 * screen, or starts another activity and finishes this one.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.adapter.ReadRecyclerViewAdapter;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class GradingTestsReadActivity extends BaseNew2Activity implements View.OnClickListener{

    private RecyclerView tRecyclerView;
    private Button btGradingTests;
    private ReadRecyclerViewAdapter adapter;
    private List<VoGradingTestSelectAnswer> answerList;

    /**
     * The question set on screen; onResult replaces it with the next set returned by the server.
     */
    private VoGradingTestSelect.ReturnMap selectReturn;
    private ArrayList<ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options>> iData = null;
    /**
     * True only once the de-duplicated answers cover every question; the submit branch of onClick
     * checks it before posting.
     */
    private boolean flag = false;

    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList> allList;
    /**
     * Same list object as selectReturn.getList(), so setting options here changes the rows the
     * adapter draws.
     */
    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList> datasBeans;

    /**
     * Shared key for the stopRunning and postData calls, so each new post and onDestroy first stop
     * any work under this screen's key.
     */
    private final String threadTag = "gradingTestRead";

    @Override
    public void onBaseCreare(Bundle savedInstanceState) {
        pageName="GradingTestsReadActivity";
        setContentViewId(R.layout.grading_tests_read);
        // initView must run first, because initData uses tRecyclerView and initListener uses
        // btGradingTests.
        initView();
        init();
        initListener();
        requestData();
    }

    private void requestData() {
    }


    private void init() {
        if(getIntent()!=null){
            selectReturn =(VoGradingTestSelect.ReturnMap) getIntent().getSerializableExtra("tests_read");
            // Only type 1 fills the screen and creates answerList; for other types answerList
            // stays null, and the submit branch of onClick then does nothing.
            if(selectReturn.getType()==1){
                initData();
            }
        }
    }

    /**
     * Marks option p2 of question p1 as selected and clears the other options of that question,
     * then records the pick and checks whether every question is answered.
     */
    public void OnClickListener(int p1,int p2){
        datasBeans = selectReturn.getList();
        for(int i=0; i<datasBeans.size(); i++){
            if(i==p1){
                List<VoGradingTestSelect.ReturnMap.SelectList.Options> ops = datasBeans.get(i).getOptions();
                for(int j=0; j<ops.size(); j++){
                    if(j==p2){
                        ops.get(j).setSelect(true);
                    }else{
                        ops.get(j).setSelect(false);
                    }
                }
            }
        }
        // Every tap is added, so the list can hold several answers for the same question until
        // removeDuplicateOrder collapses them.
        // newest answer goes first so the de-duplication keeps it for its question
        answerList.add(0, new VoGradingTestSelectAnswer(Long.valueOf(datasBeans.get(p1).getId()),datasBeans.get(p1).getOptions().get(p2).getId()));
        // Example: three questions tapped in the order q0, q1, q0, q2 give four entries, which
        // collapse to three, one per question, so flag becomes true.
        List<VoGradingTestSelectAnswer> relist = removeDuplicateOrder(answerList);

        // The button turns to the active background only when the answer count reaches the
        // question count; a smaller count just clears flag.
        if(selectReturn.getList().size()==relist.size()){
            btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22);
            flag = true;
        }else{
            flag = false;
        }

        // Only the row of the tapped question is redrawn, showing its new selected option.
        adapter.notifyItemChanged(p1);
    }

    private void initData() {
        ((TextView)findViewById(R.id.grading_word_describes)).setText(selectReturn.getDescribes());
        ((ProgressBar)findViewById(R.id.tests_progress)).setProgress(selectReturn.getSubmit());
        ((ProgressBar)findViewById(R.id.tests_progress)).setMax(selectReturn.getSum());

        // Also used when question type "3" comes back, which rebuilds the adapter and starts a
        // fresh answer list for the new set.
        allList = selectReturn.getList();

        answerList = new ArrayList<>();

        adapter = new ReadRecyclerViewAdapter(this, allList);
        tRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The paper id is stored through SpSet each time a set is shown.
        SpSet.get().setpaperId(selectReturn.getTestPaperId());
    }

    private void initListener() {
        findViewById(R.id.bt_grading_tests_skip).setOnClickListener(this);
        findViewById(R.id.grading_tests_read_article).setOnClickListener(this);
        btGradingTests.setOnClickListener(this);
    }

    private void initView() {
        tRecyclerView = findViewById(R.id.recyclerView);
        btGradingTests = findViewById(R.id.bt_grading_tests);
        // Starts with the grey background; OnClickListener switches it once all questions are
        // answered.
        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
        flag = false;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id == R.id.grading_tests_read_article){
            // Opens DialogGradingActivity with the article text of the current set, with no
            // transition animation.
            Intent intent = getIntent(DialogGradingActivity.class);
            intent.putExtra("read_article", selectReturn.getArticle());
            startActivity(intent);
            overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
        }else if(id == R.id.bt_grading_tests){
            if(answerList!=null){
                if(!flag){
                    toastInt(R.string.unfinished);
                    return;
                }
                // The button stays disabled until onResult or onErr enables it again, so repeated
                // taps cannot post twice.
                findViewById(R.id.bt_grading_tests).setEnabled(false);
                List<VoGradingTestSelectAnswer> listPack = removeDuplicateOrder(answerList);
                MHomePageData.getInstance().stopRunning(threadTag);
                // Sends the de-duplicated answers with disabled false; the selectId passed is the
                // id of the first question in the set.
                MHomePageData.getInstance().postData(threadTag,
                        new saveGradingTestDataSynCallBack2(this,selectReturn.getTestPaperId(),
                                selectReturn.getList().get(0).getId(),"",selectReturn.getSort(),listPack,false));
            }
        }else if(id == R.id.bt_grading_tests_skip){
            // Skip posts a null answer list with disabled true.
            findViewById(R.id.bt_grading_tests_skip).setEnabled(false);
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag,
                    new saveGradingTestDataSynCallBack2(this,selectReturn.getTestPaperId(),
                            selectReturn.getList().get(0).getId(),"",selectReturn.getSort(),null,true));
        }
    }

    /**
     * TreeSet keyed on getId() keeps the first element it meets for each key, because add ignores
     * later equal elements. Earlier list entries therefore win, and the result is ordered by that
     * key, not by tap order.
     */
    private static List<VoGradingTestSelectAnswer> removeDuplicateOrder(
            List<VoGradingTestSelectAnswer> list) {
        Set<VoGradingTestSelectAnswer> set = new TreeSet<VoGradingTestSelectAnswer>(new Comparator<VoGradingTestSelectAnswer>() {
            @Override
            public int compare(VoGradingTestSelectAnswer o1, VoGradingTestSelectAnswer o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * Wraps one save request: getReqString builds the body from the fields and getRspObject parses
     * the reply for onResult.
     */
    class saveGradingTestDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTestSelect>{

        int paperId;
        int selectId;
        String answer;
        int sort;
        List<VoGradingTestSelectAnswer> dataList;
        /**
         * True for a skip, false for a normal submit.
         */
        boolean disabled;

        public saveGradingTestDataSynCallBack2(Context context,int paperId,int selectId,String answer,int sort,List<VoGradingTestSelectAnswer> dataList,boolean disabled) {
            super(context);
            this.paperId=paperId;
            this.selectId=selectId;
            this.answer=answer;
            this.sort=sort;
            this.dataList=dataList;
            this.disabled=disabled;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveGradingTestReq(paperId,selectId,answer,sort,dataList,disabled);
        }

        @Override
        protected VoGradingTestSelect getRspObject(String msg) {
            return MJson3.saveGradingTestRsp(msg);
        }

        @Override
        protected void onResult(VoGradingTestSelect rsp) {
            // A null response leaves both buttons disabled; only a non-null response or onErr
            // enables them again.
            if(rsp!=null){
                findViewById(R.id.bt_grading_tests).setEnabled(true);
                findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
                btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
                flag = false;
                // From here on, every check reads the next set, not the one just answered.
                selectReturn = rsp.getReturnMap();
                // A finished test goes to the completion screen with the paper id and stops, so no
                // other routing runs.
                if(rsp.getIfcomplete()==1){
                    RouterUtil.launchTestComplete(GradingTestsReadActivity.this,selectReturn.getTestPaperId());
                    finish();
                    return;
                }
                // Question type "1" picks the screen by getType: 1 goes to select, 3 to grammar
                // and 2 to sort. Each is started with the new set under its own extra key.
                if(selectReturn.getQuestionType().equals("1")){
                    if(selectReturn.getType()==1){
                        Intent intent=new Intent(GradingTestsReadActivity.this, GradingTestsSelectActivity.class);
                        intent.putExtra("tests_select", selectReturn);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                        finish();
                    }
                    if(selectReturn.getType()==3){
                        Intent intent = new Intent(GradingTestsReadActivity.this, GradingTestsGrammarActivity.class);
                        intent.putExtra("tests_select", selectReturn);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                        finish();
                    }
                    if(selectReturn.getType()==2){
                        Intent intent = new Intent(GradingTestsReadActivity.this, GradingTestsSortActivity.class);
                        intent.putExtra("tests_sort", selectReturn);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
                        finish();
                    }
                }
                if(selectReturn.getQuestionType().equals("2")){
                    Intent intent = new Intent(GradingTestsReadActivity.this, GradingTestsListenActivity.class);
                    intent.putExtra("tests_listen", selectReturn);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    finish();
                }
                // Type "3" stays on this screen and refills it from the new set, without the
                // getType check that init makes.
                if(selectReturn.getQuestionType().equals("3")){
                    initData();
                }
                // Like the other branches that start another screen, type "4" finishes this one.
                if(selectReturn.getQuestionType().equals("4")){
                    Intent intent = new Intent(GradingTestsReadActivity.this, GradingTestsLanguageActivity.class);
                    intent.putExtra("tests_language", selectReturn);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
                    finish();
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            // A failed request enables both buttons again so the user can retry.
            findViewById(R.id.bt_grading_tests).setEnabled(true);
            findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same tag as each post, so work posted by this screen is stopped before it is
        // destroyed.
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }
}
