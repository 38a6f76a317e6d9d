/*
 * Shows a month of teacher statistics: twelve counters in four groups of three, each group opening
 * its own detail screen. The month starts as the current date. initList turns it into a start and
 * end timestamp and saves them in SpSet, and requestData then posts a request carrying those two
 * values. The previous and next month buttons shift the date by one month and repeat that same
 * sequence. The response callback writes the counters into the layout.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.sp.SpSet;

import java.util.ArrayList;

public class TAStatisticsActivity extends BaseNewActivity implements View.OnClickListener {



    private TextView currentDateTv;
    public String date;
    /**
     * Day entries for the selected month from DataUtils.getMonth, used only to locate the first
     * day and the last entry when building the time range.
     */
    private ArrayList<DateEntity> dateEntityArrayList;
    /**
     * String forms of the range limits, in whatever units DataUtils.resultTime returns, kept both
     * here and in SpSet.
     */
    private String startTime, endTime;
    private final String threadTag = "teacherstatistics";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_statistics);
        init();
        intView();
        intListener();
        requestData();
    }

    private void intView() {
        ((TextView) findViewById(R.id.action_text)).setText("数据统计");
        currentDateTv = (TextView) findViewById(R.id.now_month);
        date = "";
        // Whatever is in date at this point is replaced by today's date, so the screen always
        // opens on the current month.
        if (TextUtils.isEmpty(date)) {
            date = DataUtils.getCurrDate("yyyy-MM-dd");
        }
        currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));

        initList(date);
    }

    /**
     * Derives startTime and endTime for the month containing time. An empty or null list leaves
     * both fields and the SpSet values from the previous call unchanged.
     */
    private void initList(String time) {
        dateEntityArrayList = DataUtils.getMonth(time);
        if (dateEntityArrayList != null && dateEntityArrayList.size() > 0) {
            int i = -1;
            // The loop does not break, so if more than one entry has day "01", the last of them
            // becomes the start.
            for (int j = 0; j < dateEntityArrayList.size(); j++) {
                if (dateEntityArrayList.get(j).day != null && dateEntityArrayList.get(j).day.equals("01")) {
                    i = j;
                }
            }
            startTime = String.valueOf(DataUtils.resultTime(dateEntityArrayList.get(i).million));
            // Adds 24 * 60 * 60 * 1000 - 1 = 86,399,999 ms to the last entry's time, so the end
            // covers the whole final day rather than stopping at its start.
            endTime = String.valueOf(DataUtils.resultTime(dateEntityArrayList.get(dateEntityArrayList.size() - 1).million) + (24 * 60 * 60 * 1000L - 1));
            // Both limits are saved to SpSet as well as kept in the fields, so the new range stays
            // available after this method returns.
            SpSet.get().setStatisticsStart(startTime);
            SpSet.get().setStatisticsEnd(endTime);
        }
    }

    private void intListener() {
        findViewById(R.id.front_month).setOnClickListener(this);
        findViewById(R.id.next_month).setOnClickListener(this);
        findViewById(R.id.statistics_teacher).setOnClickListener(this);
        findViewById(R.id.statistics_class).setOnClickListener(this);
        findViewById(R.id.statistics_attendance).setOnClickListener(this);
        findViewById(R.id.statistics_comments).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

    }

    private void requestData() {
        // Stops any request still running under the same tag first, so a quick series of month
        // changes leaves only the newest request active.
        MHomePageData.getInstance().stopRunning(threadTag);
        // The callback copies startTime and endTime when it is built, so changing months after
        // this call does not alter the range of a request already sent.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this, startTime, endTime));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statistics_teacher:  //老师
                startActivity(new Intent(this, TAStatisticsTeacherActivity.class));
                break;
            case R.id.statistics_class:  //课堂
                startActivity(new Intent(this, TAStatisticsClassActivity.class));
                break;
            case R.id.statistics_attendance:
                startActivity(new Intent(this, TAStatisticsAttendanceActivity.class));
                break;
            case R.id.statistics_comments:
                startActivity(new Intent(this, TAStatisticsCommentActivity.class));
                break;
            case R.id.front_month:  //前一个月
                // The date is shifted first, then the label, range and request are refreshed in
                // that order; calling requestData before initList would send the old month's
                // range.
                date = DataUtils.getSomeMonthDay(date, -1);
                currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
                initList(date);
                requestData();
                break;
            case R.id.next_month: //后一个月
                date = DataUtils.getSomeMonthDay(date, 1);
                currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
                initList(date);
                requestData();
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * Ties the request and response to this screen: getReqString builds the request from the
     * captured range, getRspObject parses the reply into a VoTA, and onResult fills the counters.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoTA> {
        private String startTime, endTime;

        public DataSynCallBack(Context c, String startTime, String endTime) {
            super(c);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.taStatisticsReq(startTime, endTime);
        }

        @Override
        protected VoTA getRspObject(String rsp) {
            return MJson4.taStatisticsRsp(rsp);
        }

        @Override
        protected void onResult(VoTA t) {
            // A null parsed response leaves every counter showing its previous value. A non-null
            // one replaces all twelve, three per group in the same order as the detail screens.
            if (t != null ) {
                ((TextView) findViewById(R.id.statistics_n1)).setText(String.valueOf(t.getReturnMap().getDoneClassNum()));
                ((TextView) findViewById(R.id.statistics_n2)).setText(String.valueOf(t.getReturnMap().getWaitingClassNum()));
                ((TextView) findViewById(R.id.statistics_n3)).setText(String.valueOf(t.getReturnMap().getNoneClassNum()));

                ((TextView) findViewById(R.id.statistics_attendance_n1)).setText(String.valueOf(t.getReturnMap().getAttendNum()));
                ((TextView) findViewById(R.id.statistics_attendance_n2)).setText(String.valueOf(t.getReturnMap().getLateNum()));
                ((TextView) findViewById(R.id.statistics_attendance_n3)).setText(String.valueOf(t.getReturnMap().getAbsentNum()));

                ((TextView) findViewById(R.id.statistics_comments_n1)).setText(String.valueOf(t.getReturnMap().getGoodsEvaluateNum()));
                ((TextView) findViewById(R.id.statistics_comments_n2)).setText(String.valueOf(t.getReturnMap().getNoneEvaluateNum()));
                ((TextView) findViewById(R.id.statistics_comments_n3)).setText(String.valueOf(t.getReturnMap().getBadEvaluateNum()));

                ((TextView) findViewById(R.id.statistics_teacher_n1)).setText(String.valueOf(t.getReturnMap().getWaitingAttendTeacherNum()));
                ((TextView) findViewById(R.id.statistics_teacher_n2)).setText(String.valueOf(t.getReturnMap().getIssueClassTeacherNum()));
                ((TextView) findViewById(R.id.statistics_teacher_n3)).setText(String.valueOf(t.getReturnMap().getNoneClassTeacherNum()));

            }

        }

        /**
         * Errors go only to the base callback, so the counters keep their old values after a
         * failed request.
         */
        @Override
        protected void onErr(String msg) {

            super.onErr(msg);

        }
    }

    private void init() {


    }

}
