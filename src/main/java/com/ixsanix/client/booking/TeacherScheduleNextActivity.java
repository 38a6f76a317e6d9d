/*
 * Shows a teacher's lessons for one day picked on a week strip, and lets the teacher cancel or
 * reissue a slot. Picking a day in DataView sets startTime and endTime, and requestData posts a
 * schedule request under a fixed tag. Its callback fills the list through TeacherScheduleAdapter
 * and wires item clicks by lesson status. Status 1 items offer cancellation and status 3 items
 * offer reissue, each posted as its own request whose success calls requestData again, so the list
 * reloads with the day range still held in startTime and endTime. Rows with status 2, 4, 5 or 6
 * open the course detail screen.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.view.DataView;
import com.ixsanix.client.dialog.AlertDialogFroSelectTeacher;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.GradingListview;

import java.util.ArrayList;

/**
 * Serves as the click listener for the schedule and back buttons registered in initListener.
 */
public class TeacherScheduleNextActivity extends BaseNewActivity implements View.OnClickListener{

    private DataView dataView;
    private TextView info;
    /**
     * Each network task is keyed by one of these tags, and the same tag goes to both stopRunning
     * and postData, so schedule loads, cancellations and reissues are tracked apart from each
     * other.
     */
    private final String threadTag = "teacherschedulenext";
    private final String threadTag2 = "teachercancelClass";
    private final String threadTag3 = "issueClassAgain";
    /**
     * Day range for the schedule request; set in onSelected and reused by requestData, including
     * the reloads that follow a successful cancel or reissue.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_schedulenext);
        ((TextView)findViewById(R.id.action_text)).setText("我的课表 ");
        info = findViewById(R.id.info);
        dataView = findViewById(R.id.week);

        // Registered before init runs, so the listener is already in place when dataView receives
        // its data.
        dataView.setOnSelectListener(new DataView.OnSelectListener() {

            @Override
            public void onSelected(DateEntity dateEntity) {
                info.setText("日期：" + dateEntity.date + "\n周几：" + dateEntity.weekName +
                                "\n今日：" + dateEntity.isToday + "\n时间戳：" + dateEntity.million + "\n");

                Log.e("lihua--------------",dateEntity.toString());
                // startTime is DataUtils.resultTime of the selected day's timestamp; endTime adds
                // 1000*60*60*23 = 82,800,000 ms (23 hours) to that same value.
                startTime = String.valueOf(DataUtils.resultTime(dateEntity.million));
                endTime = String.valueOf(DataUtils.resultTime(dateEntity.million)+(1000*60*60*23));
                requestData();
            }
        });

        init();
        initListener();
    }
    private void initListener() {
        findViewById(R.id.schedulenext_bt_ttn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }


    private void init(){
        if(getIntent()!=null){
            // The "teacher_schedule" string extra is handed to dataView as is; getStringExtra
            // yields null when the extra is absent.
            dataView.getData(getIntent().getStringExtra("teacher_schedule"));
        }
    }


    private void requestData(){
        // stopRunning on threadTag comes before postData. The new callback copies startTime and
        // endTime in its constructor, so a later day selection does not change a request that was
        // already posted.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this,startTime,endTime));
    }




    /**
     * Loads the lessons between its own copies of startTime and endTime and binds them to
     * schedulenext_list.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass>{
        private String startTime;
        private String endTime;
        public DataSynCallBack2(Context context,String startTime,String endTime) {
            super(context);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.getMyScheduleDetailReq(startTime,endTime);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.getMyScheduleDetailRsp(json);
        }

        @Override
        protected void onResult(final VoLiveClass vlc) {
            // A null response leaves the list as it was. Each result builds a fresh adapter and a
            // fresh click listener over the same classes list, so a clicked position indexes the
            // lesson that is shown at that row.
            if(vlc!=null){
                GradingListview i = findViewById(R.id.schedulenext_list);
                TeacherScheduleAdapter app = new TeacherScheduleAdapter(TeacherScheduleNextActivity.this,vlc.getReturnMap().getClasses());
                i.setAdapter(app);
                i.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Status 3 asks to reissue the slot at that lesson's timestamp. Only the
                        // button labelled Confirm, set through setNegativeButton, posts a request;
                        // the Cancel handler is empty.
                        if(vlc.getReturnMap().getClasses().get(position).getStatus()==3){
                            new AlertDialogFroSelectTeacher(TeacherScheduleNextActivity.this).builder().setTitle("重新提交授课时间").setMsg3(DateUtilNew.formatUnixTime(vlc.getReturnMap().getClasses().get(position).getTimestamp())).setMsg2("您已取消以上授课时间，确定授课后可重新再该时段放课。")
                                    .setPositiveButton("Cancel", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setNegativeButton("Confirm", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MHomePageData.getInstance().stopRunning(threadTag3);
                                    // The lesson timestamp is sent as a string under threadTag3,
                                    // after stopRunning is called on that tag.
                                    MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(TeacherScheduleNextActivity.this,String.valueOf(vlc.getReturnMap().getClasses().get(position).getTimestamp())));
                                }
                            }).show();
                        }else if(vlc.getReturnMap().getClasses().get(position).getStatus()==1){
                            // Status 1 asks to cancel the slot; Confirm posts DataSynCallBack3
                            // with the lesson id under threadTag2.
                            new AlertDialogFroSelectTeacher(TeacherScheduleNextActivity.this).builder().setTitle("取消授课时间").setMsg3(DateUtilNew.formatUnixTime(vlc.getReturnMap().getClasses().get(position).getTimestamp())).setMsg2("您即将取消以上授课时间，取消后可重新选择授课时间。")
                                    .setPositiveButton("Cancel", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setNegativeButton("Confirm", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MHomePageData.getInstance().stopRunning(threadTag2);
                                    MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(TeacherScheduleNextActivity.this,vlc.getReturnMap().getClasses().get(position).getId()));
                                }
                            }).show();
                        }else if(vlc.getReturnMap().getClasses().get(position).getStatus()==2||vlc.getReturnMap().getClasses().get(position).getStatus()==4||vlc.getReturnMap().getClasses().get(position).getStatus()==5||vlc.getReturnMap().getClasses().get(position).getStatus()==6){//跳转课程详情
                            // Rows with status 2, 4, 5 or 6 open TeacherCourseDetailActivity with
                            // the lesson id as "course_detail_id". A click on any other status
                            // does nothing.
                            Intent it = new Intent(TeacherScheduleNextActivity.this, TeacherCourseDetailActivity.class);
                            it.putExtra("course_detail_id", vlc.getReturnMap().getClasses().get(position).getId());
                            startActivity(it);
                        }
                    }
                });
            }
        }
        @Override
        protected void onErr(String e) {
            super.onErr(e);
        }
    }



    /**
     * Adapter over the lessons of one response; the layout of each row depends on that lesson's
     * status.
     */
    class TeacherScheduleAdapter extends BaseAdapter{
        private Context context;
        private ArrayList<VoLiveClass.ReturnMap.Classes> classesArrayList;
        public  TeacherScheduleAdapter(Context context,ArrayList<VoLiveClass.ReturnMap.Classes> classesArrayList){
            this.context = context;
            this.classesArrayList = classesArrayList;
        }
        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return classesArrayList!=null?classesArrayList.size():0;
        }

        @Override
        public VoLiveClass.ReturnMap.Classes getItem(int position) {
            return classesArrayList!=null?classesArrayList.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id carries no link to a lesson beyond its place in
            // the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewSchedule view = null;
            View item = convertView;
            // A recycled view is reused only when it carries an ItemViewSchedule tag. Otherwise a
            // new row is inflated and its views are cached in a fresh holder.
            if(convertView==null||convertView.getTag()==null){
                item = LayoutInflater.from(context).inflate(R.layout.item_teacher_schedulenext,parent,false);
                view = new ItemViewSchedule();
                LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125),context.getResources().getDimensionPixelSize(R.dimen.dp_70));
                if(VStatic.widthPixels>0){
                    int width = (int) (VStatic.widthPixels*0.267f);
                    paramsLayout.width = width;
                    paramsLayout.height =  (int) (width*0.75f);
                }
                view.show_orange = item.findViewById(R.id.show_orange);
                // The inflated background of show_orange is kept so that a status 2 row can
                // restore it after a recycled row has received one of the status 4, 5 or 6
                // backgrounds.
                view.show_orange_bg = view.show_orange.getBackground();
                view.show_green = item.findViewById(R.id.show_green);
                view.show_red = item.findViewById(R.id.show_red);
                view.item_schedulenext_time = item.findViewById(R.id.item_schedulenext_time);
                view.show_orange_class = item.findViewById(R.id.show_orange_class);
                view.show_orange_name = item.findViewById(R.id.show_orange_name);
                view.show_green_content = item.findViewById(R.id.show_green_content);
                view.show_red_content = item.findViewById(R.id.show_red_content);
                item.setTag(view);

            }else{
                view = (ItemViewSchedule) convertView.getTag();
            }
            // Every branch below sets the visibility of all three containers, because a recycled
            // row may still show the container of its previous lesson. A status outside 1 to 6
            // hides all three.
            view.item_schedulenext_time.setText(DataUtils.getShowTime(classesArrayList.get(position).getTimestamp()));
            // Statuses 1 and 3 put the lesson content in the green or red box. Statuses 2, 4, 5
            // and 6 share the orange box with the class and student names and differ only in
            // background.
            if(classesArrayList.get(position).getStatus()==1){//待上课
                view.show_green.setVisibility(View.VISIBLE);
                view.show_orange.setVisibility(View.GONE);
                view.show_red.setVisibility(View.GONE);
                view.show_green_content.setText(classesArrayList.get(position).getContent());
            }else if(classesArrayList.get(position).getStatus()==2){//上课已完成
               view.show_green.setVisibility(View.GONE);
               view.show_orange.setVisibility(View.VISIBLE);
               view.show_orange.setBackground(view.show_orange_bg);
               view.show_red.setVisibility(View.GONE);
               view.show_orange_class.setText("课程名称："+classesArrayList.get(position).getClassName());
               view.show_orange_name.setText("上课学员："+classesArrayList.get(position).getStudentName());
            }else if(classesArrayList.get(position).getStatus()==4){//旷课

                view.show_green.setVisibility(View.GONE);
                view.show_orange.setVisibility(View.VISIBLE);
                view.show_orange.setBackgroundResource(R.drawable.bg_button5_999999);
                view.show_red.setVisibility(View.GONE);
                view.show_orange_class.setText("课程名称："+classesArrayList.get(position).getClassName());
                view.show_orange_name.setText("上课学员："+classesArrayList.get(position).getStudentName());
            }else if(classesArrayList.get(position).getStatus()==5){//班级放课

                view.show_green.setVisibility(View.GONE);
                view.show_orange.setVisibility(View.VISIBLE);
                view.show_orange.setBackgroundResource(R.drawable.bg_button5_ed40a9);
                view.show_red.setVisibility(View.GONE);
                view.show_orange_class.setText("课程名称："+classesArrayList.get(position).getClassName());
                view.show_orange_name.setText("上课学员："+classesArrayList.get(position).getStudentName());
            }else if(classesArrayList.get(position).getStatus()==6){//公开课
                view.show_green.setVisibility(View.GONE);
                view.show_orange.setVisibility(View.VISIBLE);
                view.show_orange.setBackgroundResource(R.drawable.bg_6fcfeb_5);
                view.show_red.setVisibility(View.GONE);
                view.show_orange_class.setText("课程名称："+classesArrayList.get(position).getClassName());
                view.show_orange_name.setText("上课学员："+classesArrayList.get(position).getStudentName());
            }
            else if(classesArrayList.get(position).getStatus()==3){//放课取消
                view.show_green.setVisibility(View.GONE);
                view.show_orange.setVisibility(View.GONE);
                view.show_red.setVisibility(View.VISIBLE);
                view.show_red_content.setText(classesArrayList.get(position).getContent());
            }else{
                view.show_green.setVisibility(View.GONE);
                view.show_orange.setVisibility(View.GONE);
                view.show_red.setVisibility(View.GONE);
            }
            return item;
        }
        /**
         * Replaces the list without building a new adapter; notifyDataSetChanged makes the
         * ListView call getCount and getView again for the new list.
         */
        public void setOnlineCourseList(ArrayList<VoLiveClass.ReturnMap.Classes> classesArrayList){
            this.classesArrayList = classesArrayList;
            notifyDataSetChanged();
        }
        /**
         * View holder stored as the row's tag, so the findViewById lookups run only when a row is
         * inflated.
         */
        class ItemViewSchedule{
            LinearLayout show_orange;
            Drawable show_orange_bg;
            LinearLayout show_green;
            LinearLayout show_red;
            TextView item_schedulenext_time;
            TextView show_orange_class;
            TextView show_orange_name;
            TextView show_green_content;
            TextView show_red_content;
        }
    }
    /**
     * Cancels one lesson by its id. A non-null response reloads the current day through
     * requestData, so the row shows the lesson's new status.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        private int id;
        public DataSynCallBack3(Context context,int id){
            super(context);
            this.id = id;
        }
        @Override
        protected String getReqString() {
            return MJson4.teachercancelClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.teachercancelClassRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass vlc) {
            if(vlc!=null){
                requestData();
            }
        }

        @Override
        protected void onErr(String e) {
            super.onErr(e);
        }
    }
    /**
     * Reissues a cancelled slot. Its startTime field holds the lesson's timestamp as a string, not
     * the activity's day range.
     */
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        private String startTime;
        public DataSynCallBack4(Context context,String startTime){
            super(context);
            this.startTime = startTime;
        }
        @Override
        protected String getReqString() {
            return MJson4.issueClassAgainReq(startTime);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.issueClassAgainRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass vlc) {
            // A non-null response reloads the list with the activity's current startTime and
            // endTime.
            if(vlc!=null){
                requestData();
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
        if (id == R.id.schedulenext_bt_ttn) {//老师上课时间
                new AlertDialogFroSelectTeacher(this).builder().setTitle("Confirm").setMsg("type").setMsg2("wenben").setPositiveButton("Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("No", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
        } else if (id == R.id.back) {//返回
                finish();
        }
    }
}
