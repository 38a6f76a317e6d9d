/*
 * Lists student tracking tasks for one day chosen in a week strip, with pull-down refresh and
 * paged load-more. Selecting a day in DataView resets paging, sets a start and end time for that
 * day and calls requestData; refresh and load-more reuse those times. requestData records whether
 * the call is a load-more, advances start by one page if so, and posts a DataSynCallBack to
 * MHomePageData under threadTag. The callback passes results to setRecommendLiveData, which
 * replaces or extends liveClasses and switches CommonShowView between content, empty and error.
 * Tapping a row opens the detail screen with that task's id.
 */
package com.ixsanix.client.booking.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.ixsanix.R;
import com.ixsanix.client.booking.SATraceDetailActivity;
import com.ixsanix.client.booking.adapter.SATraceAdapter;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.view.DataView;
import com.ixsanix.client.fragment.FIndexBase;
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

public class FSaTrace extends FIndexBase implements View.OnClickListener {
    private final String threadTag = "f_satrace";
    private View v = null;

    /**
     * Page size of each request; start moves forward by this amount per load-more and back by it
     * when a load-more fails.
     */
    private static final int LOADMORELIMIT = 10;

    protected XRefreshView mRefresh;// 刷新控件
    private TextView info;
    private DataView dataView;
    private String startTime;
    private String endTime;
    private ScrollViewWithListView mListview;
    private ArrayList<VoSA.ReturnMap.LiveList> liveClasses;
    private SATraceAdapter liveClassAdapter;

    private ImageView pic;
    private CommonShowView mShowView;
    /**
     * View states passed to onResultViewShow and on to CommonShowView.showByType.
     */
    public static final int EMPTY = 1;

    public static final int ERROR = 2;

    public static final int CONTENT = 3;
    /**
     * Set by the latest requestData call; the callback, setRecommendLiveData and stopRefreshView
     * read it to choose between appending and replacing, and between the load-more and refresh
     * indicators.
     */
    private boolean isLoadMore = false;
    /**
     * Offset of the page being requested; 0 means the first page.
     */
    private int start = 0;
    private String dateline = null;
    private XScrollView scrollView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.activity_sa_trace, container, false);
            init();
            // init must run first because it creates mListview and its adapter, which initListener
            // uses.
            intView();
            initListener();
        } else {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        return v;
    }

    private void intView() {
        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // loadComplete(false) re-enables load-more after an earlier empty page marked it
                // complete.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });

        info = v.findViewById(R.id.info);
        dataView = v.findViewById(R.id.week);
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity data) {
                info.setText("日期：" + data.date + "\n" + "周几："
                        + data.weekName + "\n" + "今日：" + data.isToday + "\n" +
                        "时间戳：" + data.million + "\n");

                // Changing the day resets paging to the first page and re-enables load-more before
                // the new request.
                start = 0;
                loadComplete(false);
                Log.e("devlog--------------", data.toString());
                startTime = String.valueOf(DataUtils.resultTime(data.million));
                // The end time is the day's start plus 23 hours in milliseconds, 23 × 3,600,000 =
                // 82,800,000; a start of 1,000,000 gives an end of 83,800,000.
                endTime = String.valueOf(DataUtils.resultTime(data.million) + 23 * 60 * 60 * 1000);
                requestData(false, startTime, endTime);
            }
        });

        dataView.getData("");
    }

    private void initListener() {
        v.findViewById(R.id.schedulenext_bt_ttn).setOnClickListener(this);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SATraceDetailActivity.class);
                // position indexes liveClasses, the same list the adapter was last given through
                // setOnlineCourseList.
                intent.putExtra("sa_taskId", liveClasses.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void init() {
        TextView action_text = v.findViewById(R.id.action_text);
        action_text.setText("学员跟踪");
        scrollView = v.findViewById(R.id.scrollView);
        mListview = v.findViewById(R.id.listview_trace);
        liveClasses = new ArrayList<>();
        liveClassAdapter = new SATraceAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView =  new CommonShowView(getContext(), mListview);
        // The date uses Locale.CHINA here and only picks the cache file.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateline = sdf1.format(new Date());
        mShowView.setmEmptyMsg("");
    }

    protected void refresh() {
        // A pull-down goes back to the first page but keeps the selected day's startTime and
        // endTime, which stay null until a day is selected.
        start = 0;
        requestData(false, startTime, endTime);
    }

    protected void loadMore() {//加载下一页
        requestData(true, startTime, endTime);
    }

    protected void loadComplete(boolean data) {
        mRefresh.setLoadComplete(data);
    }

    /**
     * Stops the indicator that matches the type of the latest request: load-more or pull-down
     * refresh.
     */
    protected void stopRefreshView(boolean isSuc) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isSuc);
        } else {
            mRefresh.stopRefresh(isSuc);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    private void requestData(boolean isLoadMore, String startTime, String endTime) {
        this.isLoadMore = isLoadMore;
        // start is raised before posting, so the callback gets the new offset; from 0 the first
        // load-more asks from 10, the next from 20.
        if (isLoadMore && liveClasses != null) {
            start += LOADMORELIMIT;
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), start, LOADMORELIMIT, dateline, startTime, endTime));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    class DataSynCallBack extends
            AbstractDataSynCallBackForCachezhibo<VoSA> {
        private int curIndex;
        private int pageSize;
        private String startTime;
        private String endTime;

        private String dateline;


        public DataSynCallBack(Context ctx, int start, int size, String dateline, String startTime, String endTime) {
            // The base class always receives true as its refresh flag, for first pages and
            // load-more alike.
            super(ctx, true);
            curIndex = start;
            pageSize = size;
            this.dateline = dateline;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected void onPre() {
        }

        protected File getCacheJson() {
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        protected String getReqString() {
            return MJson4.saTaskListReq(curIndex, pageSize, startTime, endTime);
        }

        protected VoSA getRspObject(String rsp) {
            return MJson4.saTaskListRsp(rsp);
        }

        protected void onResult(VoSA rsp) {
            if (rsp != null) {
                setRecommendLiveData(rsp);
            }
        }

        @Override
        protected void onCache(VoSA rsp) {
            onResult(rsp);
        }

        @Override
        protected void onErr(String msg) {
            // A failed load-more moves start back one page, so the next attempt asks for the same
            // page; a failed first page shows the error state.
            if (isLoadMore) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

    }

    private void setRecommendLiveData(VoSA rsp) {
        // On a non-empty page, load-more appends to liveClasses. Otherwise liveClasses is replaced
        // by the response list and given to the adapter again, so the fragment and adapter share
        // one list.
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
            // An empty page during load-more marks loading as complete until loadComplete(false)
            // is called again; an empty first page shows the empty state.
            if (isLoadMore) {
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }
        }
    }

    protected void onResultViewShow(int state) {
        // Content and empty both end the indicator as successful; only the error state ends it as
        // failed.
        if (CONTENT == state) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);

        } else if (EMPTY == state) {
            stopRefreshView(true);
            mShowView.showByType(EMPTY);
        } else if (ERROR == state) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }
}
