/*
 * Shows a paged, searchable list of teachers, opens a teacher's profile when a row is tapped, and
 * works in student mode or proxy-order mode. onCreate reads the intent extras, builds the views
 * and sends the first request. Each request passes the current offset, date, course number, search
 * text and time filter to a DataSynCallBack posted to MHomePageData under one tag. Cached or fresh
 * results go through setRecommendLiveData, which replaces or appends to the list and settles the
 * pull-to-refresh state. Search, filter and pull-down reset the offset through refresh, pull-up
 * advances it through loadMore, and a failed request rolls it back.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoSelectTeacher;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.module.home.FilterDatetimeActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 筛选教师列表
 */
public class SelectTeacherActivity extends BaseNewActivity implements
		View.OnClickListener {

	protected XRefreshView mRefresh;
	private ScrollViewWithListView mListview;
	private SelectTeacherAdapter selectTeacherAdapter;
	/**
	 * Row data shown by the adapter and read by the item click handler. After a non-paged result
	 * this field is pointed at the response's list and the adapter is given that same list, so
	 * click positions match the rows shown.
	 */
	private ArrayList<VoSelectTeacher.ReturnMap.TeacherList> voSelectTeachers;
	private ImageView pic ;
	/**
	 * Tag that cancels and posts requests, so only the latest request for this screen stays
	 * active.
	 */
	private final String threadTag = "select_teacher";
	private CommonShowView mShowView;
	private boolean isLoadMore = false;
	/**
	 * Offset of the first teacher to request. It moves in steps of LOADMORELIMIT.
	 */
	private int start = 0;
	/**
	 * Set in initView to today's date in yyyy-MM-dd form, and used as the cache key in
	 * getCacheJson.
	 */
	private String dateline = null;
	/**
	 * Search text. It is only updated when a search is submitted, not while the user types.
	 */
	private String content="";
	private XScrollView scrollView ;
	/**
	 * Time slots chosen in FilterDatetimeActivity. The list is sent with every request and
	 * replaced in onActivityResult.
	 */
	private ArrayList<String> filterTime = new ArrayList<>();
	private int page_type= 0;
	private boolean isProxy = false;
	/**
	 * Student id taken from the "suid" extra. It is forwarded to the profile screen and used by
	 * the proxy request.
	 */
	private String prosySuid = "";
	public static final int PAGE_TYPE_STUDENT_SELECT_TEACHER = 0 ;
	public static final int PAGE_TYPE_TA_CHANGE_TEACHER = 1 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page_type = getIntent().getIntExtra("page_type", PAGE_TYPE_STUDENT_SELECT_TEACHER) ;
		Log.d ("lucas", "page_type:"+page_type);
		pageName = "SelectTeacherActivity";
		isProxy = getIntent().getBooleanExtra("isProxy", false) ;
		Log.d ("lucas", "isProxy:"+isProxy);
		prosySuid = getIntent().getStringExtra("suid") ;

		setContentView(R.layout.activity_select_teacher);
		// The order matters: initView creates the list, the adapter and dateline, and initListener
		// and requestData depend on all three.
		initView();
		init();
		initListener();
		requestData(false);
	}

	private void init(){
		mRefresh = (XRefreshView) findViewById(R.id.refresh);
		// Pull-up loading is on, but auto-loading is off, so the user has to pull up to fetch the
		// next page.
		mRefresh.setPullLoadEnable(true);
		mRefresh.setAutoLoadMore(false);

		mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// 防止刷新和底部加载冲突
				loadComplete(false);
				refresh();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				loadMore();
			}

		});
	}

	private void initView(){
	//顶部
		ViewGroup vg = (ViewGroup)findViewById(R.id.action_bar_right);
		TextView filter = new TextView(this);
		filter.setTextSize(13);
		filter.setText("Filter");
		filter.setTextColor(Color.parseColor("#6FCFEB"));
		vg.addView(filter);
		filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FilterDatetimeActivity.Companion.launch(SelectTeacherActivity.this);
			}
		});

		((TextView)findViewById(R.id.action_text)).setText("Choose a Teacher");
		scrollView = (XScrollView) findViewById(R.id.scrollView);
		mListview = (ScrollViewWithListView)findViewById(R.id.listview_select_teacher) ;

		voSelectTeachers = new ArrayList<VoSelectTeacher.ReturnMap.TeacherList>() ;
		selectTeacherAdapter = new SelectTeacherAdapter(this,voSelectTeachers);
		mListview.setAdapter(selectTeacherAdapter) ;
		mShowView = new CommonShowView(this, mListview);
		mShowView.setmEmptyMsg("");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		dateline = sdf.format(new Date());
	}
	private void initListener(){
		findViewById(R.id.select_teacher_search).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Intent itent = new Intent();
					itent.setClass(SelectTeacherActivity.this,SelectTeacherProfileActivity.class);
					// Reads from voSelectTeachers, the same list the adapter shows, so position i
					// is the tapped teacher.
					itent.putExtra("teacher_id", voSelectTeachers.get(i).getId());
					itent.putExtra("teacher_button","select");
					itent.putExtra("page_type", page_type) ;
					itent.putExtra("suid", prosySuid) ;
					itent.putExtra("isProxy", isProxy) ;
					int courseID = getIntent().getIntExtra("switch_course_id", 0) ;
					// Passes the course id on only when the caller supplied a non-zero one, so the
					// profile screen can tell a course change from a new selection.
					if(courseID!=0) {
						itent.putExtra("switch_course_id", courseID) ; // 有该字段表示换课，否则是新选课
					}
					startActivity(itent);
			}
		});

		((EditText)findViewById(R.id.select_teacher_search_et)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Only the keyboard's search action starts a query. Other editor actions return
				// false and are left to the default handling.
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					content = ((EditText)findViewById(R.id.select_teacher_search_et)).getText().toString();
					refresh();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 刷新数据
	 */
	protected void refresh() {
		// Resets paging to the first page. loadComplete(false) turns pull-up loading back on after
		// an earlier empty page had marked it finished.
		start = 0;
		loadComplete(false);
		requestData(false);
	}

	/**
	 * 加载更多
	 */
	protected void loadMore() {
		requestData(true);
	}

	/**
	 * 完成加载更多
	 */
	protected void loadComplete(boolean complete) {
		mRefresh.setLoadComplete(complete);
	}

	/**
	 * 停止加载状态
	 */
	protected void stopRefreshView(boolean isSuccess) {
		// Stops whichever indicator the current request started, based on the mode that
		// requestData last recorded.
		if (getIsLoadMore()) {
			mRefresh.stopLoadMore(isSuccess);
		} else {
			mRefresh.stopRefresh(isSuccess);
		}
	}

	/**
	 * 是否处于loadmore 加载更多
	 */
	protected boolean getIsLoadMore() {
		return isLoadMore;
	}

	/**
	 * Page size, and also the step by which start grows per pull-up.
	 */
	private static final int LOADMORELIMIT = 10;

	private void requestData(boolean isloadMore) {
		this.isLoadMore = isloadMore;

		// Example: the first load asks for offset 0. One pull-up makes start 10 and asks for items
		// from offset 10. A refresh sets it back to 0.
		if (isLoadMore && voSelectTeachers != null) {
			start += LOADMORELIMIT;
		}
		// Cancels any earlier request with the same tag before posting the new one.
		MHomePageData.getInstance().stopRunning(threadTag);
		// The callback takes a copy of the current values, so edits made while a request is
		// running only affect the next request.
		MHomePageData.getInstance().postData(threadTag,new DataSynCallBack(this,start,LOADMORELIMIT,dateline, SpSet.get().getCourseNum(),content,filterTime));
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.select_teacher_search) {
			content=((EditText)findViewById(R.id.select_teacher_search_et)).getText().toString();
			refresh();
		} else if (id == R.id.back) {
			// Tells listeners on this action to refresh, through both the local broadcast manager
			// and a system broadcast, before the screen closes.
			Intent intent=new Intent("android.intent.action.CART_BROADCAST");
			intent.putExtra("data","refresh");

			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			sendBroadcast(intent);
			finish();
		}

	}

	/**
	 * Request and response handler for one page. It holds the parameters it was built with and
	 * sends its results back into the activity.
	 */
	class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoSelectTeacher>{
		private int curIndex;
		private int pageSize;
		private String dateline;
		private int unitId;
		private String content;
		private ArrayList<String> filter;

		public DataSynCallBack(Context c, int index, int _pageSize, String dateline, int unitId, String content,  ArrayList<String> filter) {
			// The second argument goes to the base class. Its meaning is defined there.
			super(c, true);
			this.curIndex = index;
			this.pageSize = _pageSize;
			this.dateline = dateline;
			this.unitId = unitId;
			this.content = content;
			this.filter = filter;
		}

		@Override
		protected File getCacheJson() {
			// The cache file is picked by dateline, so cached data is grouped per day.
			return FileUtil3.get().getRecordMsgJson(dateline);
		}
		@Override
		protected String getReqString() {
			// Proxy mode uses the request variant that also carries the student id from the
			// intent.
			if(isProxy){ // 代理下单
				return MJson4.selectTeachersReqProxy (curIndex, pageSize, unitId, content, prosySuid , filter);
			}else {
				return MJson4.selectTeachersReq(curIndex, pageSize, unitId, content,filter);
			}
		}

		@Override
		protected VoSelectTeacher getRspObject(String s) {
			return MJson4.selectTeachersRsp(s);
		}

		@Override
		protected void onResult(VoSelectTeacher vo) {
			if (vo != null) {
				setRecommendLiveData(vo);
			}
		}

		@Override
		protected void onCache(VoSelectTeacher vo) {
			// Cached data is shown the same way as a live response.
			onResult(vo);
		}

		@Override
		protected void onPre() {
		}

		@Override
		protected void onErr(String errMsg) {
			// Undoes the offset step from requestData, so the next pull-up asks for the same page
			// again. Example: start 10 goes back to 0.
			if (isLoadMore) {
				start -= LOADMORELIMIT;
			}
			stopRefreshView(false);
		}
	}

	private void setRecommendLiveData(VoSelectTeacher vo){
		// A non-empty page is shown as content. An empty page while loading more marks paging
		// finished. An empty first page shows the empty state.
		if(vo.getReturnMap().getList()!=null && vo.getReturnMap().getList().size()>0){
			if(isLoadMore){
				// Appends in place, so the list the adapter already holds grows.
				voSelectTeachers.addAll(vo.getReturnMap().getList());
				selectTeacherAdapter.setOnlineCourseList(voSelectTeachers);
			}else{
				// Replaces the list outright, which drops rows from earlier pages.
				voSelectTeachers = vo.getReturnMap().getList();
				selectTeacherAdapter.setOnlineCourseList(voSelectTeachers);
			}
			onResultViewShow(CONTENT);
			selectTeacherAdapter.notifyDataSetChanged();
		}else if(isLoadMore){
			loadComplete(true);
		}else{
			onResultViewShow(EMPTY);
		}
	}

	/**
	 * Maps the result type to the status view: CONTENT shows type 3, EMPTY shows type 1, and ERROR
	 * shows type 2 and reports the refresh as failed.
	 */
	protected void onResultViewShow(int resultType) {
		if (CONTENT == resultType) { // 有数据
			stopRefreshView(true);
			mShowView.showByType(3);

		} else if (EMPTY == resultType) { // 无数据
			stopRefreshView(true);
			mShowView.showByType(1);

		} else if (ERROR == resultType) { // 其他错误
			stopRefreshView(false);
			mShowView.showByType(2);
		}
	}

	/**
	 * Binds each teacher to a row with an avatar, a nickname, label tags and an optional time
	 * text.
	 */
	class SelectTeacherAdapter extends BaseAdapter{
		private Context context ;
		private ArrayList<VoSelectTeacher.ReturnMap.TeacherList> teacherLists;
		private TagAdapter mAdapter;
		public SelectTeacherAdapter (Context context ,ArrayList<VoSelectTeacher.ReturnMap.TeacherList> teacherLists ) {
			this.context = context ;
			this.teacherLists = teacherLists;
		}

		@Override
		public int getCount() {
			return teacherLists!=null?teacherLists.size():0;
		}

		@Override
		public VoSelectTeacher.ReturnMap.TeacherList getItem(int i) {
			return teacherLists!=null?teacherLists.get(i):null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ItemViewHolder_OnlineCourse holder;
			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_select_teacher, parent, false);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ItemViewHolder_OnlineCourse();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));

				if (VStatic.widthPixels > 0) {
					params.width = (int) (VStatic.widthPixels * 0.267F);
					params.height = (int) (params.width * 0.75F);
				}
				holder.select_teacher_image = (ImageView) convertView.findViewById(R.id.select_teacher_image);

				holder.select_teacher_name = (TextView) convertView.findViewById(R.id.select_teacher_name);
				holder.select_teacher_time = (TextView) convertView.findViewById(R.id.select_teacher_time);
				holder.mTagLayout = (TagFlowLayout) convertView.findViewById(R.id.item_flag);


				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
			}
			ZZImageLoader.getInstance(context).displayHead(holder.select_teacher_image,teacherLists.get(position).getAvatarUrl(),R.drawable.image_default_head);
			holder.select_teacher_name.setText(teacherLists.get(position).getNickName());
			// A new TagAdapter is built on every bind, so recycled rows show the current teacher's
			// labels and not the previous row's.
			holder.mTagLayout.setAdapter(mAdapter = new TagAdapter<String>(teacherLists.get(position).getLabel())
			{
				@Override
				public View getView(FlowLayout parent, int position, String s)
				{
					TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_select_teacher_flag,
							null);
					tv.setText(s);
					return tv;
				}
			});
			// An empty time string hides the text with INVISIBLE, not GONE, so the row keeps its
			// height.
			if(!teacherLists.get(position).getStr().equals("")) {
				holder.select_teacher_time.setVisibility(View.VISIBLE);
				holder.select_teacher_time.setText(teacherLists.get(position).getStr());
			}
			else{
				holder.select_teacher_time.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		/**
		 * Replaces the backing list and redraws. After this the adapter and the activity field
		 * share the same list.
		 */
		public void setOnlineCourseList(ArrayList<VoSelectTeacher.ReturnMap.TeacherList > teacherLists){
			this.teacherLists = teacherLists ;
			notifyDataSetChanged();
		}
		class ItemViewHolder_OnlineCourse {
			ImageView select_teacher_image;
			TextView select_teacher_name ;
			TextView select_teacher_time ;
			TagFlowLayout mTagLayout;
		}
	}

	/**
	 * Result types for onResultViewShow. Their values match the codes passed to
	 * CommonShowView.showByType.
	 */
	public static final int EMPTY = 1;
	public static final int ERROR = 2;
	public static final int CONTENT = 3;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any request still registered under this screen's tag once the activity is
		// destroyed.
		MHomePageData.getInstance().stopRunning(threadTag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==FilterDatetimeActivity.REQUEST_CODE){
			if(data!=null){
				// A returned filter replaces the old one and reloads from the first page. If no
				// data comes back, the current filter is kept.
				filterTime=data.getExtras().getStringArrayList("data");
				refresh();
			}
		}
	}
}
