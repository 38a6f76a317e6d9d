/*
 * Shows one grammar question whose options are images in a grid, lets the learner pick at most
 * one, reveals the right answer, and then saves the pick. The activity reads a ReturnMap from the
 * launching intent and gives its options to SelectAdapter. Two flags drive the flow: flag tracks
 * whether an option is picked, and ifCom tracks whether the answer has been revealed. The button's
 * first press reveals the answer (a redraw colours the rows and locks the grid), and its second
 * press posts the pick through saveDataSynCallBack2. The reply then decides the next screen: a
 * completion page when the paper ends, otherwise the screen for the next question's type.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.MyGridView;

import java.util.ArrayList;

public class LearnGrammarSelect2Activity extends BaseNewActivity implements View.OnClickListener {
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> options;

    private VoLearnTasksWord.ReturnMap returnMap;
    private SelectAdapter selectAdapter;
    private RecyclerView tRecyclerView;
    /**
     * Option id sent as the answer. It is written only while the revealed grid is drawn, taken
     * from the checked option, so it stays 0 until the redraw that follows ifCom becoming true.
     */
    private int selectedId;   //选中了哪个；

    /**
     * One tag is shared by postData, by the stopRunning call before it and by onDestroy, so they
     * all refer to the same pending save.
     */
    private final String threadTagSave = "learnGrammarSelect2Save";


    /**
     * Set on the first button press that has a pick. From then on the adapter draws right/wrong
     * colours, and the next press saves.
     */
    private boolean ifCom=false;   //为了识别过没过
    /**
     * True while an option is selected; the grid's click listener keeps it in step with
     * selectedPosition.
     */
    private  boolean flag=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnGrammarSelect2Activity";
        setContentView(R.layout.grading_tests_select_pic);
        initView();
        init();
        initListener();
    }

    private void init() {
        if (getIntent() != null) {
            // The question screens this activity starts use the same extra key, so each screen
            // gets the ReturnMap of the question it shows.
            returnMap = (VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_returnmap");
            initData();
        }
    }

    private void initData() {
        // The adapter keeps the list it is given and sets the check and select flags on those
        // option objects in place.
        selectAdapter = new SelectAdapter(returnMap.getQuestion().getOptions());
        MyGridView rRecyclerView = (MyGridView) findViewById(R.id.learn_grammar_select_title_ls);
        rRecyclerView.setAdapter(selectAdapter);
        selectAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.learn_grammar_2_title)).setText(returnMap.getQuestion().getContent());

    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learning_grammar_select_2_bt).setOnClickListener(this);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.action_text);
        title.setText("Language Points");

        tRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.learning_grammar_select_2_bt:
            // Two-step button. With no pick it only shows the unfinished toast. With a pick it
            // sets ifCom and redraws, which colours the answer, locks the grid and fills
            // selectedId; nothing is sent on this press.
            if(ifCom==false) {
                if(flag ==false){
                    toastInt(R.string.unfinished);
                }else {
                    selectAdapter.notifyDataSetChanged();
                    ifCom=true;
                }
            }else {
                // Second press: the button stays disabled until onResult with a non-null reply or
                // onErr enables it again. Any earlier save under the same tag is stopped before
                // the new one is posted.
                findViewById(R.id.learning_grammar_select_2_bt).setEnabled(false);
                MHomePageData.getInstance().stopRunning(threadTagSave);
                // The answer is String.valueOf(selectedId), so a picked option id of 12 is sent as
                // "12", together with the paper id, question id and sort of the current question.
                MHomePageData.getInstance().postData(threadTagSave, new saveDataSynCallBack2(
                        LearnGrammarSelect2Activity.this, returnMap.getPaperId(),returnMap.getQuestion().getId(),returnMap.getQuestion().getSort(),String.valueOf(selectedId)
                ));
            }

            break;
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the save posted under threadTagSave before the activity is torn down.
        MHomePageData.getInstance().stopRunning(threadTagSave);
        super.onDestroy();
    }

    /**
     * Carries one save request. The fields are fixed at construction, getReqString builds the
     * request from them through MJson3, getRspObject parses the reply, and onResult or onErr acts
     * on the outcome.
     */
    class saveDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int paperId;
        int questionId;
        int sort;
        String answer;

        public saveDataSynCallBack2(Context context, int paperId,int questionId,int sort,String answer) {
            super(context);
            this.paperId = paperId;
            this.questionId = questionId;
            this.sort = sort;
            this.answer = answer;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveGrammarTaskReq(paperId,questionId,sort,answer);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String responeString) {
            return MJson3.saveGrammarTaskRsp(responeString);
        }

        @Override
        protected void onResult(VoLearnTasksWord result) {
            if (result != null) {
                findViewById(R.id.learning_grammar_select_2_bt).setEnabled(true);
                // isEnd means no question follows. The completion screen receives this screen's
                // ReturnMap, not the reply's, with task type 4.
                if (result.getReturnMap().isEnd()) {
                    //跳转成功页
                    Intent intent = new Intent(LearnGrammarSelect2Activity.this, LearnWordComActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_taskType", 4);
                    startActivity(intent);
                    finish();
                } else {
                    // Otherwise the reply's ReturnMap describes the next question, and its type
                    // picks the screen: 5 opens the word screen, 1, 3 and 4 open the matching
                    // Select screen, and 2 restarts this activity. Only one of these separate
                    // checks can match. A type outside 1–5 starts nothing and leaves this screen
                    // open with the button enabled.
                    if (result.getReturnMap().getQuestion().getQuestionType() == 5) {
                        Intent intent = new Intent(LearnGrammarSelect2Activity.this, LearnGrammarWordActivity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 3) {
                        Intent intent = new Intent(LearnGrammarSelect2Activity.this, LearnGrammarSelect3Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 2) {
                        Intent intent = new Intent(LearnGrammarSelect2Activity.this, LearnGrammarSelect2Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 1) {
                        Intent intent = new Intent(LearnGrammarSelect2Activity.this, LearnGrammarSelect1Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 4) {
                        Intent intent = new Intent(LearnGrammarSelect2Activity.this, LearnGrammarSelect4Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                }
            }
        }

        @Override
        protected void onErr(String err) {
            // Enables the button again after the base error handling. ifCom stays true, so the
            // next press retries the save rather than the reveal.
            super.onErr(err);
            findViewById(R.id.learning_grammar_select_2_bt).setEnabled(true);
        }
    }

    class SelectAdapter extends BaseAdapter {
        private ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList;
        /**
         * Set true whenever a row is drawn in revealed mode, so the correct option always ends up
         * with the correct-answer background.
         */
        private boolean changePosition = false;
        /**
         * Returned by isEnabled for every position and also applied to each row's views.
         * disableAllItemChoser clears it once the answer is revealed.
         */
        private boolean isAllItemEnable = true;
        /**
         * -1 means nothing is picked; otherwise it holds the index of the single picked option.
         */
        private int selectedPosition = -1;
        public SelectAdapter(ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList) {
            this.selectList = selectList;
        }
        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Triggers a full redraw, so every row takes its check flag again from the new position;
         * returns this for chaining.
         */
        public SelectAdapter setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
            return this;
        }
        @Override
        public boolean isEnabled(int position) {
            return isAllItemEnable;
        }
        public void disableAllItemChoser() {
            this.isAllItemEnable = false;
            notifyDataSetChanged();
        }
        public void enableItemChoser() {
            this.isAllItemEnable = true;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid, so getView is never asked for a row.
            return selectList != null ? selectList.size() : 0;
        }

        @Override
        public VoLearnTasksWord.ReturnMap.Question.Options getItem(int position) {
            return selectList != null ? selectList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows carry their holder as the view tag, so lookups happen only when a row is
            // inflated.
            ItemViewHolder holder = null;
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_learn_listen_two, parent, false);
                holder = new ItemViewHolder();
                holder.learn_listen_two_image = (ImageView) convertView.findViewById(R.id.learn_listen_two_image);
                holder.learn_listen_two_r2 = (RelativeLayout) convertView.findViewById(R.id.learn_listen_two_r2);
                convertView.setTag(holder);
            }
            VoLearnTasksWord.ReturnMap.Question.Options option = selectList.get(position);
            ZZImageLoader.getInstance(LearnGrammarSelect2Activity.this).
                    displayImage(holder.learn_listen_two_image,
                            option.getName(), 0,
                            getResources().getDimensionPixelSize(R.dimen.dp_10));
            // The check flag is derived again on every draw, so it always matches the one
            // selectedPosition.
            if(position==selectedPosition){
                option.setCheck(true);
            }else{
                option.setCheck(false);
            }
            holder.learn_listen_two_r2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: with nothing picked, tapping row 2 picks 2; tapping 2 again clears
                    // it to -1; tapping 0 while 2 is picked moves the pick to 0. Each change
                    // redraws the grid.
                    if(selectAdapter.getSelectedPosition()==-1){
                        selectAdapter.setSelectedPosition(position);
                    }else if(position==selectAdapter.getSelectedPosition()){
                        selectAdapter.setSelectedPosition(-1);
                    }else{
                        selectAdapter.setSelectedPosition(position);
                    }

                    // isSelect and flag follow selectedPosition after the tap, and flag decides
                    // whether the button gets the active or the grey background.
                    if (selectAdapter.getSelectedPosition() == -1) {
                        selectList.get(position).setSelect(false);
                        flag=false;
                        findViewById(R.id.learning_grammar_select_2_bt).setBackgroundResource(R.drawable.bg_learn_word_button_999999);
                    } else {
                        flag=true;
                        selectList.get(position).setSelect(true);
                        findViewById(R.id.learning_grammar_select_2_bt).setBackgroundResource(R.drawable.bg_learn_word_button10);
                    }
                }
            });
            // Revealed mode. The first row drawn turns isAllItemEnable off, which asks for another
            // redraw, so every row is then drawn disabled.
            if(ifCom){
                changePosition=true;
                if (isAllItemEnable) {
                    selectAdapter.disableAllItemChoser();
                }
                // The checked row also supplies selectedId here. It gets the _28d1af background
                // when it is the true option and _f67c75 when it is not.
                if (selectList.get(position).isCheck()) {
                    selectedId=selectList.get(position).getId();
                    if(selectList.get(position).getId()==returnMap.getQuestion().getTrueOptionId()){
                        holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                    }else{
                        holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
                    }
                } else {
                    holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                }
                // changePosition is already true here, so the true option is marked even if it was
                // not picked. Example: true id 7 and picked id 5 give the picked row _f67c75, row
                // 7 _28d1af and the rest _ffffff.
                if(changePosition){
                    if(selectList.get(position).getId()==returnMap.getQuestion().getTrueOptionId()){
                        holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                    }
                }
            }else{
                // Before the reveal, the picked row shows _d6a679 and the others _ffffff.
                if (selectList.get(position).isCheck()) {
                    holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
                } else {
                    holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                }
            }
            // Disabled views do not deliver clicks, so after the reveal the listener set above no
            // longer changes the pick.
            if (!isAllItemEnable) {
                holder.learn_listen_two_r2.setEnabled(false);
                holder.learn_listen_two_image.setEnabled(false);
            } else {
                holder.learn_listen_two_r2.setEnabled(true);
                holder.learn_listen_two_image.setEnabled(true);
            }
            return convertView;
        }

        /**
         * Caches the image and container views of one row so a reused row needs no findViewById.
         */
        class ItemViewHolder {
            ImageView learn_listen_two_image;
            RelativeLayout learn_listen_two_r2;
        }
    }
}
