/*
 * Shows a paged list of class statistics for the time range stored in SpSet, filling a list view
 * through SAClassAdapter and opening SACourseDetailActivity for a tapped row. Pull-down calls
 * refresh and pull-up calls loadMore. Both go through requestData, which sets isLoadMore and the
 * start offset, then posts a DataSynCallBack to MHomePageData under this instance's tag. The
 * callback builds the request with type 2, sends cached and live replies to setRecommendLiveData,
 * and steps start back when a later page fails. setRecommendLiveData and onResultViewShow then
 * pick the content, empty or error state and stop whichever indicator isLoadMore names.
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

public class FSAStatisticsClass1 extends BaseFragment implements View.OnClickListener, IRefresh {

    /**
     * View-state codes for onResultViewShow; the same numbers are passed on unchanged to
     * CommonShowView.showByType.
     */
    public static final int CONTENT = 3;
    public static final int EMPTY = 1;
    public static final int ERROR = 2;

    /**
     * Each fragment instance uses its own tag string, so stopRunning here only targets work
     * posted by this instance.
     */
    private final String threadTag = "f_sa_statistics_class" + System.identityHashCode(this);
    private View rootView = null;
    private ScrollViewWithListView mListview;
    protected XRefreshView mRefresh;
    private CommonShowView mShowView;

    private SAClassAdapter liveClassAdapter;
    /**
     * Rows shown on screen and looked up by item clicks; a first-page reply replaces this
     * reference, and a load-more reply appends to it.
     */
    private ArrayList<VoSA.ReturnMap.LiveList> liveClasses;
    private boolean isLoadMore = false;
    private static final int LOADMORELIMIT = 10;//每页加载数量
    /**
     * Page offset last requested: 0 after refresh, then 10, 20 and so on per load-more, stepped
     * back by 10 when a load-more fails.
     */
    private int start = 0;//本次加载位置
    private XScrollView scrollView;
    /**
     * Today's date as yyyy-MM-dd, set once in init and used only to name the cache file, so the
     * cache does not vary with offset or time range.
     */
    private String dateline = null;
    private ImageView pic;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reservation, container, false);
        return rootView;
    }


    @Override
    protected void lazyLoad() {
        requestData(false);
    }

   @Override
    protected void init(View view) {
        // Reads the rootView field set in createView rather than the view argument, so createView
        // must have run first.
        scrollView = rootView.findViewById(R.id.scrollView);
        mListview = rootView.findViewById(R.id.listview_reservation);

        liveClasses = new ArrayList<>();
        liveClassAdapter = new SAClassAdapter(this.getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);

        mShowView = new CommonShowView(getContext(), mListview);
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View rootView) {
        mRefresh = rootView.findViewById(R.id.refresh);
        // Pull-up loading is on but not automatic, so loadMore runs only when the user pulls at
        // the bottom.
        mRefresh.setPullLoadEnable(true);

        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the no-more-data flag that an empty load-more page sets, so pull-up works
                // again once the list restarts at offset 0.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });


    }

    /**
     * 事件监听
     */
    @Override
    protected void initListener() {
        mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), SACourseDetailActivity.class);
                // position indexes liveClasses, which is the list last handed to the adapter in
                // setRecommendLiveData.
                intent.putExtra("course_detail_id", liveClasses.get(position).getClassId());
                startActivity(intent);
            }
        });
    }

    protected void refresh() {
        // requestData only ever adds to start, so the reset to the first page has to happen here.
        start = 0;
        requestData(false);
    }


    protected void loadMore() {
        requestData(true);
    }

    protected void loadComplete(boolean complete) {
        mRefresh.setLoadComplete(complete);
    }

    /**
     * Chooses the indicator from the mode of the latest request; callers pass true after data or
     * an empty page and false after an error.
     */
    protected void stopRefreshView(boolean isDownStop) {

        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isDownStop);
        } else {
            mRefresh.stopRefresh(isDownStop);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     *  获取数据
     *  isLoadMore ,是否是加载更多
     */
    private void requestData(boolean isLoadMore) {
        // Kept in the field because stopRefreshView and setRecommendLiveData read it when the
        // reply arrives, not when the request is posted.
        this.isLoadMore = isLoadMore;
        // Example: after two successful pages start is 10, and a pull-up makes it 20 before the
        // request is built.
        if(isLoadMore && liveClasses != null){
            start += LOADMORELIMIT;
        }

        // The range is read from preferences on every request, so a changed range applies from the
        // next refresh.
        String startStr= SpSet.get().getStatisticsStart();
        String endStr = SpSet.get().getStatisticsEnd();

        // Work under the tag is stopped before the new callback is posted, because the fields
        // above already describe the new request.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), startStr, endStr, start, LOADMORELIMIT, 2));
    }

    /**
     * Carries one request's parameters; curIndex keeps the offset this request was posted with,
     * even if start changes later.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoSA> {
        private String startTime;
        private String endTime;
        private int curIndex;
        private int pageSize;
        private int type;

        public DataSynCallBack(Context context, String startTime, String endTime, int curIndex, int pageSize, int type) {
            super(context, true);
            this.startTime = startTime;
            this.endTime = endTime;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.type = type;
        }

        @Override
        protected File getCacheJson() {
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson4.saStaticsClassListReq(startTime, endTime, curIndex, pageSize, type);
        }

        @Override
        protected VoSA getRspObject(String json) {
            return MJson4.saStaticsClassListRsp(json);
        }

        @Override
        protected void onResult(VoSA vo) {

            // A null reply leaves the list and the view state as they were.
            if (null != vo) {
                setRecommendLiveData(vo);
            }
        }

        @Override
        protected void onCache(VoSA vo) {//本地cache数据
            // Cached data takes the same path as a live reply, so it also appends when isLoadMore
            // is set.
            onResult(vo);
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected void onErr(String reqString) {
            // Only load-more requests have an offset above 0, so a failed one steps start back.
            // For example, start 20 returns to 10 and the next pull-up asks for 20 again. A failed
            // first page shows the error view instead.
            if (curIndex > 0) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }
    }

    private void setRecommendLiveData(VoSA vo) {

            // A null list and an empty list both count as no data.
            if (null != vo.getReturnMap().getList() && vo.getReturnMap().getList().size() > 0) {//当有数据时

                if (isLoadMore) {//加载更多分页
                    liveClasses.addAll(vo.getReturnMap().getList());
                    liveClassAdapter.setOnlineCourseList(liveClasses);
                } else {
                    // A first page replaces the whole list rather than adding to it, so a refresh
                    // never keeps old rows.
                    liveClasses = vo.getReturnMap().getList();
                    liveClassAdapter.setOnlineCourseList(liveClasses);//首次加载数据
                }
                onResultViewShow(3);
                liveClassAdapter.notifyDataSetChanged();
            } else {//当无数据时
                if (isLoadMore) {//加载更多分页
                    // No further rows: pull-up is marked complete until the next refresh clears
                    // it, and start keeps the offset that came back empty.
                    loadComplete(true);
                } else {//无数据时
                    onResultViewShow(1);
                }
            }
    }

    /**
     * 展示结果View
     */
    protected void onResultViewShow(int showViewType) {
        // Any code other than the three constants changes nothing.
        if (CONTENT == showViewType) {
            stopRefreshView(true);
            mShowView.showByType(3);
        } else if (EMPTY == showViewType) {
            mShowView.showByType(1);
            stopRefreshView(true);
        } else if (ERROR == showViewType) {
            stopRefreshView(false);
            mShowView.showByType(2);
        }
    }
}
