/*
 * Runs a grading test's single-choice questions one at a time, sending each answer or a skip and
 * then following whatever question the server returns next. The first question arrives as a
 * serialized ReturnMap under "tests_select", and initData fills the description, the progress bar,
 * the title and the option list from its first list entry. A submit or skip tap calls save, which
 * stops any request still running under threadTag and posts a SaveDataSynCallBack2. On reply, that
 * callback replaces selectReturn, then reloads this screen, opens another question screen, or
 * opens the completion screen.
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
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;

import java.util.ArrayList;
import java.util.List;

//选择题 单选
public class GradingTestsSelectActivity extends BaseNew2Activity implements View.OnClickListener {
    /**
     * Both submit and skip post under this tag, so save stops the pending request before posting
     * the next.
     */
    private final String threadTag = "gradingTestSelect";
    private Button btGradingTests;
    /**
     * The question set being answered. Each save reply replaces it, and initData, onClick and the
     * callback constructor all read it, so it must still hold the shown question when save runs.
     */
    private VoGradingTestSelect.ReturnMap selectReturn;
    /**
     * Each initData call makes a new adapter, so every new question starts with no option
     * selected.
     */
    private SelectAdapter selectAdapter;

    @Override
    public void onBaseCreare(Bundle savedInstanceState) {
        pageName = "GradingTestsSelectActivity";
        setContentViewId(R.layout.tests_select);
        btGradingTests = findViewById(R.id.bt_grading_tests);
        btGradingTests.setOnClickListener(this);
        findViewById(R.id.bt_grading_tests_skip).setOnClickListener(this);
        // Must be present, because initData reads it with no null check.
        selectReturn = (VoGradingTestSelect.ReturnMap) getIntent().getSerializableExtra("tests_select");
        initData();
    }

    /**
     * Only list entry 0 is shown, so the reply must put the question to answer first. The bar
     * shows submitted questions out of the sum, for example submit 3 and sum 10 fill three tenths.
     */
    private void initData() {
        ((TextView) findViewById(R.id.grading_word_describes)).setText(selectReturn.getDescribes());
        ((ProgressBar) findViewById(R.id.tests_progress)).setProgress(selectReturn.getSubmit());
        ((ProgressBar) findViewById(R.id.tests_progress)).setMax(selectReturn.getSum());
        ((TextView) findViewById(R.id.grading_tests_select_title)).setText(selectReturn.getList().get(0).getContent());
        selectAdapter = new SelectAdapter(selectReturn.getList().get(0).getOptions());
        ((ListView) findViewById(R.id.grading_tests_select_listview)).setAdapter(selectAdapter);
        // The fresh adapter has no selection, so submit starts with the grey background. The
        // adapter's tap handler switches it once an option is chosen.
        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
        // Keeps the current paper id in SpSet so it can be read outside this screen.
        SpSet.get().setpaperId(selectReturn.getTestPaperId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_grading_tests) {
            // -1 means no option is chosen. The user gets a toast and nothing is sent.
            if (selectAdapter.selectedPosition == -1) {
                toastInt(R.string.unfinished);
                return;
            }
            // Stays disabled until onResult or onErr enables it again, so a second tap can't post
            // another save while one is pending.
            btGradingTests.setEnabled(false);
            VoGradingTestSelect.ReturnMap.SelectList question = selectReturn.getList().get(0);
            List<VoGradingTestSelectAnswer> answers = new ArrayList<>();
            // One answer holds the question id as a Long and the id of the chosen option. For
            // example, picking the third row sends options.get(2).getId().
            answers.add(new VoGradingTestSelectAnswer(Long.valueOf(question.getId()),
                    question.getOptions().get(selectAdapter.selectedPosition).getId()));
            // false marks a real answer. A skip passes null answers and true instead.
            save(answers, false);
        } else if (id == R.id.bt_grading_tests_skip) {
            // Disabled until the reply or error comes back, like the submit button.
            findViewById(R.id.bt_grading_tests_skip).setEnabled(false);
            save(null, true);
        }
    }

    /**
     * Stopping first means that a quick submit after a skip, or the reverse, leaves only the
     * latest save running.
     */
    private void save(List<VoGradingTestSelectAnswer> answers, boolean disabled) {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new SaveDataSynCallBack2(this, answers, disabled));
    }

    /**
     * Saves the chosen option (or a skip), then shows the next question: another single choice
     * stays on this screen, the other kinds open their screen.
     */
    class SaveDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTestSelect> {
        /**
         * Read from selectReturn when the callback is built, so replacing selectReturn later does
         * not change the request.
         */
        private final int paperId, questionId, sort;
        private final List<VoGradingTestSelectAnswer> answers;
        private final boolean disabled;

        SaveDataSynCallBack2(Context context, List<VoGradingTestSelectAnswer> answers, boolean disabled) {
            super(context);
            this.paperId = selectReturn.getTestPaperId();
            this.questionId = selectReturn.getList().get(0).getId();
            this.sort = selectReturn.getSort();
            this.answers = answers;
            this.disabled = disabled;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveGradingTestReq(paperId, questionId, "", sort, answers, disabled);
        }

        @Override
        protected VoGradingTestSelect getRspObject(String json) {
            return MJson3.saveGradingTestRsp(json);
        }

        @Override
        protected void onResult(VoGradingTestSelect result) {
            // A null reply stops here and leaves the screen as it is.
            if (result == null) {
                return;
            }
            // Both buttons are enabled again before branching, so a reload in place can be
            // answered.
            btGradingTests.setEnabled(true);
            findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
            // Replaced before any branch, so initData and every intent extra carry the new
            // question.
            selectReturn = result.getReturnMap();
            // When ifcomplete is 1 the test is over: the completion screen opens for the paper and
            // this screen closes.
            if (result.getIfcomplete() == 1) {
                RouterUtil.launchTestComplete(GradingTestsSelectActivity.this, selectReturn.getTestPaperId());
                finish();
                return;
            }
            Intent intent = null;
            // Question type "1" with type 1 is another single choice and reloads here, type 3
            // opens grammar and type 2 opens sort. Each screen gets the ReturnMap under its own
            // extra key.
            if (selectReturn.getQuestionType().equals("1")) {
                if (selectReturn.getType() == 1) {
                    initData();
                }
                if (selectReturn.getType() == 3) {
                    intent = new Intent(GradingTestsSelectActivity.this, GradingTestsGrammarActivity.class);
                    intent.putExtra("tests_select", selectReturn);
                }
                if (selectReturn.getType() == 2) {
                    intent = new Intent(GradingTestsSelectActivity.this, GradingTestsSortActivity.class);
                    intent.putExtra("tests_sort", selectReturn);
                }
            }
            // Types "2", "3" and "4" open the listening, reading and language screens. Any other
            // combination leaves intent null and this screen as it is.
            if (selectReturn.getQuestionType().equals("2")) {
                intent = new Intent(GradingTestsSelectActivity.this, GradingTestsListenActivity.class);
                intent.putExtra("tests_listen", selectReturn);
            }
            if (selectReturn.getQuestionType().equals("3")) {
                intent = new Intent(GradingTestsSelectActivity.this, GradingTestsReadActivity.class);
                intent.putExtra("tests_read", selectReturn);
            }
            if (selectReturn.getQuestionType().equals("4")) {
                intent = new Intent(GradingTestsSelectActivity.this, GradingTestsLanguageActivity.class);
                intent.putExtra("tests_language", selectReturn);
            }
            if (intent != null) {
                startActivity(intent);
                // Both animations are anim_no, so the switch to the next screen plays no
                // transition.
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                // A question of another screen closes this one; only another choice question
                // reloads in place.
                finish();
            }
        }

        @Override
        protected void onErr(String errorText) {
            // Buttons come back after the base class handles the error, so the user can retry.
            super.onErr(errorText);
            btGradingTests.setEnabled(true);
            findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
        }
    }

    /**
     * The options of one question; a tap selects that option, a second tap on it clears it.
     */
    class SelectAdapter extends BaseAdapter {
        /**
         * The current question's options, which may be null. getCount then reports zero rows.
         */
        private final ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> options;
        /**
         * -1 means nothing is selected. onClick reads this value to decide whether to send.
         */
        int selectedPosition = -1;

        SelectAdapter(ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options == null ? 0 : options.size();
        }

        @Override
        public VoGradingTestSelect.ReturnMap.SelectList.Options getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Text, checked state, background, colour and listener are all set
            // on every call, so a reused row never keeps another row's look.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_grading_tests_select, parent, false);
            }
            CheckBox option = convertView.findViewById(R.id.item_grading_tests_select_tv);
            boolean checked = position == selectedPosition;
            option.setText(options.get(position).getName());
            option.setChecked(checked);
            option.setBackgroundResource(checked ? R.drawable.bg_learn_word_button10_d6a679 : R.drawable.bg_learn_word_button10_ffffff);
            option.setTextColor(getResources().getColor(checked ? R.color.white : R.color.font_color_3));
            option.setOnClickListener(v -> {
                // Tapping the selected row clears it, and tapping any other row moves the
                // selection there. For example, with row 1 selected, a tap on 1 gives -1 and a tap
                // on 2 gives 2.
                selectedPosition = position == selectedPosition ? -1 : position;
                // The submit button shows its active background only while an option is chosen.
                btGradingTests.setBackgroundResource(selectedPosition == -1 ? R.drawable.bg_learn_word_button22_999999 : R.drawable.bg_learn_word_button22);
                // Every row is redrawn, so the row that was checked before unchecks.
                notifyDataSetChanged();
            });
            return convertView;
        }
    }
}
