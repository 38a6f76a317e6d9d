/*
 * Shows a list of records for type 2, ten rows per request, with pull-down refresh, pull-up paging
 * and an empty/error/content view. lazyLoad, refresh and loadMore each end in requestData. It
 * fixes the offset, stops the earlier task under this fragment's thread tag and posts a
 * DataSynCallBack. That callback sends both its cached and its network result to
 * setRecommendLiveData, which replaces or appends rows and picks the view state, while onErr rolls
 * the offset back. requestData writes isLoadMore and start, and the callbacks read them, so both
 * reflect the most recent request. Selecting a row opens TeacherCourseDetailActivity with its id.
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
import com.ixsanix.client.booking.TeacherCourseDetailActivity;
import com.ixsanix.client.booking.adapter.TeahcerClassStudentAdapter;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.IRefresh;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FTeacherComment2 extends BaseFragment implements View.OnClickListener, IRefresh {


    /**
     * View states given to onResultViewShow and passed straight on to mShowView.showByType.
     */
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int CONTENT = 3;
    protected XRefreshView mRefresh;
    private View v = null;
    // 顶部滑动view
    private XScrollView scrollView;
    private CommonShowView mShowView;
    private ArrayList<VoLiveClass.ReturnMap.LiveList> liveClasses;
    private TeahcerClassStudentAdapter liveClassAdapter;
    private ScrollViewWithListView mListview;
    private ImageView pic;
    private boolean isLoadMore = false;
    private int start = 0;
    /**
     * Current date as year-month-day, set in init; DataSynCallBack hands it to FileUtil3 to choose
     * the cache file.
     */
    private String dateline = null;
    /**
     * Rows requested per call and the amount start grows on each load-more, giving offsets 0, 10,
     * 20 and so on.
     */
    private static final int LOADMORELIMIT = 10;
    /**
     * Tag shared by the stopRunning and postData calls in requestData, tying each new request to
     * the one it stops.
     */
    private final String threadTag = "f_teacher_comment2";


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_reservation, container, false);
        return v;
    }

    @Override
    protected void lazyLoad() {
        // Initial load from the current offset, 0 unless paging has already happened.
        requestData(false);

    }

    @Override
    protected void init(View view) {
        scrollView = (XScrollView) v.findViewById(R.id.scrollView);
        mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<VoLiveClass.ReturnMap.LiveList>();
        liveClassAdapter = new TeahcerClassStudentAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView = new CommonShowView(getContext(), mListview);
        // Set once per init, so a fragment that stays alive past midnight keeps the earlier day's
        // cache file.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date());
        mShowView.setmEmptyMsg("");

    }

    @Override
    protected void initView(View v) {
        // 刷新框架
        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        // 设置是否可以上拉加载
        mRefresh.setPullLoadEnable(true);
        // 设置是否可以自动加载更多
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets the flag set by loadComplete(true) after an empty extra page, so pull-up
                // paging works again once the list restarts at offset 0.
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
                Intent intent = new Intent(getActivity(), TeacherCourseDetailActivity.class);
                // position indexes liveClasses, which is the list the adapter was last given, so
                // the id matches the tapped row.
                intent.putExtra("course_detail_id", liveClasses.get(position).getId());
                startActivity(intent);
            }
        });
    }

    protected void refresh() {
        // Refresh goes back to the first page, and its response replaces the list rather than
        // extending it.
        start = 0;
        requestData(false);
    }

    protected void loadMore() {
        requestData(true);
    }

    protected void loadComplete(boolean hasData) {
        mRefresh.setLoadComplete(hasData);
    }

    @Override
    public void onClick(View v) {
    }


    protected void stopRefreshView(boolean success) {
        // isLoadMore says whether the finished request was a pull-up or a pull-down, so the footer
        // or the header indicator is stopped to match.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(success);
        } else {
            mRefresh.stopRefresh(success);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    private void requestData(boolean loadMore) {

        // Saved before posting because the callbacks arrive later and use it to choose between
        // append and replace and which indicator to stop.
        this.isLoadMore = loadMore;
        // Load-more steps the offset forward one page before the request. For example, from start
        // 10 this asks from offset 20. onErr steps it back on failure.
        if (isLoadMore && liveClasses != null) {
            start = start + LOADMORELIMIT;

        }
        String startTime = SpSet.get().getStatisticsStart();
        String endTime = SpSet.get().getStatisticsEnd();
        MHomePageData.getInstance().stopRunning(threadTag);
        // Start, page size and statistics range are copied into the callback now, so later changes
        // to start leave this request alone; the last argument is the type, 2 here.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), startTime, endTime, start, LOADMORELIMIT,2));

    }

    private void setRecommendLiveData(VoLiveClass vlc) {

        // A non-empty page is added on load-more or replaces the list on refresh; a null or empty
        // list marks loading complete when paging, or shows the empty view otherwise.
        if (vlc.getReturnMap().getList() != null && vlc.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                liveClasses.addAll(vlc.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                // The field now refers to the response list, and later appends and item clicks use
                // it.
                liveClasses = vlc.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }
            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();

        } else {

            if (isLoadMore) {
                // An empty extra page leaves the shown rows as they are and marks loading
                // complete; the view state does not change.
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }

        }

    }

    /**
     * CONTENT and EMPTY end the indicator as a success and ERROR as a failure; an unknown tag does
     * nothing.
     */
    protected void onResultViewShow(int tag) {
        if (CONTENT == tag) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == tag) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == tag) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }


    /**
     * Holds one request's parameters. Both its cached and network results reach
     * setRecommendLiveData, which reads the fragment's isLoadMore at that moment.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoLiveClass> {
        private String startTime;
        private String endTime;
        private int curIndex;
        private int pageSize;
        private int type;


        public DataSynCallBack(Context context, String startTime, String endTime, int curIndex, int pageSize,int type) {
            super(context, true);
            this.startTime = startTime;
            this.endTime = endTime;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.type=type;
        }

        @Override
        protected File getCacheJson() {
            // Cache file selected by the day string from init.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson4.staticsEvaluateListReq(startTime, endTime, curIndex, pageSize,type);
        }

        @Override
        protected VoLiveClass getRspObject(String rspJson) {
            VoLiveClass vlc = MJson4.staticsEvaluateListRsp(rspJson);
            return vlc;
        }

        @Override
        protected void onResult(VoLiveClass vlc) {
            // A null response is skipped, leaving the list, offset and indicator untouched.
            if (vlc != null) {
                setRecommendLiveData(vlc);
            }
        }

        @Override
        protected void onErr(String errMsg) {
            if (isLoadMore) {
                // Reverses the page step from requestData, so the next pull-up requests the same
                // offset again, for example 10 goes back to 0.
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                // A failed first load or refresh shows the error view, and rows already in the
                // list stay.
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onCache(VoLiveClass vlc) {
            // Cached data follows the same path as a network response.
            onResult(vlc);

        }
    }

}
