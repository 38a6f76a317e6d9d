/*
 * Shows one vocabulary question and walks the learner through it. The intent extra
 * "learn_tasks_word_end" chooses the source: "0" posts a load request built from level, unit, the
 * unfinished flag and an optional id list, and "1" takes a question object already carried in the
 * intent. showList then lays out the question's words and plays its audio. The buttons reveal the
 * annotation, show the answer options, ask for the next question, or open the video screen once an
 * option is picked. All of these paths read and replace the shared returnMap, and
 * selectedPosition, flag and isChPlaying are shared between the activity and SelectAdapter.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.ScreenUtils;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.HorizontalListView;
import com.ixsanix.client.widget.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 学习词汇任务-答题
 */
public class LearnTasksWordActivity extends BaseNewActivity implements View.OnClickListener{
	
	/**
	 * Tag for the initial load request; each post is preceded by stopRunning with the same tag, so
	 * a new load cancels an earlier one still running.
	 */
	private final String threadTag="learnTasksWord";         //线程TAG
	/**
	 * Tag for next-question requests, kept separate so they can be cancelled without touching the
	 * initial load.
	 */
	private final String threadTagNext="learnTasksWordNext";         //线程TAG
	private final String threadTag2="learnTasksWordsave";     //线程TAG
	/**
	 * Speaker icon that toggles the word audio and hosts the playing animation; it is assigned in
	 * initView, so initListener must run after it.
	 */
	private ImageView chPlay;//中文播放
	private Typeface typeFace;
	private AnimationDrawable playAnimation;
	private MediaPlayerTask mediaPlayerTask;
	
	/**
	 * 0 when nothing is playing, MediaType.chPlay while word audio is active; play() checks it to
	 * stop the old sound before starting a new one.
	 */
	private int currentMediaType=0;
	/**
	 * Set by startCh before the URL is checked, so a blank URL still counts as playing and the
	 * next tap on the icon runs stopCh.
	 */
	private boolean isChPlaying = false;//中文播放中
	
	/**
	 * Current question. It stays null until a response or intent extra supplies it, which is why
	 * every button handler checks it first, and each next-question response replaces it.
	 */
	private VoLearnTasksWord.ReturnMap returnMap;
	
	/**
	 * Optional question ids from the intent, passed through to the load request; null when the
	 * extra is absent.
	 */
	private ArrayList<Integer> idList;
	
	private int level=0;
	private int unit=0;
	int colnum=1;
	private boolean unfinished=false;
	
	private int recLen = 0;
	private SelectAdapter selectAdapter;
	/**
	 * Index into the current question's options, -1 for none; SelectAdapter reads and writes it,
	 * and onClick uses it to look up the chosen option id.
	 */
	private int selectedPosition = -1;
	/**
	 * False until an option is tapped; it switches the learning_tasks_word_one button from showing
	 * the options to opening the video screen.
	 */
	private boolean flag = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.pageName ="LearnTasksWordActivity";
		setContentView(R.layout.activity_learn_tasks_word);
		
		init();
		
		initView();
		
		initListener();
		
		// In the "1" case the question arrives whole in the intent, so no request is made and the
		// words are shown at once.
		if(getIntent()!=null&&getIntent().getStringExtra("learn_tasks_word_end").equals("1")){
			returnMap=(VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_word");
			showList();
		}
		
	}
	
	private void init(){

		// Only the "0" case loads from the server; level, unit and unfinished default to 0, 0 and
		// false when their extras are missing.
		if(getIntent()!=null&&getIntent().getStringExtra("learn_tasks_word_end").equals("0")){
			level=getIntent().getIntExtra("learn_tasks_level", 0);
			unit=getIntent().getIntExtra("learn_tasks_unit", 0);
			unfinished=getIntent().getBooleanExtra("learn_tasks_unfinished", false);
			if(getIntent().getSerializableExtra("learn_tasks_list")!=null){
				idList=(ArrayList<Integer>)getIntent().getSerializableExtra("learn_tasks_list");
				MHomePageData.getInstance().stopRunning(threadTag);
		        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(LearnTasksWordActivity.this,level,unit,unfinished,idList));
			}else{
		        MHomePageData.getInstance().stopRunning(threadTag);
		        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(LearnTasksWordActivity.this,level,unit,unfinished,null));
			}
		}
		
	}
	
	private void initListener(){
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.learning_tasks_word_right).setOnClickListener(this);
		findViewById(R.id.learning_tasks_word_one).setOnClickListener(this);
		findViewById(R.id.learning_tasks_word_left).setOnClickListener(this);
		chPlay.setOnClickListener(this);
	}
	
	private void initView(){
		((TextView)findViewById(R.id.action_text)).setText("Vocabulary");
		chPlay = (ImageView) findViewById(R.id.tasks_word_ch);
		mediaPlayerTask = MediaPlayerTask.getInstance();
		// If the shared player is still playing audio from elsewhere, it is stopped, released and
		// fetched again before this screen registers its own listener.
		if(mediaPlayerTask.isPlaying()){
			mediaPlayerTask.stop();
			mediaPlayerTask.release();
			mediaPlayerTask = MediaPlayerTask.getInstance();
		}
		mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
		// Loaded once and applied to every Chinese text cell in TasksListAdapter.
		typeFace = Typeface.createFromAsset(LearnTasksWordActivity.this.getAssets(),"font/SourceHanSansCN-Regular.otf");
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			// Level and unit for the table screen come from SpSet, not from this intent;
			// FLAG_ACTIVITY_CLEAR_TOP reuses a running table screen and closes the activities
			// above it.
			Intent intent=new Intent(LearnTasksWordActivity.this, LearningTableActivity.class);
			intent.putExtra("learn_tasks_level", Integer.valueOf(SpSet.get().getLearnLevel()));
			intent.putExtra("learn_tasks_unit", Integer.valueOf(SpSet.get().getLearnUnit()));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (id == R.id.tasks_word_ch) {//中文
			if (isChPlaying) {
				stopCh();
			} else {
				play(MediaType.chPlay);
			}
		} else if (id == R.id.learning_tasks_word_right) {//不会
			// Reveals the answer panel: hides learning_tasks_word_two, shows the option button and
			// the learning_tasks_word_no panel, and fills in annotation, example and content.
			if(returnMap==null||returnMap.getQuestion()==null){
				ToastUtils.showShort("数据加载失败，请重新进入界面");
				return;
			}
			findViewById(R.id.learning_tasks_word_two).setVisibility(View.GONE);
			findViewById(R.id.learning_tasks_word_one).setVisibility(View.VISIBLE);
			findViewById(R.id.learning_tasks_word_no).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.learning_tasks_word_annotation)).setText(returnMap.getQuestion().getAnnotation());
			((TextView)findViewById(R.id.learning_tasks_word_example)).setText(returnMap.getQuestion().getExample());
			((TextView)findViewById(R.id.learning_tasks_word_content)).setText(returnMap.getQuestion().getContent());
		} else if (id == R.id.learning_tasks_word_left) {
			//下一题
			if(returnMap==null){
				ToastUtils.showShort("数据加载失败，请重新进入界面");
				return;
			}
			// On the last question this tap does nothing; otherwise the button stays disabled
			// until DataSynCallBackNext re-enables it in onResult or onErr, so repeated taps
			// cannot stack requests.
			if(!returnMap.isEnd()){
				findViewById(R.id.learning_tasks_word_left).setEnabled(false);
				MHomePageData.getInstance().stopRunning(threadTagNext);
				// The request carries the paper id and the current question's id and sort value so
				// the server can work out which question comes next.
				MHomePageData.getInstance().postData(threadTagNext, new DataSynCallBackNext(returnMap.getPaperId(),returnMap.getQuestion().getId(), returnMap.getQuestion().getSort()));
			}
		} else if (id == R.id.learning_tasks_word_one) {
			if(returnMap==null){
				ToastUtils.showShort("数据加载失败，请重新进入界面");
				return;
			}
			// First phase: grey the button, hide the other panels and list the options in a fresh
			// adapter. Second phase, after a pick: hand the question and the chosen option on.
			if(!flag){
				findViewById(R.id.learning_tasks_word_one_tv).setBackgroundResource(R.drawable.bg_learn_word_button_999999);
				findViewById(R.id.learning_tasks_word_two).setVisibility(View.GONE);
				findViewById(R.id.learning_tasks_word_no).setVisibility(View.GONE);
				findViewById(R.id.learning_tasks_word_ll).setVisibility(View.VISIBLE);
				ListView listview = (ListView) findViewById(R.id.learning_tasks_word_listview);
				selectAdapter = new SelectAdapter(returnMap.getQuestion().getOptions());
				listview.setAdapter(selectAdapter);
				selectAdapter.notifyDataSetChanged();
			}else{
				Intent intent2=new Intent(LearnTasksWordActivity.this, LearnWordVideoActivity.class);
				intent2.putExtra("learn_tasks_word", returnMap);
				// The chosen option's id is sent as a string under the key "selectedPosition",
				// alongside the whole question object.
				String optionId = String.valueOf(returnMap.getQuestion().getOptions().get(selectedPosition).getId());
				intent2.putExtra("selectedPosition", optionId);
				LearnTasksWordActivity.this.startActivity(intent2);
				LearnTasksWordActivity.this.finish();
			}
		}
	}
	
	/**
	 * Errors and normal completion both go through stopCh, so the icon resets and the player is
	 * released either way; onPrepared only logs.
	 */
	private  MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {

		@Override
		public void onError() {
			Log.i("mMediaPlayerListener", "onError");
			stopCh();
		}

		@Override
		public void onCompletion() {

			Log.i("mMediaPlayerListener", "onCompletion");
			stopCh();
		}

		@Override
		public void onPrepared() {
			Log.i("mMediaPlayerListener", "onPrepared");
		}
	};
	
	/**
	 * 显示
	 */
	private void showList(){
		// Any audio still playing is stopped before the new words are laid out.
		if(isChPlaying){
			stopCh();
		}
		
		TasksListAdapter adapter = new TasksListAdapter(this, returnMap.getQuestion().getWord());
		MyGridView gridview = (MyGridView) findViewById(R.id.learning_word_list_content);
		HorizontalListView hlistview = (HorizontalListView) findViewById(R.id.learning_word_list_content_hl);
		// More than four words use the wrapping grid. Four or fewer use the horizontal list,
		// centred by a left margin.
		if(returnMap.getQuestion().getWord().size()>4) {
			gridview.setVisibility(View.VISIBLE);
			hlistview.setVisibility(View.GONE);
			gridview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else {
			gridview.setVisibility(View.GONE);
			hlistview.setVisibility(View.VISIBLE);
			hlistview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			int size2 = returnMap.getQuestion().getWord().size();
			int size1 = size2-1;
			LinearLayout.LayoutParams dressfabricFrameLayoutParams = (LinearLayout.LayoutParams) hlistview.getLayoutParams();
			// Width in dp is 65 per word plus 16 per gap. For 3 words: 65*3 + 16*2 = 227 dp. At
			// density 2 that is 454 px, and on a 1080 px screen the margin is (1080 - 454) / 2 =
			// 313 px.
			int w2 = 65*size2 + 16*size1;
			double width = ScreenUtils.dip2px(this, w2);
			DecimalFormat df = new DecimalFormat("0");
			double th2 = ScreenUtils.getScreenWidth(this);
			// DecimalFormat "0" rounds the half-difference to a whole number string, which is then
			// parsed back to an int for the margin.
			int th = Integer.parseInt(df.format((th2-width)/2));
			dressfabricFrameLayoutParams.leftMargin = th;
			hlistview.setLayoutParams(dressfabricFrameLayoutParams);
		}
		
		// The stop at the top of this method leaves isChPlaying false, so this branch always plays
		// the word audio when a question is shown.
		if(isChPlaying){
			stopCh();
		}else{
			play(MediaType.chPlay);
		}
	}
	

	/**
	 * 播放view
	 * @param mediaType
	 */
	private void play(int mediaType){
		// Stops the current sound first so that only one clip plays at a time; chPlay is the only
		// media type handled.
		if(currentMediaType==MediaType.chPlay){
			stopCh();
		}
		if(mediaType==MediaType.chPlay){
			//词汇朗读
			startCh(returnMap.getQuestion().getWordVoiceUrl());
		}
	}
	
	/**
	 * 播放
	 * @param url
	 */
	private void startCh(String url){
		isChPlaying = true;
		currentMediaType = MediaType.chPlay;
		// With a blank URL nothing is played or animated, but the playing state set above is kept.
		if(StringUtil.isNotBlank(url)){
			startChAnimation();
			mediaPlayerTask.play(url);
		}
	}


	/**
	 * 停止
	 */
	private void stopCh(){
		isChPlaying = false;
		currentMediaType = 0;
		stopChAnimation();
		if(mediaPlayerTask.isPlaying()){
			mediaPlayerTask.stop();
		}
		// Release runs on every stop, whether or not audio was actually playing.
		mediaPlayerTask.release();
	}

	/**
	 * 播放动画
	 */
	private void startChAnimation(){
		chPlay.clearAnimation();
		// A new AnimationDrawable is taken from the resource on each start, and the field keeps it
		// so stopChAnimation can stop it.
		playAnimation =  (AnimationDrawable)getResources().getDrawable(R.drawable.learn_tasks_word_ch);
		chPlay.setImageDrawable(playAnimation);
		playAnimation.start();
	}

	/**
	 * 停止动画
	 */
	private void stopChAnimation(){
		chPlay.clearAnimation();
		if (playAnimation != null) {
			playAnimation.stop();
			playAnimation = null;
		}
		// Puts the static speaker image back in place of the animation.
		chPlay.setImageResource(R.drawable.learn_word_ph2);
	}
	
	static class MediaType{
		/**
		 * Nonzero so it can be told apart from currentMediaType's idle value 0.
		 */
		static int chPlay = 1;//词汇中文
	}
	
	@Override
    protected  void onDestroy(){
		//中文
		if(chPlay!=null){
			// Stops playback and the animation, then stops and releases the player again.
			stopCh();
		}
		
		if(mediaPlayerTask.isPlaying()){
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();

		// Stops the load and next-question requests posted under threadTag and threadTagNext.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().stopRunning(threadTagNext);
		super.onDestroy();
	}
	
	/**
	 * Same audio teardown as onDestroy, but it cancels only the initial-load request.
	 */
	private void jumpDestroy(){
		//中文
		if(chPlay!=null){
			stopCh();
		}
		
		if(mediaPlayerTask.isPlaying()){
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
		
		MHomePageData.getInstance().stopRunning(threadTag);
	}
	/**
	 * 适配器
	 *
	 */
	class TasksListAdapter extends BaseAdapter{
		
		private Context context;
		private ArrayList<VoLearnTasksWord.ReturnMap.Word> taskslist;
		
		/**
		 * Keeps the caller's list by reference; null is allowed and gives an empty adapter.
		 */
		public TasksListAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.Word> taskslist){
			this.context = context;
			this.taskslist = taskslist;
		}

		@Override
		public int getCount() {
			return taskslist != null ? taskslist.size() : 0;
		}

		@Override
		public VoLearnTasksWord.ReturnMap.Word getItem(int position) {
			return taskslist != null ? taskslist.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemViewHolder = null;
			// Inflates a row when there is no recycled view or the recycled view has no holder;
			// otherwise it reuses the holder stored in the tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_learn_word_list,parent, false);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.item_learn_word_list_ll  = (LinearLayout) convertView.findViewById(R.id.item_learn_word_list_ll);
				itemViewHolder.item_learn_table_py = (TextView) convertView.findViewById(R.id.item_learn_table_py);
				itemViewHolder.item_learn_table_ch = (TextView) convertView.findViewById(R.id.item_learn_table_ch);
				convertView.setTag(itemViewHolder);
			}else{
				itemViewHolder = (ItemViewHolder) convertView.getTag();	
			}
			
			itemViewHolder.item_learn_table_py.setText(taskslist.get(position).getPy());
			itemViewHolder.item_learn_table_ch.setText(taskslist.get(position).getCh());
			// Applies the font loaded in initView to the Chinese text of every row.
			itemViewHolder.item_learn_table_ch.setTypeface(typeFace);
			
			return convertView;
		}
		
		class ItemViewHolder{
			LinearLayout	item_learn_word_list_ll;
			TextView		item_learn_table_py;//拼音
			TextView		item_learn_table_ch;//中文
		}
	}
	
	
	/**
	 * 词汇任务通用返回值解析
	 *
	 */
	class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

		int level;
		int unit;
		boolean unfinished;
		ArrayList<Integer> idList;

		/**
		 * Captures the request parameters when the callback is created, so later field changes in
		 * the activity do not alter the request.
		 */
		public DataSynCallBack2(Context context, int level, int unit, boolean unfinished, ArrayList<Integer> idList) {
			super(context);
			this.level=level;
			this.unit=unit;
			this.unfinished=unfinished;
			this.idList=idList;
		}

		@Override
		protected String getReqString() {
			// The wait dialog is posted through runOnUiThread so that it appears on the UI thread
			// whatever thread builds the request.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showWaitDialog();
				}
			});
			return MJson3.getVocabularyTaskReq(level, unit, unfinished, idList);
		}

		@Override
		protected VoLearnTasksWord getRspObject(String rspString) {
			return MJson3.getVocabularyTaskRsp(rspString);
		}

		@Override
		protected void onResult(VoLearnTasksWord rspObject) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideWaitDialog();
				}
			});

			// A null response leaves the previous returnMap in place and redraws nothing.
			if (rspObject != null) {
				returnMap = rspObject.getReturnMap();
				showList();
			}
		}

		@Override
		protected void onErr(String errMsg) {
			super.onErr(errMsg);
		}
	}
	
	/**
	 * 获取下一题通用返回值解析
	 *
	 */
	class DataSynCallBackNext extends AbstractDataSynCallBack3<VoLearnTasksWord> {

		int paperId;
		int questionId;
		int sort;

		public DataSynCallBackNext(int paperId, int questionId, int sort) {
			this.paperId=paperId;
			this.questionId=questionId;
			this.sort=sort;
		}

		@Override
		protected String getReqString() {
			return MJson3.nextVocabularyTaskReq(paperId, questionId, sort);
		}

		@Override
		protected VoLearnTasksWord getRspObject(String rspString) {
			return MJson3.nextVocabularyTaskRsp(rspString);
		}

		@Override
		protected void onResult(VoLearnTasksWord rspObject) {

			// Re-enables the next button on any response, including a null one.
			findViewById(R.id.learning_tasks_word_left).setEnabled(true);
			if (rspObject != null) {
				returnMap = rspObject.getReturnMap();
				if(isChPlaying){
					stopCh();
				}
				// After the last question the completion screen opens with taskType 1 and this
				// screen finishes; otherwise the new question is drawn.
				if(returnMap.isEnd()){
					Intent intent=new Intent(LearnTasksWordActivity.this, LearnWordComActivity.class);
					intent.putExtra("learn_tasks_word", returnMap);
					intent.putExtra("learn_tasks_taskType", 1);
					LearnTasksWordActivity.this.startActivity(intent);
					LearnTasksWordActivity.this.finish();
				}else{
					showList();
				}
			}
		}

		@Override
		protected void onErr(String errMsg) {
			super.onErr(errMsg);
			// Re-enables the next button after a failure so the learner can try again.
			findViewById(R.id.learning_tasks_word_left).setEnabled(true);
		}

	}

	/**
	 * Draws the answer options. A row tap records the pick in the activity's selectedPosition and
	 * flag, then locks every row so only one answer is given.
	 */
	class SelectAdapter extends BaseAdapter {

		private ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList;
		/**
		 * Returned by isEnabled for every row; it becomes false after the first pick.
		 */
		private boolean isAllItemEnable = true;

		public SelectAdapter(ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList) {
			this.selectList = selectList;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Returns this for chaining and redraws the list so the check marks follow the new
		 * position.
		 */
		public SelectAdapter setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
			return this;
		}

		@Override
		public boolean isEnabled(int position) {
			return isAllItemEnable;
		}

		public void disableAllItemChoser() {
			isAllItemEnable = false;
			notifyDataSetChanged();
		}

		public void enableItemChoser() {
			isAllItemEnable = true;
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

		/**
		 * Becomes true on the first pick; from then on every redraw also marks the correct option
		 * green.
		 */
		private boolean changePosition = false;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ItemViewHolder itemViewHolder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_learn_tasks_word, parent, false);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.item_learn_tasks_word_tv = (CheckBox) convertView.findViewById(R.id.item_learn_tasks_word_tv);
				itemViewHolder.item_learn_tasks_word_rl = (android.widget.RelativeLayout) convertView.findViewById(R.id.item_learn_tasks_word_rl);
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}

			VoLearnTasksWord.ReturnMap.Question.Options select = selectList.get(position);

			itemViewHolder.item_learn_tasks_word_tv.setText(select.getName());            //回答
			// Copies the selection into each option's check state, so the isCheck test below
			// matches selectedPosition.
			if (position == selectedPosition) {
				itemViewHolder.item_learn_tasks_word_tv.setChecked(true);
				select.setCheck(true);
			} else {
				itemViewHolder.item_learn_tasks_word_tv.setChecked(false);
				select.setCheck(false);
			}


			itemViewHolder.item_learn_tasks_word_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the selected row clears the pick to -1, and any other row becomes
					// the pick. For example, with -1 and a tap on row 2, the pick becomes 2.
					if (selectAdapter.getSelectedPosition() == -1) {
						selectAdapter.setSelectedPosition(position);
					} else if (position == selectAdapter.getSelectedPosition()) {
						selectAdapter.setSelectedPosition(-1);
					} else {
						selectAdapter.setSelectedPosition(position);
					}
					// After the pick the option button turns active, the learner's answer is
					// fixed, and the whole list is disabled and redrawn.
					flag = true;
					findViewById(R.id.learning_tasks_word_one_tv).setBackgroundResource(R.drawable.bg_learn_word_button10);
					itemViewHolder.item_learn_tasks_word_tv.setEnabled(false);
					changePosition = true;
					selectAdapter.disableAllItemChoser();
				}
			});

			// setCompoundDrawables needs bounds, so both icons are sized to their intrinsic
			// dimensions.
			Drawable rightIcon1 = getResources().getDrawable(R.drawable.learn_word_true);
			rightIcon1.setBounds(0, 0, rightIcon1.getIntrinsicWidth(), rightIcon1.getIntrinsicHeight());
			Drawable rightIcon2 = getResources().getDrawable(R.drawable.learn_word_false);
			rightIcon2.setBounds(0, 0, rightIcon2.getIntrinsicWidth(), rightIcon2.getIntrinsicHeight());

			// The picked row turns green with the tick if its id matches the question's correct
			// option id, and red with the cross otherwise. Rows that were not picked stay plain.
			if (selectList.get(position).isCheck()) {
				if (selectList.get(position).getId() == returnMap.getQuestion().getTrueOptionId()) {
					itemViewHolder.item_learn_tasks_word_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
					itemViewHolder.item_learn_tasks_word_tv.setTextColor(getResources().getColor(R.color.white));
					itemViewHolder.item_learn_tasks_word_tv.setCompoundDrawables(null, null, rightIcon1, null);
				} else {
					itemViewHolder.item_learn_tasks_word_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
					itemViewHolder.item_learn_tasks_word_tv.setTextColor(getResources().getColor(R.color.white));
					itemViewHolder.item_learn_tasks_word_tv.setCompoundDrawables(null, null, rightIcon2, null);
				}
			} else {
				itemViewHolder.item_learn_tasks_word_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
				itemViewHolder.item_learn_tasks_word_tv.setTextColor(getResources().getColor(R.color.font_color_3));
				itemViewHolder.item_learn_tasks_word_tv.setCompoundDrawables(null, null, null, null);
			}

			// After a pick, the correct row is painted green even when it was not the one picked,
			// so a wrong answer shows both a red row and a green row.
			if (changePosition == true) {
				if (selectList.get(position).getId() == returnMap.getQuestion().getTrueOptionId()) {
					itemViewHolder.item_learn_tasks_word_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
					itemViewHolder.item_learn_tasks_word_tv.setTextColor(getResources().getColor(R.color.white));
					itemViewHolder.item_learn_tasks_word_tv.setCompoundDrawables(null, null, rightIcon1, null);
				}
			}


			// Applies the adapter-wide lock on every redraw, so recycled rows pick up the current
			// enabled state.
			if (!isAllItemEnable) {                //禁用此项
				itemViewHolder.item_learn_tasks_word_tv.setEnabled(false);
				itemViewHolder.item_learn_tasks_word_tv.setEnabled(false);
			} else {
				itemViewHolder.item_learn_tasks_word_tv.setEnabled(true);
				itemViewHolder.item_learn_tasks_word_tv.setEnabled(true);
			}


			return convertView;
		}

		class ItemViewHolder {
			RelativeLayout item_learn_tasks_word_rl;
			CheckBox item_learn_tasks_word_tv;
		}

	}

}
