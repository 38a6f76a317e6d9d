/*
 * Teacher home page: shows a paged list of live classes in a pull-to-refresh scroll view. Each
 * request, whether a first load, refresh or load-more, goes through requestData. requestData sets
 * the shared isLoadMore flag and start offset, then posts a DataSynCallBack to MHomePageData under
 * threadTag. The callback's network or cached result goes to setRecommendLiveData, which appends
 * or replaces liveClasses. onResultViewShow then stops the matching refresh spinner and switches
 * CommonShowView between content, empty and error states. A failed load-more rolls start back one
 * page.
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
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.ixsanix.R;
import com.ixsanix.client.adapter.TeacherLiveClassAdapter;
import com.ixsanix.client.booking.SubmitTimeActivity;
import com.ixsanix.client.booking.TeacherCourseDetailActivity;
import com.ixsanix.client.fragment.FIndexBase;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 首页
 */
public class FTeacherMain extends FIndexBase implements View.OnClickListener {
    //加载更多的数值
    private static final int LOADMORELIMIT = 10;
    /**
     * Result codes passed to onResultViewShow and on to CommonShowView.showByType.
     */
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int CONTENT = 3;
    //标识（Tag）
    private final String threadTag = "f_teachermain";

    private CommonShowView mShowView;

    private View v = null;

    //上拉下拉刷新布局
    protected XRefreshView mRefresh;
    //列表
    private ScrollViewWithListView mListview;
    private XScrollView scrollView;
    private ImageView pic;

    /**
     * Backing list for the adapter and for item-click lookup. It is replaced on a refresh and
     * appended to on load-more.
     */
    private ArrayList<VoLiveClass.ReturnMap.LiveList> liveClasses;
    private TeacherLiveClassAdapter liveClassAdapter;

    /**
     * 是否上刷新标识
     */
    private boolean isLoadMore = false;
    /**
     * Offset of the first item requested. For example, the first load uses 0 and two load-mores
     * give 10 and then 20. A failed load-more subtracts 10 again.
     */
    private int start = 0;//起始位置
    /**
     * Today's date as a year-month-day string, set once in init. It is the key for the cached
     * response file.
     */
    private String dateline=null;//时间



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data is requested only on first inflation. A reused view keeps its list and does not
        // request again.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_teacher_main, container, false);
            init();
            intView();
            intListener();
            requestData(false);

        } else {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        return v;
    }

    private void init() {

        ((TextView) v.findViewById(R.id.action_text)).setText("首页");

        scrollView = v.findViewById(R.id.scrollView);

        mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        // The adapter starts with the same list object the fragment holds. Later replacements are
        // passed through setOnlineCourseList.
        liveClassAdapter = new TeacherLiveClassAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);

        mShowView = new CommonShowView(getContext(), mListview);
        // The date is fixed when the view is first built, so the cache key does not change while
        // this view is reused.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        dateline = formatter.format(curDate);
        mShowView.setmEmptyMsg("");
    }


    private void intView() {

        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);//是否可以上拉加载更多
        mRefresh.setAutoLoadMore(false);//是否自动加载更多
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears any earlier all-loaded state set by an empty load-more page, so pull-up
                // loading works again after a refresh.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });
    }

    private void intListener() {

        mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getContext(), TeacherCourseDetailActivity.class);
                // position indexes liveClasses directly. This relies on the adapter being given
                // the same list whenever liveClasses changes.
                intent.putExtra("course_detail_id", liveClasses.get(position).getId());
                startActivity(intent);
            }
        });

        v.findViewById(R.id.teacher_main_button).setOnClickListener(this);
    }

    protected void refresh() {
        // Rewinds to the first page. The reply then replaces the list instead of appending to it.
        start = 0;
        requestData(false);
    }

    protected void loadMore() {
        requestData(true);
    }

    protected void loadComplete(boolean isLoadAll) {
        mRefresh.setLoadComplete(isLoadAll);
    }

    /**
     * Uses the flag from the latest requestData call to decide which spinner to stop, the
     * pull-down one or the load-more one.
     */
    protected void stopRefreshView(boolean isSuccess) {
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
        // Stored in the field because the asynchronous callback reads it later to decide between
        // append and replace.
        this.isLoadMore = isLoadMore;
        if (isLoadMore && liveClasses != null) {
            // Moves the offset forward one page before the request. For example, start 10 becomes
            // 20, and onErr undoes this if the request fails.
            start = start + LOADMORELIMIT;
        }
        // Calls stopRunning with the same tag that the new callback is about to be posted under.
        // onDestroyView does the same.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), start, LOADMORELIMIT,dateline));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.teacher_main_button:
                startActivity(new Intent(getActivity(), SubmitTimeActivity.class));
                break;
        }
    }

    /**
     * 设置列表数据
     */
    private void setRecommendLiveData(VoLiveClass voLiveClass) {

        // A missing or empty list means there are no further items.
        if (voLiveClass.getReturnMap().getList() != null && voLiveClass.getReturnMap().getList().size() > 0) {

            if (isLoadMore) {

                liveClasses.addAll(voLiveClass.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {

                // Takes the reply's list object as the new backing list and hands it to the
                // adapter, so the adapter and the click handler see the same items.
                liveClasses = voLiveClass.getReturnMap().getList();
                liveClassAdapter.setOnlineCourseList(liveClasses);
            }

            onResultViewShow(CONTENT);
            liveClassAdapter.notifyDataSetChanged();

        } else {
            if (isLoadMore) {
                // An empty page during load-more marks the list fully loaded. An empty first page
                // shows the empty state instead.
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }
        }

    }

    /**
     * 显示列表状态
     *
     * @param resultCode
     */
    protected void onResultViewShow(int resultCode) {
        // Content and empty both count as a successful finish for the spinner, error counts as a
        // failure, and any other code does nothing.
        if (CONTENT == resultCode) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == resultCode) {
            stopRefreshView(true);
            mShowView.showByType(EMPTY);
        } else if (ERROR == resultCode) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    /**
     * 数据请求接口
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoLiveClass> {
        /**
         * Captured when the callback is built, so advancing or rewinding start afterwards does not
         * change this request.
         */
        private int curIndex;
        private int pageSize;
        private String dateline;

        public DataSynCallBack(Context context, int curIndex, int pageSize,String dateline) {
            super(context, true);
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.dateline=dateline;
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected File getCacheJson() {
            // The cache file is picked by date, so a cached response is tied to the day the view
            // was built.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson4.teacherCenterIndexReq(curIndex, pageSize);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.teacherCenterIndexRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass voLiveClass) {
            if (voLiveClass != null) {
                setRecommendLiveData(voLiveClass);
            }
        }

        @Override
        protected void onErr(String error) {
            // Only a load-more rolls the offset back, so the next pull-up asks for the same page
            // again. A failed first load or refresh shows the error state.
            if (isLoadMore) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onCache(VoLiveClass voLiveClass) {
            //缓存使用
            if (voLiveClass != null) {
                // Cached data follows the same path as a network reply, including the append or
                // replace choice made from isLoadMore.
                onResult(voLiveClass);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops work under this fragment's tag while the view is gone. The cached v is still
        // reused by the next onCreateView, and no new request is made.
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroyView();
    }

}
