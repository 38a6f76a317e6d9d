/*
 * Shows a paged list in a pull-to-refresh view, fetched through MHomePageData with request type 3
 * and a start/end range read from SpSet. A tapped row opens TeacherCourseDetailActivity for that
 * row's id. Pull-down refresh resets the offset to 0 and replaces the rows, and pull-up loading
 * moves it by 10 and appends. Replies from the cache or the network pass through DataSynCallBack
 * into setRecommendLiveData, which uses the isLoadMore flag set in requestData to decide between
 * appending, replacing, marking loading complete and showing the empty or error view.
 */
package com.ixsanix.client.booking.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FTeacherClass3 extends BaseFragment implements View.OnClickListener, IRefresh {

    /**
     * Codes for CommonShowView.showByType; setRecommendLiveData passes 1 and 3 as literals, equal
     * to EMPTY and CONTENT.
     */
    public static final int EMPTY = 1; // 展示空数据页面
    public static final int ERROR = 2; // 展示网络请求出错页面
    public static final int CONTENT = 3; // 展示正常状态页面
    private CommonShowView mShowView;
    protected XRefreshView mRefresh;
    /**
     * A tag string of its own, apart from FTeacherClass1 and FTeacherClass2, so stopRunning here
     * only stops this fragment's request.
     */
    private final String threadTag = "f_teacher_class3";
    private View rootView = null;

    private boolean isLoadMore = false;
    /**
     * Offset sent as curIndex. It is reset by refresh, raised by 10 per load-more, and lowered by
     * 10 when a load-more fails.
     */
    private int start = 0;
    private static final int LOADMORELIMIT = 10;
    /**
     * Date string fixed in init in yyyy-MM-dd form; getCacheJson uses it to pick the cache file.
     */
    private String dateline = null;
    private ScrollViewWithListView mListview;
    private ArrayList<VoLiveClass.ReturnMap.LiveList> liveClasses;
    private TeahcerClassAdapter liveClassAdapter;
    private ImageView pic;
    private XScrollView scrollView;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reservation, container, false);
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        requestData(false);
    }

    @Override
    protected void init(View mView) {
        scrollView = (XScrollView) rootView.findViewById(R.id.scrollView);
        mListview = (ScrollViewWithListView) rootView.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        liveClassAdapter = new TeahcerClassAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView = new CommonShowView(getContext(), mListview);
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View rootView) {
        // 初始化下拉刷新
        mRefresh = (XRefreshView) rootView.findViewById(R.id.refresh);
        // Pull-up loading is on but not automatic, so loadMore runs only from the user's gesture.
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        // 刷新状态监听
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Undoes loadComplete(true) from an earlier empty page before the new request
                // starts.
                loadComplete(false);
                // 刷新
                refresh();
            }

            @Override
            public void onLoadMore(boolean silence) {
                // 加载更多
                loadMore();
            }
        });
    }

    @Override
    protected void initListener() {
        mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());
        mListview.setOnItemClickListener((adapterView, view, position, l) -> {
            Intent intent = new Intent(getActivity(), TeacherCourseDetailActivity.class);
            // Reads liveClasses by position, so liveClasses must stay the list the adapter shows;
            // setRecommendLiveData keeps the two in step.
            intent.putExtra("course_detail_id", liveClasses.get(position).getId());
            startActivity(intent);
        });
    }

    // 刷新
    protected void refresh() {
        start = 0;
        requestData(false);
    }

    // 加载更多
    protected void loadMore() {
        requestData(true);
    }

    protected void loadComplete(boolean isEnable) {
        mRefresh.setLoadComplete(isEnable);
    }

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

    private void requestData(boolean loadMore) {
        isLoadMore = loadMore;
        // Raises the offset before the request is built; for example, after one page start goes
        // from 0 to 10, and the request asks for rows from 10.
        if (loadMore && liveClasses != null) start += LOADMORELIMIT;
        String startStatistic = SpSet.get().getStatisticsStart();
        String endStatistic = SpSet.get().getStatisticsEnd();
        MHomePageData.getInstance().stopRunning(threadTag);
        // The final 3 is the type sent in the request; the page size is the same LOADMORELIMIT of
        // 10 as in the other two fragments.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), startStatistic, endStatistic, start, LOADMORELIMIT, 3));
    }

    /**
     * Holds one request's range, offset, page size and type. It builds the request and parses the
     * reply with MJson4, and passes cache and network results to the same handler.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoLiveClass> {

        private String startTime, endTime;
        private int curIndex, pageSize, type;

        public DataSynCallBack(Context context, String startTime, String endTime, int curIndex, int pageSize, int type) {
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
        protected VoLiveClass getRspObject(String json) {
            return MJson4.staticsCourseListRsp(json);
        }

        @Override
        protected String getReqString() {
            return MJson4.staticsCourseListReq(startTime, endTime, curIndex, pageSize, type);
        }

        @Override
        protected void onResult(VoLiveClass result) {
            // A null parse result is ignored here; a non-null one goes to setRecommendLiveData.
            if (result != null) setRecommendLiveData(result);
        }

        @Override
        protected void onErr(String msg) {
            if (isLoadMore) {
                // Rolls the offset back so a retry asks for the same page; without it the next
                // pull-up would skip 10 rows. A failed refresh shows the error view instead.
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected File getCacheJson() {
            // The cache file depends only on the date string from init.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected void onCache(VoLiveClass result) {
            onResult(result);
        }
    }

    private void setRecommendLiveData(VoLiveClass result) {
        // With no rows, a load-more is marked complete and a refresh shows the empty view; the
        // list and adapter are not touched.
        if (result.getReturnMap().getList() == null || result.getReturnMap().getList().size() <= 0) {
            if (isLoadMore) { //没有更多数据
                loadComplete(true);
            } else { //直播展示页显示空页
                onResultViewShow(1);
            }
            return;
        }
        // Appending keeps earlier pages, while a refresh replaces liveClasses with the reply's
        // list and hands it to the adapter.
        if (isLoadMore) {
            liveClasses.addAll(result.getReturnMap().getList());
            liveClassAdapter.setOnlineCourseList(liveClasses);
        } else {
            liveClasses = result.getReturnMap().getList();
            liveClassAdapter.setOnlineCourseList(liveClasses);
        }

        onResultViewShow(3);
        liveClassAdapter.notifyDataSetChanged();
    }

    /**
     * 展示不同类型页面
     */
    protected void onResultViewShow(int typeTag) {
        // Each branch calls stopRefreshView, with false only for ERROR; EMPTY switches the view
        // before stopping the animation, and the others stop it first.
        if (CONTENT == typeTag) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == typeTag) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == typeTag) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
