/*
 * Shows a paged list of examine records for status code 4, with pull-down reload and pull-up
 * append. Rows have no click action, and the adapter's isShowReAudit flag is set. requestData
 * advances start before each load-more, stops the tab's earlier request and posts a
 * DataSynCallBack carrying that offset and the keyword. A non-null reply replaces or extends
 * liveClasses and chooses the content or empty view. An error rewinds start by one page and shows
 * the error view. start, isLoadMore and mKeyword are shared between requestData and the callback.
 */
package com.ixsanix.client.booking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.ixsanix.R;
import com.ixsanix.client.booking.adapter.TAScheduleAdapter;
import com.ixsanix.client.booking.base.IRefresh;
import com.ixsanix.client.booking.bean.VoTA;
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

public class FTASchedule4 extends BaseFragment implements View.OnClickListener, IRefresh {
    /**
     * 空数据显示
     */
    public static final int EMPTY = 1;
    /**
     * 出错显示
     */
    public static final int ERROR = 2;
    /**
     * 正常显示
     */
    public static final int CONTENT = 3;

    /**
     * Not shared with the other FTASchedule tabs. requestData calls stopRunning on this
     * tag before posting.
     */
    private final String threadTag = "f_ta_schedule4";
    protected XRefreshView mRefresh;
    private XScrollView scrollView;
    private ScrollViewWithListView mListview;
    private ImageView pic;
    private View v = null;
    private CommonShowView mShowView;
    private TAScheduleAdapter liveClassAdapter;

    private static final int LOADMORELIMIT = 10;
    private boolean isLoadMore = false;
    /**
     * Offset of the request just posted. Each load-more raises it by LOADMORELIMIT before posting
     * and a refresh resets it to 0, so pages ask from 0, 10, 20.
     */
    private int start = 0;

    /**
     * Keyword of the last first-page request, reused when more pages are loaded.
     */
    private String mKeyword = null;

    private ArrayList<VoTA.ReturnMap.LiveList> liveClasses;// 直播课列表

    private String dateline = null; // 用于获取该日期已经缓存的json数据

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_reservation, container, false);
        return v;
    }

    @Override
    protected void lazyLoad() {
        requestData(false, null);
    }

    @Override
    protected void init(View view) {
        scrollView = v.findViewById(R.id.scrollView);
        mListview = v.findViewById(R.id.listview_reservation);
        {
            liveClasses = new ArrayList<>();
            liveClassAdapter = new TAScheduleAdapter(getContext(), liveClasses);

            //重审
            liveClassAdapter.isShowReAudit = true;
            // The re-audit flag is set on the adapter before it is attached to the list.
            mListview.setAdapter(liveClassAdapter);
        }
        mShowView = new CommonShowView(this.getContext(), mListview);
        // Today's date in year-month-day form names the cache file that getCacheJson looks up. It
        // is set once, when the view is set up.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View mainView) {
        mRefresh = mainView.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets the load-complete state that an empty load-more page sets, before
                // reloading from the first page.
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
    }

    @Override
    public void onClick(View v) {
    }

    protected void refresh() {
        start = 0;
        // Passing null clears mKeyword through requestData, so this reloads the unfiltered list
        // from offset 0.
        requestData(false, null);

    }

    protected void loadMore() {
        // mKeyword holds the filter of the last first page, so appended pages stay filtered the
        // same way.
        requestData(true, mKeyword);
    }

    protected void loadComplete(boolean b) {
        mRefresh.setLoadComplete(b);
    }

    protected void stopRefreshView(boolean succeed) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(succeed);
        } else {
            mRefresh.stopRefresh(succeed);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    @Override
    public void refresh(String keyword) {
        start = 0;
        requestData(false, keyword);
    }

    /**
     * 获取直播课列表数据
     */
    private void requestData(boolean isloadMore, String keyword) {
        isLoadMore = isloadMore;
        // Only first-page requests change the stored keyword; load-more passes it back in
        // unchanged.
        if (!isloadMore)
            mKeyword = keyword;

        // Advances before posting, e.g. from 10 to 20 for the third page. onErr rewinds it if that
        // page fails.
        if (isloadMore && liveClasses != null)
            start += LOADMORELIMIT;

        // The tab's earlier request is stopped before the new one is posted under the same tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag,
                new DataSynCallBack(this.getContext(), 4, start, LOADMORELIMIT, dateline, keyword));
    }

    /**
     * 加载直播课
     */
    private void setRecommendLiveData(VoTA rsp) {
        // A first-page reply replaces liveClasses with the reply's list, while a load-more reply
        // appends to it. The adapter gets the current list before the content view is shown and
        // the list is redrawn.
        if (rsp.getReturnMap().getList() != null && rsp.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                liveClasses.addAll(rsp.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                liveClasses = rsp.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }

            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();
        } else {
            // An empty next page marks loading as complete and returns, leaving the list and start
            // unchanged.
            if (isLoadMore) { // 加载更多
                loadComplete(true);
                return;
            } else {
                onResultViewShow(EMPTY);
            }
        }
    }


    /**
     * 显示回调结果
     */
    protected void onResultViewShow(int resultType) {
        // Each result type switches the shared show view and stops the animation; only ERROR stops
        // it as a failure.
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
     * DataSyn数据同步回调函数
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoTA> {
        private int examineStatus;
        private int curIndex;
        private int pageSize;
        private String dateline;
        private String keyword;

        public DataSynCallBack(Context context, int examineStatus, int start, int limit,
                               String dateline, String keyword) {
            super(context, true);
            this.examineStatus = examineStatus;
            // The offset this request was built with. onErr rewinds start relative to it.
            curIndex = start;
            this.pageSize = limit;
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
            return MJson4.teacherExamineListReq(examineStatus, curIndex, pageSize, keyword);
        }

        @Override
        protected VoTA getRspObject(String json) {
            return MJson4.teacherExamineListRsp(json);
        }

        @Override
        protected void onResult(VoTA rsp) {
            // Only a non-null reply is applied. A null one leaves the list, start and the view
            // state as they are.
            if (rsp != null) {
                setRecommendLiveData(rsp);
            }
        }

        @Override
        protected void onCache(VoTA rsp) {
            // Cached replies take the same path as fresh ones, so a cached load-more page also
            // appends.
            onResult(rsp);
        }

        @Override
        protected void onErr(String err) {
            // Rewinds start to the page before the failed one. For example, a failed request from
            // offset 20 sets start to 10, so the next pull-up asks for 20 again.
            if (isLoadMore)
                start = curIndex - pageSize;
            onResultViewShow(ERROR);
        }
    }

}
