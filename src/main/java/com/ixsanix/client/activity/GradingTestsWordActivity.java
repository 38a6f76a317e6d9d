/*
 * Shows one vocabulary question of a graded test and lets the user answer it with a single choice
 * or skip it. The current question is fetched through MHomePageData under the "gradingTestWord"
 * tag, and its description, content, progress and option list are filled in. Submitting or
 * skipping posts a save request under the same tag. If the response's ifcomplete is 0, it carries
 * the next vocabulary question and the same views are refreshed. If ifcomplete is 1, the next
 * paper is fetched and the screen for its question type is started. The fields flag, returnMap,
 * ifcomplete and selectAdapter are shared between the click handler and the three callbacks.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.VoGradingTest8;
import com.ixsanix.client.vo.VoGradingTestSelect;

import java.util.ArrayList;

//词语练习 词汇模式
public class GradingTestsWordActivity extends BaseNew2Activity implements View.OnClickListener {
    /**
     * Submit button. Its background switches between a grey drawable while no option is chosen and
     * another drawable once flag becomes true.
     */
    private Button btGradingTests;
    /**
     * True only while an option is checked. It is reset to false on every load, every save result
     * and every paper switch, and submit shows a toast instead of saving while it is false.
     */
    private boolean flag;
    /**
     * One tag is shared by the initial load, the save and the next-paper requests, and it is
     * stopped in onDestroy.
     */
    private final String threadTag = "gradingTestWord";
    private final String threadTagNext = "gradingTestWordNext";
    private SelectAdapter selectAdapter;
    /**
     * Question being answered. It is null until the first load and set to null again when the next
     * paper arrives, so submit then returns early and skip sends nothing.
     */
    private VoGradingTest8.ReturnMap returnMap;
    private ViewGroup.MarginLayoutParams lp;
    /**
     * Taken from the save response: 0 means another vocabulary question follows and 1 means the
     * section is done. Before the first save it is 0, so the first submit is allowed.
     */
    private int ifcomplete;

    /**
     * The order matters: the layout must be set before initView looks up views, initListener uses
     * the button found by initView, and requestData runs last so its callback finds every view.
     */
    @Override
    public void onBaseCreare(Bundle savedInstanceState) {
        pageName = "GradingTestsWordActivity";
        setContentViewId(R.layout.grading_tests_fill_blank);
        initView();
        init();
        initListener();
        requestData();
    }

    private void initView() {
        btGradingTests = findViewById(R.id.bt_grading_tests);
    }

    private void initListener() {
        findViewById(R.id.bt_grading_tests_skip).setOnClickListener(this);
        btGradingTests.setOnClickListener(this);
        // Starts grey because no option is selected yet.
        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
        //判断是否点击了选项按钮
        flag = false;
    }

    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this));
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Submit needs a loaded question and a chosen option, and it saves only when the question
        // type is "0" and ifcomplete is 0.
        if (viewId == R.id.bt_grading_tests) {
            if (returnMap == null || returnMap.equals("")) {
                return;
            }
            if (!flag) {
                toastInt(R.string.unfinished);
                return;
            }
            //ifcomplete 0:未到最后
            if (returnMap.getQuestionType().equals("0")) {
                if (ifcomplete == 0) {
                    // Submit stays disabled until the save callback re-enables it in onResult or
                    // onErr, which blocks a second save for the same question.
                    findViewById(R.id.bt_grading_tests).setEnabled(false);
                    MHomePageData.getInstance().stopRunning(threadTag);
                    // The answer is the id of the option at the adapter's selected position, sent
                    // as a string. For example, with three options and the second one tapped,
                    // position 1 is used and the id of list element 1 is sent.
                    MHomePageData.getInstance().postData(threadTag, new SaveDataSynCallBack2(this, returnMap.getTestPaperId(), returnMap.getVocabularyTest().getId(), returnMap.getVocabularyTest().getList().get(selectAdapter.getSelectedPosition()).getId() + "", returnMap.getVocabularyTest().getSort(), false));
                }
            }
        } else if (viewId == R.id.bt_grading_tests_skip) {
            // Skip is disabled until the save callback re-enables it.
            findViewById(R.id.bt_grading_tests_skip).setEnabled(false);
            if (returnMap != null) {
                MHomePageData.getInstance().stopRunning(threadTag);
                // A skip saves an empty answer with the last argument true, while submit passes
                // false.
                MHomePageData.getInstance().postData(threadTag, new SaveDataSynCallBack2(this, returnMap.getTestPaperId(), returnMap.getVocabularyTest().getId(), "", returnMap.getVocabularyTest().getSort(), true));
            }
        }
    }

    /**
     * Loads the first vocabulary question of this screen and renders it.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTest8> {

        public DataSynCallBack2(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson3.getVocabularyTestListReq();
        }

        @Override
        protected VoGradingTest8 getRspObject(String json) {
            return MJson3.getVocabularyTestListRsp(json);
        }

        @Override
        protected void onResult(VoGradingTest8 obj) {
            if (obj != null) {
                flag = false;
                returnMap = obj.getReturnMap();
                ((TextView) findViewById(R.id.grading_word_describes)).setText(returnMap.getVocabularyTest().getDescribes());
                ((TextView) findViewById(R.id.grading_word_content)).setText(returnMap.getVocabularyTest().getContent());
                ((ProgressBar) findViewById(R.id.tests_progress)).setProgress(returnMap.getSubmit());
                ((ProgressBar) findViewById(R.id.tests_progress)).setMax(returnMap.getSum());
                // A fresh adapter per question starts with selectedPosition at -1, so no option is
                // preselected.
                selectAdapter = new SelectAdapter(returnMap.getVocabularyTest().getList());
                ((ListView) findViewById(R.id.grading_word_listview)).setAdapter(selectAdapter);
                selectAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onErr(String errorText) {
            super.onErr(errorText);
        }
    }

    /**
     * Stops whatever is running under the shared tag before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }

    /**
     * Saves one answer or skip and processes the response, which holds either the next question or
     * the completion state.
     */
    class SaveDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTest8> {
        int paperId;
        int vocabularyTestId;
        String optionAnswer;
        int sort;
        boolean disabled;

        public SaveDataSynCallBack2(Context context, int paperId, int vocabularyTestId, String optionAnswer, int sort, boolean disabled) {
            super(context);
            this.paperId = paperId;
            this.vocabularyTestId = vocabularyTestId;
            this.optionAnswer = optionAnswer;
            this.sort = sort;
            this.disabled = disabled;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveVocabularyTestLogReq(paperId, vocabularyTestId, optionAnswer, sort, disabled);
        }

        @Override
        protected VoGradingTest8 getRspObject(String json) {
            return MJson3.saveVocabularyTestLogRsp(json);
        }

        @Override
        protected void onResult(VoGradingTest8 obj) {
            if (obj != null) {
                // Both buttons come back and the selection state resets, because a new question or
                // screen follows.
                findViewById(R.id.bt_grading_tests).setEnabled(true);
                findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
                btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
                flag = false;
                returnMap = obj.getReturnMap();
                ifcomplete = obj.getIfcomplete();

                // Section finished: the next paper id from the response drives the request that
                // decides which screen opens next.
                if (ifcomplete == 1) {
                    MHomePageData.getInstance().stopRunning(threadTag);
                    MHomePageData.getInstance().postData(threadTag, new getGradingTestDataSynCallBack2(GradingTestsWordActivity.this, returnMap.getNextPaperId()));
                }

                // Another vocabulary question: the views are refreshed the same way as on the
                // initial load.
                if (ifcomplete == 0) {
                    ((TextView) findViewById(R.id.grading_word_describes)).setText(returnMap.getVocabularyTest().getDescribes());
                    ((TextView) findViewById(R.id.grading_word_content)).setText(returnMap.getVocabularyTest().getContent());
                    ((ProgressBar) findViewById(R.id.tests_progress)).setProgress(returnMap.getSubmit());
                    ((ProgressBar) findViewById(R.id.tests_progress)).setMax(returnMap.getSum());
                    selectAdapter = new SelectAdapter(returnMap.getVocabularyTest().getList());
                    ((ListView) findViewById(R.id.grading_word_listview)).setAdapter(selectAdapter);
                    selectAdapter.notifyDataSetChanged();
                }
                //把paperId保存起来
                SpSet.get().setVocabularyPaperId(returnMap.getTestPaperId());
                // The vocabulary paper id from this response is stored, and the other paper id is
                // set to -1.
                SpSet.get().setpaperId(-1);
            }
        }

        /**
         * On failure the buttons are re-enabled so the user can submit or skip again. Flag and the
         * selection are left as they were.
         */
        @Override
        protected void onErr(String errorText) {
            super.onErr(errorText);
            findViewById(R.id.bt_grading_tests).setEnabled(true);
            findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
        }
    }

    /**
     * Fetches the paper with the given id and starts the activity that matches its question type.
     */
    class getGradingTestDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTestSelect> {
        int paperId;

        public getGradingTestDataSynCallBack2(Context context, int paperId) {
            super(context);
            this.paperId = paperId;
        }

        @Override
        protected String getReqString() {
            return MJson3.getGradingTestReq(paperId);
        }

        @Override
        protected VoGradingTestSelect getRspObject(String json) {
            return MJson3.getGradingTestRsp(json);
        }

        @Override
        protected void onResult(VoGradingTestSelect obj) {
            if (obj != null) {
                // Clearing the field makes this screen ignore submit, because there is no
                // vocabulary question left to answer.
                returnMap = null;
                // This local shadows the field and has a different type,
                // VoGradingTestSelect.ReturnMap.
                VoGradingTestSelect.ReturnMap returnMap = obj.getReturnMap();
                btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
                flag = false;
                //选择题
                if (returnMap.getQuestionType().equals("1")) {
                    //选择一个词
                    if (returnMap.getType() == 1) {
                        Intent intent = new Intent(GradingTestsWordActivity.this, GradingTestsSelectActivity.class);
                        intent.putExtra("tests_select", returnMap);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    //自由组句
                    if (returnMap.getType() == 3) {
                        Intent intent = new Intent(GradingTestsWordActivity.this, GradingTestsGrammarActivity.class);
                        intent.putExtra("tests_select", returnMap);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    //句子排序
                    if (returnMap.getType() == 2) {
                        Intent intent = new Intent(GradingTestsWordActivity.this, GradingTestsSortActivity.class);
                        intent.putExtra("tests_sort", returnMap);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                }

                //听写练习
                if (returnMap.getQuestionType().equals("2")) {
                    Intent intent = new Intent(GradingTestsWordActivity.this, GradingTestsListenActivity.class);
                    intent.putExtra("tests_listen", returnMap);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                }
                // 朗读练习
                if (returnMap.getQuestionType().equals("3")) {
                    Intent intent = new Intent(GradingTestsWordActivity.this, GradingTestsReadActivity.class);
                    intent.putExtra("tests_read", returnMap);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                }
                // 口语练习
                if (returnMap.getQuestionType().equals("4")) {
                    Intent intent = new Intent(GradingTestsWordActivity.this, GradingTestsLanguageActivity.class);
                    intent.putExtra("tests_language", returnMap);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    // Only question type "4" finishes this activity. The other types leave it on
                    // the back stack.
                    finish();
                }
            }
        }

        @Override
        protected void onErr(String errorText) {
            super.onErr(errorText);
        }
    }


    /**
     * Single-choice list of options, where selectedPosition -1 means nothing is chosen.
     */
    class SelectAdapter extends BaseAdapter {
        private ArrayList<VoGradingTest8.ReturnMap.VocabularyTest.TestList> selectList;
        private int selectedPosition = -1;

        public SelectAdapter(ArrayList<VoGradingTest8.ReturnMap.VocabularyTest.TestList> data) {
            this.selectList = data;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Redraws the rows so each one re-syncs its check state, and returns the adapter so calls
         * can be chained.
         */
        public SelectAdapter setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
            return this;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return selectList == null ? 0 : selectList.size();
        }

        @Override
        public VoGradingTest8.ReturnMap.VocabularyTest.TestList getItem(int position) {
            return selectList == null ? null : selectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row and holder cached in the tag when possible and otherwise inflates a new
         * row. Every row is then re-bound to its option.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder vh = null;
            if (null != convertView && null != convertView.getTag()) {
                vh = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_grading_tests_select, parent, false);
                vh = new ItemViewHolder();
                vh.itemGradingTestsSelectTv = convertView.findViewById(R.id.item_grading_tests_select_tv);
                convertView.setTag(vh);
            }

            VoGradingTest8.ReturnMap.VocabularyTest.TestList selectData = selectList.get(position);
            vh.itemGradingTestsSelectTv.setText(selectData.getName());
            // Each render writes the check state into the option object so it matches
            // selectedPosition, and the tap handler relies on this state.
            if (position == selectedPosition) {
                vh.itemGradingTestsSelectTv.setChecked(true);
                selectData.setCheck(true);
            } else {
                vh.itemGradingTestsSelectTv.setChecked(false);
                selectData.setCheck(false);
            }

            vh.itemGradingTestsSelectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles the selection. With nothing chosen, tapping row 2 selects
                    // it; tapping row 2 again sets -1; tapping row 0 while row 2 is chosen moves
                    // the selection to 0.
                    if (selectAdapter.getSelectedPosition() == -1) {
                        selectAdapter.setSelectedPosition(position);
                    } else if (position == selectAdapter.getSelectedPosition()) {
                        selectAdapter.setSelectedPosition(-1);
                    } else {
                        selectAdapter.setSelectedPosition(position);
                    }

                    // Flag and the button colour follow the option's check state as left by the
                    // last render. Tapping the checked row greys the button and clears flag, and
                    // tapping any other row sets flag.
                    if (selectList.get(position).isCheck()) {
                        selectList.get(position).setCheck(false);
                        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
                        flag = false;
                    } else {
                        selectList.get(position).setCheck(true);
                        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22);
                        flag = true;
                    }

                }
            });

            // Checked rows get the highlight drawable and white text, and the others get the white
            // drawable and the standard font colour.
            if (selectList.get(position).isCheck()) {
                vh.itemGradingTestsSelectTv.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
                vh.itemGradingTestsSelectTv.setTextColor(getResources().getColor(R.color.white));
            } else {
                vh.itemGradingTestsSelectTv.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                vh.itemGradingTestsSelectTv.setTextColor(getResources().getColor(R.color.font_color_3));
            }

            // 注意：return 所赋值的convertView
            return convertView;
        }

        class ItemViewHolder {
            CheckBox itemGradingTestsSelectTv;
        }
    }
}
