/*
 * Shows a paged, filterable list of students with a five-way status tab bar, a search box and
 * pull-to-refresh. Each tab change, refresh, load-more or search posts a DataSynCallBack under
 * threadTag through MHomePageData; its onResult and onCache feed setRecommendLiveData, which
 * replaces or extends voStudent and hands it to the list adapter, while onErr rolls back the page
 * index. The fields start, isLoadMore and currentTabSelectPosition carry state between a request
 * and its reply. onResume triggers the first load, so init must already have found mRefresh by
 * then, which onCreate ensures.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.module.my.student.SAStudentInfoActivity;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;
import com.google.android.material.tabs.TabLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SAStudentActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Style codes for onResultViewShow, which maps each to the matching showByType value.
     */
    public final static int EMPTY = 1;
    public final static int ERROR = 2;
    public final static int CONTENT = 3;
    /**
     * Every list request is posted and stopped under this tag, so a new request can stop the one
     * before it and onDestroy can stop whatever is left.
     */
    private final String threadTag = "select_teacher";
    /**
     * Page size sent with each request; start moves by one per load-more, not by this size.
     */
    private static final int LOADMORELIMIT = 10;
    private ScrollViewWithListView mListview;
    private SelectTeacherAdapter selectTeacherAdapter;
    /**
     * Rows shown by the list; replaced on a refresh reply and appended to on a load-more reply,
     * and handed to the adapter after each change so item clicks can index it.
     */
    private ArrayList<VoSA.ReturnMap.LiveList> voStudent;
    /**
     * Mode of the request in flight, set by requestData or reset by search, and read when its
     * reply or error comes back.
     */
    private boolean                          isLoadMore      = false;
    private CommonShowView mShowView;
    /**
     * Page index sent as curIndex: 0 on refresh and search, plus one per load-more, minus one when
     * a load-more fails.
     */
    private int       start      = 0;
    private XScrollView       scrollView;
    /**
     * Today's date as yyyy-MM-dd, computed once in initView; it keys the cache file the callback
     * reads.
     */
    private String            dateline        = null;
    protected XRefreshView mRefresh;
    /**
     * Index of the selected tab, 0 to 4, sent as studentType.
     */
    private int               currentTabSelectPosition = 0;
    private ImageView pic;
    /**
     * tab
     */
    private TabLayout tabsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "SelectTeacherActivity";
        setContentView(R.layout.activity_sa_student);
        initView();
        init();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void init() {
        mRefresh = findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                loadMore();
            }
        });
    }

    private void initView() {
        tabsView = findViewById(R.id.v_tabs);
        tabsView.addTab(tabsView.newTab().setText("全部"));
        tabsView.addTab(tabsView.newTab().setText("注册"));
        tabsView.addTab(tabsView.newTab().setText("体验"));
        tabsView.addTab(tabsView.newTab().setText("正式"));
        tabsView.addTab(tabsView.newTab().setText("毕业"));
        // The listener is attached after the five tabs are added, so the automatic selection of
        // the first tab fires no refresh; the first load comes from onResume instead.
        tabsView.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabSelectPosition = tab.getPosition();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ((TextView) findViewById(R.id.action_text)).setText("学生列表");
        scrollView = findViewById(R.id.scrollView);
        mListview = findViewById(R.id.listview_sa_student);
        voStudent = new ArrayList<>();
        selectTeacherAdapter = new SelectTeacherAdapter(this, voStudent);
        mListview.setAdapter(selectTeacherAdapter);
        mShowView = new CommonShowView(this, mListview);
        mShowView.setmEmptyMsg("");
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        final EditText searchBar = findViewById(R.id.v_search);
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(v);
                    final String keyword = v.getText().toString().trim();
                    // An empty or all-space keyword is refused with a toast; returning true
                    // consumes the search action in both cases.
                    if (keyword.isEmpty()) {
                        ToastUtils.showShort("内容不能为空");
                        return true;
                    }
                    // Cancels any running list request before posting the search. The search
                    // request starts from the first page and keeps the current tab and date.
                    start = 0;
                    isLoadMore = false;
                    loadComplete(false);
                    MHomePageData.getInstance().stopRunning(threadTag);
                    MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(SAStudentActivity.this, start, LOADMORELIMIT,
                            dateline, keyword, currentTabSelectPosition));
                    return true;
                }
                // Other editor actions are left to default handling.
                return false;
            }
        });
    }

    private void initListener() {
        findViewById(R.id.select_teacher_search).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes voStudent directly, which matches the rows because the
                // adapter is given that same list after every change.
                SAStudentInfoActivity.Companion.launch(SAStudentActivity.this, voStudent.get(i).getUuid(), "vis");
            }
        });
    }

    /**
     * 刷新，重新requestData
     */
    protected void refresh() {
        // Resetting start and the load-complete flag lets paging begin again from the first page.
        start = 0;
        loadComplete(false);
        requestData(false);
    }

    /**
     * loadmore
     */
    protected void loadMore() {
        requestData(true);
    }

    /**
     * 设置加载更多状态
     *
     * @param complete
     */
    protected void loadComplete(boolean complete) {
        // true tells XRefreshView there is nothing more to load; false enables loading more again.
        mRefresh.setLoadComplete(complete);
    }

    /**
     * 结束刷新状态
     *
     * @param b
     */
    protected void stopRefreshView(boolean b) {
        // Ends whichever indicator matches the current request, passing b as its success flag.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(b);
        } else {
            mRefresh.stopRefresh(b);
        }
    }

    /**
     * 是否请求更多
     *
     * @return
     */
    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    private void requestData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // voStudent is set in initView and only ever reassigned to a non-null list, so each
        // load-more moves start on by one, e.g. 0 to 1 for the second page.
        if (isLoadMore && voStudent != null) {
            start++;
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        // The keyword is re-read from the search box each time, so a search stays in effect across
        // refresh, load-more and tab changes until the box is cleared.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(SAStudentActivity.this, start, LOADMORELIMIT,
                dateline, ((EditText) findViewById(R.id.v_search)).getText().toString().trim(), currentTabSelectPosition));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_teacher_search:
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 设置学生列表数据
     *
     * @param data 数据源
     */
    private void setRecommendLiveData(final VoSA data) {
        // A null or empty list means no more rows on load-more and the empty view on refresh; a
        // non-empty list shows content.
        if (data.getReturnMap().getList() != null && data.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                voStudent.addAll(data.getReturnMap().getList());
                selectTeacherAdapter.setOnlineCourseList(voStudent);
            } else {
                // A refresh takes the reply's list object itself as the new row list.
                voStudent = data.getReturnMap().getList();
                selectTeacherAdapter.setOnlineCourseList(voStudent);
            }
            onResultViewShow(CONTENT);
            selectTeacherAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) {
                // Flags paging as finished; the rows already shown stay as they are.
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }
        }

    }

    /**
     * showrender view by empty /err /content
     *
     * @param style
     */
    protected void onResultViewShow(int style) {
        // showByType: 3 内容, 1 空, 2 错误
        if (CONTENT == style) {
            // Content and empty both end the indicator as a success; only the error style passes
            // false.
            stopRefreshView(true);
            mShowView.showByType(3);
        } else if (EMPTY == style) {
            stopRefreshView(true);
            mShowView.showByType(1);
        } else if (ERROR == style) {
            stopRefreshView(false);
            mShowView.showByType(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request left under threadTag once the screen is destroyed.
        MHomePageData.getInstance().stopRunning(threadTag);
    }

    /**
     * Captures one request's parameters at construction, so later changes to start, the tab or the
     * search box do not alter a request already posted.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoSA> {

        private String dateline;

        private int curIndex;
        private int    pageSize;
        private String keyword;
        private int studentType;


        public DataSynCallBack(Context context, int curIndex, int pageSize, String dateline, String keyword, int studentType) {
            super(context, true);
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.dateline = dateline;
            this.keyword = keyword;
            this.studentType = studentType;

        }

        @Override
        protected File getCacheJson() {
            // The cache file is chosen by dateline alone, not by page, tab or keyword.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }
        @Override
        protected String getReqString() {
            return MJson4.studentListReq(curIndex, pageSize, keyword, studentType);
        }
        @Override
        protected VoSA getRspObject(String rsp) {
            return MJson4.studentListRsp(rsp);
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected void onResult(VoSA rspObject) {
            // A null response object is dropped without touching the list or the refresh
            // indicators.
            if (rspObject != null) {
                setRecommendLiveData(rspObject);
            }
        }

        @Override
        protected void onCache(VoSA rspObject) {
            // Cached data goes through the same path as a live reply, so it replaces or extends
            // the list in the same way.
            onResult(rspObject);
        }

        @Override
        protected void onErr(String rspTip) {
            // A failed load-more undoes its start++ so the next attempt asks for the same page
            // again, e.g. 2 back to 1, and keeps the rows already shown; a failed refresh shows
            // the error view.
            if (isLoadMore) {
                start--;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

    }

    class SelectTeacherAdapter extends BaseAdapter {

        private ArrayList<VoSA.ReturnMap.LiveList> studentList;

        private Context  context;

        private TagAdapter mAdapter;

        public SelectTeacherAdapter(Context context, ArrayList<VoSA.ReturnMap.LiveList> list) {
            this.context = context;
            this.studentList = list;
        }

        public int getCount() {
            return studentList != null ? studentList.size() : 0;
        }

        @Override
        public VoSA.ReturnMap.LiveList getItem(int i) {
            return studentList != null ? studentList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemViewHolder_OnlineCourse holder = null;
            // Reuses a recycled row only if it carries a holder tag; otherwise it inflates a new
            // row and caches its views in a fresh holder.
            if (null != view && view.getTag() != null) {
                holder = (ItemViewHolder_OnlineCourse) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_sa_student, viewGroup, false);
                holder = new ItemViewHolder_OnlineCourse();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_70));
                // With a known screen width the size becomes 26.7% of it at a 4:3 ratio, e.g. 1080
                // px gives 288 by 216; otherwise the dimension resource values stay.
                if (VStatic.widthPixels > 0) { // 屏幕宽度
                    layoutParams.width = (int) (VStatic.widthPixels * 0.267f);
                    layoutParams.height = (int) (layoutParams.width * 0.75f);
                }
                holder.sa_student_image = view.findViewById(R.id.sa_student_image);
                holder.sa_student_name = view.findViewById(R.id.sa_student_name);
                holder.sa_student_time = view.findViewById(R.id.sa_student_time);
                holder.sa_student_count = view.findViewById(R.id.sa_student_count);
                holder.tag = view.findViewById(R.id.v_tag);
                holder.tag2 = view.findViewById(R.id.v_tag2);
                view.setTag(holder);
            }
            /**
             * 1-注册
             * 2-体验
             * 3-正式
             * 4-毕业
             */
            holder.tag.setVisibility(View.VISIBLE);
            // The tag is made visible first because rows are recycled; status 0 hides it again,
            // and statuses 1 to 4 each set their own text and background.
            switch (studentList.get(i).getStatus()) {
                case 0: {
                    // 不显示
                    holder.tag.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    holder.tag.setText("注册");
                    holder.tag.setBackgroundResource(R.drawable.shape_tag_red);
                    break;
                }
                case 2: {
                    holder.tag.setText("体验");
                    holder.tag.setBackgroundResource(R.drawable.shape_tag_green);
                    break;
                }
                case 3: {
                    holder.tag.setText("正式");
                    holder.tag.setBackgroundResource(R.drawable.shape_tag_blue);
                    break;
                }
                case 4: {
                    holder.tag.setText("毕业");
                    holder.tag.setBackgroundResource(R.drawable.shape_tag_yellow);
                    break;
                }
            }


            /**
             * 学生重要程度
             * 1、重要
             * 2、一般
             * 3、潜在
             */
            switch (studentList.get(i).getType()) {
                case "1": {
                    holder.tag2.setVisibility(View.VISIBLE);
                    holder.tag2.setText("重要");
                    holder.tag2.setBackgroundResource(R.drawable.shape_oval_red);
                    break;
                }
                case "2": {
                    holder.tag2.setVisibility(View.VISIBLE);
                    holder.tag2.setText("一般");
                    holder.tag2.setBackgroundResource(R.drawable.shape_oval_blue);
                    break;
                }
                case "3": {
                    holder.tag2.setVisibility(View.VISIBLE);
                    holder.tag2.setText("潜在");
                    holder.tag2.setBackgroundResource(R.drawable.shape_oval_green);
                    break;
                }
                // Any other type hides the second tag, so each branch sets its visibility and no
                // recycled row keeps a label from an earlier student.
                default: {
                    holder.tag2.setVisibility(View.GONE);
                    break;
                }
            }

            ZZImageLoader.getInstance(context).displayHead(holder.sa_student_image, studentList.get(i).getAvatarUrl(), R.drawable.image_default_head);
            holder.sa_student_name.setText(studentList.get(i).getNickName());

            // 剩余课节数
            if (studentList.get(i).getEffectiveTimesType() == 0) {
                // Remaining-lesson text comes from the count when the type is 0 and reads as
                // unlimited when it is 1.
                holder.sa_student_count.setText("剩余课节数：" + studentList.get(i).getEffectiveTimes());
            } else if (studentList.get(i).getEffectiveTimesType() == 1) {
                holder.sa_student_count.setText("剩余课节数：不限次数");
            }

            // 服务期
            if (studentList.get(i).getEffectiveTimeType() == 0) {
                if (studentList.get(i).getEffectiveTime() != null) {
                    // The expiry value is formatted by DateUtilNew as a Unix time; a null value
                    // leaves only the label.
                    holder.sa_student_time.setText("服务期：" + DateUtilNew.formatUnixTime(studentList.get(i).getEffectiveTime().longValue()));
                } else {
                    holder.sa_student_time.setText("服务期：");
                }
            } else if (studentList.get(i).getEffectiveTimeType() == 1) {
                // 0定期有效 -结束日期
                // 1永久有效
                holder.sa_student_time.setText("服务期：永久有效");
            }

            return view;
        }

        /**
         * Swaps in the given list object as the rows and redraws the list.
         */
        public void setOnlineCourseList(ArrayList<VoSA.ReturnMap.LiveList> list) {
            this.studentList = list;
            notifyDataSetChanged();
        }

        /**
         * Holds the row's views so each inflated row looks them up only once.
         */
        class ItemViewHolder_OnlineCourse {
            ImageView sa_student_image; // 头像
            TextView sa_student_name;
            TextView sa_student_time;
            TextView sa_student_count;
            TextView tag;
            TextView tag2;

        }

    }

}
