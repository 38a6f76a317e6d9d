/*
 * Shows one day chosen on a week strip together with that day's trial lecture slots, and lets an
 * open slot be cancelled or a cancelled slot be offered again. The day arrives as the ta_schedule
 * extra and is handed to the DataView. Each selection there sets startTime and endTime and posts a
 * detail request under threadTag. The reply fills the list, and tapping a row posts either a
 * cancel request by id (status 1) or a re-issue request by timestamp (status 3), each under its
 * own tag. When either of those returns a non-null reply, requestData reloads the day using the
 * activity's current range.
 */
package com.ixsanix.client.booking;

import android.content.Context;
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

public class TALectureNextActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Separate tags for the detail, cancel and re-issue requests, so stopping one kind of request
     * leaves the others running.
     */
    private final String threadTag = "taschedulenext";
    private final String threadTag2= "tacancelClass";
    private final String threadTag3= "issueClassAgain";
    /**
     * Range of the selected day, set in onSelected and read by requestData, including the reloads
     * after a cancel or re-issue.
     */
    private String startTime;
    private String endTime;

    private TextView info;
    private DataView dataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_schedulenext);
        ((TextView) findViewById(R.id.action_text)).setText("试讲时间");
        info = (TextView) findViewById(R.id.info);
        dataView = (DataView) findViewById(R.id.week);
        // The listener is registered before init hands the booking date to the DataView, so any
        // selection made while that date loads is already handled.
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity dateEntity) {
                // Shows the picked day's raw fields: date, week name, today flag and timestamp.
                info.setText("日期："+ dateEntity.date
                        +"\n周几："+ dateEntity.weekName
                        +"\n今日："+ dateEntity.isToday
                        +"\n时间戳："+dateEntity.million
                        +"\n");

                Log.e("tester--------------",dateEntity.toString());

                // The 82,800,000 added to the day's start value is 23 hours in milliseconds, so
                // the range runs from the day's start to 23 hours later.
                startTime = String.valueOf(DataUtils.resultTime(dateEntity.million));
                endTime = String.valueOf(DataUtils.resultTime(dateEntity.million) + 82800000L);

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

    private void init() {
        if (getIntent() != null) {
            // getStringExtra gives null when the extra is absent, and that value is passed to the
            // DataView as is.
            String bookingTime = getIntent().getStringExtra("ta_schedule");
            dataView.getData(bookingTime);
        }
    }

    private void requestData() {
        // Stops any detail request still under threadTag before posting a new one with the current
        // range.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, startTime, endTime));
    }


    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        private String startTime;
        private String endTime;

        public DataSynCallBack2(Context context, String startTime, String endTime) {
            super(context);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.taGetMyScheduleDetailReq(startTime, endTime);
        }

        @Override
        protected VoLiveClass getRspObject(String rspString) {
            return MJson4.taGetMyScheduleDetailRsp(rspString);
        }

        @Override
        protected void onResult(final VoLiveClass object) {
            if (object != null) {
                // Each reply builds a new adapter over its class list. The click listener below
                // reads the same reply object, so a row position maps to the entry the adapter
                // shows.
                GradingListview schedulenext_list = (GradingListview) findViewById(R.id.schedulenext_list);
                schedulenext_list.setAdapter(new TeacherScheduleAdapter(TALectureNextActivity.this, object.getReturnMap().getClasses()));

                //ListView条目点击事件
                schedulenext_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        //已取消的授课时间，可重新提交
                        if (object.getReturnMap().getClasses().get(position).getStatus() == 3) {
                            new AlertDialogFroSelectTeacher(TALectureNextActivity.this).builder()
                                    .setTitle("重新提交授课时间")
                                    .setMsg3(DateUtilNew.formatUnixTime(object.getReturnMap().getClasses().get(position).getTimestamp()))
                                    .setMsg2("您已取消以上授课时间，确定授课后可重新再该时段放课。")
                                    .setPositiveButton("Cancel", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setNegativeButton("Confirm", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MHomePageData.getInstance().stopRunning(threadTag3);
                                            MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(TALectureNextActivity.this,String.valueOf(object.getReturnMap().getClasses().get(position).getTimestamp())));

                                        }
                                    }).show();
                        } else {
                            //已开放的授课时间，可取消
                            if (object.getReturnMap().getClasses().get(position).getStatus() == 1) {
                                new AlertDialogFroSelectTeacher(TALectureNextActivity.this).builder()
                                        .setTitle("取消授课时间")
                                        .setMsg3(DateUtilNew.formatUnixTime(object.getReturnMap().getClasses().get(position).getTimestamp()))
                                        .setMsg2("您即将取消以上授课时间，取消后可重新选择授课时间。")
                                        .setPositiveButton("Cancel", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        })
                                        .setNegativeButton("Confirm", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MHomePageData.getInstance().stopRunning(threadTag2);
                                                MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(TALectureNextActivity.this,object.getReturnMap().getClasses().get(position).getId()));

                                            }
                                        }).show();
                            }
                        }

                    }
                });

            }
        }


        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }
    /**
     * Cancels one slot by its id, and a non-null reply reloads the selected day so the row shows
     * its new status.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
     private int id;

        public DataSynCallBack3(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            return MJson4.cancelTrialClassReq(id);
        }

        @Override
        protected VoLiveClass getRspObject(String rspString) {
            return MJson4.cancelTrialClassRsp(rspString);
        }

        @Override
        protected void onResult(VoLiveClass object) {
            if (object != null) {
                // requestData is the activity's method and uses the activity's startTime and
                // endTime.
                requestData();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * List adapter for one day's slots, where a null list counts as empty.
     */
    class TeacherScheduleAdapter extends BaseAdapter {
        private ArrayList<VoLiveClass.ReturnMap.Classes> classesArrayList;
        private Context context;

        public TeacherScheduleAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.Classes> classesArrayList) {
            this.context = context;
            this.classesArrayList = classesArrayList;

        }

        @Override
        public int getCount() {
            return classesArrayList != null ? classesArrayList.size() : 0;
        }

        @Override
        public VoLiveClass.ReturnMap.Classes getItem(int position) {
            // Returns null instead of reading from the list when no list is set.
            return classesArrayList != null ? classesArrayList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemViewSchedule viewSchedule;

            // A recycled row is reused only when it carries its holder tag. Otherwise a new row is
            // inflated, and its views are looked up once and stored in the tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_schedulenext, parent, false);
                viewSchedule = new ItemViewSchedule();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));
                if (VStatic.widthPixels > 0) {
                    lp.width = (int) (VStatic.widthPixels * 0.267f);
                    lp.height = (int) (lp.width * 0.75f);
                }

                viewSchedule.show_orange = (LinearLayout) convertView.findViewById(R.id.show_orange);
                viewSchedule.show_green = (LinearLayout) convertView.findViewById(R.id.show_green);
                viewSchedule.show_red = (LinearLayout) convertView.findViewById(R.id.show_red);
                viewSchedule.item_schedulenext_time = (TextView) convertView.findViewById(R.id.item_schedulenext_time);
                viewSchedule.show_orange_class = (TextView) convertView.findViewById(R.id.show_orange_class);
                viewSchedule.show_orange_name = (TextView) convertView.findViewById(R.id.show_orange_name);
                viewSchedule.show_green_content = (TextView) convertView.findViewById(R.id.show_green_content);
                viewSchedule.show_red_content = (TextView) convertView.findViewById(R.id.show_red_content);
                convertView.setTag(viewSchedule);
            } else {
                viewSchedule = (ItemViewSchedule) convertView.getTag();
            }
            // The time label is filled for every row, after which status decides whether one panel
            // is shown or none.
            viewSchedule.item_schedulenext_time.setText(DataUtils.getShowTime(classesArrayList.get(position).getTimestamp()));

            // Each branch sets all three panels because a recycled row keeps the visibility it had
            // for its earlier position. Status 1 shows green with the content, 2 shows orange with
            // class and student names, 3 shows red with the content, and any other value hides all
            // three.
            if (classesArrayList.get(position).getStatus() == 1) {
                viewSchedule.show_green.setVisibility(View.VISIBLE);
                viewSchedule.show_orange.setVisibility(View.GONE);
                viewSchedule.show_red.setVisibility(View.GONE);
                viewSchedule.show_green_content.setText(classesArrayList.get(position).getContent());
            } else if (classesArrayList.get(position).getStatus() == 2) {
                viewSchedule.show_green.setVisibility(View.GONE);
                viewSchedule.show_orange.setVisibility(View.VISIBLE);
                viewSchedule.show_red.setVisibility(View.GONE);

                viewSchedule.show_orange_class.setText("课程名称："+classesArrayList.get(position).getClassName());
                viewSchedule.show_orange_name.setText("上课学员："+classesArrayList.get(position).getStudentName());


            }else if (classesArrayList.get(position).getStatus() == 3) {
                viewSchedule.show_green.setVisibility(View.GONE);
                viewSchedule.show_orange.setVisibility(View.GONE);
                viewSchedule.show_red.setVisibility(View.VISIBLE);
                viewSchedule.show_red_content.setText(classesArrayList.get(position).getContent());

            }else{
                viewSchedule.show_green.setVisibility(View.GONE);
                viewSchedule.show_orange.setVisibility(View.GONE);
                viewSchedule.show_red.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Replaces the list and calls notifyDataSetChanged so the list redraws with the new count
         * and rows.
         */
        public void setOnlineCourseList(ArrayList<VoLiveClass.ReturnMap.Classes> classesArrayList) {
            this.classesArrayList = classesArrayList;
            notifyDataSetChanged();
        }

        /**
         * Holder for one row's views, stored as that row's tag.
         */
        class ItemViewSchedule {
            LinearLayout show_orange;
            LinearLayout show_green;
            LinearLayout show_red;
            TextView item_schedulenext_time;
            TextView show_orange_class;
            TextView show_orange_name;
            TextView show_green_content;
            TextView show_red_content;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.schedulenext_bt_ttn) {
            new AlertDialogFroSelectTeacher(this).builder()
                    .setTitle("Confirm")
                    .setMsg("type")
                    .setMsg2("wenben")
                    .setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setNegativeButton("No", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }
    /**
     * Re-issues a cancelled slot by sending its timestamp as a string; the field named startTime
     * holds that timestamp, not the day's range.
     */
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        private String startTime;

        public DataSynCallBack4(Context context, String startTime) {
            super(context);
            this.startTime = startTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.issueClassAgainReq(startTime);
        }

        @Override
        protected VoLiveClass getRspObject(String rspString) {
            return MJson4.issueClassAgainRsp(rspString);
        }

        @Override
        protected void onResult(final VoLiveClass object) {
            if (object != null) {
                // A non-null reply reloads the selected day through the activity's requestData,
                // which reads the activity's own startTime and endTime rather than this class's
                // field.
                requestData();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }
}
