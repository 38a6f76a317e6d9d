/*
 * Shows study-plan choices for the grade passed in the launching intent and lets the user pick
 * days per week and minutes per session. requestData posts a fetch, and its callback stores
 * returnMap and installs two adapters. Each adapter, when it draws its highlighted row, writes
 * that value into the shared dayTime or minTime and rewrites the estimate text through result. The
 * save button posts those two values, and a successful response moves to the main screen. Each
 * task is keyed by a thread tag: it is stopped before being posted again and again in onDestroy.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.ScreenUtils;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoGradingPlan;
import com.ixsanix.client.widget.GradingListview;
import com.ixsanix.client.widget.HorizontalListView;

import java.text.DecimalFormat;

/**
 * @Description: 计划页面
 */
public class GradingPlanNextActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Key for the fetch task in MHomePageData; the same string is passed to stopRunning before
     * each post and in onDestroy.
     */
    private final String threadTag = "gradingPlanNext";
    private final String threadTag2 = "saveGradingPlanNext";
    /**
     * Null until DataSynCallBack2.onResult gets data; result dereferences it, so the estimate can
     * only be computed after that.
     */
    private VoGradingPlan.ReturnMap returnMap;
    private PlanNextAdapter planNextAdapter;
    private PlanMinAdapter planMinAdapter;
    private String grade;
    /**
     * Defaults used until an adapter draws its selected row and overwrites them; save casts both
     * to int.
     */
    private double dayTime = 5; // 每周五天
    private double minTime = 60; // 每次学习60分钟

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView, then init, which reads grade before requestData builds its request from it.
        super.onCreate(savedInstanceState);
        pageName = "GradingPlanNextActivity";
        setContentView(R.layout.activity_grading_plan_next);
        initView();
        init();
        initListener();
        requestData();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, grade stays null and is passed to the request as is.
            grade = intent.getStringExtra("grading_plan_grade");
        }

    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.grading_plan_next_button2).setOnClickListener(this);

        HorizontalListView mHl = (HorizontalListView) findViewById(R.id.grading_plan_next_hl);
        mHl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setCurrentItem alone changes nothing on screen; the redraw is what writes
                // dayTime and updates the estimate in PlanNextAdapter.getView.
                planNextAdapter.setCurrentItem(position);
                planNextAdapter.notifyDataSetChanged();
            }
        });

        GradingListview mMins = (GradingListview) findViewById(R.id.grading_plan_next_min);
        mMins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern for minutes: the redraw writes minTime and refreshes the estimate.
                planMinAdapter.setCurrentItem(position);
                planMinAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        TextView action_text = (TextView) this.findViewById(R.id.action_text);
        action_text.setText("Create Your Study Plan");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.grading_plan_next_button2) {
            // Any earlier save still running is stopped first; dayTime and minTime are read now,
            // at click time.
            MHomePageData.getInstance().stopRunning(threadTag2);
            MHomePageData.getInstance().postData(threadTag2, new saveDataSynCallBack2(this, (int) dayTime, (int) minTime));
        } else if (id == R.id.back) {
            finish();
        }
    }

    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, grade));
    }

    /**
     * Returns units * 30 divided by day * 4 * min, with 1 passed to Util.div as its third
     * argument; for example units 120 gives 3600, and day 5 with min 60 gives 1200, so 3600 / 1200
     * = 3.0. If Util.div throws IllegalAccessException, 0 is returned.
     */
    public double result(double day, double min) {
        double iunts = returnMap.getUnits() * 30;
        double z = day * 4 * min;
        double resultZ = 0;
        try {
            resultZ = Util.div(iunts, z, 1);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return resultZ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sends the user to the main screen rather than just finishing this
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpTTN();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void jumpTTN() {
        RouterUtil.launchMain(this);
    }

    @Override
    protected void onDestroy() {
        // Both tasks are stopped by tag as the page is destroyed.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        super.onDestroy();
    }


    /**
     * Fetches the plan options for one grade: the request comes from MJson3.nextLearnPlanReq and
     * the reply is parsed by MJson3.nextLearnPlanRsp.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingPlan> {
        private String grade;

        public DataSynCallBack2(Context context, String grade) {
            super(context);
            this.grade = grade;
        }

        @Override
        protected String getReqString() {
            return MJson3.nextLearnPlanReq(grade);
        }

        @Override
        protected VoGradingPlan getRspObject(String str) {
            return MJson3.nextLearnPlanRsp(str);
        }

        @Override
        protected void onResult(VoGradingPlan data) {
            // A null result leaves returnMap null and both lists without adapters.
            if (data != null) {
                returnMap = data.getReturnMap();
                HorizontalListView mHl = (HorizontalListView) findViewById(R.id.grading_plan_next_hl);
                planNextAdapter = new PlanNextAdapter(returnMap.getDays());
                mHl.setAdapter(planNextAdapter);

                GradingListview mInsList = (GradingListview) findViewById(R.id.grading_plan_next_min);
                planMinAdapter = new PlanMinAdapter(returnMap.getMins());
                mInsList.setAdapter(planMinAdapter);
                // The estimate shown next uses the default dayTime and minTime; it is rewritten
                // when the adapters draw their selected rows.
                planMinAdapter.notifyDataSetChanged();

                TextView com = (TextView) findViewById(R.id.grading_plan_next_com);
                com.setText("Estimated Time to Reach your Goal: " + String.valueOf(result(dayTime, minTime)) + "month(s)");
            }
        }

        @Override
        protected void onErr(String error) {
            super.onErr(error);
        }
    }

    // 保存计划
    class saveDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingPlan> {
        /**
         * Copies of the chosen values taken when the save button was pressed, so later changes in
         * selection do not affect this request.
         */
        private int days;
        private int mins;

        public saveDataSynCallBack2(Context context, int days, int mins) {
            super(context);
            this.days = days;
            this.mins = mins;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveLearnPlanReq(days, mins);
        }

        @Override
        protected VoGradingPlan getRspObject(String str) {
            return MJson3.saveLearnPlanRsp(str);
        }

        @Override
        protected void onResult(VoGradingPlan data) {
            // Navigation happens only when the save reply parses to a non-null object; otherwise
            // the user stays here.
            if (data != null) {
                jumpTTN();
            }
        }

        @Override
        protected void onErr(String error) {
            super.onErr(error);
        }
    }


    class PlanNextAdapter extends BaseAdapter {
        private int[] days;
        /**
         * Starts at index 1, so the second entry is highlighted before any tap; with fewer than
         * two entries no row is highlighted and dayTime keeps its default.
         */
        private int mCurrentItem = 1;

        public PlanNextAdapter(int[] days) {
            this.days = days;
        }

        @Override
        public int getCount() {
            return days != null ? days.length : 0;
        }

        @Override
        public Object getItem(int i) {
            return days != null ? days[i] : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ItemViewHolder holder;
            // Reuses the holder stored in the view tag; a fresh view is inflated only when no
            // tagged view is offered.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_grading_plan_next_days, arg2, false);
                holder = new ItemViewHolder();
                holder.grading_plan_next_ll = (LinearLayout) convertView.findViewById(R.id.grading_plan_next_ll);
                holder.grading_plan_next_day = (TextView) convertView.findViewById(R.id.grading_plan_next_day);
                holder.grading_plan_next_content = (TextView) convertView.findViewById(R.id.grading_plan_next_content);
                convertView.setTag(holder);
            }
            ViewGroup.LayoutParams lp = holder.grading_plan_next_ll.getLayoutParams();
            // Width and height are both (screen width minus 166 dp in px) divided by the number of
            // entries, formatted with pattern "0" and parsed back to int. For example, 1080 px
            // minus 498 px is 582, and 582 / 5 gives about 116.
            lp.width = Integer.parseInt(new DecimalFormat("0").format((ScreenUtils.getScreenWidth(GradingPlanNextActivity.this) - ScreenUtils.dip2px(GradingPlanNextActivity.this, 166)) / days.length));
            lp.height = Integer.parseInt(new DecimalFormat("0").format((ScreenUtils.getScreenWidth(GradingPlanNextActivity.this) - ScreenUtils.dip2px(GradingPlanNextActivity.this, 166)) / days.length));
            holder.grading_plan_next_day.setText(String.valueOf(days[position]));

            // Drawing the highlighted row is what sets dayTime and recomputes the estimate, so the
            // shared value follows the last redraw, not the click itself.
            if (mCurrentItem == position) {
                holder.grading_plan_next_day.setTextColor(getResources().getColor(R.color.white));
                holder.grading_plan_next_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grading_plan_oval_33d395));
                holder.grading_plan_next_content.setTextColor(getResources().getColor(R.color.white));
                dayTime = days[position];

                TextView com = (TextView) findViewById(R.id.grading_plan_next_com);
                com.setText("Estimated Time to Reach your Goal: " + String.valueOf(result(dayTime, minTime)) + "month(s)");
            } else {
                holder.grading_plan_next_day.setTextColor(getResources().getColor(R.color.font_color_6));
                holder.grading_plan_next_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grading_plan_oval_fafafa));
                holder.grading_plan_next_content.setTextColor(getResources().getColor(R.color.font_color_6));
            }

            return convertView;
        }

        class ItemViewHolder {
            LinearLayout grading_plan_next_ll;
            TextView grading_plan_next_day;
            TextView grading_plan_next_content;
        }

        /**
         * Only records the index; the caller must call notifyDataSetChanged for the highlight and
         * dayTime to change.
         */
        public void setCurrentItem(int currentItem) {
            mCurrentItem = currentItem;
        }
    }


    class PlanMinAdapter extends BaseAdapter {
        private int[] mins;
        /**
         * Also preselects the second entry, so minTime takes that value on the first draw.
         */
        private int mCurrentItem = 1;

        public PlanMinAdapter(int[] mins) {
            this.mins = mins;
        }

        @Override
        public int getCount() {
            return mins != null ? mins.length : 0;
        }

        @Override
        public Object getItem(int i) {
            return mins != null ? mins[i] : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ItemViewHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.item_grading_plan_next_min, arg2, false);
                holder = new ItemViewHolder();
                holder.grading_plan_next_mins1 = (TextView) convertView.findViewById(R.id.grading_plan_next_mins1);
                convertView.setTag(holder);
            }
            // Each row shows the minute count followed by "min".
            holder.grading_plan_next_mins1.setText(String.valueOf(mins[position]) + "min");
            if (mCurrentItem == position) {
                holder.grading_plan_next_mins1.setTextColor(getResources().getColor(R.color.white));
                holder.grading_plan_next_mins1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grading_plan_time2));
                // Same side effect as the days adapter: the selected row sets minTime, and the
                // estimate is recomputed with the current dayTime.
                minTime = mins[position];

                TextView com = (TextView) findViewById(R.id.grading_plan_next_com);
                com.setText("Estimated Time to Reach your Goal: " + String.valueOf(result(dayTime, minTime)) + "month(s)");
            } else {
                holder.grading_plan_next_mins1.setTextColor(getResources().getColor(R.color.font_color_3));
                holder.grading_plan_next_mins1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grading_plan_time1));
            }

            return convertView;
        }

        public void setCurrentItem(int currentItem) {
            // Records the index only; redraw through notifyDataSetChanged applies it.
            mCurrentItem = currentItem;
        }

        class ItemViewHolder {
            TextView grading_plan_next_mins1;
        }
    }
}
