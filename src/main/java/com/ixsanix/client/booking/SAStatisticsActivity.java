/*
 * Shows one month of SA statistics at a time. showMonth turns a date into the month's start and
 * end milliseconds, stores them in SpSet, posts a statistics request for that range, and rebuilds
 * the six-tab pager with new fragment instances. The previous and next month buttons shift the
 * held date by one month and call showMonth again. DataSynCallBack writes the twelve returned
 * counts into their TextViews. Within showMonth, SpSet is written before the fragments are created
 * and given to the pager.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.booking.fragment.FSAStatisticsAttendance1;
import com.ixsanix.client.booking.fragment.FSAStatisticsAttendance2;
import com.ixsanix.client.booking.fragment.FSAStatisticsAttendance3;
import com.ixsanix.client.booking.fragment.FSAStatisticsClass1;
import com.ixsanix.client.booking.fragment.FSAStatisticsClass2;
import com.ixsanix.client.booking.fragment.FSAStatisticsClass3;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.sp.SpSet;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SA / CC monthly statistics (opened from FSaPersonal): the month's range is kept in SpSet for the
 * FSAStatistics* lists, the figures come from saCenter/statistics, the class and attendance lists are
 * its tabs, and the student and comment lists open their own screens.
 */
public class SAStatisticsActivity extends BaseNewActivity implements View.OnClickListener {

    private final String threadTag = "sastatistics";
    /**
     * Page titles, in the same order as the fragments built in showMonth: the three class lists,
     * then the three attendance lists.
     */
    private final String[] titles = {"等待上课", "未结课", "已结课", "出席", "迟到", "缺席"};
    private TextView currentDateTv;
    /**
     * date is the value showMonth last received and is the base for the month buttons; startTime
     * and endTime are that month's range as millisecond strings.
     */
    private String date, startTime, endTime;
    /** The tabs' lists, built before the adapter (its constructor counts them). */
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "SAStatisticsActivity";
        setContentView(R.layout.activity_sa_statistics);
        ((TextView) findViewById(R.id.action_text)).setText("数据统计");
        currentDateTv = findViewById(R.id.now_month);
        showMonth(DataUtils.getCurrDate("yyyy-MM-dd"));
        for (int id : new int[]{R.id.front_month, R.id.next_month, R.id.statistics_student, R.id.statistics_comments, R.id.back}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** Sets the range of the month of time (as TAStatisticsActivity does), then the figures and the tabs. */
    private void showMonth(String time) {
        date = time;
        currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
        // Precondition: the returned days must include an entry whose day is "01"; otherwise first
        // stays -1 and days.get(-1) below throws.
        ArrayList<DateEntity> days = DataUtils.getMonth(date);
        int first = -1;
        // The loop keeps going after a match, so first ends up as the last index whose day is
        // "01".
        for (int j = 0; j < days.size(); j++) {
            if ("01".equals(days.get(j).day)) {
                first = j;
            }
        }
        // The start is resultTime of that first-of-month entry's million, written as a decimal
        // string.
        startTime = String.valueOf(DataUtils.resultTime(days.get(first).million));
        // The end is resultTime of the grid's last entry plus 86,399,999 ms, which is the final
        // millisecond of that day. E.g. a day starting at 1,000,000 gives an end of 87,399,999.
        endTime = String.valueOf(DataUtils.resultTime(days.get(days.size() - 1).million) + (24 * 60 * 60 * 1000L - 1));
        // Stored here, before the new fragments below are created.
        SpSet.get().setStatisticsStart(startTime);
        SpSet.get().setStatisticsEnd(endTime);
        // Each month change stops the tag before posting, so the new month's request replaces the
        // previous one under the same tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this, startTime, endTime));
        ViewPager pager = findViewById(R.id.teacher_class_viewpager);
        // New fragment instances are built on every call and replace the list before the adapter
        // below reads its size.
        fragments = new ArrayList<>(Arrays.asList(new FSAStatisticsClass1(), new FSAStatisticsClass2(),
                new FSAStatisticsClass3(), new FSAStatisticsAttendance1(), new FSAStatisticsAttendance2(),
                new FSAStatisticsAttendance3()));
        // A new adapter is set on every month change, so the pager shows the fresh fragment list.
        pager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.teacher_class_tablayout)).setupWithViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.front_month) {
            // Moves one month back from the held date; showMonth then recomputes the range and
            // reloads everything.
            showMonth(DataUtils.getSomeMonthDay(date, -1));
        } else if (id == R.id.next_month) {
            showMonth(DataUtils.getSomeMonthDay(date, 1));
        } else if (id == R.id.statistics_student) {
            startActivity(new Intent(this, SAStatisticsStudentActivity.class));
        } else if (id == R.id.statistics_comments) {
            startActivity(new Intent(this, SAStatisticsCommentActivity.class));
        } else if (id == R.id.back) {
            finish();
        }
    }

    /**
     * Keeps its own copy of the range it requested, so the request it builds does not change if
     * the outer fields move to another month.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoSA> {
        private final String startTime, endTime;

        DataSynCallBack(Context c, String startTime, String endTime) {
            super(c);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.saStatisticsReq(startTime, endTime);
        }

        @Override
        protected VoSA getRspObject(String rsp) {
            return MJson4.saStatisticsRsp(rsp);
        }

        @Override
        protected void onResult(VoSA t) {
            // A missing reply or returnMap leaves the numbers already on screen.
            if (t == null) {
                return;
            }
            VoSA.ReturnMap m = t.getReturnMap();
            if (m == null) {
                return;
            }
            // Parallel to values: each count goes to the view at the same index. E.g. index 3,
            // getAttendNum, fills statistics_attendance_n1.
            int[] ids = {R.id.statistics_n1, R.id.statistics_n2, R.id.statistics_n3, R.id.statistics_attendance_n1,
                    R.id.statistics_attendance_n2, R.id.statistics_attendance_n3, R.id.statistics_comments_n1,
                    R.id.statistics_comments_n2, R.id.statistics_comments_n3, R.id.statistics_task_n1,
                    R.id.statistics_task_n2, R.id.statistics_task_n3};
            int[] values = {m.getDoneClassNum(), m.getWaitingClassNum(), m.getNoneClassNum(), m.getAttendNum(),
                    m.getLateNum(), m.getAbsentNum(), m.getGoodsEvaluateNum(), m.getNoneEvaluateNum(),
                    m.getBadEvaluateNum(), m.getDoneTaskNum(), m.getWaitingTaskNum(), m.getOverTaskNum()};
            for (int i = 0; i < ids.length; i++) {
                ((TextView) findViewById(ids[i])).setText(String.valueOf(values[i]));
            }
        }
    }

    /**
     * Serves the fragments and titles arrays by position; the page count comes from the fragments
     * list, which holds six fragments, one for each title.
     */
    class MyPageAdapter extends FragmentPagerAdapterCompat {
        MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
