/*
 * Shows the tasks of one learning unit, chosen by the level and unit passed in the intent, and
 * routes each task tap to the screen or purchase flow that the server allows. A cache-backed
 * callback loads the task page through MHomePageData and fills TasksListAdapter. A tap on an open
 * task posts a rights check, whose result opens a task activity, fetches a grammar question,
 * checks a live class, shows a product popup or opens the purchase center. returnMap is shared
 * state: the page callback sets it, and clicks and later callbacks read its first unit.
 * productAppId and orderNo are set by the popup and read when its confirm button is tapped, and
 * onDestroy stops every request tag before the activity goes away.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.ixsanix.R;
import com.ixsanix.client.booking.CourseDetailActivity;
import com.ixsanix.client.booking.PaymentActivity;
import com.ixsanix.client.booking.PurchaseCenterActivity;
import com.ixsanix.client.booking.SelectTeacherActivity;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCache3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.popup.LearnTasksPopupWindow;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLearnMap;
import com.ixsanix.client.vo.VoLearnTasks;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.GradingListview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LearningTasksActivity extends BaseNewActivity implements View.OnClickListener {
	/**
	 * Unit and level come from the intent extras in init and are 0 when the extras are absent;
	 * both are sent with the page and rights requests.
	 */
	private int unit;
	private int level;
	private TasksListAdapter tasksListAdapter;
	/**
	 * Tag for the task page request; requestData stops any running job with this tag before
	 * posting a new one.
	 */
	private final String threadTag = "learningTasks";
	private GradingListview listview_learning_tasks;
	private LearnTasksPopupWindow learnTasksPopupWindow;
	/**
	 * Last task page result, null until the first onResult. Clicks and callbacks only ever read
	 * getUnits().get(0) from it.
	 */
	private VoLearnTasks.ReturnMap returnMap;
	private XRefreshView mRefresh;
	private int type;
	/**
	 * Tag for the grammar question fetch that task type 4 posts when the unit is in review.
	 */
	private final String threadTag2 = "learningTasksGrammar";
	/**
	 * Tag for the live class check that task type 6 posts.
	 */
	private final String threadTag3 = "live";
	private final String threadTag4 = "learnRigt";
	/**
	 * Shared by the task rights check and the order creation request, so posting either one first
	 * stops whatever is running under this tag.
	 */
	private final String threadTag5 = "learnExperience";
	private SelectAdapter selectAdapter;
	private TextView textPrice;
	/**
	 * productAppId and orderNo hold the product that will be ordered. showProduct sets them to
	 * product 0, SelectAdapter overwrites them with the checked row on each bind, and the confirm
	 * click sends them.
	 */
	private int productAppId;
	private String orderNo;
	/**
	 * Today's date as yyyy-MM-dd in the default locale. It is set once in initView and used as the
	 * cache file key for the page request.
	 */
	private String dateline = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "LearningTasksActivity";
		setContentView(R.layout.activity_learning_tasks);
		// init must read the extras before any request is built, and initListener must run after
		// initView because it uses mRefresh, which initView finds.
		init();
		initView();
		initListener();
		// Starts the pull-to-refresh, whose listener (set in initListener) calls requestData(true)
		// to load the page.
		mRefresh.startRefresh();
	}

	private void init() {
		if (getIntent() != null) {
			level = getIntent().getIntExtra("learn_tasks_level", 0);
			unit = getIntent().getIntExtra("learn_tasks_unit", 0);
			type = getIntent().getIntExtra("task_type", 0);
		}
	}

	private void initListener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.learn_tasks_button).setOnClickListener(this);
		mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// The pull direction is ignored; every refresh reloads the same level and unit
				// with the wait flag set.
				requestData(true);
			}
		});
	}

	private void initView() {
		listview_learning_tasks = findViewById(R.id.listview_learning_tasks);
		mRefresh = findViewById(R.id.refresh);
		dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
	}

	private void requestData(boolean isRefresh) {
		// Stopping the threadTag job first means a repeated refresh, from onCreate followed by
		// onResume or from a pull, replaces the request that is still running.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, isRefresh, dateline, level, unit));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.learn_tasks_button:
				// Before the first result arrives returnMap is null, so the button does nothing.
				// After that, only the first unit's completion flag decides between the report and
				// the toast.
				if (returnMap != null && returnMap.getUnits() != null) {
					if (returnMap.getUnits().get(0).isIfcomplete()) {
						Intent intent = new Intent(LearningTasksActivity.this, LearnUnitReportActivity.class);
						intent.putExtra("learn_tasks_level", level);
						intent.putExtra("learn_tasks_unit", unit);
						startActivity(intent);
						// The task list is closed once the report opens, so going back from the
						// report does not return here.
						finish();
					} else {
						toast("Finish all the task to get the report");
					}
				}
				break;
			// The popup is built with this activity as its listener, so its confirm button click
			// arrives here. Tapping it dismisses the popup and creates an order for the currently
			// selected product.
			case R.id.dialog_task_sure:
				learnTasksPopupWindow.dismiss();
				MHomePageData.getInstance().stopRunning(threadTag5);
				MHomePageData.getInstance().postData(threadTag5, new UpdateSynCallBack(this, orderNo, productAppId));
				break;
			default:
				break;
		}
	}

	private void showProduct(VoLearnMap.ReturnMap map) {
		// A new popup is made on every call and shown centred over the task list.
		learnTasksPopupWindow = new LearnTasksPopupWindow(this, this);
		learnTasksPopupWindow.showAtLocation((View) findViewById(R.id.listview_learning_tasks), Gravity.CENTER, 0, 0);
		ArrayList<VoLearnMap.ReturnMap.Products> products = map.getProducts();
		GradingListview select_list = learnTasksPopupWindow.getContentView().findViewById(R.id.tasks_list);
		textPrice = learnTasksPopupWindow.getContentView().findViewById(R.id.dialog_task_price);
		// The product list must not be empty, because the first product supplies the default
		// price, productAppId and orderNo shown before any selection.
		textPrice.setText(products.get(0).getPrice());
		productAppId = products.get(0).getProductAppId();
		orderNo = products.get(0).getOrderno();
		((TextView) learnTasksPopupWindow.getContentView()
				.findViewById(R.id.dialog_task_title)).setText(map.getTitle());
		((TextView) learnTasksPopupWindow.getContentView()
				.findViewById(R.id.dialog_task_content)).setText(map.getContent());
		((TextView) learnTasksPopupWindow.getContentView()
				.findViewById(R.id.dialog_task_sure)).setText(map.getButton());
		// Kept in the field because the row click handlers inside SelectAdapter call selectAdapter
		// to change the selection.
		selectAdapter = new SelectAdapter(products);
		select_list.setAdapter(selectAdapter);
		selectAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate as well, so the first showing calls startRefresh twice. Returning
		// from a task screen also reloads the list, which picks up new stars and unlocks.
		mRefresh.startRefresh();
	}

	@Override
	protected void onDestroy() {
		// Every tag is stopped before super.onDestroy, so no callback is left to touch this
		// activity's views afterwards.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().stopRunning(threadTag2);
		MHomePageData.getInstance().stopRunning(threadTag3);
		MHomePageData.getInstance().stopRunning(threadTag4);
		MHomePageData.getInstance().stopRunning(threadTag5);
		super.onDestroy();
	}

	/**
	 * Loads the task page for one level and unit. onCache sends cached data through the same
	 * onResult, so the list is drawn from the cache file and then redrawn from the network result.
	 */
	class DataSynCallBack2 extends AbstractDataSynCallBackForCache3<VoLearnTasks> {

		int level, unit;
		private String dateline;

		public DataSynCallBack2(Context context, boolean showWait, String dateline, int level, int unit) {
			super(context, showWait);
			this.dateline = dateline;
			this.level = level;
			this.unit = unit;
		}

		@Override
		protected File getCacheJson() {
			// The cache file is chosen only by the date string. Level and unit do not take part in
			// picking it.
			return FileUtil3.get().getRecordMsgJson(dateline);
		}

		@Override
		protected String getReqString() {
			return MJson3.getLearnTaskPageReq(level, unit);
		}

		@Override
		protected VoLearnTasks getRspObject(String json) {
			return MJson3.getLearnTaskPageRsp(json);
		}

		@Override
		protected void onResult(final VoLearnTasks learnTasks) {
			// A null result only stops the refresh as failed and keeps the previous returnMap and
			// adapter.
			if (learnTasks != null) {
				mRefresh.stopRefresh(true);
				returnMap = learnTasks.getReturnMap();
				((TextView) findViewById(R.id.learn_tasks_center)).setText(returnMap.getUnits().get(0).getName());
				((TextView) findViewById(R.id.learn_tasks_content)).setText(returnMap.getUnits().get(0).getTitle());

				// The list is rebuilt from scratch with the first unit's tasks each time; the old
				// adapter is dropped.
				tasksListAdapter = new TasksListAdapter(LearningTasksActivity.this,
						returnMap.getUnits().get(0).getTasks(), returnMap.getUnits().get(0).getUnit());
				listview_learning_tasks.setAdapter(tasksListAdapter);
				tasksListAdapter.notifyDataSetChanged();
				// The button background shows whether the first unit is complete, which is the
				// same flag the button's click checks.
				if (returnMap.getUnits().get(0).isIfcomplete()) {
					((Button) findViewById(R.id.learn_tasks_button)).setBackgroundResource(R.drawable.bg_main_10);
				} else {
					((Button) findViewById(R.id.learn_tasks_button)).setBackgroundResource(R.drawable.bg_learn_word_button_999999);
				}
			} else {
				mRefresh.stopRefresh(false);
			}
			//item条目点击事件
			listview_learning_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					// A task whose isDisabled() is true is the branch the adapter draws with stars
					// and the main colour. Such a task posts a rights check with its type; types
					// outside 1 to 6 do nothing.
					if (returnMap.getUnits().get(0).getTasks().get(position).isDisabled()) {
						if (returnMap.getUnits().get(0).getTasks().get(position).getTaskType() == 1) {
							MHomePageData.getInstance().stopRunning(threadTag5);
							MHomePageData.getInstance().postData(threadTag5, new noticeDataSynCallBack2(LearningTasksActivity.this, level, unit, 1));
						}
						if (returnMap.getUnits().get(0).getTasks().get(position).getTaskType() == 2) {
							MHomePageData.getInstance().stopRunning(threadTag5);
							MHomePageData.getInstance().postData(threadTag5, new noticeDataSynCallBack2(LearningTasksActivity.this, level, unit, 2));
						}
						if (returnMap.getUnits().get(0).getTasks().get(position).getTaskType() == 3) {
							MHomePageData.getInstance().stopRunning(threadTag5);
							MHomePageData.getInstance().postData(threadTag5, new noticeDataSynCallBack2(LearningTasksActivity.this, level, unit, 3));
						}
						if (returnMap.getUnits().get(0).getTasks().get(position).getTaskType() == 4) {
							MHomePageData.getInstance().stopRunning(threadTag5);
							MHomePageData.getInstance().postData(threadTag5, new noticeDataSynCallBack2(LearningTasksActivity.this, level, unit, 4));
						}
						if (returnMap.getUnits().get(0).getTasks().get(position).getTaskType() == 5) {
							MHomePageData.getInstance().stopRunning(threadTag5);
							MHomePageData.getInstance().postData(threadTag5, new noticeDataSynCallBack2(LearningTasksActivity.this, level, unit, 5));
						}
						if (returnMap.getUnits().get(0).getTasks().get(position).getTaskType() == 6) {
							MHomePageData.getInstance().stopRunning(threadTag5);
							MHomePageData.getInstance().postData(threadTag5, new noticeDataSynCallBack2(LearningTasksActivity.this, level, unit, 6));
						}
					} else {
						// For a locked task the toast depends on the task before it. For example,
						// tapping position 2 when task 1's isDisabled() is true gives the
						// two-stars message, otherwise the report message. Position 0 shows
						// nothing.
						if (position > 0) {
							if (returnMap.getUnits().get(0).getTasks().get(position - 1).isDisabled()) {
								toast("Get 2 stars in the previous task to unlock this task");
							} else {
								toast("Finish all tasks to get the progress report");
							}
						}
					}
				}
			});
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
			// Errors end the refresh as failed and leave the current list in place.
			mRefresh.stopRefresh(false);
		}

		@Override
		protected void onCache(VoLearnTasks result) {
			onResult(result);
		}

	}

	/**
	 * Checks whether the user may open a task of the given type in this level and unit. If allowed
	 * it routes by type; if not, it shows the product popup when isUpdated is set, or else opens
	 * the purchase center.
	 */
	class noticeDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnMap> {
		int level;
		int unit;
		int taskType;

		public noticeDataSynCallBack2(Context context, int level, int unit, int taskType) {
			super(context);
			this.level = level;
			this.unit = unit;
			this.taskType = taskType;
		}

		@Override
		protected void onPre() {
			super.onPre();
			// The wait dialog opened here is closed by onErr or by a non-null result; a null
			// result leaves it open.
			showWaitDialog();
		}

		@Override
		protected String getReqString() {
			return MJson3.getTaskRightReq(level, unit, taskType);
		}

		@Override
		protected VoLearnMap getRspObject(String json) {
			return MJson3.getTaskRightRsp(json);
		}

		@Override
		protected void onResult(VoLearnMap learn) {
			if (learn != null) {
				if (learn.getReturnMap().isLearned()) {
					if (taskType == 1) {
						Intent intent = new Intent(LearningTasksActivity.this, LearningTableActivity.class);
						// The level extra comes from the loaded page's returnMap, while the unit
						// comes from this callback's field.
						intent.putExtra("learn_tasks_level", returnMap.getLevel());
						intent.putExtra("learn_tasks_unit", unit);
						startActivity(intent);
					}
					if (taskType == 2) {
						Intent intent = new Intent(LearningTasksActivity.this, LearnLyricActivity.class);
						intent.putExtra("learn_tasks_level", returnMap.getLevel());
						intent.putExtra("learn_tasks_unit", unit);
						intent.putExtra("learn_tasks_sort", 1);
						startActivity(intent);
					}
					if (taskType == 3) {
						Intent intent = new Intent(LearningTasksActivity.this, LearnListenActivity.class);
						intent.putExtra("learn_tasks_level", returnMap.getLevel());
						intent.putExtra("learn_tasks_unit", unit);
						intent.putExtra("learn_tasks_listen_if", "0");
						startActivity(intent);
					}
					if (taskType == 4) {
						// In review mode the grammar task fetches a question with paper id 0
						// instead of opening LearnGrammarActivity directly.
						if (returnMap.getUnits().get(0).isReview()) {
							MHomePageData.getInstance().stopRunning(threadTag2);
							MHomePageData.getInstance().postData(threadTag2, new SubmitDataSynCallBack2(LearningTasksActivity.this, 0, level, unit));
						} else {
							Intent intent = new Intent(LearningTasksActivity.this, LearnGrammarActivity.class);
							intent.putExtra("learn_tasks_level", returnMap.getLevel());
							intent.putExtra("learn_tasks_unit", unit);
							startActivity(intent);
						}
					}

					if (taskType == 5) {
						Intent intent = new Intent(LearningTasksActivity.this, LearnLanguageActivity.class);
						intent.putExtra("learn_tasks_level", returnMap.getLevel());
						intent.putExtra("learn_tasks_unit", unit);
						startActivity(intent);
					}

					if (taskType == 6) {
						MHomePageData.getInstance().stopRunning(threadTag3);
						// The live class check uses the first unit's id from the loaded page.
						MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack3(LearningTasksActivity.this, returnMap.getUnits().get(0).getId()));
					}
				} else {
					if (learn.getReturnMap().isUpdated()) {
						showProduct(learn.getReturnMap());
					} else {
						Intent intent = new Intent();
						intent.setClass(LearningTasksActivity.this, PurchaseCenterActivity.class);
						startActivity(intent);
					}
				}
				hideWaitDialog();
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
			hideWaitDialog();
		}

	}


	/**
	 * Fetches a grammar question and opens the activity that matches its question type, 1 to 5,
	 * passing the response's returnMap. Any other type opens nothing.
	 */
	class SubmitDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
		int paperId, level, unit;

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
		protected VoLearnTasksWord getRspObject(String json) {
			return MJson3.getGrammarTaskRsp(json);
		}

		@Override
		protected void onResult(VoLearnTasksWord word) {
			if (word != null) {
				// For example, a question of type 3 opens LearnGrammarSelect3Activity; each type
				// reaches exactly one of these blocks.
				if (word.getReturnMap().getQuestion().getQuestionType() == 5) {
					Intent intent = new Intent(LearningTasksActivity.this, LearnGrammarWordActivity.class);
					intent.putExtra("learn_tasks_returnmap", word.getReturnMap());
					startActivity(intent);
					// Called right after startActivity so the new screen opens with the anim_no
					// animation pair.
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (word.getReturnMap().getQuestion().getQuestionType() == 3) {
					Intent intent = new Intent(LearningTasksActivity.this, LearnGrammarSelect3Activity.class);
					intent.putExtra("learn_tasks_returnmap", word.getReturnMap());
					startActivity(intent);
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (word.getReturnMap().getQuestion().getQuestionType() == 2) {
					Intent intent = new Intent(LearningTasksActivity.this, LearnGrammarSelect2Activity.class);
					intent.putExtra("learn_tasks_returnmap", word.getReturnMap());
					startActivity(intent);
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (word.getReturnMap().getQuestion().getQuestionType() == 1) {
					Intent intent = new Intent(LearningTasksActivity.this, LearnGrammarSelect1Activity.class);
					intent.putExtra("learn_tasks_returnmap", word.getReturnMap());
					startActivity(intent);
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (word.getReturnMap().getQuestion().getQuestionType() == 4) {
					Intent intent = new Intent(LearningTasksActivity.this, LearnGrammarSelect4Activity.class);
					intent.putExtra("learn_tasks_returnmap", word.getReturnMap());
					startActivity(intent);
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
		}

	}


	/**
	 * Draws one row per task: picture, name, label and up to three filled stars. The row's look
	 * follows isDisabled().
	 */
	class TasksListAdapter extends BaseAdapter {
		private ArrayList<VoLearnTasks.ReturnMap.Units.Tasks> taskslist;
		private Context context;
		private int unit;

		public TasksListAdapter(Context context, ArrayList<VoLearnTasks.ReturnMap.Units.Tasks> taskslist, int unit) {
			this.context = context;
			this.taskslist = taskslist;
			this.unit = unit;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, so the list shows empty rather than failing.
			return taskslist != null ? taskslist.size() : 0;
		}

		@Override
		public VoLearnTasks.ReturnMap.Units.Tasks getItem(int position) {
			return taskslist != null ? taskslist.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ItemViewHolder_OnlineCourse viewHolder;
			// A recycled view is reused only when it carries a holder tag; otherwise a fresh row
			// is inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_learning_tasks_list, parent, false);
				viewHolder = new ItemViewHolder_OnlineCourse();
				viewHolder.pic_parent = convertView.findViewById(R.id.pic_parent);
				viewHolder.learning_tasks_pic = convertView.findViewById(R.id.learning_tasks_pic);
				viewHolder.learning_tasks_title = convertView.findViewById(R.id.learning_tasks_title);
				viewHolder.learning_tasks_star01 = convertView.findViewById(R.id.learning_tasks_star01);
				viewHolder.learning_tasks_star02 = convertView.findViewById(R.id.learning_tasks_star02);
				viewHolder.learning_tasks_star03 = convertView.findViewById(R.id.learning_tasks_star03);
				// The star drawables are read right after inflating, before any setImageResource,
				// so they are the layout's own images. Each bind restores them, so a recycled row
				// does not keep another task's stars.
				viewHolder.star01Default = viewHolder.learning_tasks_star01.getDrawable();
				viewHolder.star02Default = viewHolder.learning_tasks_star02.getDrawable();
				viewHolder.star03Default = viewHolder.learning_tasks_star03.getDrawable();
				viewHolder.learning_tasks_bt = convertView.findViewById(R.id.learning_tasks_bt);
				viewHolder.learning_tasks_style = convertView.findViewById(R.id.learning_tasks_style);
				viewHolder.learning_tasks_star_list = convertView.findViewById(R.id.learning_tasks_star_list);
				viewHolder.item_learn_tasks_ll = convertView.findViewById(R.id.item_learn_tasks_ll);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder_OnlineCourse) convertView.getTag();
			}

			// Loads the task picture with a default placeholder and rounded corners of dp_5.
			ZZImageLoader.getInstance(context).displayImage(viewHolder.learning_tasks_pic, taskslist.get(position).getPictrueUrl(), R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.dp_5));
			viewHolder.learning_tasks_title.setText(taskslist.get(position).getName());
			viewHolder.learning_tasks_style.setText(taskslist.get(position).getLabel());
			viewHolder.learning_tasks_star_list.setVisibility(View.VISIBLE);
			// The title colour and button background are set in both branches. Stars start from the
			// layout's own images and are set to the filled image for counts 1 to 3.
			viewHolder.learning_tasks_star01.setImageDrawable(viewHolder.star01Default);
			viewHolder.learning_tasks_star02.setImageDrawable(viewHolder.star02Default);
			viewHolder.learning_tasks_star03.setImageDrawable(viewHolder.star03Default);
			if (taskslist.get(position).isDisabled()) {
				viewHolder.learning_tasks_star_list.setVisibility(View.VISIBLE);
				// Star counts fill from the left, so 2 fills the first two. Counts outside 1 to 3
				// leave all three at their defaults.
				if (taskslist.get(position).getStars() == 1) {
					viewHolder.learning_tasks_star01.setImageResource(R.drawable.learning_tasks_star01);
				} else if (taskslist.get(position).getStars() == 2) {
					viewHolder.learning_tasks_star01.setImageResource(R.drawable.learning_tasks_star01);
					viewHolder.learning_tasks_star02.setImageResource(R.drawable.learning_tasks_star01);
				} else if (taskslist.get(position).getStars() == 3) {
					viewHolder.learning_tasks_star01.setImageResource(R.drawable.learning_tasks_star01);
					viewHolder.learning_tasks_star02.setImageResource(R.drawable.learning_tasks_star01);
					viewHolder.learning_tasks_star03.setImageResource(R.drawable.learning_tasks_star01);
				}
				viewHolder.learning_tasks_title.setTextColor(getResources().getColor(R.color.font_color_3));
				viewHolder.learning_tasks_bt.setBackgroundResource(R.drawable.bg_main_new);
			} else {
				// Rows on this branch get a grey title and the alternate button background, and
				// their stars are left at the defaults.
				viewHolder.learning_tasks_title.setTextColor(Color.parseColor("#999999"));
				viewHolder.learning_tasks_bt.setBackgroundResource(R.drawable.bg_learn_tasks_b);
			}
			return convertView;
		}

		class ItemViewHolder_OnlineCourse {
			RelativeLayout pic_parent;
			ImageView learning_tasks_pic;
			TextView learning_tasks_title;
			ImageView learning_tasks_star01, learning_tasks_star02, learning_tasks_star03;
			Drawable star01Default, star02Default, star03Default;
			TextView learning_tasks_bt, learning_tasks_style;
			LinearLayout learning_tasks_star_list, item_learn_tasks_ll;
		}
	}

	/**
	 * Checks the live class for a unit id. Status 2 stores the course number and opens teacher
	 * selection, status 3 opens the course detail page, and any other status does nothing.
	 */
	class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
		int id;

		public DataSynCallBack3(Context context, int id) {
			super(context);
			this.id = id;
		}

		@Override
		protected String getReqString() {
			return MJson4.getLiveRightReq(id);
		}

		@Override
		protected VoLiveClass getRspObject(String json) {
			return MJson4.getLiveRightRsp(json);
		}

		@Override
		protected void onResult(VoLiveClass liveClass) {
			if (liveClass != null) {
				if (liveClass.getReturnMap().getStatus() == 2) {
					// The id is read again from returnMap's first unit, the same value this
					// request was built with, and saved through SpSet before SelectTeacherActivity
					// opens.
					int courseId = returnMap.getUnits().get(0).getId();
					SpSet.get().setCourseNum(courseId);
					Intent intent = new Intent();
					intent.setClass(LearningTasksActivity.this, SelectTeacherActivity.class);
					startActivity(intent);
				} else if (liveClass.getReturnMap().getStatus() == 3) {
					Intent intent = new Intent(LearningTasksActivity.this, CourseDetailActivity.class);
					intent.putExtra("course_detail_id", liveClass.getReturnMap().getId());
					startActivity(intent);
				}
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
		}

	}

	/**
	 * Single-choice list of products in the popup. selectedPosition is -1 when nothing is chosen,
	 * and each bind updates the product's check flag from it.
	 */
	class SelectAdapter extends BaseAdapter {
		private ArrayList<VoLearnMap.ReturnMap.Products> selectList;
		private int selectedPosition = -1;    // 选中的位置
		private boolean isAllItemEnable = true;

		public SelectAdapter(ArrayList<VoLearnMap.ReturnMap.Products> selectList) {
			this.selectList = selectList;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public SelectAdapter setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();  // 这里需要手动调用一下刷新操作

			return this;
		}

		@Override
		public boolean isEnabled(int position) {
			// isAllItemEnable is only set at its declaration, so every row is always enabled.
			return isAllItemEnable;
		}

		@Override
		public int getCount() {
			return selectList != null ? selectList.size() : 0;
		}

		@Override
		public VoLearnMap.ReturnMap.Products getItem(int i) {
			return selectList != null ? selectList.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder_OnlineCourse viewHolder = null;
			if (convertView == null || convertView.getTag() == null) {
				convertView = getLayoutInflater().inflate(R.layout.dialog_item_learn_tasks, parent, false);
				viewHolder = new ItemViewHolder_OnlineCourse();

				viewHolder.item_ll = convertView.findViewById(R.id.item_ll);
				viewHolder.dialog_task_bt1 = convertView.findViewById(R.id.dialog_task_bt1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder_OnlineCourse) convertView.getTag();
			}
			// The check flag is recomputed on every bind, so it always matches selectedPosition
			// and never a stale earlier value.
			VoLearnMap.ReturnMap.Products imageAllBean = selectList.get(position);
			viewHolder.dialog_task_bt1.setText(selectList.get(position).getName());
			if (position == selectedPosition) {
				imageAllBean.setCheck(true);
			} else {
				imageAllBean.setCheck(false);
			}
			// Tapping the selected row clears the selection; tapping any other row selects it. For
			// example, with row 1 selected, tapping 1 gives -1 and tapping 2 gives 2. Each change
			// redraws the list through setSelectedPosition.
			viewHolder.item_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (selectAdapter.getSelectedPosition() == -1) {
						selectAdapter.setSelectedPosition(position);
					} else {
						if (position == selectAdapter.getSelectedPosition()) {
							selectAdapter.setSelectedPosition(-1);
						} else {
							selectAdapter.setSelectedPosition(position);
						}
					}
				}
			});
			// Binding the checked row writes its price, productAppId and orderNo into the
			// activity, so the confirm button orders whichever row was bound as checked most
			// recently.
			if (selectList.get(position).isCheck()) {
				viewHolder.dialog_task_bt1.setBackgroundResource(R.drawable.bg_button5_ffb71b);
				viewHolder.dialog_task_bt1.setTextColor(getResources().getColor(R.color.white));
				textPrice.setText(selectList.get(position).getPrice());
				productAppId = selectList.get(position).getProductAppId();
				orderNo = selectList.get(position).getOrderno();
			} else {
				viewHolder.dialog_task_bt1.setBackgroundResource(R.drawable.bg_ffb71b_5);
				viewHolder.dialog_task_bt1.setTextColor(getResources().getColor(R.color.han_FFB71B));
			}
			// With no selection, row 0 is drawn as chosen, which matches the product 0 defaults
			// that showProduct sets.
			if (selectedPosition == -1) {
				if (position == 0) {
					viewHolder.dialog_task_bt1.setBackgroundResource(R.drawable.bg_button5_ffb71b);
					viewHolder.dialog_task_bt1.setTextColor(getResources().getColor(R.color.white));
				}
			}
			return convertView;
		}

		/**
		 * Replaces the product list and redraws. The current selectedPosition is kept as it is.
		 */
		public void setOnlineCourseList(ArrayList<VoLearnMap.ReturnMap.Products> onlineCourseList) {
			this.selectList = onlineCourseList;
			notifyDataSetChanged();
		}

		class ItemViewHolder_OnlineCourse {
			LinearLayout item_ll;
			TextView dialog_task_bt1;

		}
	}

	/**
	 * Creates an order for the chosen product. On errcode 0 it opens PaymentActivity with the
	 * response's returnMap; otherwise, and on error, it shows an order-failed toast.
	 */
	class UpdateSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
		String orderNo;
		int productAppId;

		public UpdateSynCallBack(Context context, String orderNo, int productAppId) {
			super(context);
			this.orderNo = orderNo;
			this.productAppId = productAppId;
		}

		@Override
		protected void onPre() {
			showWaitDialog();
		}

		@Override
		protected String getReqString() {
			return MJson4.createUpdateOrderReq(orderNo, productAppId);
		}

		@Override
		protected VoPrduct getRspObject(String json) {
			return MJson4.createUpdateOrderRsp(json);
		}

		@Override
		protected void onResult(VoPrduct result) {
			// The wait dialog is closed only for a non-null result, before the error code is
			// checked.
			if (result != null) {
				hideWaitDialog();
				if (result.getErrcode() == 0) {
					Intent intent = new Intent(LearningTasksActivity.this, PaymentActivity.class);
					intent.putExtra("product_return", result.getReturnMap());
					startActivity(intent);
				} else {
					Util.showToast(LearningTasksActivity.this, "Order generation failed");
				}
			}
		}

		@Override
		protected void onErr(String msg) {
			// A failed request closes the wait dialog and shows the same toast as a non-zero error
			// code.
			super.onErr(msg);
			hideWaitDialog();
			Util.showToast(LearningTasksActivity.this, "Order generation failed");
		}
	}
}
