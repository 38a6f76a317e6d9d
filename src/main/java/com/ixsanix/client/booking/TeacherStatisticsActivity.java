/*
 * Shows a teacher's monthly counts of lessons, attendance and ratings, with buttons that step the
 * month back or forward. intView sets date to today, and initList turns the month's day list from
 * DataUtils.getMonth into a millisecond range in startTime and endTime, which is also stored
 * through SpSet. requestData then posts a statistics request for that range, and its callback
 * writes nine counts from the response into their TextViews. onCreate has to run intView before
 * requestData because the request reads startTime and endTime; each month step repeats the same
 * order of initList, then requestData.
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
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.VoLiveClass;

import java.util.ArrayList;

public class TeacherStatisticsActivity extends BaseNewActivity implements View.OnClickListener{

    /**
     * Passed to both stopRunning and postData, so a new month request is posted only after
     * stopRunning has been called on the same tag.
     */
    private final String threadTag = "teacherstatistics";
    private String startTime;
    private String endTime;
    /**
     * Current anchor date in yyyy-MM-dd form. Month steps move it with DataUtils.getSomeMonthDay,
     * and the header shows its yyyy-MM part.
     */
    public String date;
    /**
     * 列表数据集合
     */
    private ArrayList<DateEntity> dateEntityArrayList;
    /**
     * 顶部年月显示
     */
    private TextView currentDateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_statistics);
        init();
        intView();
        intListener();
        requestData();
    }

    private void intView(){
        ((TextView)findViewById(R.id.action_text)).setText("数据统计");
        currentDateTv = ((TextView)findViewById(R.id.now_month));
        date = "";
        if (TextUtils.isEmpty(date)) {
            date = DataUtils.getCurrDate("yyyy-MM-dd");
        }
        currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
        initList(date);
    }



    //初始化数据
    private void initList(final String date) {
        //当前日期所在月的每一天
        dateEntityArrayList = DataUtils.getMonth(date);
        // A null or empty list leaves startTime, endTime and the SpSet values unchanged, so
        // requestData then uses the previous range, or null on the first load.
        if(dateEntityArrayList!=null&&dateEntityArrayList.size()>0){
            int index = -1;
            // The loop keeps the last entry whose day is "01" rather than stopping at the first
            // match. The list has to hold such an entry, because index starts at -1.
            for (int i = 0; i < dateEntityArrayList.size(); i++) {
                if(dateEntityArrayList.get(i).day!=null&&dateEntityArrayList.get(i).day.equals("01")){
                    index = i;
                }
            }
            startTime = String.valueOf(DataUtils.resultTime(dateEntityArrayList.get(index).million));
            // The range ends at the last millisecond of the day of the list's last entry.
            endTime = String.valueOf(DataUtils.resultTime(dateEntityArrayList.get(dateEntityArrayList.size()-1).million)+(1000*60*60*24)-1);
            // The same range is stored through SpSet as well as in the fields.
            SpSet.get().setStatisticsStart(startTime);
            SpSet.get().setStatisticsEnd(endTime);
        }
    }







    private void init(){

    }
    private void intListener(){
        findViewById(R.id.front_month).setOnClickListener(this);
        findViewById(R.id.next_month).setOnClickListener(this);
        findViewById(R.id.statistics_class).setOnClickListener(this);
        findViewById(R.id.statistics_attendance).setOnClickListener(this);
        findViewById(R.id.statistics_comments).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void requestData(){
        MHomePageData.getInstance().stopRunning(threadTag );
        MHomePageData.getInstance().postData(threadTag , new DataSynCallBack(TeacherStatisticsActivity.this,startTime,endTime));
    }

    /**
     * Requests the statistics for startTime to endTime. The values are copied in the constructor,
     * so a later month change does not alter a request that was already posted.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoLiveClass>{
        private String startTime;
        private String endTime;
        public DataSynCallBack(Context context,String startTime,String endTime) {
            super(context);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.teacherStatisticsReq(startTime,endTime);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.teacherStatisticsRsp(json);
        }

        @Override
        protected void onResult(final VoLiveClass vlc) {
            // A null response keeps the previous counts on screen; otherwise all nine counts are
            // read from the response's ReturnMap.
            if(vlc!=null){
                ((TextView)findViewById(R.id.statistics_n1)).setText(String.valueOf(vlc.getReturnMap().getDoneClassNum()));//上课完成次数
                ((TextView)findViewById(R.id.statistics_n2)).setText(String.valueOf(vlc.getReturnMap().getWaitingClassNum()));//待上课次数
                ((TextView)findViewById(R.id.statistics_n3)).setText(String.valueOf(vlc.getReturnMap().getNoneClassNum()));//未上课次数

                ((TextView)findViewById(R.id.statistics_attendance_n1)).setText(String.valueOf(vlc.getReturnMap().getAttendNum()));//正常出席次数
                ((TextView)findViewById(R.id.statistics_attendance_n2)).setText(String.valueOf(vlc.getReturnMap().getLateNum()));//迟到迟退次数
                ((TextView)findViewById(R.id.statistics_attendance_n3)).setText(String.valueOf(vlc.getReturnMap().getAbsentNum()));//旷课次数

                ((TextView)findViewById(R.id.statistics_comments_n1)).setText(String.valueOf(vlc.getReturnMap().getGoodsEvaluateNum()));//好评
                ((TextView)findViewById(R.id.statistics_comments_n2)).setText(String.valueOf(vlc.getReturnMap().getNoneEvaluateNum()));//未评
                ((TextView)findViewById(R.id.statistics_comments_n3)).setText(String.valueOf(vlc.getReturnMap().getBadEvaluateNum()));//差评
            }
        }

        @Override
        protected void onErr(String e) {
            super.onErr(e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.statistics_class) {//课时
                startActivity(new Intent(this,TeacherClassActivity.class));
        } else if (id == R.id.statistics_attendance) {//出勤统计
                startActivity(new Intent(this,TeacherAttendanceActivity.class));
        } else if (id == R.id.statistics_comments) {//评价统计
                startActivity(new Intent(this,TeacherCommentActivity.class));
        } else if (id == R.id.front_month) {//向前一个月
                // getSomeMonthDay with -1 or 1 moves date by one month. The header, the range and
                // the request are then rebuilt in the same order as in onCreate.
                date = DataUtils.getSomeMonthDay(date, -1);
                currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
                initList(date);
                requestData();
        } else if (id == R.id.next_month) {//向后一个月
                date = DataUtils.getSomeMonthDay(date, 1);
                currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
                initList(date);
                requestData();
        } else if (id == R.id.back) {
                finish();
        }
    }
}
