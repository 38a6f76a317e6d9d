/*
 * Shows one grammar multiple-choice question, passed in as a serialized return map, and takes the
 * learner through three steps: pick an option, see the result, then save. The adapter tracks one
 * selected row. Tapping a row toggles that selection and sets flag, which decides what the action
 * button does. The first button press with an answer chosen records the option id and sets ifCom,
 * and from then on every redraw locks the rows and marks the chosen and correct options. The
 * second press posts the answer through MHomePageData, and the callback opens the screen for the
 * next question's type, or a completion screen when the response reports the end.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.util.ArrayList;

/**
 * The activity is the click listener for both the back button and the action button; initListener
 * attaches it after the layout is set.
 */
public class LearnGrammarSelect1Activity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Built once in initData from the question's options; both the row click handler and onClick
     * read its selected position.
     */
    private SelectAdapter selectAdapter;
    private int paperId;
    private int selectedId;
    /**
     * Reveal state: false until the first action-button press with an answer chosen, then true for
     * the rest of the activity, so the adapter draws results and the next press saves instead of
     * revealing.
     */
    private boolean ifCom = false;
    /**
     * True while an option is chosen; the row click handler sets it, and onClick reads it to
     * choose between the unfinished toast and the reveal.
     */
    private boolean flag = false;
    /**
     * 保存学习任务
     */
    private final String threadTagSave = "learnGrammarSelectSave";
    /**
     * Question data for this screen, read from the intent; its paper id, question id, sort and
     * true option id feed both the adapter and the save request.
     */
    private VoLearnTasksWord.ReturnMap returnMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnGrammarSelect1Activity";
        setContentView(R.layout.learn_grammar_select1);
        // initView and init both look up views, so they must run after setContentView.
        initView();
        init();
        initListener();
    }

    private void init() {
        if (getIntent() != null) {
            // The question arrives under the same extra key that the save callback uses when it
            // opens the screen for the next question.
            returnMap = (VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_returnmap");
            initData();
        }
    }

    private void initData() {
        // As the adapter draws rows, it writes isCheck flags onto the option objects in this list,
        // and later steps read those flags back.
        selectAdapter = new SelectAdapter(returnMap.getQuestion().getOptions());
        ((ListView) findViewById(R.id.learn_grammar_select_title_ls)).setAdapter(selectAdapter);
        selectAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.learn_grammar_1_title)).setText(returnMap.getQuestion().getContent());
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learning_grammar_select_1_bt).setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("Language Points");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.learning_grammar_select_1_bt:
                if (!ifCom) {//未完成，先选择答案
                    if (!flag) {//未选择答案
                        // Nothing is chosen yet, so the press only shows a toast and the reveal
                        // does not start.
                        toastInt(R.string.unfinished);
                    } else {
                        // The redraw runs on a later layout pass, so getView already sees ifCom as
                        // true. The answer is taken here, as the chosen row may be off screen.
                        selectedId = selectAdapter.getItem(selectAdapter.getSelectedPosition()).getId();
                        selectAdapter.notifyDataSetChanged();
                        ifCom = true;
                    }
                } else {//已完成选择
                    // The button stays disabled until the save callback answers through onResult
                    // or onErr, so presses made while the request is pending do nothing.
                    findViewById(R.id.learning_grammar_select_1_bt).setEnabled(false);
                    // The same tag goes to stopRunning here, before posting, and again in
                    // onDestroy.
                    MHomePageData.getInstance().stopRunning(threadTagSave);
                    // The answer is sent as the chosen option id, taken at the reveal press.
                    MHomePageData.getInstance().postData(threadTagSave,
                            new saveDataSynCallBack2(LearnGrammarSelect1Activity.this, returnMap.getPaperId(), returnMap.getQuestion().getId(), returnMap.getQuestion().getSort(), String.valueOf(selectedId)));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        MHomePageData.getInstance().stopRunning(threadTagSave);
        super.onDestroy();
    }


    /**
     * Renders each option as a CheckBox row and holds the single selected position, which is -1
     * when none is chosen. While ifCom is false it only toggles the selection; once ifCom is set,
     * getView switches to result styling and disables the rows through disableAllItemChoser.
     */
    class SelectAdapter extends BaseAdapter {
        /**
         * 判断是否所有都可以选择
         */
        private boolean isAllItemEnable = true;

        /**
         * Set to true on every revealed redraw and never cleared; it gates the final highlight of
         * the correct option in getView.
         */
        private boolean changePosition = false;

        private ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList;
        /**
         * Index into selectList of the chosen row, or -1 when none is chosen; in this file only
         * the row click handler changes it.
         */
        private int selectedPosition = -1;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * notifyDataSetChanged only schedules a redraw, so getView has not run again by the time
         * this returns.
         */
        public SelectAdapter setSelectedPosition(int pos) {
            selectedPosition = pos;
            notifyDataSetChanged();
            return this;
        }

        public SelectAdapter(ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList) {
            this.selectList = selectList;
        }

        /**
         * Governs the ListView's own enabled state for each row; it follows isAllItemEnable, so
         * all rows turn off together once results are shown.
         */
        @Override
        public boolean isEnabled(int position) {
            return isAllItemEnable;
        }

        //禁用所有监听器
        public void disableAllItemChoser() {
            // Called from getView on the first revealed draw. The notifyDataSetChanged here causes
            // one more pass, and the isAllItemEnable check in getView keeps it from being called
            // again.
            isAllItemEnable = false;
            notifyDataSetChanged();
        }

        //启用所有监听器
        public void enableItemChoser() {
            isAllItemEnable = true;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null option list shows as zero rows.
            return selectList != null ? selectList.size() : 0;
        }

        @Override
        public VoLearnTasksWord.ReturnMap.Question.Options getItem(int i) {
            return selectList != null ? selectList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the holder when the recycled view carries one, then sets both the CheckBox and
         * the option's isCheck flag from selectedPosition. The click handler and the revealed
         * branch read the isCheck flags written here.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ItemViewHolder itemViewHolder;
            if (view != null && view.getTag() != null) {
                itemViewHolder = (ItemViewHolder) view.getTag();
            } else {
                view = getLayoutInflater().inflate(
                        R.layout.item_grading_tests_select,
                        viewGroup, false);
                itemViewHolder = new ItemViewHolder();

                itemViewHolder.itemGradingTestsSelectTv = (CheckBox) view.findViewById(R.id.item_grading_tests_select_tv);

                view.setTag(itemViewHolder);
            }
            final VoLearnTasksWord.ReturnMap.Question.Options options = selectList.get(position);
            itemViewHolder.itemGradingTestsSelectTv.setText(options.getName());

            // Each drawn row gets isCheck true only if it is at selectedPosition; when
            // selectedPosition is -1, every drawn row is cleared.
            if (position == selectedPosition) {
                itemViewHolder.itemGradingTestsSelectTv.setChecked(true);
                options.setCheck(true);
            } else {
                itemViewHolder.itemGradingTestsSelectTv.setChecked(false);
                options.setCheck(false);
            }

            itemViewHolder.itemGradingTestsSelectTv
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: with selectedPosition -1, tapping row 1 selects it; tapping
                            // row 1 again resets it to -1; tapping row 2 while row 1 is chosen
                            // moves the selection to 2.
                            if (selectAdapter.getSelectedPosition() == -1) {//之前没有选择
                                selectAdapter.setSelectedPosition(position);
                            } else {//已经选择一个答案
                                if (position == selectAdapter.getSelectedPosition()) {//是否点击的是之前选择的
                                    selectAdapter.setSelectedPosition(-1);
                                } else {
                                    selectAdapter.setSelectedPosition(position);
                                }
                            }
                            // The redraw requested by setSelectedPosition has not run yet, so
                            // isCheck still holds the state from the last draw. If it is true,
                            // this row was the chosen one and the tap just cleared it, so flag
                            // drops. Otherwise the tap just chose this row and flag goes up. The
                            // button background switches between two drawables to match.
                            if (selectList.get(position).isCheck()) {//点击之前选择的，改为没有选择
                                selectList.get(position).setCheck(false);
                                flag = false;
                                findViewById(R.id.learning_grammar_select_1_bt).
                                        setBackgroundResource(R.drawable.bg_learn_word_button_999999);
                            } else {//改为选择
                                selectList.get(position).setCheck(true);
                                flag = true;
                                findViewById(R.id.learning_grammar_select_1_bt).
                                        setBackgroundResource(R.drawable.bg_learn_word_button10);
                            }
                        }
                    });

            if (ifCom) {
                // Since this is set on every revealed redraw, the check of the true option after
                // the chosen/unchosen styling always runs, so the correct option gets the correct
                // styling even when the learner did not choose it.
                changePosition = true;
                // Runs only on the first revealed pass; disableAllItemChoser sets isAllItemEnable
                // to false, which skips this on later passes.
                if (isAllItemEnable) {
                    selectAdapter.disableAllItemChoser();
                }
                Drawable drawableTrue = getResources().getDrawable(R.drawable.learn_word_true);
                drawableTrue.setBounds(0, 0, drawableTrue.getIntrinsicWidth(), drawableTrue.getIntrinsicHeight());//必须设置图片大小，否则不显示
                Drawable drawableFalse = getResources().getDrawable(R.drawable.learn_word_false);
                drawableFalse.setBounds(0, 0, drawableFalse.getIntrinsicWidth(), drawableFalse.getIntrinsicHeight());//必须设置图片大小，否则不显示
                // The chosen row is compared with the question's true option id. A match gets one
                // background and drawableTrue; a mismatch gets another background and
                // drawableFalse.
                if (selectList.get(position).isCheck()) {//选择的答案
                    // Writes the chosen option's id again. It matches what onClick took, because
                    // isCheck was just set from selectedPosition.
                    selectedId = selectList.get(position).getId();
                    //正确答案
                    if (selectList.get(position).getId() == returnMap.getQuestion().getTrueOptionId()) {
                        itemViewHolder.itemGradingTestsSelectTv
                                .setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                        itemViewHolder.itemGradingTestsSelectTv.setTextColor(getResources()
                                .getColor(R.color.white));
                        itemViewHolder.itemGradingTestsSelectTv.setCompoundDrawables(null, null, drawableTrue, null);

                    } else {//选择错误
                        itemViewHolder.itemGradingTestsSelectTv
                                .setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
                        itemViewHolder.itemGradingTestsSelectTv.setTextColor(getResources()
                                .getColor(R.color.white));
                        itemViewHolder.itemGradingTestsSelectTv.setCompoundDrawables(null, null, drawableFalse, null);
                    }

                } else {//没有选择的答案
                    // Rows not chosen get the plain style and lose any icon, and the block below
                    // then repaints the true option. Example: option ids 11, 12 and 13, true id
                    // 12, learner chose 13: row 13 gets the wrong style, row 12 gets the correct
                    // style from that block, and row 11 stays plain.
                    itemViewHolder.itemGradingTestsSelectTv
                            .setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                    itemViewHolder.itemGradingTestsSelectTv.setTextColor(getResources()
                            .getColor(R.color.font_color_3));
                    itemViewHolder.itemGradingTestsSelectTv.setCompoundDrawables(null, null, null, null);
                }
                //本身选择的不是正确答案，显示正确答案
                if (changePosition && selectList.get(position).getId() == returnMap.getQuestion().getTrueOptionId()) {
                    itemViewHolder.itemGradingTestsSelectTv
                            .setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                    itemViewHolder.itemGradingTestsSelectTv.setTextColor(getResources()
                            .getColor(R.color.white));
                    itemViewHolder.itemGradingTestsSelectTv.setCompoundDrawables(null, null, drawableTrue, null);
                }
            } else {
                // Before the reveal, only the chosen row gets the highlighted background; this
                // branch sets no icons.
                if (selectList.get(position).isCheck()) {
                    itemViewHolder.itemGradingTestsSelectTv
                            .setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
                    itemViewHolder.itemGradingTestsSelectTv.setTextColor(getResources()
                            .getColor(R.color.white));
                } else {
                    itemViewHolder.itemGradingTestsSelectTv
                            .setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                    itemViewHolder.itemGradingTestsSelectTv.setTextColor(getResources()
                            .getColor(R.color.font_color_3));
                }
            }

            // The CheckBox must be disabled too: isEnabled only affects the ListView's row clicks,
            // and the CheckBox has its own click listener.
            if (!isAllItemEnable) {
                itemViewHolder.itemGradingTestsSelectTv
                        .setEnabled(false);
                itemViewHolder.itemGradingTestsSelectTv
                        .setEnabled(false);
            } else {
                itemViewHolder.itemGradingTestsSelectTv
                        .setEnabled(true);
                itemViewHolder.itemGradingTestsSelectTv
                        .setEnabled(true);
            }
            return view;
        }

        class ItemViewHolder {
            CheckBox itemGradingTestsSelectTv;
        }
    }

    /**
     * Posts the answer for one question and moves to the next screen. Building the request and
     * parsing the response are both handed to MJson3, and onResult receives the parsed
     * VoLearnTasksWord.
     */
    class saveDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int paperId;
        int questionId;
        int sort;
        String answer;

        public saveDataSynCallBack2(Context context, int paperId, int questionId, int sort, String answer) {
            super(context);
            this.paperId = paperId;
            this.questionId = questionId;
            this.sort = sort;
            this.answer = answer;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveGrammarTaskReq(paperId, questionId, sort, answer);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String jsonRsp) {

            return MJson3.saveGrammarTaskRsp(jsonRsp);
        }

        @Override
        protected void onResult(VoLearnTasksWord tasksWord) {
            // Only a non-null result re-enables the button and moves to another screen.
            if (tasksWord != null) {
                findViewById(R.id.learning_grammar_select_1_bt).setEnabled(true);
                // At the end, the completion screen receives this screen's returnMap, not the one
                // in the response, along with task type 4.
                if (tasksWord.getReturnMap().isEnd()) {
                    Intent intent = new Intent(LearnGrammarSelect1Activity.this, LearnWordComActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_taskType", 4);
                    startActivity(intent);
                    finish();
                } else {
                    // The next question's type picks the screen: 5 opens LearnGrammarWordActivity,
                    // 1 and 3 reopen this activity, 2 opens LearnGrammarSelect2Activity and 4
                    // opens LearnGrammarSelect4Activity. Each passes the new return map under
                    // learn_tasks_returnmap, finishes this screen and applies the anim_no
                    // transition. Any other type re-enables the button and stays here.
                    if (tasksWord.getReturnMap().getQuestion().getQuestionType() == 5) {//下一题题目出现顺序
                        Intent intent = new Intent(LearnGrammarSelect1Activity.this, LearnGrammarWordActivity.class);
                        intent.putExtra("learn_tasks_returnmap", tasksWord.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (tasksWord.getReturnMap().getQuestion().getQuestionType() == 3) {
                        Intent intent = new Intent(LearnGrammarSelect1Activity.this, LearnGrammarSelect1Activity.class);
                        intent.putExtra("learn_tasks_returnmap", tasksWord.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (tasksWord.getReturnMap().getQuestion().getQuestionType() == 2) {
                        Intent intent = new Intent(LearnGrammarSelect1Activity.this, LearnGrammarSelect2Activity.class);
                        intent.putExtra("learn_tasks_returnmap", tasksWord.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (tasksWord.getReturnMap().getQuestion().getQuestionType() == 1) {
                        Intent intent = new Intent(LearnGrammarSelect1Activity.this, LearnGrammarSelect1Activity.class);
                        intent.putExtra("learn_tasks_returnmap", tasksWord.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (tasksWord.getReturnMap().getQuestion().getQuestionType() == 4) {
                        Intent intent = new Intent(LearnGrammarSelect1Activity.this, LearnGrammarSelect4Activity.class);
                        intent.putExtra("learn_tasks_returnmap", tasksWord.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                }
            }
        }

        @Override
        protected void onErr(String errMsg) {
            // Runs the base error handling first, then re-enables the button so the learner can
            // press it to save again.
            super.onErr(errMsg);
            findViewById(R.id.learning_grammar_select_1_bt).setEnabled(true);
        }
    }
}
