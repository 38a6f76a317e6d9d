/*
 * Home screen that combines a week date strip, a line chart of booked, attended and cancelled
 * counts, and a paged list of entries for the selected day. Picking a date in DataView sets
 * startTime and endTime and posts DataSynCallBack2 for the chart. A non-null chart result draws
 * the chart and then requests the list for the same window, so after a date pick the list follows
 * the chart. List pages of ten go through DataSynCallBack and setRecommendLiveData, which share
 * isLoadMore and start with the fragment. onResume and pull-to-refresh reload the list from offset
 * zero with the current window. The root view is inflated and wired once, then reused on later
 * onCreateView calls.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.ixsanix.R;
import com.ixsanix.client.booking.SACourseDetailActivity;
import com.ixsanix.client.booking.TASubmitTimeActivity;
import com.ixsanix.client.booking.adapter.SALiveClassAdapter;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.bean.RecommendStudentBean;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.view.DataView;
import com.ixsanix.client.booking.view.MyLineChartView;
import com.ixsanix.client.fragment.FIndexBase;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.IRefresh;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页
 */
public class FSAMain extends FIndexBase implements View.OnClickListener, IRefresh {
    /**
     * threadTag carries list requests and threadTag2 carries chart requests; each tag's running
     * request is stopped before a new one is posted under it.
     */
    private final String threadTag = "f_sa";
    private final String threadTag2 = "f_chart";
    private final String threadTag3 = "f_ta1";
    private ScrollViewWithListView mListview;
    protected XRefreshView mRefresh;
    private CommonShowView mShowView;
    private View v = null;
    /**
     * Mode of the latest list request, read by DataSynCallBack when its response arrives.
     */
    private boolean isLoadMore = false;//是否加载更多
    private int start = 0;
    private String dateline = null;
    private List<RecommendStudentBean.ReturnMap.LiveList> liveClasses;
    private SALiveClassAdapter liveClassAdapter;
    private XScrollView scrollView;
    /**
     * Millisecond time strings set when a date is selected; requests made before any selection
     * pass null.
     */
    private String startTime, endTime;
    private DataView dataView;
    /**
     * Return map from the last non-null chart response.
     */
    private VoSA.ReturnMap returnMap;
    private ImageView pic;

    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int CONTENT = 3;

    /**
     * 加载更多限制
     */
    private static final int LOADMORELIMIT = 10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root is detached from its old container
        // before being returned; init, intView and intListener run only on the first inflate.
        if (v == null) {
            //初始化跟布局
            v = inflater.inflate(R.layout.fragment_sa_main, container, false);
            init();
            intView();
            intListener();
        } else {
            //避免fragment重叠的容器ViewGroup - 移除会removeView
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) parent.removeView(v);
        }
        return v;
    }

    private void init() {
        ((TextView) v.findViewById(R.id.action_text)).setText("首页");
        scrollView = v.findViewById(R.id.scrollView);
        mListview = v.findViewById(R.id.listview_reservation);
        liveClasses = new ArrayList<>();
        liveClassAdapter = new SALiveClassAdapter(getContext(), liveClasses);
        mListview.setAdapter(liveClassAdapter);
        mShowView = new CommonShowView(getContext(), mListview);
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // A blank empty message, so an empty day shows no text in the list area.
        mShowView.setmEmptyMsg("");
        dataView = v.findViewById(R.id.week);
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity dateEntity) {

                Log.e("wenzhiao--------------", dateEntity.toString());
                // A new date resets the offset so its list starts at the first page.
                start = 0;
                // endTime is 82,800,000 ms (23 hours) after startTime; e.g. a resultTime of
                // 1,000,000 gives an endTime of 83,800,000.
                startTime = String.valueOf(DataUtils.resultTime(dateEntity.million));
                endTime = String.valueOf(DataUtils.resultTime(dateEntity.million) + 82800000L);
                // Only the chart is requested here; the list request comes from
                // DataSynCallBack2.onResult.
                MHomePageData.getInstance().stopRunning(threadTag2);
                MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack2(getContext()));
            }
        });
        dataView.getData("");


    }

    private void intView() {
        mRefresh = v.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Re-enables load-more, then reloads the first page for the current window.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean silence) {
                loadMore();
            }
        });
    }

    private void intListener() {
        mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the list is empty.
                if (liveClasses.size()>0){
                    Intent intent = new Intent(getContext(), SACourseDetailActivity.class);
                    // Sends the class id as "course_detail_id" and the entry's own id as
                    // "lessonId".
                    intent.putExtra("course_detail_id", liveClasses.get(position).getClassId());
                    intent.putExtra("lessonId", liveClasses.get(position).getId());
                    startActivity(intent);
                }

            }
        });
        // The button's tap is handled in onClick.
        v.findViewById(R.id.ta_main_button).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page with the current startTime and endTime.
        refresh();
    }

    protected void refresh() {
        start = 0;
        requestData(false, startTime, endTime);

    }

    protected void loadMore() {
        requestData(true, startTime, endTime);
    }

    protected void loadComplete(boolean complete) {
        mRefresh.setLoadComplete(complete);
    }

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

    private void requestData(boolean isLoadMore, String startTime, String endTime) {
        this.isLoadMore = isLoadMore;
        // The offset advances before the request, e.g. 0 to 10; DataSynCallBack.onErr subtracts it
        // if the page fails.
        if (isLoadMore && null != liveClasses) start += LOADMORELIMIT;

        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new
                DataSynCallBack(getContext(), start, LOADMORELIMIT, dateline, startTime, endTime));

    }

    /**
     * 班级adapter
     */
    class CourseAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoSA.ReturnMap.LiveList> taskslist;

        public CourseAdapter(Context context, ArrayList<VoSA.ReturnMap.LiveList> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows and getItem returns null.
            if (taskslist == null) {
                return 0;
            }
            return taskslist.size();
        }

        @Override
        public VoSA.ReturnMap.LiveList getItem(int position) {
            if (taskslist == null) {
                return null;
            }
            return taskslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse holder = null;
            // Rows whose view has no holder tag are inflated fresh; others reuse the holder's
            // views.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_ta_main, parent, false);
                holder = new ItemViewHolder_OnlineCourse();
                holder.ta_main_course_pic = (ImageView) convertView.findViewById(R.id.ta_main_course_pic);
                holder.ta_main_course_name = (TextView) convertView.findViewById(R.id.ta_main_course_name);
                holder.ta_main_course_status = (TextView) convertView.findViewById(R.id.ta_main_course_status);
                holder.ta_main_content1 = (TextView) convertView.findViewById(R.id.ta_main_content1);
                holder.ta_main_content2 = (TextView) convertView.findViewById(R.id.ta_main_content2);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            }
            //加载网络图片
            ZZImageLoader.getInstance(getContext()).displayHead(holder.ta_main_course_pic, taskslist.get(position).getTeacherAvatarUrl(), R.drawable.image_default_head);
            holder.ta_main_course_name.setText(taskslist.get(position).getTeacherName());
            // Only statuses 2, 6 and 5 set a label and background; any other status leaves the
            // status view as it was.
            if (taskslist.get(position).getStatus() == 2) {
                holder.ta_main_course_status.setText("已预约");
                holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_ffb71b_50);
            } else if (taskslist.get(position).getStatus() == 6) {
                holder.ta_main_course_status.setText("已取消");
                holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_e36386_50);
            } else if (taskslist.get(position).getStatus() == 5) {
                holder.ta_main_course_status.setText("试讲中");
                holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_93d500_50);
            }

            // A null timestamp shows the label with no time after it.
            if (taskslist.get(position).getTimestamp() != null) {
                holder.ta_main_content1.setText("试讲时间：" + DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp().longValue()));
            } else {
                holder.ta_main_content1.setText("试讲时间：");
            }
            holder.ta_main_content2.setText("课程名称：" + taskslist.get(position).getClassName());

            return convertView;
        }

        class ItemViewHolder_OnlineCourse {
            ImageView ta_main_course_pic;
            TextView ta_main_course_name;//名字
            TextView ta_main_course_status;//状态
            TextView ta_main_content1;//试讲时间
            TextView ta_main_content2;//课程名称
        }

    }

    private void initData() {

    }


    @Override
    public void onClick(View v) {
        // Only ta_main_button is handled; every other view id is ignored.
        if (v.getId() == R.id.ta_main_button) {
            startActivity(new Intent(getActivity(), TASubmitTimeActivity.class));
        }
    }


    // --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---
    //  处理数据
    // --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---

    /**
     * 设置推荐直播课数据
     **/
    private void setRecommendLiveData(RecommendStudentBean vo) {
        // Same rules as the list: a non-empty page is appended on load-more or replaces the list
        // on refresh. An empty page ends load-more or shows the empty view.
        if (null != vo.getReturnMap().getList() && vo.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                liveClasses.addAll(vo.getReturnMap().getList());
                liveClassAdapter.setOnlineCourseList(liveClasses);
            } else {
                // The field now refers to the response's list, which later load-mores append to.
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
        // CONTENT and EMPTY stop the indicator as a success and ERROR as a failure; other values
        // do nothing.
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

    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoSA> {

        /**
         * The fields it reads are the fragment's startTime and endTime at the moment getReqString
         * runs, not copies made at construction.
         */
        public DataSynCallBack2(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.saIndexChartReq(startTime, endTime);
        }

        @Override
        protected VoSA getRspObject(String sRsp) {
            return MJson4.saIndexChartRsp(sRsp);
        }

        @Override
        protected void onErr(String errMsg) {
            // Chart errors only reach the base handler; the list view and its indicators are not
            // touched.
            super.onErr(errMsg);
        }

        @Override
        protected void onResult(VoSA result) {
            if (result != null) {
                returnMap = result.getReturnMap();
                //折线图数据
                List<String> xValues = new ArrayList<>();
                List<List<Integer>> yValuesT = new ArrayList<>();
                List<Integer> yvaluesT = new ArrayList<>();
                List<Integer> yvaluesAttendClassNum = new ArrayList<>();
                List<Integer> yvaluesCancelClassNum = new ArrayList<>();
                // Builds one x label and three y values per statistics entry: booked, attended and
                // cancelled. For example, 3 entries give 3 labels and three series of 3 values
                // each.
                for (int i = 0; i < returnMap.getStatistics().size(); i++) {
                    xValues.add(DataUtils.getShowTime(returnMap.getStatistics().get(i).getTimestamp()));
                    yvaluesT.add(returnMap.getStatistics().get(i).getBookClassNum());
                    yvaluesAttendClassNum.add(returnMap.getStatistics().get(i).getAttendClassNum());
                    yvaluesCancelClassNum.add(returnMap.getStatistics().get(i).getCancelClassNum());
                }
                // Series order is booked, attended, cancelled; the chart receives them in this
                // order.
                yValuesT.add(yvaluesT);
                yValuesT.add(yvaluesAttendClassNum);
                yValuesT.add(yvaluesCancelClassNum);
                // An empty statistics list hides the chart and shows the no-data view instead.
                if (returnMap.getStatistics().size() > 0) {
                    v.findViewById(R.id.coustomView2).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.ta_main_time_null).setVisibility(View.GONE);
                    MyLineChartView lineChartView2 = (MyLineChartView) v.findViewById(R.id.coustomView2);
                    lineChartView2.setXValues(xValues);
                    lineChartView2.setYValuesT(yValuesT);
                    lineChartView2.invalidate();
                } else {
                    v.findViewById(R.id.coustomView2).setVisibility(View.GONE);
                    v.findViewById(R.id.ta_main_time_null).setVisibility(View.VISIBLE);
                }
                // The list is requested only after a non-null chart result, using the same window.
                // If the chart result is null, the list is not refreshed from here. The new window's
                // list starts with load-more enabled again.
                loadComplete(false);
                requestData(false, startTime, endTime);
            }
        }
    }

    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<RecommendStudentBean> {
        /**
         * Unlike DataSynCallBack2, this callback copies the offset and the time window when it is
         * built.
         */
        private int curIndex;
        private int pageSize;
        private String dateline;
        private String startTime, endTime;

        public DataSynCallBack(Context context, int curIndex, int pageSize, String dateline, String startTime, String endTime) {
            super(context, true);
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.dateline = dateline;
            this.startTime = startTime;
            this.endTime = endTime;

        }

        @Override
        protected File getCacheJson() {
            // The cache file depends only on today's dateline, not on startTime or endTime.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            // The request carries the offset, the page size and the selected time window.
            return MJson4.saIndexCourseListReq(curIndex, pageSize, startTime, endTime);
        }

        @Override
        protected RecommendStudentBean getRspObject(String sRsp) {
            return MJson4.saIndexCourseListRsp(sRsp);
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onErr(String errMsg) {
            // A failed load-more rolls the offset back, e.g. from 20 to 10, and stops only the
            // load-more indicator. A failed refresh shows the error view.
            if (getIsLoadMore()) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onResult(RecommendStudentBean result) {
            // A null result leaves the list and indicators unchanged.
            if (result != null) {
                setRecommendLiveData(result);
            }
        }

        @Override
        protected void onCache(RecommendStudentBean result) {
            // Cached data takes the same path as a live response.
            onResult(result);
        }
    }
}
