/*
 * Shows a task report after a learning task. It reads the task data and task type from the
 * launching intent and requests the report through MHomePageData. When the reply arrives, it fills
 * in the star image, title and score text. The left button opens the next exercise screen for the
 * task type; for a grammar task under review it instead posts a second request, and the reply
 * picks the question screen. The right button returns to the main screen. Each request is keyed by
 * a tag string, so it can be stopped before it is re-posted and again in onDestroy.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasksWord;

public class LearnWordComActivity extends BaseNewActivity implements View.OnClickListener {
	
	/**
	 * Key for the report request, passed to both stopRunning and postData so that request can be
	 * cancelled by name.
	 */
	private final String threadTag = "learnWordCom";
	/**
	 * Key for the grammar-question request posted from the left button for review tasks.
	 */
	private final String threadTag2 = "learnWordComGrammar";
	
	/**
	 * Starts as the object passed in the intent, then DataSynCallBack2.onResult replaces it with
	 * the report's returnMap. After that, button routing uses the level and unit from the server
	 * reply.
	 */
	private VoLearnTasksWord.ReturnMap returnMap;
	/**
	 * A value of 0 is used when the extra is absent; it matches none of the left-button cases (1,
	 * 3, 4, 5), so that button then does nothing.
	 */
	private int taskType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "LearnWordComActivity";
		setContentView(R.layout.activity_learn_word_com);
		
		// init must run before requestData, because requestData reads returnMap and taskType,
		// which init fills from the intent.
		init();
		initView();
		initListener();
		requestData();
	}
	
	private void init() {
		if (getIntent() != null) {
			// requestData calls getPaperId on this value without a check, so the launching screen
			// has to supply this extra.
			returnMap = (VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_word");
			taskType = getIntent().getIntExtra("learn_tasks_taskType", 0);
		}
	}
	
	private void initListener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.learning_word_com_left).setOnClickListener(this);
		findViewById(R.id.learning_word_com_right).setOnClickListener(this);
	}
	
	private void initView() {
		TextView action_text = (TextView) findViewById(R.id.action_text);
		
		action_text.setText("Task Report");
	}
	
	private void requestData() {
		// Stops any report request still running under the same tag, so only the latest request
		// delivers a result.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, returnMap.getPaperId(), taskType));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.learning_word_com_right:
			RouterUtil.launchMain(LearnWordComActivity.this);
			finish();
			break;
		case R.id.learning_word_com_left:
			// Task types 1, 3, 4 and 5 each open their own exercise screen with the current level
			// and unit. FLAG_ACTIVITY_CLEAR_TOP removes any screens above an existing instance of
			// that target.
			if(taskType == 1){
				Intent intent = new Intent(LearnWordComActivity.this, LearningTableActivity.class);
				intent.putExtra("learn_tasks_level", returnMap.getLevel());
				intent.putExtra("learn_tasks_unit", returnMap.getUnit());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else if(taskType == 3){
				Intent intent = new Intent(LearnWordComActivity.this, LearnListenActivity.class);
				intent.putExtra("learn_tasks_level", returnMap.getLevel());
				intent.putExtra("learn_tasks_unit", returnMap.getUnit());
				intent.putExtra("learn_tasks_listen_if", "0");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else if(taskType == 4){
				// Review grammar tasks do not open a screen here. This screen stays open until
				// SubmitDataSynCallBack2 gets the question and routes on.
				if(returnMap.isReview()){
					MHomePageData.getInstance().stopRunning(threadTag2);
					// The request is sent with 0 as paperId, together with the level and unit from
					// the report.
					MHomePageData.getInstance().postData(threadTag2, new SubmitDataSynCallBack2(this, 0, returnMap.getLevel(), returnMap.getUnit()));
				}else{
					Intent intent = new Intent(LearnWordComActivity.this, LearnGrammarActivity.class);
					intent.putExtra("learn_tasks_level", returnMap.getLevel());
					intent.putExtra("learn_tasks_unit", returnMap.getUnit());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}else if(taskType == 5){
				Intent intent = new Intent(LearnWordComActivity.this, LearnLanguageActivity.class);
				intent.putExtra("learn_tasks_level", returnMap.getLevel());
				intent.putExtra("learn_tasks_unit", returnMap.getUnit());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the report and grammar requests before teardown so their results do not reach
		// this activity.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().stopRunning(threadTag2);
		super.onDestroy();
	}
	
	/**
	 * Builds the report request from paperId and taskType, parses the reply into VoLearnTasksWord,
	 * and updates this activity's fields and views on result.
	 */
	class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
		int paperId;
		int taskType;
		
		public DataSynCallBack2(Context context, int paperId, int taskType) {
			super(context);
			this.paperId = paperId;
			this.taskType = taskType;
		}
		
		@Override
		protected String getReqString() {
			return MJson3.getTaskReportReq(paperId, taskType);
		}
		
		@Override
		protected VoLearnTasksWord getRspObject(String jsonStr) {
			return MJson3.getTaskReportRsp(jsonStr);
		}
		
		@Override
		protected void onResult(VoLearnTasksWord mObject) {
			// With a null reply nothing changes, and returnMap keeps the value from the intent.
			if (mObject != null) {
				returnMap = mObject.getReturnMap();
				// Stars 0 to 3 each select one of four images; for example, 2 shows
				// learn_word_com2. Any other value leaves the layout's image as it is.
				if (returnMap.getStars() == 0) {
					((ImageView) findViewById(R.id.learning_word_com_ph)).setImageResource(R.drawable.learn_word_com0);
				}else if(returnMap.getStars() == 1) {
					((ImageView) findViewById(R.id.learning_word_com_ph)).setImageResource(R.drawable.learn_word_com1);
				}else if(returnMap.getStars() == 2) {
					((ImageView) findViewById(R.id.learning_word_com_ph)).setImageResource(R.drawable.learn_word_com2);
				}else if(returnMap.getStars() == 3) {
					((ImageView) findViewById(R.id.learning_word_com_ph)).setImageResource(R.drawable.learn_word_com3);
				}
				
				// For example, stars 1 with highStars 3 gives the title "Keep practicing!" and
				// three lines: "Score:1 Stars", "Highest Score:3 Stars", "Practice makes perfect."
				// Star counts outside 0 to 3 leave both texts unchanged.
				if(returnMap.getStars() == 0 || returnMap.getStars() == 1){
					((TextView) findViewById(R.id.learning_word_com_title)).setText("Keep practicing!");
					((TextView) findViewById(R.id.learning_word_com_content)).setText("Score:" + String.valueOf(returnMap.getStars()) + " Stars"+"\n" + 
					"Highest Score:" + String.valueOf(returnMap.getHighStars()) + " Stars"+"\n" + 
					"Practice makes perfect.");
				}else if(returnMap.getStars() == 2 || returnMap.getStars() == 3){
					((TextView) findViewById(R.id.learning_word_com_title)).setText("Awesome! ");
					((TextView) findViewById(R.id.learning_word_com_content)).setText("Score:" + String.valueOf(returnMap.getStars()) + " Stars"+"\n" + 
							"Highest Score:" + String.valueOf(returnMap.getHighStars()) + " Stars"+"\n" + 
							"Well done! Go on and keep your good work!");
				}
			}
		}
		
		@Override
		protected void onErr(String errMsgId) {
			super.onErr(errMsgId);
		}
	}
	
	/**
	 * Requests the grammar question for a level and unit, then opens the question screen that
	 * matches the returned question type.
	 */
	class SubmitDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
		int paperId;
		int level;
		int unit;
		
		public SubmitDataSynCallBack2(Context context, int paperId, int level, int unit) {
			super(context);
			this.paperId = paperId;
			this.level = level;
			this.unit = unit;
		}
		
		@Override
		protected String getReqString() {
			return MJson3.getGrammarTaskReq(paperId, level, unit);
		}
		
		@Override
		protected VoLearnTasksWord getRspObject(String jsonStr) {
			return MJson3.getGrammarTaskRsp(jsonStr);
		}
		
		@Override
		protected void onResult(VoLearnTasksWord mObject) {
			if (mObject != null) {
				// Question types 1 to 5 each map to one screen, which receives the whole
				// returnMap. Any other type starts nothing and leaves this screen open.
				if (mObject.getReturnMap().getQuestion().getQuestionType() == 5) {
					Intent intent = new Intent(LearnWordComActivity.this, LearnGrammarWordActivity.class);
					intent.putExtra("learn_tasks_returnmap", mObject.getReturnMap());
					startActivity(intent);
					finish();
					// Called after finish to swap the default transition for anim_no when moving
					// to the question screen.
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (mObject.getReturnMap().getQuestion().getQuestionType() == 3) {
					Intent intent = new Intent(LearnWordComActivity.this, LearnGrammarSelect3Activity.class);
					intent.putExtra("learn_tasks_returnmap", mObject.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (mObject.getReturnMap().getQuestion().getQuestionType() == 2) {
					Intent intent = new Intent(LearnWordComActivity.this, LearnGrammarSelect2Activity.class);
					intent.putExtra("learn_tasks_returnmap", mObject.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (mObject.getReturnMap().getQuestion().getQuestionType() == 1) {
					Intent intent = new Intent(LearnWordComActivity.this, LearnGrammarSelect1Activity.class);
					intent.putExtra("learn_tasks_returnmap", mObject.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (mObject.getReturnMap().getQuestion().getQuestionType() == 4) {
					Intent intent = new Intent(LearnWordComActivity.this, LearnGrammarSelect4Activity.class);
					intent.putExtra("learn_tasks_returnmap", mObject.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
			}
		}
		
		@Override
		protected void onErr(String errMsgId) {
			super.onErr(errMsgId);
		}
	}
}
