/*
 * Presents one grading-test grammar question as a sentence with blanks, with the candidate words
 * laid out as tappable keys in a flow layout. The question arrives as a serialized ReturnMap in
 * the launching intent. showWord builds the keys and hands the marked sentence to a
 * SpanController, which draws and tracks the blanks. Tapping a key fills a blank and disables that
 * key, and tapping a filled blank empties it and re-enables its key. Submit or skip posts through
 * MHomePageData under one thread tag, and the callback opens the screen for whatever question the
 * server returns next.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.ixsanix.client.vo.VoGradingTestSelect.ReturnMap;
import com.ixsanix.client.widget.ReplaceSpan;
import com.ixsanix.client.widget.SpanController;
import com.ixsanix.client.widget.TagLayout.FlowLayout;

public class GradingTestsGrammarActivity extends BaseNew2Activity
        implements View.OnClickListener, ReplaceSpan.OnClick  {
	/**
	 * Every post first stops earlier work under this tag, and onDestroy stops it too, so at most
	 * one request from this screen runs at a time.
	 */
	private final String threadTag = "gradingTestGrammar";
	private Button btGradingTests;
	/**
	 * One set of margin params is shared by every key added to mFlow.
	 */
	private ViewGroup.MarginLayoutParams lp;
	public DisplayMetrics mMetrics;

	private String mStr;
	private TextView mTv;
	private FlowLayout mFlow;

	/**
	 * Built anew by each showWord, so it stays null until init has loaded a question.
	 */
	private SpanController mSpc;
	
	private int ifcomplete;

	private String[] mWords = new String[] { "mountain", "rainy", "Great Wall",
			"wind", "fine" };
	private ReturnMap selectReturn;
	/**
	 * True only when the last key tap left isFill() at -1. It is cleared when a blank is emptied
	 * and after every server result.
	 */
	private boolean flag = false;

	@Override
	public void onBaseCreare(Bundle savedInstanceState) {
		pageName = "GradingTestsGrammarActivity";
		setContentViewId(R.layout.grading_tests_grammar_fill_blank);
		initView();
		init();
		initListener();
	}


	private void initView() {
		lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		lp.rightMargin = px(3);
		lp.leftMargin = px(3);
		lp.topMargin = px(10);

		mTv = (TextView) findViewById(R.id.mTv);
		mFlow = (FlowLayout) findViewById(R.id.mFlow);
		btGradingTests = (Button) findViewById(R.id.bt_grading_tests);
		btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
		
		flag = false;
	}

	private void init() {
		if(getIntent() != null){
			selectReturn = (ReturnMap) getIntent().getSerializableExtra("tests_select");
			((TextView) findViewById(R.id.grading_word_describes)).setText(selectReturn.getDescribes());
			((ProgressBar) findViewById(R.id.tests_progress)).setProgress(selectReturn.getSubmit());
			((ProgressBar) findViewById(R.id.tests_progress)).setMax(selectReturn.getSum());
			flag = false;
			showWord();
		}
	}
	
	private void initListener() {
		btGradingTests.setOnClickListener(this);
		findViewById(R.id.bt_grading_tests_skip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mTvKey) {
			String word = (String) v.getTag();
			if (TextUtils.isEmpty(word))
				return;
			// setData places the word in a blank. A return of -1 means it was not placed, so the
			// key keeps its enabled look.
			int insert = mSpc.setData(word, v);
			// isFill() of -1 is treated as every blank holding a word, which switches the submit
			// button to its active background.
			if (mSpc.isFill() == -1) {
				btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22);
				flag = true;
			}else{
				flag = false;
			}
			if (insert != -1) {
				setTvColor(v, false);
			}

		} else if (id == R.id.bt_grading_tests_skip) {
			// Skip stays disabled until the callback's onResult or onErr turns it back on, which
			// blocks duplicate posts. It sends an empty answer with disabled set to true.
			findViewById(R.id.bt_grading_tests_skip).setEnabled(false);
			MHomePageData.getInstance().stopRunning(threadTag);
			MHomePageData.getInstance().postData(threadTag,
					new saveGradingTestDataSynCallBack2(this, selectReturn.getQuestionId(), 
					selectReturn.getTestPaperId(), selectReturn.getSort(), "", selectReturn.getType(), true));
		} else if (id == R.id.bt_grading_tests) {
			if(selectReturn != null && !selectReturn.equals("")){
				// Submission goes ahead when flag is set or isFill() reports -1. Otherwise a toast
				// says the answer is unfinished.
				if(!flag && mSpc.isFill() != -1){				
					toastInt(R.string.unfinished);
					return;
				}
				String optionAnswer = mTv.getText().toString();
				// put each chosen word into its blank, in order
				for (int i=0; i<mSpc.getSpanAll().size(); i++) {
					// Each pass replaces the earliest remaining match, so the i-th span's text
					// lands in the i-th match from the left.
					optionAnswer = optionAnswer.replaceFirst("\\bf ", mSpc.getSpanAll().get(i).mText);
				}
				
				Log.i("mtv.............", optionAnswer+"");
				
				// Disabled until the callback responds, for the same reason as the skip button.
				findViewById(R.id.bt_grading_tests).setEnabled(false);
				MHomePageData.getInstance().stopRunning(threadTag);
				MHomePageData.getInstance().postData(threadTag,
						new saveGradingTestDataSynCallBack2(this, selectReturn.getQuestionId(), 
						selectReturn.getTestPaperId(), selectReturn.getSort(), optionAnswer, selectReturn.getType(), false));
			}
		}
	}
	
	private void showWord() {
		mFlow.removeAllViews();
		
		String longWord= "";
		int maxLength = 0;
		
		mStr = "";
		// Each option becomes a key, and the longest name is tracked, with ties keeping the first.
		// For example, the options "wind", "rainy" and "fine" give longWord "rainy".
		for(int i=0; i<selectReturn.getList().get(0).getStr().size(); i++){
			this.addView(lp, selectReturn.getList().get(0).getStr().get(i).getName());
			
			if(selectReturn.getList().get(0).getStr().get(i).getName().length() > maxLength){
				maxLength = selectReturn.getList().get(0).getStr().get(i).getName().length();
				longWord = selectReturn.getList().get(0).getStr().get(i).getName();
			}
		}
		// each "*" in the content marks a blank
		mStr = selectReturn.getList().get(0).getContent().replace("*", "[f] ");
		mSpc = new SpanController();
		// The marked text and the longest option are passed together to makeData, which binds the
		// blanks to mTv with this activity as the click handler.
		mSpc.makeData(this, mTv, mStr, longWord);
	}

	private void addView(ViewGroup.MarginLayoutParams lp, String str) {
		// Inflated with no parent, so the lp passed to addView alone sets the key's margins.
		View v = View.inflate(this, R.layout.item_task_answer, null);
		TextView tv = (TextView) v.findViewById(R.id.mTvKey);
		tv.setText(str);
		// The tag holds the word that onClick reads back when the key is tapped.
		tv.setTag(str);
		mFlow.addView(v, lp);
	}

	@Override
	public void OnClick(TextView tv, int position, ReplaceSpan span) {
		// A blank with no mObject is empty, so tapping it does nothing.
		if (span.mObject == null)
			return;
		if (span.mObject instanceof View) {
			// mObject is the key view that filled this blank, and re-enabling it returns the word
			// to the pool.
			View v = (View) span.mObject;
			setTvColor(v, true);
		}
		span.mText = "";
		span.mObject = null;
		
		btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
		flag =  false;
		
		span.bColor = "#e5e5e5";
		// The span's fields were changed in place, so the text view must redraw to show the
		// emptied blank.
		mTv.invalidate();
	}

	private void setTvColor(View v, boolean enable) {
		// With enable true the key gets its normal colours and can be tapped. With false it is
		// greyed as used and ignores taps.
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			tv.setTextColor(getResources().getColor(
					enable ? R.color.font_color_3 : R.color.font_color_9));
			tv.setBackgroundResource(enable ? R.drawable.bg_grading_tests_color_whitegray
					: R.drawable.bg_grading_tests_blank);
		}
		v.setEnabled(enable);
	}

	/**
	 * Converts dp to pixels with rounding. For example, 3 dp at density 2.0 gives 6.5, which
	 * truncates to 6. Any result of 0 or less is clamped to 1, so 0.5 dp at density 0.75 gives 1.
	 */
	public int px(float dp) {
		if (mMetrics == null)
			mMetrics = getResources().getDisplayMetrics();
		int r = (int) (dp * mMetrics.density + 0.5f);
		r = (r <= 0) ? 1 : r;
		return r;
	}
	
	
	/**
	 * Carries one answer to the server. The request is built from these fields, and the response
	 * is parsed into the next question.
	 */
	class saveGradingTestDataSynCallBack2 extends
	AbstractDataSynCallBack3<VoGradingTestSelect>
{
	int questionId,paperId,type,sort;
	String optionAnswer;
	
	boolean disabled;

	public saveGradingTestDataSynCallBack2(Context c, int questionId, 
			int paperId, int sort, String optionAnswer, int type, boolean disabled) {
		super(c);
		this.questionId = questionId;
		this.paperId = paperId;
		this.sort = sort;
		this.optionAnswer = optionAnswer;
		this.type = type;
		
		this.disabled = disabled;
	}

	@Override
	protected String getReqString() {
		return MJson3.grammarGradingTestReq(questionId, paperId, sort, optionAnswer, type, disabled);
	}
	
	@Override
	protected VoGradingTestSelect getRspObject(String resp) {
		return MJson3.grammarGradingTestRsp(resp);
	}

	@Override
	protected void onResult(VoGradingTestSelect result) {
		// A null result leaves both buttons disabled.
		if(result != null){
			findViewById(R.id.bt_grading_tests).setEnabled(true);
			findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
			btGradingTests.setBackgroundResource(R.drawable.bg_learn_word_button22_999999);
			flag= false;
			ReturnMap selectReturn = result.getReturnMap();
			// When ifcomplete is 1 the paper is finished, so the completion screen opens with the
			// paper id and this screen closes.
			if(result.getIfcomplete() == 1){
				RouterUtil.launchTestComplete(GradingTestsGrammarActivity.this,selectReturn.getTestPaperId());
				finish();
			}else{
				// For question type "1", the sub-type picks the screen: 1 opens select, 3 opens
				// another grammar screen, and 2 opens sort under a different extra key.
				if (selectReturn.getQuestionType().equals("1")) {
					
					if(selectReturn.getType() == 1){
						Intent intent = new Intent(GradingTestsGrammarActivity.this, GradingTestsSelectActivity.class);
						intent.putExtra("tests_select", selectReturn);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
					}
					if(selectReturn.getType() == 3){
						Intent intent = new Intent(GradingTestsGrammarActivity.this, GradingTestsGrammarActivity.class);
						intent.putExtra("tests_select", selectReturn);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
					}
					if(selectReturn.getType() == 2){
						Intent intent = new Intent(GradingTestsGrammarActivity.this, GradingTestsSortActivity.class);
						intent.putExtra("tests_sort", selectReturn);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
					}
				}
				
				if(selectReturn.getQuestionType().equals("2")){
					Intent intent = new Intent(GradingTestsGrammarActivity.this, GradingTestsListenActivity.class);
					intent.putExtra("tests_listen", selectReturn);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				
				if(selectReturn.getQuestionType().equals("3")){
					Intent intent = new Intent(GradingTestsGrammarActivity.this, GradingTestsReadActivity.class);
					intent.putExtra("tests_read", selectReturn);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				
				if(selectReturn.getQuestionType().equals("4")){
					Intent intent = new Intent(GradingTestsGrammarActivity.this, GradingTestsLanguageActivity.class);
					intent.putExtra("tests_language", selectReturn);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
					// Only this branch finishes the activity. The other branches leave it on the
					// back stack.
					finish();
				}
			}
		}
	}
	
	@Override
	protected void onErr(String err) {
		// Both buttons are re-enabled so the user can retry after a failed request.
		super.onErr(err);
		findViewById(R.id.bt_grading_tests).setEnabled(true);
		findViewById(R.id.bt_grading_tests_skip).setEnabled(true);
	}
}
			
	@Override
	protected void onDestroy() {
		// Stopping the tagged work before teardown keeps a late callback from touching this
		// activity's views.
		MHomePageData.getInstance().stopRunning(threadTag);
		super.onDestroy();
	}
}
