/*
 * A fragment that shows a paged list of statistics comment entries, loaded from the server or from
 * a per-day cache file, inside a pull-to-refresh view. requestData builds a DataSynCallBack
 * carrying the current offset and posts it. Its result or cached value flows into
 * setRecommendLiveData, which either replaces liveClasses (refresh) or appends to it (load more),
 * then switches the state view through onResultViewShow. The isLoadMore and start fields are
 * shared with the callback, so only the most recent request's mode is remembered.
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
import com.ixsanix.client.booking.adapter.SACommentAdapter;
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

/**
 * init reads views through the field v assigned in createView, not through its parameter, so
 * createView must run first.
 */
public class FSAStatisticsComment3 extends BaseFragment implements View.OnClickListener, IRefresh {

    protected XRefreshView mRefresh;
    private XScrollView scrollView;

    private View v = null;
    public final static int EMPTY = 1;
    public final static int ERROR = 2;
    public final static int CONTENT = 3;
    private ScrollViewWithListView mListview;
    private SACommentAdapter liveClassAdapter;
    /**
     * Read by the adapter and by the item-click handler; a refresh swaps in the response's list
     * object instead of clearing this one.
     */
    private ArrayList<VoSA.ReturnMap.LiveList> liveClasses;
    private ImageView pic;
    /**
     * Records whether the latest request was a pull-up; the callbacks and stopRefreshView branch
     * on it.
     */
    private boolean isLoadMore = false;
    /**
     * Server offset for the next request, moved by LOADMORELIMIT, which is also sent as the page
     * size.
     */
    private int start = 0;
    private final static int LOADMORELIMIT = 10;
    private final String threadTag = "f_sa_comment3";
    private CommonShowView mShowView;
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

        scrollView = (XScrollView) v.findViewById(R.id.scrollView);
        mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        liveClassAdapter = new SACommentAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);

        mShowView = new CommonShowView(getContext(), mListview);
        // Computed a single time, so the cache file name keeps this day's date until the fragment
        // is recreated.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View v) {
        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets the load-complete flag that an empty load-more page sets, so that after
                // refresh restarts at offset 0 pull-up is possible again.
                loadComplete(false);         //解决上拉加载无数据时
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               Intent intent = new Intent(getContext(), SACourseDetailActivity.class);
               // The clicked position is used as an index into liveClasses, which must therefore
               // stay in step with the adapter.
               intent.putExtra("course_detail_id", liveClasses.get(i).getClassId());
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

    protected void loadComplete(boolean complete) {
        mRefresh.setLoadComplete(complete);
    }

    protected void stopRefreshView(boolean success) {

        // Uses the mode of the latest request to end the matching gesture on the refresh view.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(success);
        } else {
            mRefresh.stopRefresh(success);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * Stores the query values when it is constructed, so each posted request keeps the offset it
     * was created with.
     */
    class DataSynCallBack extends
            AbstractDataSynCallBackForCachezhibo<VoSA> {
        private String startTime;
        private String endTime;
        private int start1;
        private int pageSize;
        private int type;

        public DataSynCallBack(Context context, String startTime, String endTime, int start, int pageSize, int type) {
            super(context, true);
            this.startTime = startTime;
            this.endTime = endTime;
            this.start1 = start;
            this.pageSize = pageSize;
            this.type = type;
        }

        @Override
        protected File getCacheJson() {
            // The day string fixed in init selects the cache file.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson4.saStaticsEvaluateListReq(startTime,endTime,start1,pageSize,type);
        }

        @Override
        protected VoSA getRspObject(String rspString) {
            return MJson4.saStaticsEvaluateListRsp(rspString);
        }

        @Override
        protected void onResult(VoSA result) {
            if (result != null) {
                setRecommendLiveData(result);
            }

        }

        @Override
        protected void onCache(VoSA result) {
            // A cached value takes the same rendering path as a network result.
            onResult(result);
        }

        @Override
        protected void onErr(String errMsg) {
            // Reverses the offset increase from requestData. Example: after a failed pull-up for
            // offset 20, start returns to 10, and the next pull-up requests 20 again.
            if (isLoadMore) {
                start = start - LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onPre() {
        }
    }

    private void requestData(boolean loadMore) {
        isLoadMore = loadMore;
        // Increments before the request is built. Example: start 10 becomes 20, and 20 is what
        // this request sends.
        if (isLoadMore && liveClasses != null) {
            start = start + LOADMORELIMIT;
        }
        String startTime = SpSet.get().getStatisticsStart();
        String endTime = SpSet.get().getStatisticsEnd();
        // stopRunning and postData use the same tag, so the fragment's previous tagged work is
        // told to stop before the new request is posted.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(
                threadTag,
                new DataSynCallBack(getContext(), startTime, endTime, start, LOADMORELIMIT,2));
    }

    private void setRecommendLiveData(VoSA sa) {
        // A missing or empty page means the empty state on refresh, but on load more it only flags
        // loading as complete and leaves the shown rows in place.
        if (sa.getReturnMap().getList() != null && sa.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                liveClasses.addAll(sa.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                // The adapter is pointed at the new list so that the adapter and item clicks read
                // the same data.
                liveClasses = sa.getReturnMap().getList();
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
     * Shows the requested state and stops the active gesture; only ERROR reports the gesture as
     * failed.
     */
    protected void onResultViewShow(int type) {
        if (CONTENT == type) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == type) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == type) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }
}
