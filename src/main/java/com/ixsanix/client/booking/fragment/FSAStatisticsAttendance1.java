/*
 * Shows a paged list of attendance-statistics course entries for the start and end times stored in
 * SpSet, in a pull-to-refresh list backed by SAClassAdapter. The first lazy load or a pull-down
 * calls requestData(false), and a pull-up calls requestData(true). Each request builds a
 * DataSynCallBack that is posted to MHomePageData, and its onResult, onCache or onErr calls feed
 * setRecommendLiveData and onResultViewShow. The isLoadMore field is set at request time and
 * decides whether results replace or extend liveClasses, and which pull animation is stopped. Here
 * the offset start changes only when a non-null result arrives, and every request sends type 1.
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
import com.ixsanix.client.booking.SACourseDetailActivity;
import com.ixsanix.client.booking.adapter.SAClassAdapter;
import com.ixsanix.client.booking.bean.VoSA;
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

public class FSAStatisticsAttendance1 extends BaseFragment implements View.OnClickListener,IRefresh {
	public static final int CONTENT = 3;// 3显示内容
	public static final int ERROR = 2;//2显示错误
	public static final int EMPTY = 1;//1显示空页面视图
	/**
	 * Page size sent with each request, and also the step by which the offset grows on each
	 * load-more.
	 */
	private static final int LOADMORELIMIT = 10; //就是每页显示报告的条数
	/**
	 * Passed to stopRunning and postData on every request of this fragment.
	 */
	private final String threadTag = "f_sa_attendance";
	private View v = null;
	private ArrayList<VoSA.ReturnMap.LiveList> liveClasses;
	private SAClassAdapter liveClassAdapter;
	protected XRefreshView mRefresh;
    private CommonShowView mShowView;
    /**
     * Mode of the most recent request; the callback and stopRefreshView read it later, so any
     * outcome is handled by the latest request's mode.
     */
    private boolean isLoadMore = false;
    private XScrollView scrollView;
    private ScrollViewWithListView mListview;
    private ImageView pic;
    /**
     * Offset of the last page that returned a result; 0 after refresh.
     */
    private int start = 0;
    /**
     * Date as yyyy-MM-dd, fixed when init runs; it is the only input that picks the cache file.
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
		// Views are looked up from v, which createView assigns, so createView must run before
		// init.
		scrollView = (XScrollView) v.findViewById(R.id.scrollView);// 整个scrollview视图
		mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
		// Starts empty so the adapter and item clicks have a list before the first response
		// arrives.
		liveClasses = new ArrayList<VoSA.ReturnMap.LiveList>();
		liveClassAdapter = new SAClassAdapter(getContext(),liveClasses);
		mListview.setAdapter(liveClassAdapter);
		mShowView = new CommonShowView(getContext(), mListview);
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		dateline = format.format(date);
	    mShowView.setmEmptyMsg("");
	}
	@Override
	protected void initView(final View view) {
		mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        // Load-more starts only from the pull-up gesture, not on reaching the bottom.
        mRefresh.setAutoLoadMore(false);
       
     
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the load-complete state that an empty load-more set with
                // loadComplete(true), so pulling up works again after a refresh.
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
	public void onClick(View v) {
	}
	@Override
	protected void initListener() {
		mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext())  
                .getImgListScrollListener());
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), SACourseDetailActivity.class);
				// position indexes liveClasses, the same list last handed to the adapter.
				intent.putExtra("course_detail_id", liveClasses.get(position).getClassId());
				startActivity(intent);
			}
		});
	}
	
	

	

	protected void refresh() {
		start = 0;
		requestData(false);
    }
	
	protected void loadMore() {
		requestData(true);
	}

    protected void loadComplete(boolean bool) {
        mRefresh.setLoadComplete(bool);
    }

    protected void stopRefreshView(boolean bool) {
        // Closes the footer after a load-more or the header after a refresh, following the latest
        // request's mode.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(bool);
        } else {
            mRefresh.stopRefresh(bool);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

   
	/**
	 * 封装请求网络数据操作
	 * 
	 * @param isLoadMore
	 */
	private void requestData(boolean isLoadMore) {
		this.isLoadMore = isLoadMore ;
		// The next page's offset is sent with the request and kept only once a result arrives.
		// After refresh sets it to 0, load-more asks for 10, then 20, then 30.
		int reqStart = start;
		// liveClasses is null only before init; in that case even a load-more asks for the current
		// offset.
		if (isLoadMore && liveClasses != null) {
			reqStart = start + LOADMORELIMIT;
		}
		String onlineStartTime = SpSet.get().getStatisticsStart();
		String onlineEndTime = SpSet.get().getStatisticsEnd();
		
		MHomePageData.getInstance().stopRunning(threadTag);
		// The last argument, 1, is the type value this fragment sends; the sibling fragments send
		// 2 and 3 under their own tags.
		MHomePageData.getInstance().postData(threadTag,
				new DataSynCallBack(getContext(), onlineStartTime,onlineEndTime,reqStart,LOADMORELIMIT,1));
	}
	
	/**
	 * Holds one request's parameters, builds its request string, parses its response, names its
	 * cache file and routes the outcome back to the fragment.
	 */
	class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoSA> {
		private String startTime;
		private String endTime;
		/**
		 * Offset this request asked for; it becomes start on success.
		 */
		private int curIndex;
		private int pageSize;
		private int type;
		public DataSynCallBack(Context ctx,String startTime,String endTime,int curIndex,int pageSize,int type) {
			super(ctx, true);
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
			return MJson4.saStaticsAttendanceListReq(startTime,endTime,curIndex,pageSize,type);
			
		}

		@Override
		protected VoSA getRspObject(String json) {
			return MJson4.saStaticsAttendanceListRsp(json);
		}

		@Override
		protected void onResult(VoSA rsp) {
			if (rsp != null) {
				// The offset is committed only here, so a failed load-more keeps start unchanged
				// and the next pull-up asks for the same page. For example, with start at 10, a
				// load-more asks for 20, and only a non-null response sets start to 20.
				start = curIndex;
				setRecommendLiveData(rsp);
			}
		}

		@Override
		protected void onErr(String err) {
			// A failed load-more only stops the footer and keeps the list on screen; a failed
			// refresh switches to the error view.
			if (isLoadMore) {
				stopRefreshView(false);
			} else {
				onResultViewShow(ERROR);
			}
		}

		@Override
		protected void onCache(VoSA cache) {
			// Cached data goes through onResult, so it also commits the offset and replaces or
			// appends the list like a network result.
			onResult(cache);
		}
	}
 	
 	private void setRecommendLiveData(VoSA res) {	
 		// A null or empty list means no rows: on load-more it marks loading complete, and on
 		// refresh it shows the empty view.
 		if (res.getReturnMap().getList() != null && res.getReturnMap().getList().size() > 0) {
			if(isLoadMore){
				// Appends in place; after a refresh this is the list taken from the earlier
				// response.
				liveClasses.addAll(res.getReturnMap().getList());
				liveClassAdapter.setOnlineCourseList(liveClasses);
			} else {
				// Swaps the reference, so item clicks and the adapter both use the response's own
				// list from now on.
				liveClasses = res.getReturnMap().getList();
				liveClassAdapter.setOnlineCourseList(liveClasses);
			}
			onResultViewShow(CONTENT);
			liveClassAdapter.notifyDataSetChanged();
		}else{
			if(isLoadMore) {
				loadComplete(true);
			} else {
				onResultViewShow(EMPTY);
			}
		}
	}
    
    /**
     * Maps CONTENT, EMPTY and ERROR to a CommonShowView state and stops the pull animation,
     * passing true for CONTENT and EMPTY and false for ERROR; any other value does nothing.
     */
    protected void onResultViewShow(int show) {
        if (CONTENT == show) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == show) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == show) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }
}
