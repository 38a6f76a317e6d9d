/*
 * Shows a paged list of teacher statistics entries for the date range stored in SpSet, asking the
 * server for list type 2. lazyLoad, pull-to-refresh and pull-up load-more all go through
 * requestData, which sets the offset and posts a DataSynCallBack under this fragment's tag. The
 * callback's cached or network reply is appended to or replaces liveClasses. onResultViewShow then
 * switches the content, empty or error view and stops the active animation, with isLoadMore and
 * start shared between the request side and the callback.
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
import com.ixsanix.client.booking.TAUpdateApplyActivity;
import com.ixsanix.client.booking.adapter.TAScheduleAdapter;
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

public class FTAStatisticsTeahcer1 extends BaseFragment implements View.OnClickListener, IRefresh {
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int CONTENT = 3;
    /**
     * Serves both as the page size sent to the server and as the step start moves by per
     * load-more, so offsets run 0, 10, 20 and so on.
     */
    private static final int LOADMORELIMIT = 10;

    /**
     * Each of the three statistics fragments uses a tag string of its own.
     */
    private final String threadTag = "f_ta_statistics_teacher";

    private View v = null;

    private XScrollView scrollView;

    private ImageView pic;

    private ScrollViewWithListView mListview;

    /**
     * Mode of the latest request; the callback reads it when a reply arrives to choose append or
     * replace and which animation to stop, so it reflects the last request made.
     */
    private boolean isLoadMore = false;
    private ArrayList<VoTA.ReturnMap.LiveList> liveClasses;
    private TAScheduleAdapter liveClassAdapter;

    /**
     * Offset of the last requested page: refresh resets it to 0, load-more raises it, and a failed
     * load-more lowers it back.
     */
    private int start = 0;
    private String dateline = null;
    private CommonShowView mShowView;

    protected XRefreshView mRefresh;

    //绘制Fragment界面
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_reservation, container, false);
        return v;
    }

    //懒加载
    @Override
    protected void lazyLoad() {
        requestData(false);
    }

    @Override
    protected void init(View view) {
        // Looks views up through the field v stored by createView, not the view argument, so
        // createView must run before init.
        scrollView = v.findViewById(R.id.scrollView);
        mListview = v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<VoTA.ReturnMap.LiveList>();
        liveClassAdapter = new TAScheduleAdapter(this.getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView = new CommonShowView(this.getContext(), mListview);
        //添加日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        dateline = sdf.format(date);
        mShowView.setmEmptyMsg("");

    }

    @Override
    protected void initView(View v) {
        // 初始化Refresh
        mRefresh = v.findViewById(R.id.refresh);
        // 设置加载更多
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        // 设置刷新监听器
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Passes false first to undo an earlier setLoadComplete(true) from an empty
                // load-more page, so pulling up works again once the list is reloaded from offset
                // 0.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getContext(), TAUpdateApplyActivity.class);
                intent.putExtra("teacher_uuid", liveClasses.get(position).getUuid());
                intent.putExtra("teacher_enter", "gone");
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

    protected void loadComplete(boolean hasMore) {
        mRefresh.setLoadComplete(hasMore);
    }

    protected void stopRefreshView(boolean isRefreshSuccess) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isRefreshSuccess);
        } else {
            mRefresh.stopRefresh(isRefreshSuccess);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    @Override
    public void onClick(View view) {

    }

    private void requestData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // Example: from start 0 the first load-more requests offset 10 and the second 20; a
        // refresh sets start back to 0 beforehand.
        if (isLoadMore && liveClasses != null) {
            start = start + LOADMORELIMIT;
        }
        String startTime= SpSet.get().getStatisticsStart();
        String endTime= SpSet.get().getStatisticsEnd();

        // Stops work under this fragment's own tag right before posting the new callback under
        // that tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        // The date range is read from SpSet on every request, so a changed range applies on the
        // next refresh or load-more.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(),startTime, endTime, start, LOADMORELIMIT,2));
    }

    private void setRecommendLiveData(VoTA ta) {
        if (ta.getReturnMap().getList() != null && ta.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                liveClasses.addAll(ta.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                liveClasses = ta.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }
            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) {
                // An empty load-more page marks loading complete without calling stopRefreshView
                // and leaves start at its raised value.
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }

        }
    }

    /**
     * Holds the parameters captured when requestData posted it, so later changes to start do not
     * alter a request already sent.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoTA> {
        private String startTime,endTime;
        private int curIndex,pageSize;
        private int type;

        public DataSynCallBack(Context ctx,String startTime, String endTime,int curIndex,int pageSize,int type) {
            super(ctx, true);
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
            return MJson4.staticsTeacherListReq(startTime, endTime,curIndex,pageSize, type);
        }

        @Override
        protected VoTA getRspObject(String rspJson) {

            return MJson4.staticsTeacherListRsp(rspJson);
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onErr(String debugMsg) {
            // A failed load-more undoes its offset step, e.g. start 20 goes back to 10, so the
            // next pull-up asks for the same page; a failed first load or refresh shows the error
            // view instead.
            if (getIsLoadMore()) {
                start = start - LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onResult(VoTA rspObj) {
            if (rspObj != null) {
                setRecommendLiveData(rspObj);
            }
        }

        @Override
        protected void onCache(VoTA rspObj) {
            // A cached reply takes the same path as a network one, so it also appends or replaces
            // according to the current isLoadMore.
            onResult(rspObj);
        }

    }

    /**
     * CONTENT and EMPTY stop the active animation as a success, ERROR as a failure;
     * stopRefreshView picks pull-down or pull-up by isLoadMore, and any other value does nothing.
     */
    protected void onResultViewShow(int num) {
        if (CONTENT == num) {
            stopRefreshView(true);

            mShowView.showByType(CONTENT);
        } else if (EMPTY == num) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == num) {
            stopRefreshView(false);

            mShowView.showByType(ERROR);
        }
    }
}
