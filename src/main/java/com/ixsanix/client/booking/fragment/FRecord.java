/*
 * Shows a paged, pull-to-refresh list of records and opens a course detail screen for the tapped
 * row. requestData stops any list request still running under threadTag and posts a
 * DataSynCallBack for one page. Its cached or network result goes to setRecommendLiveData, which
 * replaces or appends liveClasses and picks the view through onResultViewShow. start, isLoadMore
 * and liveClasses are shared between the request side and the callback, and onDestroyView stops
 * the pending request when the view goes away.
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
import com.ixsanix.client.adapter.LiveClassAdapter;
import com.ixsanix.client.booking.CourseDetailActivity;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FRecord extends BaseFragment implements View.OnClickListener {

	private final String threadTag = "f_record";

	private LiveClassAdapter liveClassAdapter;

	private View v = null;
	private ScrollViewWithListView mListview;

	protected XRefreshView mRefresh;
	private CommonShowView mShowView;
	private ImageView pic;
	private XScrollView scrollView;

	/**
	 * Rows behind the adapter and the item click handler, which reads ids by position. The list is
	 * replaced on refresh and appended to on load-more, and each time it is passed back to the
	 * adapter.
	 */
	private ArrayList<VoLiveClass.ReturnMap.LiveList> liveClasses;
	/** 显示类型 **/
	public static final int EMPTY = 1;
	public static final int ERROR = 2;
	public static final int CONTENT = 3;

	/**
	 * Mode of the latest request, read when its result or error arrives to choose between append
	 * and replace and between the footer and header indicator.
	 */
	private boolean isLoadMore = false;
	private static final int LOADMORELIMIT = 10;

	/**
	 * Offset of the last applied page. It is set to 0 by refresh() and raised by LOADMORELIMIT
	 * when a load-more result arrives.
	 */
	private int start = 0;
	/**
	 * Today's date as yyyy-MM-dd, fixed in init and handed to each request to select its cache
	 * file.
	 */
	private String dateline = null;

	// 生命周期：onAttach()->onCreate()->onCreateView()->onActivityCreated()
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reservation, container,
				false);
		v = view;
		return v;
	}

	@Override
	protected void lazyLoad() {
		requestData(false);

	}

	@Override
	protected void init(View view) {
		scrollView = (XScrollView) v.findViewById(R.id.scrollView);
		mListview = (ScrollViewWithListView) v
				.findViewById(R.id.listview_reservation);
		liveClasses = new ArrayList<VoLiveClass.ReturnMap.LiveList>();
		liveClassAdapter = new LiveClassAdapter(getContext(), liveClasses);
		mListview.setAdapter(liveClassAdapter);
		mShowView = new CommonShowView(getContext(), mListview);
		dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(new Date());
		mShowView.setmEmptyMsg("");
	}

	@Override
	protected void initView(View view) {
		mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
		mRefresh.setPullLoadEnable(true);
		mRefresh.setAutoLoadMore(false);
		mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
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
		mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext())
				.getImgListScrollListener());

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(getContext(),
						CourseDetailActivity.class);
				// position indexes liveClasses, which matches the adapter, so the tapped row's id
				// goes out as course_detail_id.
				intent.putExtra("course_detail_id", liveClasses.get(position)
						.getId());
				startActivity(intent);
			}
		});

	}

	protected void refresh() {
		// Resetting start first makes the request ask for offset 0.
		start = 0;
		requestData(false);
	}

	protected void loadMore() {
		// start moves only when the page at start plus LOADMORELIMIT comes back, not here.
		requestData(true);
	}

	protected void loadComplete(boolean noMoreData) {
		mRefresh.setLoadComplete(noMoreData);
	}

	protected void stopRefreshView(boolean success) {
		if (getIsLoadMore()) {
			mRefresh.stopLoadMore(success);
		} else {
			mRefresh.stopRefresh(success);
		}
	}

	protected boolean getIsLoadMore() {
		return isLoadMore;
	}

	private void requestData(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
		// The next offset is computed here and kept only when its result arrives. Requests go out
		// for offsets 0, 10, 20 and so on.
		int offset = start;
		if (isLoadMore && liveClasses != null) {
			offset = start + LOADMORELIMIT;
		}
		// Stopping the tag first means a refresh during a load-more replaces it.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().postData(
				threadTag,
				new DataSynCallBack(getContext(), offset, LOADMORELIMIT,
						dateline));
	}

	/**
	 * 列表数据处理
	 * 
	 * @param vlc
	 */
	private void setRecommendLiveData(VoLiveClass vlc) {
		// A null or empty page ends paging during load-more and keeps the rows; on refresh it
		// shows the empty view. Example: pages of 10 and then 4 rows are appended, and the next
		// load-more at offset 20 returns none, so loading is marked complete.
		if (vlc.getReturnMap().getList() != null
				&& vlc.getReturnMap().getList().size() > 0) {
			if (isLoadMore) {
				liveClasses.addAll(vlc.getReturnMap().getList());
				liveClassAdapter.setOnlineCourseList(liveClasses);
			} else {
				liveClasses = vlc.getReturnMap().getList();
				liveClassAdapter.setOnlineCourseList(liveClasses);
			}
			onResultViewShow(CONTENT);
			liveClassAdapter.notifyDataSetChanged();
		} else {
			if (isLoadMore) {
				loadComplete(true);
			} else {
				onResultViewShow(EMPTY);
			}

		}
	}

	/**
	 * 对应显示区域
	 * 
	 * @param onResutl
	 */
	protected void onResultViewShow(int onResutl) {
		if (CONTENT == onResutl) {
			stopRefreshView(true);
			mShowView.showByType(3);
		} else if (EMPTY == onResutl) {
			stopRefreshView(true);
			mShowView.showByType(1);
		} else if (ERROR == onResutl) {
			stopRefreshView(false);
			mShowView.showByType(2);
		}
	}

	/**
	 * Each request keeps the offset, size and date it was built with. curIndex becomes start only
	 * on a non-null result, so a failed load-more is retried at the same offset.
	 */
	class DataSynCallBack extends
			AbstractDataSynCallBackForCachezhibo<VoLiveClass> {
		private int curIndex;
		private int pageSize;
		private String dateline;

		public DataSynCallBack(Context context, int curIndex, int pageSize,
				String dateline) {
			super(context, true);
			this.curIndex = curIndex;
			this.pageSize = pageSize;
			this.dateline = dateline;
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
			return MJson4.recordReq(curIndex, pageSize);
		}

		@Override
		protected VoLiveClass getRspObject(String response) {
			return MJson4.recordRsp(response);
		}

		@Override
		protected void onResult(VoLiveClass vlc) {
			if (vlc != null) {
				start = curIndex;
				setRecommendLiveData(vlc);
			}
		}

		@Override
		protected void onCache(VoLiveClass vlc) {
			// Cached data is applied exactly like a network result, moving start as well.
			onResult(vlc);
		}

		@Override
		protected void onErr(String errMsg) {
			// A failed load-more only stops the footer and keeps the rows; a failed refresh shows
			// the error view.
			if (isLoadMore) {
				stopRefreshView(false);
			} else {
				onResultViewShow(ERROR);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroyView() {
		// Stops the pending list request under threadTag before the view is released.
		MHomePageData.getInstance().stopRunning(threadTag);
		super.onDestroyView();
	}
}
