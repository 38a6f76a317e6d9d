/*
 * Runs one fill-in-the-blank grammar question. The question's option words become tappable chips
 * in a flow layout, and each "*" in the sentence becomes a blank span that a SpanController draws
 * in mTv. Tapping a chip fills a blank and disables the chip; tapping a filled span empties it and
 * re-enables its chip. The first button press rebuilds the sentence, grades it and colours the
 * spans; the next press posts the answer. The save response opens the next question's screen by
 * question type, or the completion screen when the task ends.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.ReplaceSpan;
import com.ixsanix.client.widget.ReplaceSpan.OnClick;
import com.ixsanix.client.widget.SpanController;
import com.ixsanix.client.widget.TagLayout.FlowLayout;

//选词填空
public class LearnGrammarWordActivity extends BaseNewActivity implements OnClickListener, OnClick {
    private final String threadTag = "learnGrammarWord";
    /**
     * Filled on first use by px().
     */
    public DisplayMetrics mMetrics;
    //选词填空的内容 由*加单词代换
    private TextView mTv;

    private int ifcomplete;
    //单词列表
    private String[] mWords = {"mountain", "rainy", "Great Wall", "wind", "fine"};
    //单词流式布局
    private FlowLayout mFlow;
    //流式布局layout params
    private MarginLayoutParams lp;

    /**
     * Built fresh in showWord; every chip click, span click and grading step goes through it.
     */
    private SpanController mSpc;

    /**
     * Question content with each "*" replaced by "[f] ". It is the text handed to the
     * SpanController and also the template the answer is rebuilt from.
     */
    private String mStr;

    /**
     * Set true when a chip click leaves every blank filled, and reset whenever a chip click leaves
     * one empty or a span is cleared; the button background changes along with it.
     */
    private boolean flag = false;

    /**
     * False until the first press grades the sentence; after that, presses save instead of grading
     * again.
     */
    private boolean ifCom = false;

    private TextView btLearnTests;

    private int paperId;

    private VoLearnTasksWord.ReturnMap returnMap;

    /**
     * Sentence rebuilt at grading time and later sent by SaveDataSynCallBack2; it stays empty
     * until a graded press.
     */
    String answer = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnGrammarWordActivity";
        setContentView(R.layout.learn_grammar_word_fill_blank);
        initView();
        init();
        initListener();
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("Language Points");
        ((LinearLayout) findViewById(R.id.show_true)).setVisibility(View.GONE);
        mTv = (TextView) findViewById(R.id.mTv);
//	  单词布局
        mFlow = (FlowLayout) findViewById(R.id.mFlow);
        btLearnTests = (TextView) findViewById(R.id.learning_grammar_word_bt);
        flag = false;
        // One params object is shared by every chip added in addView: 3 dp left and right margins
        // and 10 dp above.
        lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        lp.rightMargin = px(3);
        lp.leftMargin = px(3);
        lp.topMargin = px(10);
    }

    private void init() {
        if (getIntent() != null) {
            returnMap = (VoLearnTasksWord.ReturnMap) this.getIntent().getSerializableExtra("learn_tasks_returnmap");
            initData();
        }
    }

    private void initData() {
        // The button starts with the grey background and only switches once every blank is filled.
        btLearnTests.setBackgroundResource(R.drawable.bg_learn_word_button_999999);
        flag = false;
        showWord();
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        btLearnTests.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mTvKey:
                // addView stores each chip's word as its tag, so an empty or missing tag is
                // ignored.
                String text = (String) v.getTag();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                int fillResult = mSpc.setData(text, v);
                // isFill() returning -1 is the state this class treats as all blanks filled; any
                // other value keeps flag false.
                if (mSpc.isFill() == -1) {
                    btLearnTests.setBackgroundResource(R.drawable.bg_learn_word_button10);
                    flag = true;
                } else {
                    flag = false;
                }
                // When setData returns -1 the chip stays active; otherwise it is greyed and
                // disabled, so the same word can't be placed twice until its span is cleared.
                if (fillResult != -1)
                    setTvColor(v, false);
                break;
            case R.id.learning_grammar_word_bt:
                if ((returnMap != null) && (!returnMap.equals(""))) {

                    if (ifCom == false) {
                        // Grading needs every blank filled, judged by flag or by asking the
                        // controller again; otherwise a toast is shown and nothing else changes.
                        if (flag || mSpc.isFill() == -1) {
                            answer = mStr;
                            // Each pass swaps the first remaining "[f] " placeholder in mStr for the
                            // next span's word, so span order must match blank order. The word is
                            // inserted literally.
                            for (int i = 0; i < mSpc.getSpanAll().size(); i++) {
                                int idx = answer.indexOf("[f] ");
                                if (idx >= 0) {
                                    answer = answer.substring(0, idx) + mSpc.getSpanAll().get(i).mText + answer.substring(idx + 4);
                                }
                            }
                            // Plain String.equals, so case, spacing and punctuation must all match
                            // the stored answer; on a mismatch every span is marked wrong and the
                            // correct sentence is shown.
                            if (!answer.equals(returnMap.getQuestion().getAnswer())) {
                                for (int i = 0; i < mSpc.getSpanAll().size(); i++) {
                                    mSpc.changeColorFalse(mSpc.getSpanAll().get(i).mText, v);
                                }
                                ((LinearLayout) findViewById(R.id.show_true)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.learn_word_select_true)).setText((returnMap.getQuestion().getAnswer()));
                            } else {
                                for (int i = 0; i < mSpc.getSpanAll().size(); i++) {
                                    mSpc.changeColorTrue(mSpc.getSpanAll().get(i).mText, v);
                                }
                            }
                            // After grading, the sentence view is disabled and ifCom is set, so
                            // the next button press saves rather than grading again.
                            mTv.setEnabled(false);
                            Log.i("mtv.............", "" + answer);
                            ifCom = true;
                        } else {
                            toastInt(R.string.unfinished);
                            return;
                        }
                    } else {
                        // The button stays disabled until onResult receives a non-null result or
                        // onErr runs.
                        findViewById(R.id.learning_grammar_word_bt).setEnabled(false);
                        // The same tag is stopped here before posting and again in onDestroy.
                        MHomePageData.getInstance().stopRunning(threadTag);
                        MHomePageData.getInstance().postData(threadTag, new SaveDataSynCallBack2(this,
                                returnMap.getPaperId(), returnMap.getQuestion().getId(), returnMap.getQuestion().getSort(), answer));

                    }
                }
                break;
        }
    }

    private void showWord() {
        //      影藏所有布局
        mFlow.removeAllViews();
//      取出最长的单词
        int lon = 0;
        // Longest option name, later passed to makeData. The strict > keeps the first of
        // equal-length names: "rainy", "sunny", "wind" gives "rainy".
        String maxTxt = "";
        mStr = "";
        for (int i = 0; i < returnMap.getQuestion().getStr().size(); i++) {
            addView(lp, returnMap.getQuestion().getStr().get(i).getName());
            if (returnMap.getQuestion().getStr().get(i).getName().length() > lon) {
                lon = returnMap.getQuestion().getStr().get(i).getName().length();
                maxTxt = returnMap.getQuestion().getStr().get(i).getName();
            }
        }
        // Every "*" becomes the four-character "[f] " placeholder that the grading loop searches
        // for.
        mStr = returnMap.getQuestion().getContent().replace("*", "[f] ");
        mSpc = new SpanController();
        mSpc.makeData(this, mTv, mStr, maxTxt);
    }

    private void addView(MarginLayoutParams lp, String name) {
        View v = View.inflate(this, R.layout.item_task_answer, null);
        TextView tv = (TextView) v.findViewById(R.id.mTvKey);
        tv.setText(name);
        tv.setTag(name);
        mFlow.addView(v, lp);
    }

    @Override
    public void OnClick(TextView widget, int selectionStart, ReplaceSpan span) {
        // A span with no chip bound to it is still an empty blank, so there is nothing to undo.
        if (span.mObject == null) {
            return;
        }
        if (span.mObject instanceof View) {
            // Returns the chip that filled this span to its normal, enabled look.
            setTvColor((View) span.mObject, true);
        }
        // Emptying a blank makes the question incomplete again, so the span loses its word and
        // chip, the button turns grey and flag goes false.
        span.mText = "";
        span.mObject = null;
        btLearnTests.setBackgroundResource(R.drawable.bg_learn_word_button_999999);
        flag = false;
        span.bColor = "#e5e5e5";
//      让TextView重新布局
        mTv.invalidate();
    }

    /**
     * isNormal true restores a chip's colours and enables it; false shows it as used and disables
     * it.
     */
    private void setTvColor(View tv, boolean isNormal) {
        if (tv instanceof TextView) {
            ((TextView) tv).setTextColor(getResources().getColor(isNormal ? R.color.font_color_3 : R.color.font_color_9));
            ((TextView) tv).setBackgroundResource(isNormal ? R.drawable.bg_grading_tests_color_whitegray : R.drawable.bg_grading_tests_blank);
        }
        tv.setEnabled(isNormal);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest and never below 1. For example, 3 dp at
     * density 1.5 gives 3 * 1.5 + 0.5 = 5.0, so 5; 0 dp gives 1.
     */
    public int px(float value) {
        if (mMetrics == null) {
            mMetrics = getResources().getDisplayMetrics();
        }
        int d = (int) (value * mMetrics.density + 0.5f);
        if (d <= 0) {
            d = 1;
        }
        return d;
    }

    @Override
    protected void onDestroy() {
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }

    /**
     * Saves one graded answer; its fields are copied at construction, so they hold the values
     * current when the button was pressed.
     */
    class SaveDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int paperId;

        int questionId;

        int sort;

        String answer;

        public SaveDataSynCallBack2(Context context, int paperId, int questionId, int sort, String answer) {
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
        protected VoLearnTasksWord getRspObject(String jsonStr) {
            return MJson3.saveGrammarTaskRsp(jsonStr);
        }

        @Override
        protected void onResult(VoLearnTasksWord result) {
            // Navigation happens only for a non-null result.
            if (result != null) {
                findViewById(R.id.learning_grammar_word_bt).setEnabled(true);
                // On the last question, the completion screen gets this activity's returnMap with
                // task type 4.
                if (result.getReturnMap().isEnd()) {
                    Intent intent = new Intent(LearnGrammarWordActivity.this, LearnWordComActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_taskType", 4);
                    startActivity(intent);
                    finish();
                } else {
                    // Type 5 is this same fill-in-the-blank screen, so a new instance is started
                    // with the next question and this one finishes. Types 1 to 4 open their own
                    // activities the same way, and any other type leaves the current screen open.
                    if (result.getReturnMap().getQuestion().getQuestionType() == 5) {
                        Intent intent = new Intent(LearnGrammarWordActivity.this, LearnGrammarWordActivity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    //根据图片和空处填写不同的单词
                    if (result.getReturnMap().getQuestion().getQuestionType() == 3) {
                        Intent intent = new Intent(LearnGrammarWordActivity.this, LearnGrammarSelect3Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    //根据短语替换单词完成句子
                    if (result.getReturnMap().getQuestion().getQuestionType() == 2) {
                        Intent intent = new Intent(LearnGrammarWordActivity.this, LearnGrammarSelect2Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 1) {
                        Intent intent = new Intent(LearnGrammarWordActivity.this, LearnGrammarSelect1Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 4) {
                        Intent intent = new Intent(LearnGrammarWordActivity.this, LearnGrammarSelect4Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                }
            }
        }

        @Override
        protected void onErr(String showMessage) {
            super.onErr(showMessage);
            findViewById(R.id.learning_grammar_word_bt).setEnabled(true);
        }
    }
}
