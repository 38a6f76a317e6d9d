/*
 * Shows one single-choice grammar question from a learning task and lets the learner tick one
 * option. A first press of the submit button colours the options as right or wrong, and a second
 * press posts the chosen option id to the server. The question arrives as a serialized ReturnMap
 * extra, and SelectAdapter shares the ifCom, flag and selectedId fields with the activity. The
 * save callback then opens either the completion screen or the screen for the next question's
 * type, finishing this one. Saves run under threadTagSave, so onDestroy and each new submit stop
 * any pending one.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.util.ArrayList;

public class LearnGrammarSelect3Activity extends BaseNewActivity implements View.OnClickListener {
    private int paperId;
    /**
     * Id of the option that was checked when the answer was revealed; it is written only by
     * getView in reveal mode and sent as the answer string.
     */
    private int selectedId;
    /**
     * False while the learner is choosing; set true by the first submit press that has a
     * selection, which switches getView to answer-reveal mode and makes the next press submit.
     */
    private boolean ifCom = false;
    /**
     * Whether the last tap left an option checked; the first submit press is refused with a toast
     * while this is false.
     */
    private boolean flag = false;
    private SelectAdapter selectAdapter;
    @Override
    protected void onDestroy() {
        MHomePageData.getInstance().stopRunning(threadTagSave);
        super.onDestroy();
    }


    /**
     * Renders each option as a CheckBox and tracks one chosen row; on every redraw it writes the
     * checked state back into the option objects, so code reading isCheck sees the adapter's
     * choice.
     */
    class SelectAdapter extends BaseAdapter {
        private ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList;
        /**
         * -1 means no option is chosen.
         */
        private int selectedPosition = -1;
        public int getSelectedPosition() {
            return selectedPosition;
        }
        /**
         * isEnabled answers every row from this single flag.
         */
        private boolean isAllItemEnable = true;

        /**
         * Set once getView runs in reveal mode; from then on the correct option is always drawn in
         * the true-answer style.
         */
        private boolean changePosition=false;
        public SelectAdapter(ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> list) {
            this.selectList = list;
        }


        /**
         * Returns this for chaining; notifyDataSetChanged redraws every row so only the new
         * position shows checked.
         */
        public SelectAdapter setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
            return this;
        }

        //item是否可用由 isAllItemEnable 决定
        @Override
        public boolean isEnabled(int i) {
            return isAllItemEnable;
        }

        //禁用所有选项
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A recycled row is reused only if it carries a holder tag; otherwise a fresh row is
            // inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_grading_tests_select, parent, false);
                holder = new ItemViewHolder();
                holder.itemGradingTestsSelectTv = (CheckBox) convertView.findViewById(R.id.item_grading_tests_select_tv);
                convertView.setTag(holder);
            }
            VoLearnTasksWord.ReturnMap.Question.Options voGradingTests = selectList.get(position);
            holder.itemGradingTestsSelectTv.setText(voGradingTests.getName());

            // Pushes the checked state to both the CheckBox and the option object, keeping isCheck
            // in step with selectedPosition after each redraw.
            if (position == selectedPosition) {
                holder.itemGradingTestsSelectTv.setChecked(true);
                voGradingTests.setCheck(true);
            } else {
                holder.itemGradingTestsSelectTv.setChecked(false);
                voGradingTests.setCheck(false);
            }
            // Tapping toggles the selection: with nothing chosen, tapping row 2 selects 2, tapping
            // 2 again clears it to -1, and tapping row 0 then moves it to 0. The tapped option's
            // check state then sets flag and greys or highlights the submit button.
            holder.itemGradingTestsSelectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectAdapter.getSelectedPosition()==-1){
                        selectAdapter.setSelectedPosition(position);
                    }else {
                        if(position==selectAdapter.getSelectedPosition()){
                            selectAdapter.setSelectedPosition(-1);
                        }else {
                            selectAdapter.setSelectedPosition(position);
                        }
                    }
                    if(selectList.get(position).isCheck()) {
                        selectList.get(position).setCheck(false);
                        flag = false;
                        findViewById(R.id.learning_grammar_select_3_bt).setBackgroundResource(R.drawable.bg_learn_word_button_999999);
                    }else {
                        selectList.get(position).setCheck(true);
                        flag = true;
                        findViewById(R.id.learning_grammar_select_3_bt).setBackgroundResource(R.drawable.bg_learn_word_button10);
                    }
                }
            });
            // Reveal mode; the first such draw disables every row, and the isAllItemEnable check
            // stops later draws from disabling again and looping through notifyDataSetChanged.
            if (ifCom) {
                changePosition=true;
                if (isAllItemEnable) {
                    selectAdapter.disableAllItemChoser();
                }
                // setCompoundDrawables draws with the drawable's own bounds, so bounds are set to
                // the intrinsic size or the icons would not appear.
                Drawable dtrue = getResources().getDrawable(R.drawable.learn_word_true);
                dtrue.setBounds(0, 0, dtrue.getIntrinsicWidth(), dtrue.getIntrinsicHeight());
                Drawable dfalse = getResources().getDrawable(R.drawable.learn_word_false);
                dfalse.setBounds(0, 0, dfalse.getIntrinsicWidth(), dfalse.getIntrinsicHeight());
                // The chosen option is recorded in selectedId, then styled as right or wrong by
                // comparing its id with the question's trueOptionId.
                if (selectList.get(position).isCheck() ) {

                    selectedId=selectList.get(position).getId();



                    if (selectList.get(position).getId() == returnMap.getQuestion().getTrueOptionId()) {
                        holder.itemGradingTestsSelectTv.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                        holder.itemGradingTestsSelectTv.setTextColor(getResources().getColor(R.color.white));
                        holder.itemGradingTestsSelectTv.setCompoundDrawables(null, null, dtrue, null);
                    } else {
                        holder.itemGradingTestsSelectTv.setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
                        holder.itemGradingTestsSelectTv.setTextColor(getResources().getColor(R.color.white));
                        holder.itemGradingTestsSelectTv.setCompoundDrawables(null, null, dfalse, null);
                    }
                } else {
                    holder.itemGradingTestsSelectTv.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                    holder.itemGradingTestsSelectTv.setTextColor(getResources().getColor(R.color.font_color_3));
                    holder.itemGradingTestsSelectTv.setCompoundDrawables(null, null, null, null);
                }
                // changePosition was just set true on this path, so this always runs in reveal
                // mode and marks the correct option even when the learner chose another.
                if (changePosition) {
                    // 正确答案
                        if (selectList.get(position).getId() == returnMap.getQuestion().getTrueOptionId()) {
                            holder.itemGradingTestsSelectTv.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                            holder.itemGradingTestsSelectTv.setTextColor(getResources().getColor(R.color.white));
                            holder.itemGradingTestsSelectTv.setCompoundDrawables(null, null, dtrue, null);
                        }
                }
            } else {
                // Choosing mode: the checked row is highlighted, every other row gets the plain
                // style.
                if (selectList.get(position).isCheck()) {
                    holder.itemGradingTestsSelectTv.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
                    holder.itemGradingTestsSelectTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.itemGradingTestsSelectTv.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                    holder.itemGradingTestsSelectTv.setTextColor(getResources().getColor(R.color.font_color_3));
                }
            }

            // The CheckBox's own enabled state follows isAllItemEnable, so taps are ignored after
            // the answer is revealed.
            if (!isAllItemEnable) {
                holder.itemGradingTestsSelectTv.setEnabled(false);
                holder.itemGradingTestsSelectTv.setEnabled(false);
            } else {
                holder.itemGradingTestsSelectTv.setEnabled(true);
                holder.itemGradingTestsSelectTv.setEnabled(true);
            }

            return convertView;
        }

        class ItemViewHolder {
            CheckBox itemGradingTestsSelectTv;
        }
    }

    /**
     * The submit button works in two phases. First press with flag true: redraw in reveal mode and
     * set ifCom, nothing is sent; with flag false a toast is shown instead. Press once ifCom is
     * true: post the answer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.learning_grammar_select_3_bt:
                if(!ifCom){
                    if(flag) {
                        selectAdapter.notifyDataSetChanged();
                        ifCom = true;
                        break;
                    }else {
                        toastInt(R.string.unfinished);
                        break;
                    }
                }
                // Disabled so the answer cannot be posted twice; onResult with a non-null reply or
                // onErr enables it again.
                findViewById(R.id.learning_grammar_select_3_bt).setEnabled(false);
                // Stops any save still running under the same tag before starting a new one.
                MHomePageData.getInstance().stopRunning(threadTagSave);
                // The answer sent is selectedId as a string, which only the reveal-mode draw has
                // filled in.
                MHomePageData.getInstance().postData(threadTagSave, new saveDataSynCallBack2(this,returnMap.getPaperId(),returnMap.getQuestion().getId(),returnMap.getQuestion().getSort(),String.valueOf(selectedId)));
                break;
            default:
                break;
        }
    }
    /**
     * Holds the fields of one save request; getReqString builds the request from them,
     * getRspObject parses the reply and onResult routes to the next screen.
     */
    class saveDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int paperId;
        int questionId;
        int sort;
        String answer;

        public saveDataSynCallBack2(Context context, int paperId, int questionId, int sort,String answer) {
            super(context);
            this.paperId = paperId;
            this.questionId = questionId;
            this.sort = sort;
            this.answer=answer;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveGrammarTaskReq(paperId,questionId,sort,answer);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String rspStr) {
            return MJson3.saveGrammarTaskRsp(rspStr);
        }

        @Override
        protected void onResult(VoLearnTasksWord _rsp) {
            // Only a non-null reply re-enables the button and moves on.
            if (_rsp != null) {
                findViewById(R.id.learning_grammar_select_3_bt).setEnabled(true);
                // Task finished: the completion screen gets this screen's returnMap with task type
                // 4.
                if (_rsp.getReturnMap().isEnd()) {
                    Intent i2=new Intent(LearnGrammarSelect3Activity.this,LearnWordComActivity.class);
                    i2.putExtra("learn_tasks_word",returnMap);
                    i2.putExtra("learn_tasks_taskType",4);
                    startActivity(i2);
                    finish();
                }else{
                    // Each question type from 1 to 5 opens its own screen with the new returnMap
                    // under the key this screen reads, finishes this one and skips the transition
                    // animation; type 3 reopens this same activity. For any other type the screen
                    // stays, with the button enabled.
                    if(_rsp.getReturnMap().getQuestion().getQuestionType()==5){
                        Intent i =new Intent(LearnGrammarSelect3Activity.this,LearnGrammarWordActivity.class);
                        i.putExtra("learn_tasks_returnmap",_rsp.getReturnMap());
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
                    }
                    if(_rsp.getReturnMap().getQuestion().getQuestionType()==3){
                        Intent i =new Intent(LearnGrammarSelect3Activity.this,LearnGrammarSelect3Activity.class);
                        i.putExtra("learn_tasks_returnmap",_rsp.getReturnMap());
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
                    }
                    if(_rsp.getReturnMap().getQuestion().getQuestionType()==2){
                        Intent i =new Intent(LearnGrammarSelect3Activity.this,LearnGrammarSelect2Activity.class);
                        i.putExtra("learn_tasks_returnmap",_rsp.getReturnMap());
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
                    }
                    if(_rsp.getReturnMap().getQuestion().getQuestionType()==1){
                        Intent i =new Intent(LearnGrammarSelect3Activity.this,LearnGrammarSelect1Activity.class);
                        i.putExtra("learn_tasks_returnmap",_rsp.getReturnMap());

                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
                    }
                    if(_rsp.getReturnMap().getQuestion().getQuestionType()==4){
                        Intent i =new Intent(LearnGrammarSelect3Activity.this,LearnGrammarSelect4Activity.class);
                        i.putExtra("learn_tasks_returnmap",_rsp.getReturnMap());

                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
                    }
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            findViewById(R.id.learning_grammar_select_3_bt).setEnabled(true);
        }
    }

    /**
     * Current question data from the launching intent; read by the adapter when judging answers
     * and by the save and completion steps.
     */
    private VoLearnTasksWord.ReturnMap returnMap;
    /**
     * Shared tag for postData and stopRunning, so a pending save can be cancelled by tag.
     */
    private final String threadTagSave="learnGrammarSelectSave";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName="LearnGrammarSelect3Activity";
        setContentView(R.layout.learn_grammar_select);
        initView();
        init();
        initListener();
    }

    private void init() {
        Intent intent = getIntent();
        // The returnMap extra must be present: initData dereferences its question right away.
        if (intent != null) {
            returnMap = (VoLearnTasksWord.ReturnMap)getIntent().getSerializableExtra("learn_tasks_returnmap");
            initData();
        }
    }

    private void initData() {
        // The adapter wraps the question's own option list, so setCheck marks the options inside
        // returnMap.
        selectAdapter = new SelectAdapter(returnMap.getQuestion().getOptions());
        ((ListView) findViewById(R.id.learn_grammar_select_title_ls)).setAdapter(selectAdapter);
        selectAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.learn_grammar_3_title)).setText(returnMap.getQuestion().getContent());
        // Loads the question picture as a rounded image using the corner-radius dimension, with
        // learn_map_back as the placeholder.
        ZZImageLoader.getInstance(this).setRoundedImage(returnMap.getQuestion().getPictrueUrl(), getResources().getDimensionPixelSize(R.dimen.button_corner10), 3, R.drawable.learn_map_back, (ImageView) findViewById(R.id.learn_grammar_3_pic));
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learning_grammar_select_3_bt).setOnClickListener(this);
    }

    /**
     * Sets the fixed action-bar title of this screen.
     */
    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("Language Points");
    }
}
