/*
 * Shows a paged list from MJson4's attendance list request using type 3, inside a pull-to-refresh
 * ListView, with start and end values from SpSet. The first page comes from lazyLoad or pull-down
 * through requestData(false), and pull-up asks for the next ten through requestData(true).
 * requestData sets isLoadMore, moves the offset start, and posts a DataSynCallBack under a tag
 * unique to this fragment. The callback hands network or cached data to setRecommendLiveData,
 * which rebuilds or extends liveClasses before onResultViewShow sets the view state and stops the
 * animation. isLoadMore and start are fragment fields that the callback reads when its result
 * arrives.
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
import com.ixsanix.client.booking.TACourseDetailActivity;
import com.ixsanix.client.booking.adapter.TAClassAdapter;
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

public class FTAStatisticsAttendance3 extends BaseFragment implements View.OnClickListener, IRefresh {

    protected XRefreshView mRefresh;
    private ScrollViewWithListView mListview;
    private ImageView pic;
    /**
     * The list shown by the adapter: empty at init, replaced on a first-page load, and extended on
     * load more.
     */
    private ArrayList<VoTA.ReturnMap.LiveList> liveClasses;
    private TAClassAdapter liveClassAdapter;

    private CommonShowView mShowView;
    public static final int EMPTY = 1;//没有数据
    public static final int ERROR = 2;//加载出错
    public static final int CONTENT = 3;//加载成功
    private boolean isLoadMore;
    /**
     * Offset of the page last requested: 0 at first, plus LOADMORELIMIT per load more, 0 again on
     * refresh, and recomputed by onErr after a failed load more.
     */
    private int start;
    /**
     * Page size and offset step; for example, the fourth page starts at 30.
     */
    private static final int LOADMORELIMIT = 10;
    private XScrollView scrollView;
    private View rootView = null;
    /**
     * Tag unique to this fragment, used both to stop and to post its requests.
     */
    private final String threadTag = "f_ta_attendance3";
    /**
     * Date in yyyy-MM-dd, set once in init and used to find the cache file.
     */
    private String dateline = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reservation, container, false);
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Requests at the current start, which is 0 until a load more changes it.
        requestData(false);
    }

    @Override
    protected void init(View view) {
        scrollView = (XScrollView) rootView
                .findViewById(R.id.scrollView);
        mListview = (ScrollViewWithListView) rootView
                .findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        liveClassAdapter = new TAClassAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView = new CommonShowView(getContext(), mListview);

        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View view) {
        mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean pullDownRefresh) {
                // Clears the finished state set by loadComplete(true), so pull-up loads can run
                // again after the reload.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean pullUpLoad) {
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
                //点击列表item跳转
                Intent intent = new Intent(getContext(), TACourseDetailActivity.class);
                // position is an index into liveClasses, the same list the adapter holds, so the
                // id matches the tapped row.
                intent.putExtra("course_detail_id", liveClasses.get(position).getClassId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 刷新
     */
    protected void refresh() {
        // Resets paging to the first page; loadMore leaves start to requestData.
        start = 0;
        requestData(false);
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        requestData(true);
    }

    protected void loadComplete(boolean hasLoadComplete) {
        mRefresh.setLoadComplete(hasLoadComplete);
    }

    /**
     * 刷新停止
     *
     * @param isSuccess
     */
    protected void stopRefreshView(boolean isSuccess) {
        // Uses the mode from the latest requestData to choose stopLoadMore or stopRefresh.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isSuccess);
        } else {
            mRefresh.stopRefresh(isSuccess);
        }

    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * One request's parameters; curIndex keeps start as it was when the request was made.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoTA> {
        private String startTime;

        private String endTime;

        private int curIndex;

        private int pageSize;

        private int type;

        public DataSynCallBack(Context con, String startTime, String endTime, int curIndex, int pageSize, int type) {
            super(con, true);
            this.startTime = startTime;
            this.endTime = endTime;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.type = type;
        }

        @Override
        protected void onResult(VoTA data) {
            // Null data is ignored, leaving the list and view as they were.
            if (data != null) {
                setRecommendLiveData(data);
            }
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onErr(String err) {
            // The rollback uses this callback's curIndex, not the current start; for example,
            // curIndex 20 sets start to 10 whatever start holds now.
            if (isLoadMore) {
                // The failed page is asked for again on the next pull-up.
                start = curIndex - LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected File getCacheJson() {
            // The cache file depends only on dateline.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson4.taStaticsAttendanceListReq(startTime, endTime, curIndex, pageSize, type);
        }

        @Override
        protected VoTA getRspObject(String json) {
            return MJson4.taStaticsAttendanceListRsp(json);
        }

        @Override
        protected void onCache(VoTA data) {
            // Cached data runs through onResult, so with isLoadMore set it is appended like a
            // network page.
            onResult(data);
        }
    }


    private void requestData(boolean isLoadMore) {
        // Set before posting so the result handlers know which kind of load this is.
        this.isLoadMore = isLoadMore;
        if (isLoadMore && liveClasses != null) {
            // Moves the offset before building the callback, so curIndex is the new page; for
            // example, 0 becomes 10.
            start += LOADMORELIMIT;
        }
        String startTime = SpSet.get().getStatisticsStart();
        String endTime = SpSet.get().getStatisticsEnd();

        // Stops any run under this tag and then posts under it again; 3 is the type sent in the
        // request.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(
                threadTag,
                new DataSynCallBack(getContext(), startTime, endTime, start, LOADMORELIMIT, 3));
    }

    private void setRecommendLiveData(VoTA examineListVo) {
        // A null or empty list is not content: it marks the end of paging on load more, or an
        // empty first page.
        if (examineListVo.getReturnMap().getList() != null
                && examineListVo.getReturnMap().getList().size() > 0) {

            if (isLoadMore) {
                liveClasses.addAll(examineListVo.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                // The response list replaces liveClasses and becomes the adapter's list.
                liveClasses = examineListVo.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }
            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();

        } else {
            if (isLoadMore) {
                // Finishes pull-up paging and keeps the rows shown until a refresh re-enables it.
                loadComplete(true);
            } else {
                // No rows on the first page: the empty view is shown and the pull-down stops.
                onResultViewShow(EMPTY);
            }
        }
    }

    /**
     * 更新视图显示
     */
    protected void onResultViewShow(int flag) {
        // Only CONTENT, EMPTY and ERROR act. ERROR stops the animation as a failure, and the other
        // two stop it as a success.
        if (CONTENT == flag) {
            stopRefreshView(true);
            mShowView.showByType(flag);
        } else if (EMPTY == flag) {
            mShowView.showByType(flag);
            stopRefreshView(true);
        } else if (ERROR == flag) {
            stopRefreshView(false);
            mShowView.showByType(flag);
        }
    }
}
