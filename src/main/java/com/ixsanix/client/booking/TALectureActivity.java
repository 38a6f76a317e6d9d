/*
 * Shows a month calendar grid of trial lecture times and loads the schedule for the month on
 * display. onCreate first builds the grid for today's month, which also sets startTime and
 * endTime, and only then posts the schedule request. Every month change, whether from the previous
 * and next buttons or a horizontal fling, repeats the same steps: shift date by one month, rebuild
 * the grid, recompute the range and request again. The reply is written into the day cells of
 * dateEntityArrayList, which initData then hands to the adapter. Tapping a cell that has a date
 * opens TALectureNextActivity with that date.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.adapter.DateMonthAdapter;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.vo.VoLiveClass;

import java.util.ArrayList;

public class TALectureActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Tag under which the month schedule request is posted; requestData and onDestroy stop
     * whatever is running under it.
     */
    private final String threadTag = "talecture";

    private DateMonthAdapter adapter;
    private GridView gridView;
    private TextView currentDateTv;
    private TextView frontMonthTv;
    private TextView nextMonthTv;

    private GestureDetector gestureDetector;

    /**
     * Anchor date for the screen, starting as today's date in yyyy-MM-dd form; the header, the
     * grid and the request range are all built from it, and each month change shifts it by one
     * month.
     */
    public String date;

    // 指定的日期
    private ArrayList<DateEntity> dateEntityArrayList;

    /**
     * Schedule entries from the latest reply, which onResult matches to day cells by their order.
     */
    private ArrayList<VoLiveClass.ReturnMap.Classes> classesArrayList;

    private String startTime;
    private String endTime;
    private VoLiveClass.ReturnMap returnMap;

    /**
     * 给个点击位置给页面
     */
    public OnItemClick onItemClick;
    private int currentPosition = -1;

    public interface OnItemClick {
        void onItemClick(String content);

    }

    /**
     * 左右滑动
     */
    final int RIGHT = 0;
    final int LEFT = 1;

    private View pendingView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TALectureActivity";
        setContentView(R.layout.view_poup);
        // initView must run before requestData: it builds the month list and sets startTime and
        // endTime, which the request reads.
        initView();
        init();
        initListener();
        requestData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("试讲时间");

        gridView = (GridView) findViewById(R.id.list);
        frontMonthTv = (TextView) findViewById(R.id.front_month);
        frontMonthTv.setOnClickListener(this);
        nextMonthTv = (TextView) findViewById(R.id.next_month);
        nextMonthTv.setOnClickListener(this);

        gestureDetector = new GestureDetector(this, onGestureListener);
        // TA课程计划
        // 当前月份
        currentDateTv = (TextView) findViewById(R.id.now_month);
        // date is reset to empty here, so the check below always falls back to today's date in
        // yyyy-MM-dd form.
        date = "";

        if (TextUtils.isEmpty(date)) {
            date = DataUtils.getCurrDate("yyyy-MM-dd");
        }

        currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));

        adapter = new DateMonthAdapter(this);
        initList(date);
        initData();

    }

    private void init() {
    }

    private void initList(String date) {
        // Rebuilds the day cells for the month of date and derives the request range for that
        // month from them.
        dateEntityArrayList = DataUtils.getMonth(date);

        if (dateEntityArrayList != null && dateEntityArrayList.size() > 0) {
            // The loop has no break, so if more than one cell has day "01", the last one is used
            // as the month start.
            int index = -1;
            for (int i = 0; i < dateEntityArrayList.size(); i++) {
                if (dateEntityArrayList.get(i).day != null && dateEntityArrayList.get(i).day.equals("01")) {
                    index = i;
                }
            }
            // startTime comes from the cell whose day is "01", while endTime below comes from the
            // last cell in the list.
            startTime = String.valueOf(DataUtils.resultTime(dateEntityArrayList.get(index).million));
            // 86,399,999 ms is 24 hours less 1 ms, so the range ends at the last millisecond of the
            // month's last day.
            endTime = String.valueOf(DataUtils.resultTime(dateEntityArrayList.get(dateEntityArrayList.size() - 1).million) + 86399999L);

        }

    }

    private void initData() {
        // Binds whichever list dateEntityArrayList holds at the time, so after onResult the
        // adapter shows the cells with the schedule fields filled in.
        adapter.setData(dateEntityArrayList);
        gridView.setAdapter(adapter);
        adapter.setDateString(date);
        adapter.setSelectedPosition(DataUtils.getSelectPosition());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view3, int position3, long id) {
                // Cells with an empty date are ignored. For any other cell, the header follows the
                // tapped day's month and the day is passed to the next screen as the ta_schedule
                // extra.
                if (!TextUtils.isEmpty(((DateEntity) adapter.getItem(position3)).date)) {
                    adapter.setSelectedPosition(position3);
                    currentDateTv.setText(DataUtils.formatDate(((DateEntity) adapter.getItem(position3)).date, "yyyy-MM"));
                    date = ((DateEntity) adapter.getItem(position3)).date;
                    Intent intent = new Intent(TALectureActivity.this, TALectureNextActivity.class);
                    intent.putExtra("ta_schedule", date);
                    startActivity(intent);
                }
            }
        });

        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches go to the gesture detector so a fling can change the month; its return
                // value tells the grid whether the event was consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the horizontal distance decides the action. For example, a fling from x=300 to
            // x=450 gives 150, which is over 100, so it is RIGHT (previous month); a distance
            // under -100 is LEFT (next month). Shorter flings still return true.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            if (x > 100) {
                doResult(RIGHT);
            } else if (x < -100) {
                doResult(LEFT);
            }
            return true;
        }
    };

    /**
     * Moves date by one month, with LEFT going forward and RIGHT going back. The adapter first
     * gets a fresh list that has no schedule data. initList then builds a second list into
     * dateEntityArrayList, and only initData, called from onResult, puts that second list with the
     * reply merged into the adapter.
     */
    public void doResult(int action) {
        switch (action) {

            case LEFT: {
                String dateTem = DataUtils.getSomeMonthDay(date, 1);
                date = dateTem;
                ArrayList<DateEntity> list = DataUtils.getMonth(dateTem);
                adapter.setData(list);
                adapter.setDateString(date);
                adapter.setSelectedPosition(DataUtils.getSelectPosition());
                currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
                Log.e("left", "go left");
                //调取日期排期
                initList(date);

                requestData();
            }
            break;

            case RIGHT: {
                String dateTem = DataUtils.getSomeMonthDay(date, -1);
                date = dateTem;
                ArrayList<DateEntity> list = DataUtils.getMonth(dateTem);
                adapter.setData(list);
                adapter.setDateString(date);
                adapter.setSelectedPosition(DataUtils.getSelectPosition());
                currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
                Log.e("right", "go right");
                //调取日期排期
                initList(date);

                requestData();
            }

            break;
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void requestData() {
        // Stops whatever is still running under threadTag, then posts a callback that stores the
        // current startTime and endTime strings, so later month changes don't alter that request's
        // range.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, startTime, endTime));
    }

    @Override
    public void onClick(View v) {
        // The previous and next buttons shift date by -1 and +1 month, then follow the same steps
        // as the RIGHT and LEFT cases of doResult.
        if (v.getId() == frontMonthTv.getId()) {
            String dateTem = DataUtils.getSomeMonthDay(date, -1);
            date = dateTem;
            ArrayList<DateEntity> list = DataUtils.getMonth(dateTem);
            adapter.setData(list);
            adapter.setDateString(date);
            adapter.setSelectedPosition(DataUtils.getSelectPosition());
            currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
            //调取日期排期
            initList(date);

            requestData();
        } else if (v.getId() == nextMonthTv.getId()) {
            String dateTem = DataUtils.getSomeMonthDay(date, 1);
            date = dateTem;
            ArrayList<DateEntity> list = DataUtils.getMonth(dateTem);
            adapter.setData(list);
            adapter.setDateString(date);
            adapter.setSelectedPosition(DataUtils.getSelectPosition());
            currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
            initList(date);

            requestData();

        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Requests the schedule for the range passed in and merges the reply into the month cells.
     */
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
            return MJson4.taGetMyScheduleReq(startTime, endTime);
        }

        @Override
        protected VoLiveClass getRspObject(String rspString) {
            return MJson4.taGetMyScheduleRsp(rspString);
        }

        @Override
        protected void onResult(VoLiveClass object) {
            if (object != null) {
                classesArrayList = object.getReturnMap().getClasses();

                // Finds the cell with day "01" the same way initList does, and class k of the
                // reply is written to cell index + k, so entries are matched to days by order. For
                // example, if "01" is cell 3, class 0 fills cell 3 and class 4 fills cell 7.
                int index = -1;
                if (dateEntityArrayList != null && dateEntityArrayList.size() > 0) {
                    for (int i = 0; i < dateEntityArrayList.size(); i++) {
                        if (dateEntityArrayList.get(i).day != null && dateEntityArrayList.get(i).day.equals("01")) {
                            index = i;
                        }
                    }

                    for (int index2 = 0; index2 < classesArrayList.size(); index2++) {
                        // Entries with null content leave their cell unchanged.
                        if (classesArrayList.get(index2).getContent() != null) {
                            dateEntityArrayList.get(index2 + index).content = classesArrayList.get(index2).getContent();
                            dateEntityArrayList.get(index2 + index).status = classesArrayList.get(index2).getStatus();
                            dateEntityArrayList.get(index2 + index).timestamp = classesArrayList.get(index2).getTimestamp();
                        }
                    }

                }
                // Reached only for a non-null reply; it rebinds the grid and resets the selected
                // position from DataUtils.
                initData();

            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request still running under threadTag when the screen is destroyed.
        MHomePageData.getInstance().stopRunning(threadTag);
    }

}
