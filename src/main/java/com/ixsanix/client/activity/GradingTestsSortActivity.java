/*
 * Shows one fill-in-the-blank grading question. The question's options appear in a list, its words
 * appear as tappable chips in a flow layout, and its sentence is drawn by a SpanController with a
 * blank in place of each "*". Tapping a chip places its word in a blank. Tapping a filled blank
 * gives the word back to its chip. Submit or skip posts the answer through MHomePageData under
 * threadTag. The response ends the test, rebinds this screen for another type 2 question, or opens
 * the activity for the next question's type. The flag field and the submit button's background
 * track whether every blank is filled.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.ixsanix.client.widget.ReplaceSpan;
import com.ixsanix.client.widget.SpanController;
import com.ixsanix.client.widget.TagLayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to two kinds of click: View clicks for chips and the two buttons, and
 * ReplaceSpan.OnClick for taps on blanks inside the sentence.
 */
public class GradingTestsSortActivity extends BaseNew2Activity implements View.OnClickListener, ReplaceSpan.OnClick {
    private SortAdapter sortAdapter;
    private TextView sotrTv;
    /**
     * The same tag goes to stopRunning before each post and in onDestroy, which ties save requests
     * to this screen.
     */
    private final String threadTag = "gradingTestSort";
    private ArrayList<ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options>> iData = null;
    /**
     * Current question payload: it comes from the "tests_sort" intent extra and is replaced by
     * each save response, and initData reads only the first entry of getList().
     */
    private VoGradingTestSelect.ReturnMap selectReturn;
    private List<VoGradingTestSelectAnswer> answerList;
    public DisplayMetrics mMetrics;
    private FlowLayout mFlow;
    /**
     * Rebuilt by every showWord call, so blank state starts fresh for each question bound.
     */
    private SpanController mSpc;
    private String mStr;
    private TextView mTv;
    private Button btGradingTests;
    /**
     * One margin object shared by every chip; it is built in initView and must exist before
     * showWord adds chips.
     */
    private ViewGroup.MarginLayoutParams lp;
    private String[] mWords = new String[]{"mountain", "rainy", "Great Wall", "wind", "fine"};
    private int ifcomplete;
    /**
     * Set true only when a chip click leaves mSpc.isFill() at -1; cleared at start-up, when a
     * blank is emptied, and after each response.
     */
    private boolean flag = false;

    @Override
    public void onBaseCreare(Bundle savedInstanceState) {
        // initView must run before init, because initData calls showWord, which needs mFlow, mTv
        // and lp; initListener needs btGradingTests from initView.
        pageName = "GradingTestsSortActivity";
        setContentViewId(R.layout.grading_tests_sort);
        initView();
        init();
        initListener();
        requestData();
    }

    private void init() {
        if (getIntent() != null) {
            // The question arrives as a serialized ReturnMap, and initData binds it straight away.
            selectReturn = (VoGradingTestSelect.ReturnMap) getIntent().getSerializableExtra("tests_sort");

            initData();
        }
    }

    /**
     * Binds the first question to the option list, title, description, progress bar and word
     * chips; it also runs again from onResult when the next question is type 2, reusing this
     * screen.
     */
    private void initData() {
        sortAdapter = new SortAdapter(selectReturn.getList().get(0).getOptions());

        ListView listView = (ListView) findViewById(R.id.sort_listview);
        listView.setAdapter(sortAdapter);
        sortAdapter.notifyDataSetChanged();

        TextView select_title = ((TextView) findViewById(R.id.grading_tests_select_title));
        select_title.setText(selectReturn.getList().get(0).getContent());

        TextView describes = (TextView) findViewById(R.id.grading_word_describes);
        describes.setText(selectReturn.getDescribes());

        ProgressBar progress = (ProgressBar) findViewById(R.id.tests_progress);
        // Progress shows answered questions out of the total, e.g. submit 3 and sum 10 fills three
        // tenths of the bar.
        progress.setProgress(selectReturn.getSubmit());
        progress.setMax(selectReturn.getSum());

        showWord();

        // Records the current paper id in SpSet on every bind.
        SpSet.get().setpaperId(selectReturn.getTestPaperId());
    }

    private void initListener() {
        findViewById(R.id.bt_grading_tests_skip).setOnClickListener(this);
        btGradingTests.setOnClickListener(this);
        // Grey background marks submit as not ready until every blank is filled.
        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
        flag = false;

    }

    private void initView() {
        mTv = (TextView) findViewById(R.id.sort_mTv);
        mFlow = (FlowLayout) findViewById(R.id.sort_mFlow);
        btGradingTests = (Button) findViewById(R.id.bt_grading_tests);

        // Chip margins are 3 dp on each side and 10 dp on top, converted to pixels by px.
        lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = px(3);
        lp.leftMargin = px(3);
        lp.topMargin = px(10);
    }

    @Override
    public void onClick(View v) {
        // Three click sources are handled: a word chip, submit, and skip.
        int id = v.getId();
        if (id == R.id.mTvKey) {
            // The chip's tag holds its word, set in addView; an empty tag means there is nothing
            // to place.
            String tag = (String) v.getTag();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            // setData puts the word into a blank; any return other than -1 greys and disables the
            // chip, marking it used, while -1 leaves it active.
            int c = mSpc.setData(tag, v);
            // isFill() returning -1 is taken as every blank filled, which lights the submit
            // button.
            if (mSpc.isFill() == -1) {
                btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22);
                flag = true;
            } else {
                flag = false;
            }
            if (c != -1) {
                setTvColor(v, false);
            }
        } else if (id == R.id.bt_grading_tests) {
            if (selectReturn == null || selectReturn.equals("")
            ) {

            } else if (!flag && mSpc.isFill() != -1) {
                toastInt(R.string.unfinished);
            } else {
                // Submit stays disabled until onResult or onErr turns it back on, so one tap sends
                // one post.
                findViewById(R.id.bt_grading_tests).setEnabled(false);

                MHomePageData.getInstance().stopRunning(threadTag);
                // The answer is whatever getAllAnswer returns, turned into a String by
                // concatenation; dataList is null and the disabled flag is false.
                MHomePageData.getInstance().postData(threadTag, new saveGradingTestDataSynCallBack2(
                        this, selectReturn.getTestPaperId(),
                        selectReturn.getList().get(0).getId(),
                        mSpc.getAllAnswer() + "", selectReturn.getSort(), null, false));
            }
        } else if (id == R.id.bt_grading_tests_skip) {
            // Skip sends an empty answer with the disabled flag true and does not look at the
            // blanks.
            findViewById(R.id.bt_grading_tests_skip).setEnabled(false);

            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag, new saveGradingTestDataSynCallBack2(
                    this, selectReturn.getTestPaperId(),
                    selectReturn.getList().get(0).getId(),
                    "", selectReturn.getSort(), null, true));

        }
    }

    private void requestData() {
    }

    /**
     * Clears the chips and adds one chip per getStr() entry while tracking the longest word, e.g.
     * "rainy", "Great Wall", "wind" gives maxStr "Great Wall". The strict greater-than keeps the
     * first word on a tie.
     */
    private void showWord() {
        mFlow.removeAllViews();
        mStr = "";
        String maxStr = "";
        int length = 0;
        for (int j = 0; j < selectReturn.getList().get(0).getStr().size(); j++) {
            addView(lp, selectReturn.getList().get(0).getStr().get(j).getName());
            if (selectReturn.getList().get(0).getStr().get(j).getName().length() > length) {
                length = selectReturn.getList().get(0).getStr().get(j).getName().length();
                maxStr = selectReturn.getList().get(0).getStr().get(j).getName();
            }
        }
        // Pieces are joined with no separator, e.g. "It is *" and " today." become "It is [f]
        // today.".
        for (int j = 0; j < selectReturn.getList().get(0).getList().size(); j++) {
            // each "*" in the sentence becomes a fillable blank
            mStr += selectReturn.getList().get(0).getList().get(j).getName().replace("*", "[f] ");
        }
        // A fresh controller gets the sentence with its markers and the longest word.
        mSpc = new SpanController();
        mSpc.makeData(this, mTv, mStr, maxStr);

    }

    /**
     * Inflates one chip whose text and tag are both the word; onClick later reads the tag back.
     */
    private void addView(ViewGroup.MarginLayoutParams params, String text) {
        View view = View.inflate(this, R.layout.item_task_answer, null);
        TextView tvKey = (TextView) view.findViewById(R.id.mTvKey);
        tvKey.setText(text);
        tvKey.setTag(text);
        mFlow.addView(view, params);
    }

    /**
     * Shows the first question's options, one text row each; a null list gives zero rows.
     */
    class SortAdapter extends BaseAdapter {
        private ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> selectList;

        public SortAdapter(ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> data) {
            this.selectList = data;
        }

        @Override
        public int getCount() {
            return null == selectList ? 0 : selectList.size();
        }

        @Override
        public VoGradingTestSelect.ReturnMap.SelectList.Options getItem(int position) {
            return null == selectList ? null : selectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // A recycled row is reused when its tag holds a holder; otherwise the row is inflated
            // and its holder cached in the tag.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_grading_tests_sort, parent, false);
                holder = new ItemViewHolder();
                holder.item_grading_tests_sort_tv = (TextView) convertView.findViewById(R.id.item_grading_tests_sort_tv);
                convertView.setTag(holder);
            }

            VoGradingTestSelect.ReturnMap.SelectList.Options item = selectList.get(position);
            holder.item_grading_tests_sort_tv.setText(item.getName());

            return convertView;
        }

        class ItemViewHolder {
            TextView item_grading_tests_sort_tv;
        }
    }

    /**
     * Carries the submitted fields into MJson3.saveGradingTestReq, parses the reply with
     * saveGradingTestRsp, and routes to the next question in onResult.
     */
    class saveGradingTestDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTestSelect> {
        int paperId;
        int id;
        String answer;
        int sort;
        List<VoGradingTestSelectAnswer> dataList;
        boolean disabled;

        public saveGradingTestDataSynCallBack2(Context activity, int paperId, int id, String answer, int sort, List<VoGradingTestSelectAnswer> dataList, boolean disabled) {
            super(activity);
            this.paperId = paperId;
            this.id = id;
            this.answer = answer;
            this.sort = sort;// 题目顺序
            this.dataList = dataList;
            this.disabled = disabled;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveGradingTestReq(paperId, id, answer, sort, dataList, disabled);
        }

        @Override
        protected VoGradingTestSelect getRspObject(String s) {
            return MJson3.saveGradingTestRsp(s);
        }

        @Override
        protected void onResult(VoGradingTestSelect result) {
            // A non-null result re-enables both buttons, greys submit, clears flag and makes the
            // returned map the current question.
            if (result != null) {
                findViewById(R.id.bt_grading_tests).setEnabled(true);
                findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
                btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
                flag = false;
                selectReturn = result.getReturnMap();
                // An ifcomplete of 1 opens the completion screen for this paper and closes this
                // one.
                if (result.getIfcomplete() == 1) {
                    RouterUtil.launchTestComplete(GradingTestsSortActivity.this, selectReturn.getTestPaperId());
                    GradingTestsSortActivity.this.finish();
                } else {
                    // Question type "1" is routed by getType(): 1 opens the select screen, 3 opens
                    // the grammar screen (both with the "tests_select" key), and 2 rebinds here.
                    // Any other type changes nothing beyond the reset above.
                    if (selectReturn.getQuestionType().equals("1")) {
                        if (selectReturn.getType() == 1) {
                            Intent intent0 = new Intent(GradingTestsSortActivity.this, GradingTestsSelectActivity.class);
                            intent0.putExtra("tests_select", selectReturn);
                            startActivity(intent0);
                            // Transitions use anim_no for both enter and exit.
                            GradingTestsSortActivity.this.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                            GradingTestsSortActivity.this.finish();
                        }
                        if (selectReturn.getType() == 3) {
                            Intent intent2 = new Intent(GradingTestsSortActivity.this, GradingTestsGrammarActivity.class);
                            intent2.putExtra("tests_select", selectReturn);
                            startActivity(intent2);
                            GradingTestsSortActivity.this.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                            GradingTestsSortActivity.this.finish();
                        }
                        if (selectReturn.getType() == 2) {
                            // Type 2 is this screen's own kind, so the new question is bound in
                            // place, rebuilding chips and the SpanController.
                            initData();
                        }
                    }

                    if (selectReturn.getQuestionType().equals("2")) {
                        Intent intent3 = new Intent(GradingTestsSortActivity.this, GradingTestsListenActivity.class);
                        intent3.putExtra("tests_listen", selectReturn);
                        startActivity(intent3);
                        GradingTestsSortActivity.this.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                        GradingTestsSortActivity.this.finish();
                    }

                    if (selectReturn.getQuestionType().equals("3")) {
                        Intent intent4 = new Intent(GradingTestsSortActivity.this, GradingTestsReadActivity.class);
                        intent4.putExtra("tests_read", selectReturn);
                        startActivity(intent4);
                        GradingTestsSortActivity.this.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                        GradingTestsSortActivity.this.finish();
                    }
                    if (selectReturn.getQuestionType().equals("4")) {
                        // Like the other types that start another screen, question type "4"
                        // also finishes this activity.
                        Intent intent5 = new Intent(GradingTestsSortActivity.this, GradingTestsLanguageActivity.class);
                        intent5.putExtra("tests_language", selectReturn);
                        startActivity(intent5);
                        GradingTestsSortActivity.this.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                        GradingTestsSortActivity.this.finish();
                    }
                }
            }
        }

        @Override
        protected void onErr(String s) {
            // Runs the base error handling, then re-enables both buttons so the user can retry.
            super.onErr(s);
            findViewById(R.id.bt_grading_tests).setEnabled(true);
            findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
        }
    }

    @Override
    public void OnClick(TextView tv, int i, ReplaceSpan replaceSpan) {
        // Called when a blank in the sentence is tapped; an empty blank has no placed object and
        // is ignored.
        if (replaceSpan.mObject == null) {
            return;
        }
        if (replaceSpan.mObject instanceof View) {
            // A placed chip view gets its active look back and is enabled again for reuse.
            setTvColor((View) replaceSpan.mObject, true);
        }
        // Empties the blank, resets its colour to "#e5e5e5" and greys submit, since a blank is
        // open again.
        replaceSpan.mText = "";
        replaceSpan.mObject = null;
        btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
        flag = false;
        replaceSpan.bColor = "#e5e5e5";

        // Redraws the sentence so the emptied blank shows.
        mTv.invalidate();
    }

    /**
     * With true, sets text colour font_color_3, the white-gray background and enabled; with false,
     * sets font_color_9, the blank background and disabled. A view that is not a TextView only has
     * its enabled state changed.
     */
    private void setTvColor(View v, boolean is) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setTextColor(getResources().getColor(is ? R.color.font_color_3 : R.color.font_color_9));
            tv.setBackgroundResource(is ? R.drawable.bg_grading_tests_color_whitegray : R.drawable.bg_grading_tests_blank);
        }
        v.setEnabled(is);
    }

    /**
     * Converts dp to pixels, rounding to nearest, with display metrics cached on first use. At
     * density 2.0, 3 gives 6.5 and then 6. At density 1.5, 10 gives 15.5 and then 15. Any result
     * of zero or below becomes 1.
     */
    public int px(float px) {
        if (mMetrics == null) {
            mMetrics = getResources().getDisplayMetrics();
        }
        int pxValue = (int) (px * mMetrics.density + 0.5f);
        if (pxValue <= 0) {
            return 1;
        }
        return pxValue;
    }

    @Override
    protected void onDestroy() {
        // Stops work registered under threadTag when the screen is torn down.
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }
}
