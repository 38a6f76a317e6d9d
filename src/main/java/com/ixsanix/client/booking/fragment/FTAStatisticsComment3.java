/*
 * Shows a paged list of type 2 comment statistics for the date range stored in SpSet, inside a
 * pull-to-refresh view. Lazy loading, pull-down and pull-up all reach requestData. requestData
 * moves the offset in start, stops any running request under this fragment's tag and posts a
 * DataSynCallBack. The callback builds the request, parses the VoTA reply and passes cached and
 * fresh non-null results to setRecommendLiveData, which replaces or extends liveClasses and picks
 * the content or empty state. onErr steps the offset back one page after a failed load-more, or
 * shows the error state after a failed refresh.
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
import com.ixsanix.client.booking.adapter.TACommentAdapter;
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

/**
 * 统计：点评列表（类型 2）
 */

public class FTAStatisticsComment3 extends BaseFragment implements View.OnClickListener, IRefresh {

    private ScrollViewWithListView mListview;
    private XScrollView scrollView;
    private ImageView pic;
    private ArrayList<VoTA.ReturnMap.LiveList> liveClasses;
    private TACommentAdapter liveClassAdapter;
    /**
     * Tag under which this fragment's requests are posted to and stopped in MHomePageData.
     */
    private final String threadTag = "f_ta_comment3";
    /**
     * Page size for every request, and the step by which start grows per load-more, giving offsets
     * 0, 10, 20.
     */
    private static final int LOADMORELIMIT = 10;
    /**
     * Notice code: show the empty state. onResultViewShow chooses among the three codes and passes
     * them to CommonShowView.showByType.
     */
    public static final int EMPTY = 1;
    /**
     * 通知码：显示异常
     */
    public static final int ERROR = 2;
    /**
     * 通知码：显示内容
     */
    public static final int CONTENT = 3;

    /**
     * 是否是加载更多
     */
    private boolean isLoadMore = false;
    protected XRefreshView mRefresh;
    /**
     * Row offset for the next request. It is zeroed by refresh, raised by load-more and stepped
     * back by a failed load-more.
     */
    private int start = 0;
    private CommonShowView mShowView;

    /**
     * Root view stored by createView. init finds its children through this field, so createView
     * has to run before it.
     */
    private View v = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_reservation, container, false);
        return v;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 如果view已经被初始化且对用户可见则加载数据
     */
    @Override
    protected void lazyLoad() {
        requestData(false);
    }

    @Override
    protected void init(View view) {
        scrollView = (XScrollView) v.findViewById(R.id.scrollView);
        mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        // The adapter begins on this empty list, and setRecommendLiveData hands it each
        // replacement list.
        liveClassAdapter = new TACommentAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView = new CommonShowView(getContext(),mListview);
        // Today's date, used by the callback to pick the cache file. It must be set before the
        // first request.
        dateline = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA).format(new Date());

        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View view) {
        mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
        // Load-more is enabled only through the user's pull-up gesture, because auto load-more is
        // off.
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets an end-of-data mark left by an empty load-more page, so paging can
                // continue after a refresh.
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
                Intent intent = new Intent(getContext(), TACourseDetailActivity.class);
                // Row lookup by position in liveClasses, which must be the list the adapter is
                // showing.
                intent.putExtra("course_detail_id", liveClasses.get(position).getClassId());
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新
     */
    protected void refresh() {
        // Paging begins again at row 0.
        start = 0;
        requestData(false);
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        requestData(true);
    }

    protected void loadComplete(boolean isComplete) {
        mRefresh.setLoadComplete(isComplete);
    }

    protected void stopRefreshView(boolean isSuccess) {
        // The mode of the latest request decides which indicator, load-more or refresh, is
        // stopped.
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
     * 缓存的日期
     */
    private String dateline = null;

    /**
     * 请求统计的点评列表
     *
     * @param isLoadMore 是否加载更多
     */
    private void requestData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // Load-more advances the offset one page before posting, for example from 20 to 30.
        // Refresh and lazy load post the offset as it is.
        if (isLoadMore && liveClasses != null) {
            start = start + LOADMORELIMIT;
        }
        // The date range is fetched from SpSet for every request, so a changed range applies from
        // the next request.
        String startTime = SpSet.get().getStatisticsStart();
        String endTime = SpSet.get().getStatisticsEnd();
        // Requests under this tag are stopped before the new one is posted. The other statistics
        // fragments use tag strings of their own.
        MHomePageData.getInstance().stopRunning(threadTag);
        // The callback stores the current start as curIndex and LOADMORELIMIT as pageSize.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(),
                startTime, endTime, start, LOADMORELIMIT, 2));
    }

    /**
     * set返回课程
     */
    private void setRecommendLiveData(VoTA ta) {
        // A null list and an empty list are both treated as no data.
        if (ta.getReturnMap().getList() != null && ta.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                liveClasses.addAll(ta.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                // On refresh the reply's own list becomes liveClasses, and later pages are
                // appended to it.
                liveClasses = ta.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }
            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) {
                // An empty load-more page marks the end of the data, and the list stays unchanged.
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }
        }
    }

    /**
     * 展示列表过程中的所有状态
     */
    protected void onResultViewShow(int resultType) {
        // Content and error stop the indicator before switching the view, while empty switches
        // first. Other codes do nothing.
        if (CONTENT == resultType) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == resultType) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == resultType) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    /**
     * 点评列表数据回调（带缓存）
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoTA> {

        //起始时间
        private String startTime;

        //结束时间
        private String endTime;

        //列表起始位置
        private int curIndex;

        //一页所显示的条数
        private int pageSize;

        //列表类型
        private int type;

        /**
         * curIndex holds the offset at posting time, which onErr uses to step start back after a
         * failed load-more.
         */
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
            // The cached reply file is chosen by the date string set in init.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            // type is 2 here, passed from requestData. FTAStatisticsComment1 sends 1 to the same
            // request builder.
            return MJson4.taStaticsEvaluateListReq(startTime, endTime, curIndex, pageSize, type);
        }

        @Override
        protected VoTA getRspObject(String json) {
            return MJson4.taStaticsEvaluateListRsp(json);
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onResult(VoTA ta) {
            // A null reply, cached or fresh, is ignored here, and the list and the indicator stay
            // as they were.
            if (ta != null) {
                setRecommendLiveData(ta);
            }
        }

        @Override
        protected void onCache(VoTA ta) {
            // Cached data is handled exactly like a network reply.
            onResult(ta);
        }

        @Override
        protected void onErr(String error) {
            // isLoadMore is the fragment field, so this follows the latest request's mode.
            // Example: a load-more posted with curIndex 30 fails, start becomes 20, and the next
            // load-more asks for 30 again.
            if (isLoadMore) {
                start = curIndex - pageSize;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }
    }

}
