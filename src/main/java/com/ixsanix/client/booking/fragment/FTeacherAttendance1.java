/*
 * Shows a paged list of attendance statistics for the period stored in SpSet, requested with type
 * 1, and opens TeacherCourseDetailActivity for a tapped row. Pull-down refresh and pull-up
 * load-more both go through requestData. requestData sets the shared isLoadMore flag and the start
 * offset, cancels any earlier request under threadTag and posts a DataSynCallBack. The callback
 * sends network results, cached results and errors to setRecommendLiveData and onResultViewShow.
 * Those methods read isLoadMore to decide whether to append to or replace the list, and which
 * XRefreshView animation to stop.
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
import com.ixsanix.client.booking.adapter.TeahcerClassAdapter;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FTeacherAttendance1 extends BaseFragment implements View.OnClickListener, IRefresh {
    /**
     * FTeacherAttendance1, 2 and 3 each use their own string, so stopRunning here only stops this
     * fragment's request.
     */
    private final String threadTag = "f_teacher_attendance";
    private XScrollView scrollView; //home scrollview
    protected XRefreshView mRefresh; //XRefresh view
    /**
     * Page size: each request asks for this many rows, and load-more moves start by the same
     * amount, e.g. 0, 10, 20.
     */
    private static final int LOADMORELIMIT = 10;
    /**
     * Set by each requestData call and read later by the callback and stopRefreshView, so it
     * always reflects the most recently posted request.
     */
    private boolean isLoadMore = false; //刷新模式参量
    /**
     * Sent as curIndex. Only refresh resets it to 0; each load-more raises it by 10, and a failed
     * load-more lowers it by 10 again.
     */
    private int start = 0; //列表起始位置
    /**
     * Backs both the adapter and the item-click lookup. A refresh replaces this reference with the
     * server's list, while load-more appends to it.
     */
    private ArrayList<VoLiveClass.ReturnMap.LiveList> liveClasses; //课程列表
    private TeahcerClassAdapter liveClassAdapter;
    private View v = null;
    private CommonShowView mShowView;
    private ScrollViewWithListView mListview; //listview

    private ImageView pic;

    public static final int EMPTY = 1, ERROR = 2, CONTENT = 3; //three status

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_reservation, container, false);
        return v;	}

    @Override
    protected void lazyLoad() {
        // Uses whatever start holds; on the first load nothing has changed it from 0.
        requestData(false);
    }

    @Override
    protected void init(View view) {
        // Looks views up on v, the view kept by createView, so createView must run before init.
        scrollView = (XScrollView) v.findViewById(R.id.scrollView);

        mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        liveClassAdapter = new TeahcerClassAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);


        mShowView = new CommonShowView(getContext(), mListview);
        Date date=new Date();
        DateFormat format=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Today's date as year-month-day; getCacheJson passes it to getRecordMsgJson to pick the
        // cache file.
        dateline = format.format(date);
        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View view) {
    /* init XRefreshView */
        mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
        // Pull-up load-more is on, but with auto load-more off it starts only from the user's
        // gesture.
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears any earlier load-complete mark so that load-more is offered again once
                // paging restarts at offset 0.
                loadComplete(false); //setLoadComplete(false)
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
        // listview onscrolllistener
        mListview.setOnScrollListener(
                ZZImageLoader.getInstance(getContext()).getImgListScrollListener());

        //item click opens the course detail
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), TeacherCourseDetailActivity.class);
                // position indexes liveClasses, which stays the list the adapter shows because
                // both branches of setRecommendLiveData hand it to the adapter.
                intent.putExtra("course_detail_id",liveClasses.get(position).getId());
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

    protected void loadComplete(boolean isComplete) {
        mRefresh.setLoadComplete(isComplete);
    }

    @Override
    public void onClick(View v) {


    }



    protected void stopRefreshView(boolean isLoadMoreSucc) {
        // Ends the animation that matches the latest request's mode and passes the flag as that
        // animation's success value.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isLoadMoreSucc);
        } else {
            mRefresh.stopRefresh(isLoadMoreSucc);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * 获取考勤统计列表
     */
    private void requestData(boolean isLoadMore) { //参量为是否为LoadMore模式
        this.isLoadMore = isLoadMore; //绑定参量
        // The offset moves before the request is built, e.g. start 10 becomes 20, so the request
        // asks for 10 rows from 20.
        if (isLoadMore && liveClasses != null) {
            this.start += LOADMORELIMIT;
        }
        String startTime = SpSet.get().getStatisticsStart();
        String endTime = SpSet.get().getStatisticsEnd();

        // Any request still running under this tag is stopped before the new one is posted.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(
                getContext(), startTime, endTime, start, LOADMORELIMIT, 1));
    }



    private String dateline = null;

    /**
     * Captures one request's parameters at construction and feeds every outcome back into the
     * enclosing fragment's shared state.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoLiveClass> {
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
            // The cache file depends only on dateline, set once in init.
            File file = FileUtil3.get().getRecordMsgJson(dateline);
            return file;
        }

        @Override
        protected String getReqString() { //设置request服务器参数
            String postData = MJson4.staticsAttendanceListReq(startTime, endTime, curIndex, pageSize, type);
            return postData;
        }

        @Override
        protected VoLiveClass getRspObject(String responseData) {
            VoLiveClass vlc = MJson4.staticsAttendanceListRsp(responseData);
            return vlc;
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected void onErr(String err) {
            // A failed load-more undoes the offset step so the next attempt asks for the same
            // page, e.g. 20 back to 10. A failed refresh shows the error view instead.
            if (isLoadMore) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onResult(VoLiveClass vlc) { //接受信息，设置返回结果
            // A null response is handled as an error.
            if (vlc != null) {
                setRecommendLiveData(vlc);
            } else {
                onErr(null);
            }
        }

        @Override
        protected void onCache(VoLiveClass obj) {
            // Cached data takes the same path as a network answer, so a null cache result also
            // ends in onErr.
            onResult(obj);
        }

    }




    private void setRecommendLiveData(VoLiveClass vlc) { //显示信息
        // A non-empty list is appended in load-more mode and replaces the rows otherwise. A null
        // or empty list marks loading complete in load-more mode and shows the empty view
        // otherwise.
        if (vlc.getReturnMap().getList() != null && vlc.getReturnMap().getList().size() > 0) {
            if (isLoadMore) { //LoadMoreMode, 增加当前liveclass list
                liveClasses.addAll(vlc.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else { //刷新模式
                liveClasses = vlc.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }
            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();
        } else { //无数据
            if (isLoadMore) {
                // Marks load-more complete; the next pull-down clears the mark with
                // loadComplete(false).
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }
        }
    }
    /**
     * Content and empty stop the pull animation as a success and error stops it as a failure; each
     * then switches CommonShowView to the matching state.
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
