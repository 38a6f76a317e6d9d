/*
 * Home screen fragment that loads one paged response per request and turns it into status filter
 * tags, a class list and a three-series line chart, plus a popup that starts a date-range search
 * in another activity. onCreateView sets a default hour window, inflates the layout once and calls
 * refresh. refresh and loadMore both go through requestData, which derives the page offset and
 * sends the shared param; success rebuilds tags, list and chart in that order, and failure rolls
 * back the page or shows the error view. The date strip, hour picker and tag checkboxes each
 * change param and then call refresh, so filters combine across requests.
 */
package com.ixsanix.client.booking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixsanix.R;
import com.ixsanix.client.booking.TACourseDetailActivity;
import com.ixsanix.client.booking.TATrailDetailActivity;
import com.ixsanix.client.booking.adapter.TALiveClassAdapter;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.view.DataView;
import com.ixsanix.client.booking.view.MyLineChartView;
import com.ixsanix.client.fragment.FIndexBase;
import com.ixsanix.client.frame.helper.PickerHelper;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.TAIndexBean;
import com.ixsanix.client.frame.net.param.TAIndexParam;
import com.ixsanix.client.frame.util.TimeUtil;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.module.ta.search.TASearchResultActivity;
import com.ixsanix.client.util.IRefresh;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;
import com.google.android.material.internal.FlowLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class FTAMain extends FIndexBase implements View.OnClickListener, IRefresh {
    /**
     * Result codes for onResultViewShow; each maps to the same number passed to
     * CommonShowView.showByType (EMPTY 1, ERROR 2, CONTENT 3).
     */
    public static final int EMPTY = 1;//空数据采用
    public static final int ERROR = 2;//错误数据返回
    public static final int CONTENT = 3;//正常数据返回

    private final String threadTag = "f_ta";
    private final String threadTag2 = "f_chart";
    private final String threadTag3 = "f_ta1";
    private CommonShowView mShowView;
    /**
     * Page size sent with every request, and also the threshold for ending paging: a first page
     * with fewer rows than this marks the footer as having no more data.
     */
    private static final int LOADMORELIMIT = 10;
    /**
     * Root view kept across onCreateView calls so the layout is inflated and wired only once;
     * later calls reuse it.
     */
    private View v = null;
    private DataView dataView;
    private SmartRefreshLayout refreshView;

    private ScrollViewWithListView mListview;
    private TALiveClassAdapter liveClassAdapter;
    private List<TAIndexBean.ReturnMapBean.ListBean> liveClasses;
    /**
     * Records whether the last request was a load-more; exposed through getIsLoadMore.
     */
    private boolean isLoadMore = false;
    private int start = 0;
    private String dateline = null;

    private String keyword;
    private ImageView pic;

    /**
     * Request parameters shared by every listener; the date strip, hour picker and tag clicks each
     * change fields here before calling refresh.
     */
    private TAIndexParam param = new TAIndexParam();
    /**
     * Range for the search popup, kept apart from param; both ends start at the value
     * getIntegralPoint gives for the current time.
     */
    private long startSearchTime = TimeUtil.INSTANCE.getIntegralPoint(System.currentTimeMillis());
    private long endSearchTime = TimeUtil.INSTANCE.getIntegralPoint(System.currentTimeMillis());
    private String keywordSearch = "";
    /**
     * Zero-based page number; requestData turns it into curIndex = page * pageSize.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //param 参数初始化
        param.startHour = TimeUtil.INSTANCE.getIntegralPoint(System.currentTimeMillis()) + "";
        // End hour is the start plus 23 hours in milliseconds: 60 * 60 * 23 * 1000 = 82,800,000,
        // which still fits in an int before the addition to the long.
        param.endHour = (TimeUtil.INSTANCE.getIntegralPoint(System.currentTimeMillis()) + 60 * 60 * 23 * 1000) + "";
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_ta_main, container, false);
            init();
            intView();
            intListener();
        } else {
            // A reused view may still be attached to the container of a previous view creation,
            // and returning a view that already has a parent would make the framework's addView
            // throw IllegalStateException.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        // Runs on every view creation, so coming back to the fragment always reloads the first
        // page.
        refresh();
        return v;
    }


    //页面初始化
    private void init() {
        ((TextView) v.findViewById(R.id.action_text)).setText("首页");
        refreshView = v.findViewById(R.id.v_refresh);
        mListview = v.findViewById(R.id.listview_ta);
        refreshView.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshView.setRefreshFooter(new ClassicsFooter(requireContext()));
        refreshView.setEnableAutoLoadMore(true);
        refreshView.setEnableLoadMore(true);
        // Pull-to-refresh is turned off while auto load-more at the bottom stays on, so paging is
        // driven by scrolling.
        refreshView.setEnableRefresh(false);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes any pending load-more footer before reloading the first page.
                loadComplete(false);
                refresh();
            }
        });
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();

            }
        });
        // Initial empty list; a first-page response later replaces this reference, and the adapter
        // is handed the new list each time.
        this.liveClasses = new ArrayList<TAIndexBean.ReturnMapBean.ListBean>();
        this.liveClassAdapter = new TALiveClassAdapter(getContext(), liveClasses);
        mListview.setAdapter(this.liveClassAdapter);
        mShowView = new CommonShowView(getContext(), mListview);
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mShowView.setmEmptyMsg("");
        dataView = v.findViewById(R.id.week);
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity attr) {
                start = 0;
                // The selected day becomes a 23-hour window, and the stored hours are realigned
                // onto that day through getAlignTime; parseLong here needs startHour and endHour
                // to already hold numbers, which onCreateView ensures.
                param.startTime = String.valueOf(DataUtils.resultTime(attr.million));
                param.endTime = String.valueOf(DataUtils.resultTime(attr.million) + 60 * 60 * 23 * 1000);
                param.startHour = TimeUtil.INSTANCE.getAlignTime(Long.parseLong(param.startTime), Long.parseLong(param.startHour)) + "";
                param.endHour = TimeUtil.INSTANCE.getAlignTime(Long.parseLong(param.endTime), Long.parseLong(param.endHour)) + "";
                refresh();
            }
        });
        dataView.getData("");
    }

    private void intView() {
        ImageView imgSearch = v.findViewById(R.id.action_bar_right);
        imgSearch.setVisibility(View.VISIBLE);
        imgSearch.setImageResource(R.drawable.country_search);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon only shows the popup; tapping the outside area hides it again.
                FTAMain.this.v.findViewById(R.id.v_pop_view).setVisibility(View.VISIBLE);
            }
        });
        v.findViewById(R.id.v_out_side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FTAMain.this.v.findViewById(R.id.v_pop_view).setVisibility(View.GONE);
            }
        });

        EditText editText = v.findViewById(R.id.v_pop_search);
        TextView startDate = v.findViewById(R.id.v_start_time);
        startDate.setText(TimeUtil.INSTANCE.getTimeByFormat("yyyy-MM-dd", new Date(startSearchTime)));
        TextView endDate = v.findViewById(R.id.v_end_time);
        endDate.setText(TimeUtil.INSTANCE.getTimeByFormat("yyyy-MM-dd", new Date(endSearchTime)));
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerHelper.INSTANCE.dateTimePicker(getActivity(), new Function1<Long, Unit>() {
                    @Override
                    public Unit invoke(Long l) {
                        // The stored time goes through getIntegralPoint, while the label is
                        // formatted from the raw picked value.
                        startSearchTime = TimeUtil.INSTANCE.getIntegralPoint(l);
                        startDate.setText(TimeUtil.INSTANCE.getTimeByFormat("yyyy-MM-dd", new Date(l)));
                        return null;
                    }
                }).show();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerHelper.INSTANCE.dateTimePicker(getActivity(), new Function1<Long, Unit>() {
                    @Override
                    public Unit invoke(Long l) {
                        endSearchTime = TimeUtil.INSTANCE.getIntegralPoint(l);
                        endDate.setText(TimeUtil.INSTANCE.getTimeByFormat("yyyy-MM-dd", new Date(l)));
                        return null;
                    }
                }).show();
            }
        });
        v.findViewById(R.id.v_submit_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = ((EditText) FTAMain.this.v.findViewById(R.id.v_pop_search)).getText().toString();
                // Validation runs in order: a start after the end is rejected first, so by the
                // next check the difference is never negative.
                if (startSearchTime > endSearchTime) {
                    ToastUtils.showShort("起始时间必须小于结束时间");
                    return;
                }
                // 时间为毫秒，差值至少 23 小时
                if (Math.abs(startSearchTime - endSearchTime) < 60 * 60 * 23 * 1000L) {
                    ToastUtils.showShort("起始时间于结束时间差值必须大于23小时");
                    return;
                }

                // The search text may be empty; it is passed through as typed.
                TASearchResultActivity.Companion.launch(getActivity(), startSearchTime, endSearchTime, searchText);
                // Both times and their labels go back to the current whole hour, so the next
                // search needs new dates.
                startSearchTime = TimeUtil.INSTANCE.getIntegralPoint(System.currentTimeMillis());
                endSearchTime = TimeUtil.INSTANCE.getIntegralPoint(System.currentTimeMillis());
                startDate.setText(TimeUtil.INSTANCE.getTimeByFormat("yyyy-MM-dd", new Date(startSearchTime)));
                endDate.setText(TimeUtil.INSTANCE.getTimeByFormat("yyyy-MM-dd", new Date(endSearchTime)));
            }
        });
        // Default filter equals the value of the first tag added in initTagsView, so selectTag
        // checks that tag after the first response.
        param.statusRequest = "waitingClassNum";

        Log.d("marten", param.toString());

        v.findViewById(R.id.v_select_time_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs param.startTime to parse as a number; it is written by the date strip
                // listener.
                PickerHelper.INSTANCE.time2Picker(getActivity(),
                        Long.parseLong(param.startTime), "",
                        new Function2<Map.Entry<String, Long>, Map.Entry<String, Long>, Unit>() {
                            @Override
                            public Unit invoke(Map.Entry<String, Long> startEntry,
                                               Map.Entry<String, Long> endEntry) {
                                // An equal or reversed hour pair is refused and leaves param and
                                // the label untouched.
                                if (startEntry.getValue() >= endEntry.getValue()) {
                                    ToastUtils.showShort("开始时间必须小于结束时间");
                                    return null;
                                }
                                // Hours are stored, shown as "start~end" using the picker's keys,
                                // and the first page is reloaded with them.
                                param.startHour = startEntry.getValue().toString();
                                param.endHour = endEntry.getValue().toString();
                                ((TextView) FTAMain.this.v.findViewById(R.id.v_select_time)).setText(startEntry.getKey() + "~" + endEntry.getKey());
                                refresh();
                                return null;
                            }
                        }).show();
            }
        });
    }

    private void intListener() {
        this.mListview.setOnScrollListener(ZZImageLoader.getInstance(this.getContext()).getImgListScrollListener());
        this.mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos, long rowId) {
                // When the trial-class filter is active the id opens the trial detail screen
                // without a check; otherwise a non-positive id does nothing. Both screens receive
                // it under "course_detail_id".
                int itemId = liveClasses.get(pos).id;
                if ("testClassNum".equals(param.statusRequest)) {
                    Intent intent = new Intent(getContext(), TATrailDetailActivity.class);
                    intent.putExtra("course_detail_id", itemId);
                    startActivity(intent);
                } else {
                    if (itemId <= 0)
                        return;
                    Intent intent = new Intent(getContext(), TACourseDetailActivity.class);
                    intent.putExtra("course_detail_id", itemId);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 在线课程刷新
     */
    protected void refresh() {
        // start is reset but not read by requestData; the page reset happens inside
        // requestData(false).
        this.start = 0;
        this.requestData(false);

    }

    protected void loadMore() {
        this.requestData(true);
    }

    /**
     * 停止加载更多。
     */
    protected void loadComplete(boolean success) {
        refreshView.finishLoadMore(success);
    }

    protected void stopRefreshView(boolean success) {
        // Closes whichever indicator is active: the header if a refresh is running, otherwise the
        // load-more footer.
        if (refreshView.isRefreshing()) {
            refreshView.finishRefresh(success);
        } else {
            refreshView.finishLoadMore(success);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    private void requestData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            // Example: page 0 gives curIndex 0; after two load-mores page is 2 and curIndex is 20
            // with pageSize 10.
            page = page + 1;
        } else {
            page = 0;
        }
        param.pageSize = LOADMORELIMIT;
        param.curIndex = page * param.pageSize;
        // The isLoadMore argument is captured by the callback, so a response is handled by the
        // mode of its own request even if the field changes later.
        Request.send(getContext(), ApiManager.getApiP2P().taIndex(param), new Request.OnRequestListener<TAIndexBean>() {
            @Override
            public void onSuccess(TAIndexBean response) {
                // Tags are rebuilt first so the checked state matches the filter this response was
                // fetched with.
                initTagsView(response.returnMap.classStatus);
                initListView(response, isLoadMore);
                initKLineView(response);
            }

            @Override
            public void onFail(Object msg) {
                if (isLoadMore) {
                    // Rolls the page back so the next load-more asks for the same page again; e.g.
                    // a failed page 3 returns page to 2 and the retry requests 3.
                    page = page - 1;
                    loadComplete(false);
                } else {
                    // Only a first-page failure swaps in the error view; a failed load-more keeps
                    // the rows already shown.
                    onResultViewShow(ERROR);
                }
            }
        });
    }
    //折线图初始化

    private void initKLineView(TAIndexBean bean) {
        // Builds one x label per statistics point and three parallel series, added to y in the
        // order issued, booked, attended, so series index 0, 1, 2 follow that order.
        List<String> x = new ArrayList<>();
        List<List<Integer>> y = new ArrayList<>();
        List<Integer> counts0 = new ArrayList<>();
        List<Integer> counts1 = new ArrayList<>();
        List<Integer> counts2 = new ArrayList<>();
        List<TAIndexBean.ReturnMapBean.StatisticsBean> statistics = bean.returnMap.statistics;
        for (int i = 0; i < statistics.size(); i++) {
            x.add(DataUtils.getShowTime(statistics.get(i).timestamp));
            counts0.add(statistics.get(i).issueClassNum);
            counts1.add(statistics.get(i).bookClassNum);
            counts2.add(statistics.get(i).attendClassNum);
        }
        y.add(counts0);
        y.add(counts1);
        y.add(counts2);
        // With no statistics the chart is hidden and the placeholder view is shown instead.
        if (statistics.size() > 0) {
            v.findViewById(R.id.coustomView2).setVisibility(View.VISIBLE);
            v.findViewById(R.id.ta_main_time_null).setVisibility(View.GONE);
            MyLineChartView exameCurveChart = v.findViewById(R.id.coustomView2);
            exameCurveChart.setXValues(x);
            exameCurveChart.setYValuesT(y);
            exameCurveChart.postInvalidate();
        } else {
            v.findViewById(R.id.coustomView2).setVisibility(View.GONE);
            v.findViewById(R.id.ta_main_time_null).setVisibility(View.VISIBLE);
        }
    }


    //List初始化

    private void initListView(TAIndexBean bean, boolean isLoadMore) {

        // A null or empty list ends a load-more with success and leaves the rows as they are; on
        // the first page it shows the empty view.
        if (bean.returnMap.list == null || bean.returnMap.list.size() <= 0) {
            if (isLoadMore) {
                loadComplete(true);
            } else {
                onResultViewShow(1);
            }
        } else {
            if (isLoadMore) {
                this.liveClasses.addAll(bean.returnMap.list);
                liveClassAdapter.setOnlineCourseList(this.liveClasses);
            } else {
                // The first page replaces the list reference rather than clearing it, then hands
                // the new list to the adapter.
                this.liveClasses = bean.returnMap.list;
                liveClassAdapter.setOnlineCourseList(this.liveClasses);
                // Example: a first page of 7 rows marks no more data; a full page of 10 resets
                // that state so the footer can load again.
                if (bean.returnMap.list.size() < LOADMORELIMIT) {
                    refreshView.finishLoadMoreWithNoMoreData();
                } else {
                    refreshView.resetNoMoreData();
                }
            }
            // Stops the active indicator with success and switches the shared view to the list
            // content.
            onResultViewShow(FTAMain.CONTENT);

            liveClassAdapter.notifyDataSetChanged();


        }
    }

    //类型筛选初始化
    LinkedHashMap<String, String> list = new LinkedHashMap<>();

    /**
     * Rebuilds one checkbox per status on every response; the map keys are the visible labels with
     * their counts, the values are the status names sent as statusRequest, and insertion order
     * fixes the tag order that selectTag depends on.
     */
    private void initTagsView(TAIndexBean.ReturnMapBean.ClassStatusBean classStatus) {
        FlowLayout flowLayout = v.findViewById(R.id.v_flow_tag);
        // Both the views and the map are cleared first, so repeated responses do not pile up
        // duplicate tags.
        flowLayout.removeAllViews();
        list.clear();
        // Each label joins a fixed prefix and the current count with "*"; the prefixes differ, so
        // no entry overwrites another.
        list.put("已预定*" + classStatus.waitingClassNum, "waitingClassNum");
        list.put("待预定*" + classStatus.issueClassTeacherNum, "issueClassTeacherNum");
        list.put("上课中*" + classStatus.inClassTeacherNum, "inClassTeacherNum");
        list.put("未结课*" + classStatus.noneClassNum, "noneClassNum");
        list.put("已结课*" + classStatus.doneClassNum, "doneClassNum");
        list.put("已取消*" + classStatus.cancelClassNum, "cancelClassNum");
        list.put("老师缺席*" + classStatus.teacherAbsentNum, "teacherAbsentNum");
        list.put("学员缺席*" + classStatus.studentAbsentNum, "studentAbsentNum");
        list.put("试讲课*" + classStatus.testClassNum, "testClassNum");
        list.put("体验课*" + classStatus.experienceNum, "experienceNum");
        for (Map.Entry<String, String> s : list.entrySet()) {
            View tag = LayoutInflater.from(getActivity()).inflate(R.layout.tag_cource_list, null, false);
            CheckBox checkBox = tag.findViewById(R.id.v_check);
            checkBox.setText(s.getKey());
            // The status name travels on the checkbox tag; a click copies it into param and
            // reloads, and the tags are rebuilt with the new selection from the next response.
            checkBox.setTag(s.getValue());
            flowLayout.addView(tag);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    param.statusRequest = (String) checkBox.getTag();
                    refresh();
                }
            });
        }
        // Clicking toggles only the box itself, so the check state is set again from param after
        // the rebuild.
        selectTag();
    }

    void selectTag() {
        // Finds the position of the current filter among the map values; -1 when it is absent, so
        // no box is checked. Example: "noneClassNum" is the fourth value, index 3, so the fourth
        // child is checked.
        int index = new ArrayList<>(list.values()).indexOf(param.statusRequest);
        Log.d("marten", "indexOf:" + index);
        FlowLayout flowLayout = v.findViewById(R.id.v_flow_tag);
        // Relies on the flow layout children being in the same order as the map entries, as
        // initTagsView adds them.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            ((CheckBox) ((ViewGroup) flowLayout.getChildAt(i)).findViewById(R.id.v_check)).setChecked(i==index);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
    }

    //展示数据处理1.空展示 2.错误数据返回 3.内容填充后返回
    protected void onResultViewShow(int type) {
        // ERROR closes the indicator with failure, CONTENT and EMPTY with success; any other value
        // changes nothing.
        if (CONTENT == type) {
            stopRefreshView(true);
            mShowView.showByType(3);
        } else if (EMPTY == type) {
            stopRefreshView(true);
            mShowView.showByType(1);
        } else if (ERROR == type) {
            stopRefreshView(false);
            mShowView.showByType(2);
        }
    }

}
