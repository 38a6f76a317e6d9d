/*
 * Shows a pageable list of student statistics rows fetched with type 3 and the start and end dates
 * stored in SpSet, ten rows per page. lazyLoad and pull-to-refresh request offset 0, while pull-up
 * load-more advances the shared start offset by one page. requestData is the only path that posts
 * a request; it goes through MHomePageData under this fragment's tag with an inner
 * DataSynCallBack. That callback builds the request, parses the VoTA reply, and routes fresh or
 * cached results to setRecommendLiveData. The isLoadMore flag, set by each request, decides
 * whether rows are appended or replaced and which refresh animation is stopped.
 */
package com.ixsanix.client.booking.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.ixsanix.R;
import com.ixsanix.client.booking.SAStudentDetailActivity;
import com.ixsanix.client.booking.adapter.SAStatisticsStudentAdapter;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.IRefresh;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FSAStatisticsStudent3 extends BaseFragment implements View.OnClickListener, IRefresh {
	/**
	 * Display-state codes passed to CommonShowView.showByType by onResultViewShow.
	 */
	public final static int CONTENT = 3;//内容
	public final static int EMPTY = 1;//空数据
    public final static int ERROR = 2;//错误
	/**
	 * Page size sent with each request and the step by which start moves forward on load-more.
	 */
	private static final int LOADMORELIMIT = 10;
	private final String threadTag = "f_sa_statistics_student3";
	private ScrollViewWithListView mListview;
	private SAStatisticsStudentAdapter liveClassAdapter;
	/**
	 * Backing list for the adapter: replaced by the reply on refresh and appended to on load-more;
	 * row clicks index into it by position.
	 */
	private ArrayList<VoTA.ReturnMap.LiveList > liveClasses;
	private CommonShowView mShowView;
	protected XRefreshView mRefresh;
	private XScrollView scrollView;
	private View v = null;
	private ImageView pic;
	private boolean isLoadMore = false;
	/**
	 * Offset of the first requested row: 0 at first, 10 after one load-more, 20 after two, and
	 * back to 0 on refresh.
	 */
	private int start = 0;
	/**
	 * Today's date as yyyy-MM-dd, set once in init and used to choose the cache file.
	 */
	private String dateline = null;


	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_reservation, container, false);
		return v;
	}

	@Override
	protected void lazyLoad() {
		requestData(false);
	}

	@Override
	protected void init(View view) {
		// Lookups use the field v saved by createView, not the passed-in view, so createView must
		// run before init.
		scrollView = v.findViewById(R.id.scrollView);
		mListview = v.findViewById(R.id.listview_reservation);
		liveClasses = new ArrayList<>();
		liveClassAdapter = new SAStatisticsStudentAdapter(getContext(),liveClasses);
		mListview.setAdapter(liveClassAdapter);
		mShowView = new CommonShowView(getContext(), mListview);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		dateline = sdf.format(curDate);
		mShowView.setmEmptyMsg("");
	}

	@Override
	protected void initView(View v) {
		mRefresh = v.findViewById(R.id.refresh);
		mRefresh.setPullLoadEnable(true);//开始加载更多
		mRefresh.setAutoLoadMore(false);//关闭滚动激活自动加载更多
		mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// Clears any earlier no-more-data state first, so load-more works again after
				// refreshing past an empty page.
				loadComplete(false);
				refresh();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				loadMore();
			}
		});
	}

	@Override
	protected void initListener() {
		mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SAStudentDetailActivity.class);
				// position indexes liveClasses directly, which matches the rows because the
				// adapter is handed this same list after each result.
				intent.putExtra("student_uuid", liveClasses.get(position).getUuid());
				intent.putExtra("student_enter", "gone");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	protected void refresh() {
		start = 0;
		requestData(false);
	}

	protected void loadMore() {
		requestData(true);
	}

	protected void loadComplete(boolean show) {
		mRefresh.setLoadComplete(show);
	}

	protected void stopRefreshView(boolean loadSuccess) {
		// isLoadMore holds the mode of the latest request, so the stopped animation matches the
		// gesture that started it.
		if (getIsLoadMore()) {
			mRefresh.stopLoadMore(loadSuccess);
		} else {
			mRefresh.stopRefresh(loadSuccess);
		}
	}

	protected boolean getIsLoadMore() {
		return isLoadMore;
	}

	private void requestData(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
		// The offset advances before the callback is built: from start 0, the first load-more asks
		// for rows from 10.
		if (isLoadMore && liveClasses != null) {
			start = start + LOADMORELIMIT;
		}
		String time = SpSet.get().getStatisticsStart();
		String endTime = SpSet.get().getStatisticsEnd();
		// Together with the tag, this type value is what sets this request apart from the sibling
		// fragments, which send 1 and 2.
		int type = 3;
		MHomePageData.getInstance().stopRunning(threadTag);
		// The callback stores start, page size and type in its own fields, so later changes to
		// start do not alter this request.
		MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), time,endTime,start, LOADMORELIMIT,type));

	}

	private void setRecommendLiveData(VoTA vo) {
		// A non-empty list is appended on load-more or replaces the backing list on refresh;
		// either way the adapter is given the list and notified.
		if (vo.getReturnMap().getList() != null && vo.getReturnMap().getList().size() > 0) {
			if (isLoadMore) {
				liveClasses.addAll(vo.getReturnMap().getList());
				liveClassAdapter.setOnlineCourseList(liveClasses);
			} else {
				liveClasses = vo.getReturnMap().getList();
				liveClassAdapter.setOnlineCourseList(liveClasses);
			}
			onResultViewShow(CONTENT);
			liveClassAdapter.notifyDataSetChanged();
		} else if (isLoadMore) {
			loadComplete(true);
		} else {
			onResultViewShow(EMPTY);
		}
	}

	protected void onResultViewShow(int resultType) {
		if (CONTENT == resultType) {//内容页面
			stopRefreshView(true);
			mShowView.showByType(CONTENT);
		} else if (EMPTY == resultType) {
			mShowView.showByType(EMPTY);
			stopRefreshView(true);
		}else if (ERROR == resultType) {
			stopRefreshView(false);
			mShowView.showByType(ERROR);
		}
	}

	class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoTA> {
		private String startTime;
		private String endTime;
		private int curIndex;
		private int pageSize;
		private int type;

		public DataSynCallBack(Context context,String startTime ,String endTime, int curIndex, int pageSize,int type) {
			super(context, true);
			this.startTime = startTime;
			this.endTime = endTime;
			this.curIndex = curIndex;
			this.pageSize = pageSize;
			this.type = type;
		}

		@Override
		protected void onPre() {

		}

		@Override
		protected File getCacheJson() {
			return FileUtil3.get().getRecordMsgJson(dateline);
		}

		@Override
		protected String getReqString() {
			return MJson4.staticsStudentListReq(startTime,endTime,curIndex,pageSize,type);
		}

		@Override
		protected VoTA getRspObject(String s) {
			return MJson4.staticsStudentListRsp(s);
		}

		@Override
		protected void onResult(VoTA o) {
			// A null parsed result leaves the list and refresh views unchanged.
			if (o != null) {
				setRecommendLiveData(o);
			}
		}

		@Override
		protected void onErr(String errMsg) {
			if (isLoadMore) {
				// start is rebuilt from this callback's own offset minus one page: curIndex 20 and
				// pageSize 10 give 10, so the next pull-up asks for that page again.
				start = curIndex - pageSize;
				stopRefreshView(false);
			} else {
				onResultViewShow(ERROR);
			}
		}

		@Override
		protected void onCache(VoTA o) {
			// Cached data takes the same path as a fresh reply, appending or replacing according
			// to isLoadMore.
			onResult(o);
		}
	}
}
