/*
 * Shows a paged, pull-to-refresh list of live classes fetched through MHomePageData, ten entries
 * per page. requestData posts a DataSynCallBack under one thread tag. Its onResult or onCache
 * passes the parsed VoLiveClass to setRecommendLiveData, which replaces or appends to the list and
 * picks the content, empty or error display through onResultViewShow. The isLoadMore flag and the
 * start offset are shared by the fragment and the callback: start advances by ten before a
 * load-more request and is rolled back if that request fails. A local broadcast whose "data" extra
 * is "refresh", or a RESULT_OK return from the invite screen, reloads from the first page.
 */
package com.ixsanix.client.booking.fragment;

import android.app.Activity;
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
import com.ixsanix.client.adapter.LiveClassAdapter;
import com.ixsanix.client.booking.CourseDetailActivity;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.module.student.invite.InviteActivity;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FReservation extends BaseFragment implements View.OnClickListener {
    private XScrollView scrollView;
    private ScrollViewWithListView mListview;
    protected XRefreshView mRefresh;
    private CommonShowView mShowView;
    private ImageView pic;
    /**
     * Tag for every list request; requestData and onDestroyView both call stopRunning with it.
     */
    private final String threadTag = "f_reservation";
    private View v = null;
    /**
     * Records the mode of the most recent request; the callback reads it when the response
     * arrives, not when the request is posted.
     */
    private boolean isLoadMore = false;//是否加载更多
    /**
     * Paging offset sent as curIndex; 0 is the first page, 10 the second, and so on.
     */
    private int start = 0;
    /**
     * Today's date as yyyy-MM-dd, set once in init and used only to pick the cache file.
     */
    private String dateline = null;
    private ArrayList<VoLiveClass.ReturnMap.LiveList> liveClasses;
    private LiveClassAdapter liveClassAdapter;
    private boolean scrollTop = true;

    /**
     * Display states passed to CommonShowView.showByType and to onResultViewShow.
     */
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int CONTENT = 3;

    /**
     * 加载更多限制
     */
    private static final int LOADMORELIMIT = 10;

    public static final String REFRESH_COURSE = "refresh_course";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_reservation, container, false);
        return v;
    }

    @Override
    protected void lazyLoad() {
        // First request runs with whatever offset start holds, which is 0 on a fresh fragment.
        requestData(false);
    }

    @Override
    protected void init(View view) {
        // Views are looked up on the field v, not on the parameter, so createView must have run
        // first.
        scrollView = v.findViewById(R.id.scrollView);
        mListview = v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        // The adapter starts with this empty list; setRecommendLiveData later hands it the current
        // list through setOnlineCourseList.
        liveClassAdapter = new LiveClassAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        liveClassAdapter.setOnAddClickListener(new LiveClassAdapter.OnAddClickListener() {
            @Override
            public void onInvite(VoLiveClass.ReturnMap.LiveList item) {
                InviteActivity.Companion.launch(getActivity(), item.getId());
            }
        });
        mShowView = new CommonShowView(getContext(), mListview);
        // Computed once per init, so a fragment kept open past midnight keeps the earlier date for
        // its cache.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    @Override
    protected void initView(View view) {
        mRefresh = view.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears any "no more data" state set by an empty load-more, so load-more works
                // again after a pull-down.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean silence) {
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
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                // position indexes liveClasses, which is the same list last given to the adapter.
                intent.putExtra("course_detail_id", liveClasses.get(position).getId());
                startActivity(intent);
            }
        });
    }

    protected void refresh() {
        // Resets the offset, e.g. from 20 after two load-mores back to 0, so the refresh asks for
        // the first page.
        start = 0;
        requestData(false);
    }

    protected void loadMore() {
        requestData(true);
    }

    protected void loadComplete(boolean complete) {
        // true marks the list as fully loaded; false lets load-more trigger again.
        mRefresh.setLoadComplete(complete);
    }

    protected void stopRefreshView(boolean isSuccess) {
        // Stops whichever indicator matches the latest request's mode.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isSuccess);
        } else {
            mRefresh.stopRefresh(isSuccess);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    private void requestData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // The offset advances before the request is built, e.g. 10 to 20 for the third page; onErr
        // subtracts it again.
        if (isLoadMore && null != liveClasses) start += LOADMORELIMIT;
        // Any request still running under this tag is stopped before the new one is posted.
        MHomePageData.getInstance().stopRunning(threadTag);
        // The callback keeps the offset and dateline it was built with.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), start, LOADMORELIMIT, dateline));
    }

    /**
     * 设置推荐直播课数据
     **/
    private void setRecommendLiveData(VoLiveClass vo) {
        // A non-empty page is appended on load-more or replaces the list on refresh. A null or
        // empty page ends load-more or shows the empty view on refresh.
        if (null != vo.getReturnMap().getList() && vo.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                liveClasses.addAll(vo.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                // After this, the field refers to the response's own list, so later load-mores
                // append to that object.
                this.liveClasses = vo.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }
            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) { //加载更多无数据情况
                loadComplete(true);
            } else {
                //刷新无数据情况
                onResultViewShow(EMPTY);
            }

        }
    }

    /**
     * 设置界面显示 数据正常显示3 结果为空显示1 网络错误显示2
     **/
    protected void onResultViewShow(int type) {
        // CONTENT and EMPTY stop the indicator as a success and ERROR as a failure; any other
        // value changes nothing.
        if (CONTENT == type) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == type) {
            stopRefreshView(true);
            mShowView.showByType(EMPTY);
        } else if (ERROR == type) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    // --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---
    //  网络请求
    // --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoLiveClass> {
        /**
         * Snapshot of the offset, page size and date taken when the request is posted.
         */
        private int curIndex;
        private int pageSize;
        private String dateline;

        public DataSynCallBack(Context context, int curIndex, int pageSize, String dateline) {
            super(context, true);
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.dateline = dateline;
        }

        @Override
        protected File getCacheJson() {
            // The cache file is keyed only by the date string.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson4.reservationReq(curIndex, pageSize);
        }

        @Override
        protected VoLiveClass getRspObject(String sRsp) {
            return MJson4.reservationRsp(sRsp);
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onErr(String errMsg) {
            // A failed load-more rolls the offset back, e.g. from 20 to 10, so the next attempt
            // asks for the same page; the list is kept. A failed refresh shows the error view.
            if (isLoadMore) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onResult(VoLiveClass result) {
            // A null result leaves the list and the indicators as they are.
            if (result != null) {
                setRecommendLiveData(result);
            }
        }

        @Override
        protected void onCache(VoLiveClass result) {
            // Cached data takes the same replace or append path as a live response.
            onResult(result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the receiver lives only while the
        // view does.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("data");
                // Only the exact extra "refresh" reloads; other values are ignored.
                if ("refresh".equals(data)) {
                    refresh();
                }
            }
        };
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    public void onDestroyView() {
        // Unregisters the receiver and stops this tag's request before the view is torn down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only InviteActivity's request code with RESULT_OK reloads the list from the first page.
        if (requestCode == InviteActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
