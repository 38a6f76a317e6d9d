/*
 * One tab of the review list, showing examination records with status 1 in pages of 10. lazyLoad
 * issues the first request. Pull-down and a local "examine_button_1" broadcast with data "refresh"
 * reload from offset 0, pull-up loads the next page, and IRefresh.refresh runs a keyword search.
 * requestData records the mode and keyword, then posts a DataSynCallBack under threadTag. Results
 * replace the list on refresh or append on load-more, and CommonShowView switches between the
 * content, empty and error states. The page offset advances only when a result arrives.
 */
package com.ixsanix.client.booking.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.ixsanix.R;
import com.ixsanix.client.booking.TAApplyDetailActivity;
import com.ixsanix.client.booking.adapter.TAScheduleAdapter;
import com.ixsanix.client.booking.base.IRefresh;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FTASchedule1 extends BaseFragment implements View.OnClickListener, IRefresh {
    private final String threadTag = "f_ta_schedule";
    private View v = null;
    /**
     * View-state codes passed to onResultViewShow and on to CommonShowView.showByType.
     */
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int CONTENT = 3;
    private CommonShowView mShowView;
    private ImageView pic;
    // 直播课
    private ArrayList<VoTA.ReturnMap.LiveList> liveClasses;
    private TAScheduleAdapter liveClassAdapter;
    /**
     * Set by each requestData call. It decides whether a result appends or replaces and which
     * refresh animation is stopped.
     */
    private boolean isLoadMore = false;
    /**
     * Offset of the last page shown. It is reset to 0 on refresh and grows by LOADMORELIMIT when
     * a load-more page arrives, e.g. 0, then 10, then 20 after two load-mores.
     */
    private int start = 0;
    /**
     * Page size for every request and also the step by which the offset grows.
     */
    private static final int LOADMORELIMIT = 10;
    // 下拉
    protected XRefreshView mRefresh;
    private ScrollViewWithListView mListview;
    private XScrollView scrollView;

    // 时间线 当前时间
    private String dateline = null;
    /**
     * Keyword of the last request, reused by loadMore so later pages stay within the same search.
     */
    private String searchKeyword = null;
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_reservation, container,
                false);
        return v;
    }

    @Override
    protected void lazyLoad() {
        requestData(false, null);
    }

    @Override
    protected void init(View view) {
        // Reads the field v set in createView, so createView must run before this.
        scrollView = (XScrollView) v.findViewById(R.id.scrollView);
        mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<VoTA.ReturnMap.LiveList>();
        liveClassAdapter = new TAScheduleAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView = new CommonShowView(getContext(), mListview);
        // Day string in Locale.CHINA that selects the cache file.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View view) {
        mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
        // Load-more is enabled but not automatic, so a new page is requested only when the user
        // pulls up.
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // 下拉刷新 防止被禁用 强制启用
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getContext(),TAApplyDetailActivity.class);
                // The clicked position indexes liveClasses directly, and the record id is passed
                // on as "examineId".
                intent.putExtra("examineId",liveClasses.get(position).getId());
                startActivity(intent);
            }
        });
    }


    protected void refresh() {
        start = 0;
        // This path sends no keyword, so a refresh triggered by pull-down or broadcast drops any
        // search. loadMore keeps the keyword of the last request.
        requestData(false, null);
    }

    protected void loadMore() {
        requestData(true, searchKeyword);
    }

    protected void loadComplete(boolean complete) {
        // True means no more pages are available, and false allows pulling for more again.
        mRefresh.setLoadComplete(complete);
    }

    protected void stopRefreshView(boolean success) {
        // Ends whichever animation matches the pending request: load-more or pull-down.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(success);
        } else {
            mRefresh.stopRefresh(success);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    @Override
    public void refresh(String keyword) {
        // A keyword search always restarts from the first page.
        start = 0;
        requestData(false, keyword);
    }

    @Override
    public void onClick(View v) {
    }

    private void requestData(boolean isLoadMore, String keyword) {
        // Stored before posting because the callback reads isLoadMore when the result is applied.
        this.isLoadMore = isLoadMore;
        this.searchKeyword = keyword;
        int offset = start;
        // Asks for the page after the current one without moving start. For example, with start 20
        // a load-more requests offset 30, and start becomes 30 only when that page arrives.
        if (isLoadMore && liveClasses != null) {
            // liveClasses is set in init, so each load-more asks for the page 10 after start;
            // start moves forward only when that page arrives.
            offset = start + LOADMORELIMIT;
        }
        // Stops the previous request so an older response is not applied after this one.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag,
                new DataSynCallBack(getContext(), 1, offset, LOADMORELIMIT, dateline, keyword));
    }

    private void setRecommendLiveData(VoTA model) {
        // An empty page during load-more marks the list complete. An empty page on refresh shows
        // the empty state instead.
        if (model.getReturnMap().getList() == null
                || model.getReturnMap().getList().size() <= 0) {
            if (isLoadMore) {
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }
        } else {
            if (isLoadMore) {
                liveClasses.addAll(model.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                // On refresh the list field is replaced by the response's list object, and later
                // load-more pages are appended to that object.
                liveClasses = model.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }
            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();
        }
    }

    protected void onResultViewShow(int viewType) {
        if (CONTENT == viewType) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == viewType) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == viewType) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    class DataSynCallBack extends
            AbstractDataSynCallBackForCachezhibo<VoTA> {
        /**
         * Request parameters fixed at construction, so a later requestData call does not change an
         * in-flight request.
         */
        private int examineStatus;
        private int curIndex;
        private int pageSize;
        private String dateline;
        private String keyword;

        public DataSynCallBack(Context context, int examineStatus,
                               int curIndex, int pageSize, String dateline, String keyword) {
            super(context, true);
            this.examineStatus = examineStatus;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.dateline = dateline;
            this.keyword = keyword;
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
            return MJson4.teacherExamineListReq(examineStatus, curIndex,
                    pageSize, keyword);
        }

        @Override
        protected VoTA getRspObject(String jsonStr) {
            return MJson4.teacherExamineListRsp(jsonStr);
        }

        @Override
        protected void onResult(VoTA result) {
            if (null != result) {
                // The offset moves only on a non-null result, so a failed load-more asks for the
                // same page again next time.
                start = curIndex;
                setRecommendLiveData(result);
            }
        }

        @Override
        protected void onCache(VoTA reslut) {
            // Cached data is handled like a server result, including updating start.
            onResult(reslut);
        }

        @Override
        protected void onErr(String errStr) {
            // Any error ends the pending animation as failed and shows the error state.
            onResultViewShow(ERROR);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // fragment's view.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                .getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("examine_button_1");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String isResresh = intent.getStringExtra("data");
                // Only the "refresh" value reloads, and it goes through refresh(), which starts at
                // offset 0 without a keyword.
                if ("refresh".equals(isResresh)) {
                    refresh();
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver,
                intentFilter);

    }

    @Override
    public void onDestroyView() {
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(mItemViewListClickReceiver);
            // Cleared so a later onDestroyView does not unregister the same receiver again.
            mItemViewListClickReceiver = null;
        }
        super.onDestroyView();
    }
}
