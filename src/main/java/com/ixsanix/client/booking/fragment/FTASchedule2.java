/*
 * Shows a paged list of examine records fetched with status code 2. The list supports pull-down
 * reload and pull-up append. lazyLoad, pull-down, IRefresh.refresh(keyword) and a local broadcast
 * all start a first-page request through requestData, while pull-up asks for the next page. Each
 * request stops the tab's earlier one and posts a DataSynCallBack whose reply either replaces or
 * extends liveClasses; liveClasses is read by both the adapter and the row click handler. The
 * callback then picks the content, empty or error view and stops the refresh animation. start and
 * isLoadMore are shared state that the callback reads to choose its branch and to undo a failed
 * page advance.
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

public class FTASchedule2 extends BaseFragment implements View.OnClickListener, IRefresh {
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
     * tag before posting a new request.
     */
    private final String threadTag = "f_ta_schedule2";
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
     * Offset sent with the next request. A refresh resets it to 0 and each load-more raises it by
     * LOADMORELIMIT before posting, so pages ask from 0, 10, 20 and so on.
     */
    private int start = 0;

    private ArrayList<VoTA.ReturnMap.LiveList> liveClasses;// 直播课列表

    private String dateline = null; // 用于获取该日期已经缓存的json数据

    private String keyword = null; // 当前搜索关键字，加载更多时沿用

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
            // The adapter starts on this empty list. Later replies hand it a new or grown list
            // through setOnlineCourseList.
            liveClassAdapter = new TAScheduleAdapter(getContext(), liveClasses);
            mListview.setAdapter(liveClassAdapter);
        }
        mShowView = new CommonShowView(this.getContext(), mListview);
        // Today's date in year-month-day form names the cache file that getCacheJson looks up. It
        // is fixed once, when the view is set up, not per request.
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
                // Resets the load-complete state that an empty load-more page sets, before the
                // list is reloaded from the first page.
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
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long position2) {
                Intent intent = new Intent(getContext(), TAApplyDetailActivity.class);
                // position indexes liveClasses, which is the list last handed to the adapter, so
                // the tapped row and the record id match.
                intent.putExtra("examineId", liveClasses.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    protected void refresh() {
        // Passing null drops any search keyword, so this path reloads the unfiltered list from
        // offset 0.
        start = 0;
        requestData(false, null);

    }

    @Override
    public void refresh(String keyword) {
        start = 0;
        requestData(false, keyword);
    }

    protected void loadMore() {
        // Reuses the keyword stored by the last request, so appended pages keep the same filter.
        requestData(true, keyword);
    }

    protected void loadComplete(boolean b) {
        mRefresh.setLoadComplete(b);
    }

    protected void stopRefreshView(boolean succeed) {
        // The flag of the latest request decides which animation stops: the footer for load-more,
        // the header otherwise.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(succeed);
        } else {
            mRefresh.stopRefresh(succeed);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    private void requestData(boolean isloadMore, String keyword) {
        isLoadMore = isloadMore;
        // Stored on every call, including load-more. For load-more the value already comes from
        // this field.
        this.keyword = keyword;

        // Advances before posting, e.g. from 10 to 20 for the third page. The callback undoes this
        // if that page fails.
        if (isloadMore && liveClasses != null)
            start += LOADMORELIMIT;

        // The tab's earlier request is stopped before the new one is posted under the same tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag,
                new DataSynCallBack(this.getContext(), 2, start, LOADMORELIMIT, dateline, keyword));
    }

    /**
     * 加载直播课
     */
    private void setRecommendLiveData(VoTA rsp) {
        // A first-page reply replaces liveClasses with the reply's own list, while a load-more
        // reply appends to it. Either way the adapter gets the current list before the content
        // view is shown and the list is redrawn.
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
        // Each result type switches the shared show view and stops the running animation; only
        // ERROR stops it as a failure.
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
            // The offset this request was built with. onResult and onErr compare it with start to
            // see whether a later request has moved start since.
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
            // A null reply stops the running animation as a failure and keeps the list as it is.
            if (rsp != null) {
                setRecommendLiveData(rsp);
            } else {
                // Rolls back the page advance only while start still equals this request's offset,
                // e.g. from 20 back to 10. A refresh that has set start to 0 in the meantime is
                // left alone.
                if (isLoadMore && start == curIndex) start -= pageSize;
                stopRefreshView(false);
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
            // Same rollback as for a null reply, then the error view and a failed stop of the
            // animation.
            if (isLoadMore && start == curIndex) start -= pageSize;
            onResultViewShow(ERROR);
        }
    }

    /**
     * 注册刷新广播接收器
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // A sender reloads this tab by broadcasting this action locally with the extra "data" set
        // to "refresh". Any other value is ignored.
        intentFilter.addAction("examine_button_2");
        instance.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated, so the receiver is removed when the
        // view goes away.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through refresh(), which also clears any search keyword.
            if ("refresh".equals(intent.getStringExtra("data")))
                refresh();
        }
    };
}
