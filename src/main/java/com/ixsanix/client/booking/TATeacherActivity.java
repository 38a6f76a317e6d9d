/*
 * Shows a searchable list of teachers, loaded from the server one page at a time, with pull-down
 * refresh and pull-up load-more; tapping a row opens TAUpdateApplyActivity for that teacher. Every
 * load goes through requestData, which records whether the load appends or replaces, moves the
 * paging offset, cancels the previous request under threadTag and posts a DataSynCallBack that
 * captures the current offset, page size, date and keyword. The callback can hand over a cached or
 * a network result, and both go to setRecommendLiveData. That method replaces or extends the
 * shared list, then switches CommonShowView between content, empty and error. A failed load-more
 * moves the offset back one page.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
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
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;
import com.zhy.view.flowlayout.TagAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 教师列表
 */
public class TATeacherActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Wraps the scroll view; a pull-down calls refresh() and a pull-up calls loadMore(), both
     * through the listener set in init().
     */
    protected XRefreshView mRefresh;
    private XScrollView scrollView;

    private ScrollViewWithListView mListview;
    private SelectTeacherAdapter selectTeacherAdapter;
    private CommonShowView mShowView;
    /**
     * Backing list for the rows; the item click reads from it by position, so it is handed to the
     * adapter again each time it is replaced or extended.
     */
    private ArrayList<VoTA.ReturnMap.LiveList> voSelectTeachers;
    private ImageView pic;

    /**
     * Key under which MHomePageData runs this screen's request, so a new request or onDestroy can
     * stop the one in flight.
     */
    private final String threadTag = "select_teacher";

    /**
     * Page size sent with each request and also the step by which start advances on load-more.
     */
    private static final int LOADMORELIMIT = 10;//上拉加载

    /**
     * EMPTY, ERROR and CONTENT are the type codes passed to onResultViewShow and
     * CommonShowView.showByType.
     */
    public static final int EMPTY = 1;

    public static final int ERROR = 2;

    public static final int CONTENT = 3;

    /**
     * Set by each requestData call and read when the response arrives, to choose append versus
     * replace and which refresh indicator to stop.
     */
    private boolean isLoadMore = false;
    /**
     * Offset of the page being requested: 0 for the first page, then 10, 20 and so on with each
     * load-more.
     */
    private int start = 0;
    /**
     * Today's date as yyyy-MM-dd, set in initView; it is sent to each callback and names its cache
     * file.
     */
    private String dateline = null;
    /**
     * Search text; empty until the user submits a search from the keyboard.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "SelectTeacherActivity";
        setContentView(R.layout.activity_ta_teacher);
        initView();
        init();
        initListener();
        // Must run after init(), because the response path stops indicators on mRefresh, which
        // init() assigns.
        requestData(false);
    }

    private void init() {
        mRefresh = (XRefreshView) findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        // Load-more starts only from an explicit pull, never automatically at the bottom.
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears any earlier "no more data" state so that pull-up can load pages again
                // after the refresh.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });
    }

    private void initView() {
        TextView title = ((TextView) (findViewById(R.id.action_text)));
        title.setText("教师列表");
        scrollView = (XScrollView) findViewById(R.id.scrollView);

        mListview = (ScrollViewWithListView) findViewById(R.id.listview_select_teacher);
        voSelectTeachers = new ArrayList<VoTA.ReturnMap.LiveList>();
        selectTeacherAdapter = new SelectTeacherAdapter(this, voSelectTeachers);
        mListview.setAdapter(selectTeacherAdapter);
        mShowView = new CommonShowView(this, mListview);
        mShowView.setmEmptyMsg("");
        // The fixed locale keeps the date string in the same digits and format on every device, so
        // the cache file name stays stable.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateline = dateFormat.format(new Date());
        EditText search = (EditText) findViewById(R.id.v_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = search.getText().toString();
                    loadComplete(false);
                    // A new keyword starts again from the first page, and requestData(false)
                    // replaces the list instead of appending to it.
                    start = 0;
                    requestData(false);
                    return true;
                }
                return false;
            }
        });
    }

    private void initListener() {
        findViewById(R.id.select_teacher_search).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent distributionIntent = new Intent();
                distributionIntent.setClass(TATeacherActivity.this,
                        TAUpdateApplyActivity.class);
                // Passes the tapped teacher's uuid plus a fixed "vis" entry marker to the next
                // screen.
                distributionIntent.putExtra("teacher_uuid", voSelectTeachers.get(position).getUuid());
                distributionIntent.putExtra("teacher_enter", "vis");
                startActivity(distributionIntent);
            }
        });
    }

    protected void refresh() {
        // Resetting the offset makes the reload fetch the first page, which then replaces the
        // current rows.
        start = 0;
        requestData(false);
    }

    protected void loadMore() {
        requestData(true);
    }

    /**
     * true marks the list as fully loaded and stops further pull-up loads; false enables them
     * again.
     */
    protected void loadComplete(boolean isComplete) {
        mRefresh.setLoadComplete(isComplete);
    }

    /**
     * Stops the indicator that matches the last request, the footer for load-more and the header
     * for refresh.
     */
    protected void stopRefreshView(boolean success) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(success);
        } else {
            mRefresh.stopRefresh(success);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    private void requestData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            if (voSelectTeachers != null) {
                // Example: after the first page start is 0; a pull-up makes it 10 and requests
                // rows from offset 10. If that request fails, onErr sets it back to 10 - 10 = 0.
                start = start + LOADMORELIMIT;
            }
        }
        // Stopping the earlier task first keeps an older response from landing after a newer
        // request, since both share threadTag.
        MHomePageData.getInstance()
                .stopRunning(threadTag);
        MHomePageData.getInstance()
                .postData(threadTag,
                        new DataSynCallBack(this,start,LOADMORELIMIT,dateline,keyword));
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

    private void setRecommendLiveData(VoTA vo) {
        // Only a non-empty page changes the rows; an empty one ends paging or shows the empty
        // view.
        if (vo.getReturnMap().getList() != null && vo.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                // Load-more appends to the existing list and hands it to the adapter again.
                voSelectTeachers.addAll(vo.getReturnMap().getList());
                selectTeacherAdapter.setOnlineCourseList(voSelectTeachers);
            } else {
                // First page or refresh: the response list becomes the backing list, and the
                // adapter is pointed at it so click positions match the rows.
                voSelectTeachers = vo.getReturnMap().getList();
                selectTeacherAdapter.setOnlineCourseList(voSelectTeachers);
            }

            onResultViewShow(CONTENT);
            selectTeacherAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) {
                // An empty page during load-more means there is nothing further, so pull-up is
                // turned off.
                loadComplete(true);
            } else {
                onResultViewShow(EMPTY);
            }
        }
    }

    /**
     * Each type both stops the active indicator (with failure only for ERROR) and switches the
     * visible state of the list.
     */
    protected void onResultViewShow(int type) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so its callback does not update views after the screen has
        // gone.
        MHomePageData.getInstance().stopRunning(threadTag);
    }

    //***************************************内部类***********************************************

    /**
     * 教师列表适配器
     */
    class SelectTeacherAdapter extends BaseAdapter {
        /**
         * Replaced by setOnlineCourseList; null gives zero rows.
         */
        private ArrayList<VoTA.ReturnMap.LiveList> teacherLists;

        private Context context;

        public SelectTeacherAdapter(Context context,
                                    ArrayList<VoTA.ReturnMap.LiveList> teacherLists) {
            this.context = context;
            this.teacherLists = teacherLists;
        }

        @Override
        public int getCount() {
            return teacherLists != null ? teacherLists.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public VoTA.ReturnMap.LiveList getItem(int position) {
            return teacherLists != null ? teacherLists.get(position) : null;
        }

        private TagAdapter mAdapter;

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ItemViewHolder_OnlineCourse viewHolder = null;
            // Reuses the holder stored in the view's tag; a view without a tag is inflated again.
            if (view != null && view.getTag() != null) {
                viewHolder = (ItemViewHolder_OnlineCourse) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_ta_teacher, parent, false);
                viewHolder = new ItemViewHolder_OnlineCourse();
                //调整图片大小
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                        context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));
                if (VStatic.widthPixels > 0) {
                    vp.width = (int) (VStatic.widthPixels * 0.267f);
                    vp.height = (int) (vp.width * 0.75f);
                }
                viewHolder.ta_teacher_image = (ImageView) view.findViewById(R.id.ta_teacher_image);
                viewHolder.ta_teacher_name = (TextView) view.findViewById(R.id.ta_teacher_name);
                viewHolder.ta_teacher_time = (TextView) view.findViewById(R.id.ta_teacher_time);
                viewHolder.tag = (TextView) view.findViewById(R.id.v_tag);
                view.setTag(viewHolder);
            }

            // Shows the teacher's avatar, with the default head image as the placeholder.
            ZZImageLoader.getInstance(context).displayHead(viewHolder.ta_teacher_image,
                    teacherLists.get(position).getAvatarUrl(), R.drawable.image_default_head);
            viewHolder.ta_teacher_name.setText(teacherLists.get(position).getNickName());
            // insertTime is a string that must hold a decimal Unix time; Long.valueOf throws
            // NumberFormatException otherwise, and the parsed value is formatted by DateUtilNew.
            if (teacherLists.get(position).getInsertTime()!=null){
                viewHolder.ta_teacher_time.setText("入驻时间："+DateUtilNew.formatUnixTime(Long.valueOf(teacherLists.get(position).getInsertTime())));
            }else {
                // With no insert time the label is still shown, with nothing after it.
                viewHolder.ta_teacher_time.setText("入驻时间："+"");
            }

            return view;
        }

        /**
         * 更新教师列表
         *
         * @param list
         */
        public void setOnlineCourseList(ArrayList<VoTA.ReturnMap.LiveList> list) {
            // Replaces the list reference and redraws the rows at once.
            this.teacherLists = list;
            notifyDataSetChanged();
        }

        class ItemViewHolder_OnlineCourse {

            ImageView ta_teacher_image;//头像
            TextView ta_teacher_name;//名字
            TextView ta_teacher_time;//时间
            TextView tag;
        }
    }

    /**
     * One instance per request; its fields hold the parameters as they were when requestData
     * posted it.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoTA> {
        private int curIndex;
        private int pageSize;
        private String dateline;
        private String keyword;

        public DataSynCallBack(Context ctx, int curIndex, int pageSize, String dateline, String keyword) {
            super(ctx, true);
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.dateline = dateline;
            this.keyword = keyword;
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected File getCacheJson() {
            // The cache file depends only on dateline, not on curIndex or keyword.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            // Builds the request body from the captured offset, page size and keyword.
            return MJson4.teacherListReq(curIndex, pageSize, keyword);
        }

        @Override
        protected VoTA getRspObject(String rspString) {
            return MJson4.teacherListRsp(rspString);
        }

        @Override
        protected void onErr(String err) {
            // A failed load-more rolls start back one page so the next pull asks for the same
            // offset again; a failed first load shows the error view instead.
            if (getIsLoadMore()) {
                start = curIndex - pageSize;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onResult(VoTA rsp) {
            // A null response changes nothing.
            if (rsp != null) {
                setRecommendLiveData(rsp);
            }
        }

        @Override
        protected void onCache(VoTA e) {
            // Cached data takes the same path as a network result, so during load-more a cached
            // page is appended just like a fresh one.
            onResult(e);
        }
    }

}
