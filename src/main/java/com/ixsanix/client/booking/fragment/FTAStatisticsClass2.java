/*
 * Shows a paged list of class entries from a statistics class-list request of type 2, using the
 * start and end time stored in settings when each request is made. A refresh resets the offset to
 * 0 and replaces the rows; a load-more first moves the offset forward by 10, then posts it and
 * appends the reply. A failed load-more moves the offset back, while a failed refresh shows the
 * error view. A nested callback carries each request's values and sends live and cached replies
 * through the same handling, guided by the isLoadMore flag of the latest request.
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

public class FTAStatisticsClass2 extends BaseFragment implements View.OnClickListener, IRefresh {

    //Tag
    private final String threadTag  = "f_ta_statistics_class2";
    //Common widgets
    private View v = null;
    private XScrollView scrollView;
    private ScrollViewWithListView mListview;
    /**
     * The list shown. A refresh reply swaps in the reply's own list, and the click handler reads
     * rows by position from this field.
     */
    private ArrayList<VoTA.ReturnMap.LiveList> liveClasses;
    private ImageView pic;
    private TAClassAdapter liveClassAdapter;

    //state
    public static final int EMPTY = 1;
    /**
     * These codes, with EMPTY, choose the stop call and display state in onResultViewShow.
     */
    public static final int ERROR = 2;
    public static final int CONTENT = 3;

    protected XRefreshView mRefresh;
    /**
     * Rows asked for per request, and the amount the offset moves per load-more.
     */
    private static final int LOADMORELIMIT = 10;
    /**
     * Set when a request is posted and read when its result arrives. It decides append versus
     * replace and load-more versus refresh stopping.
     */
    private boolean isLoadMore = false;
    private CommonShowView mShowView;
    /**
     * Offset of the page most recently asked for. Load-more advances it before posting, a failed
     * load-more moves it back, and refresh sets it to 0.
     */
    private int start = 0;
    /**
     * Today's date, fixed in init, which picks the cache file.
     */
    private String dateline = null;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so init can search this.v for its views.
        this.v = inflater.inflate(R.layout.fragment_reservation, container, false);
        return v;
    }

    @Override
    protected void lazyLoad() {
        // The first lazy load is a refresh at offset 0.
        requestData(false);
    }

    //Initialize parameter
    @Override
    protected void init(View v) {
        this.scrollView = (XScrollView) this.v.findViewById(R.id.scrollView);
        this.mListview = (ScrollViewWithListView) this.v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        liveClassAdapter = new TAClassAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView = new CommonShowView(FTAStatisticsClass2.this.getContext(), mListview);
        // Formatting once here means the cache file stays on the day of init even if the fragment
        // lives past midnight.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mShowView.setmEmptyMsg("");
    }

    //Initialize control
    @Override
    protected void initView(View v) {
        this.mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        this.mRefresh.setPullLoadEnable(true);
        this.mRefresh.setAutoLoadMore(false);
        this.mRefresh.setXRefreshViewListener(new XRefreshViewListener());
    }

    //Setting control listener
    @Override
    protected void initListener() {
        mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), TACourseDetailActivity.class);
                // Sends the tapped row's class id as course_detail_id.
                intent.putExtra("course_detail_id", liveClasses.get(i).getClassId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    class XRefreshViewListener extends XRefreshView.SimpleXRefreshListener {
        @Override
        public void onRefresh(boolean isPullDown) {
            // Clearing the load-complete state first lets load-more run again after an empty page
            // ended it.
            loadComplete(false);
            refresh();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            loadMore();
        }
    }

    protected void refresh() {
        // Without this reset, a refresh would post the offset left by earlier load-mores.
        start = 0;
        requestData(false);
    }

    protected void loadMore() {
        requestData(true);
    }

    /**
     * Only an empty load-more page passes true here.
     */
    protected void loadComplete(boolean isLoadMoreEnable) {
        this.mRefresh.setLoadComplete(isLoadMoreEnable);
    }

    /**
     * Ends the load-more or refresh state, whichever the latest request used.
     */
    protected void stopRefreshView(boolean isSuccess) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isSuccess);
        } else {
            mRefresh.stopRefresh(isSuccess);
        }
    }

    protected boolean getIsLoadMore() {
        return this.isLoadMore;
    }


    //NetMessage: statistics class list
    private void requestData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // Example: with start at 10, a load-more sets it to 20 and posts offset 20 right away.
        if (isLoadMore && liveClasses != null) {
            start += LOADMORELIMIT;
        }
        // These locals shadow the offset field, so the request below passes this.start.
        String start = SpSet.get().getStatisticsStart();
        String end = SpSet.get().getStatisticsEnd();
        // Stops work posted under this tag before posting the new request. The tag string is
        // unique to this fragment.
        MHomePageData.getInstance().stopRunning(threadTag);
        // The trailing 2 goes to the request as its type value.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(),start, end, this.start, LOADMORELIMIT, 2));
    }

    /**
     * Holds one request's values. curIndex lets a failure restore the offset that came before it.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoTA> {

        private String startTime,endTime;
        private int curIndex,pageSize,type;

        public DataSynCallBack(Context context,String startTime, String endTime, int curIndex, int pageSize, int type) {
            super(context, true);
            this.startTime = startTime;
            this.endTime = endTime;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.type = type;
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected File getCacheJson() {
            // The cache file depends only on the date, not on the paging values.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            // Uses the time range and offset captured when this request was posted.
            return MJson4.staticsClassListReq(startTime, endTime, curIndex,pageSize, type);
        }

        @Override
        protected VoTA getRspObject(
                String jsonString) {
            return MJson4.staticsClassListRsp(jsonString);
        }

        @Override
        protected void onResult(VoTA rspObject) {
            // A null reply is handled as a failed request.
            if (rspObject != null) {
                // Unlike a failure, success leaves start as it was when posted. An empty load-more
                // page keeps the advanced offset.
                setRecommendLiveData(rspObject);
            } else {
                // A null reply gets the same rollback and error handling as an error callback.
                onRequestFailed(curIndex);
            }
        }

        @Override
        protected void onCache(VoTA rspObject) {
            // Cached replies are handled just like live ones.
            onResult(rspObject);
        }

        @Override
        protected void onErr(String err) {
            onRequestFailed(curIndex);
        }
    }

    /**
     * Rolls back from the failed request's own curIndex instead of the field's current value.
     * Example: a load-more that posted 20 sets start to 20 - 10 = 10.
     */
    private void onRequestFailed(int curIndex) {
        if (isLoadMore) {
            // If the rollback were missing, every failed pull-up would skip a page of 10.
            start = curIndex - LOADMORELIMIT;
            stopRefreshView(false);
        } else {
            onResultViewShow(ERROR);
        }
    }

    /**
     * A non-empty page is added or swapped in, then shown. An empty page either ends load-more or
     * shows the empty view.
     */
    private void setRecommendLiveData(VoTA rspObject) {
        if (rspObject.getReturnMap().getList() != null
                && rspObject.getReturnMap().getList().size() > 0) {
            // Appending keeps earlier pages in the same list the click handler reads.
            if (isLoadMore) {
                liveClasses.addAll(rspObject.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                // A refresh discards all rows from earlier load-mores.
                liveClasses = rspObject.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }
            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) {
                // An empty load-more page marks loading complete without a stop call.
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }

        }
    }

    /**
     * The order differs by case: empty updates the display before stopping, while the others stop
     * first. An unknown code is ignored.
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
