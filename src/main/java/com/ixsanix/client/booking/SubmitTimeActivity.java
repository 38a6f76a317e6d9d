/*
 * Lets the user pick a day, loads that day's class slots and shows them as selectable tags in two
 * flow layouts, then submits the picked slots. Picking a date in the DataView stores its
 * millisecond value in timeStamp. It also posts a DataSynCallBack for a window that starts at
 * DataUtils.resultTime of that value and ends 82,800,000 ms (23 hours) later. That callback
 * rebuilds both tag layouts and installs listeners that keep result1 and result2 in step with the
 * picked tags. The submit button posts both lists joined into one through DataSynCallBack2. On a
 * non-null reply, DataSynCallBack2 reloads the same window from timeStamp so the tags show the new
 * state.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.bean.VoSelectTeacher;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.view.DataView;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.vo.VoSelectTime;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SubmitTimeActivity extends BaseNewActivity implements View
        .OnClickListener {
    private TextView info;
    /**
     * Positions picked in the first layout, taken from its latest selection event; read only
     * inside that listener.
     */
    private List<Integer> select;
    /**
     * Positions picked in the second layout, taken from its latest selection event; read only
     * inside that listener.
     */
    private List<Integer> select2;
    /**
     * Payload of the last slot load; its class list is the source for both layouts.
     */
    private VoSelectTeacher.ReturnMap returnMap;
    /**
     * Millisecond value of the last picked date, which DataSynCallBack2 reuses to reload the same
     * window after a submit. It stays null until a date is picked.
     */
    private Long timeStamp;
    private DataView dataView;
    /**
     * Tag for slot loads; it is stopped before every new load and again in onDestroy.
     */
    private final String threadTag = "submitTime";
    /**
     * Tag for submit requests; it is stopped before each submit and in onDestroy.
     */
    private final String threadTag2 = "issueClass";
    /**
     * Timestamps, as decimal strings, of the slots picked in the first layout. The list is cleared
     * whenever slots reload, so picks from an earlier day are never sent with a new day's.
     */
    private ArrayList<String> result1 = new ArrayList<>();
    /**
     * Timestamps, as decimal strings, of the slots picked in the second layout, filled only by
     * that layout's listener.
     */
    private ArrayList<String> result2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_time);
        ((TextView) findViewById(R.id.action_text)).setText("提交授课需求");
        dataView = findViewById(R.id.week);
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity dateEntity) {
                // Stored before posting so that a later successful submit can reload this same
                // day.
                timeStamp = dateEntity.million;
                MHomePageData.getInstance().stopRunning(threadTag);
                // The end is the start plus 82,800,000; for example, a start of 1000 gives an end
                // of "82801000". Both values go to the request as decimal strings.
                MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(SubmitTimeActivity.this, String.valueOf(DataUtils.resultTime
                        (dateEntity.million)), String.valueOf(DataUtils.resultTime
                        (dateEntity.million) + 82800000L)));
            }
        });
        // Slot requests are posted only from the selection listener above, not from here.
        dataView.getData("");

        findViewById(R.id.submit_time_bt).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_time_bt) {
            MHomePageData.getInstance().stopRunning(threadTag2);
            // A fresh list holding the first layout's timestamps before the second's, so later
            // listener changes to result1 or result2 do not alter this request. If nothing is
            // picked, the list is empty and is still posted.
            ArrayList<String> result = new ArrayList<>();
            result.addAll(result1);
            result.addAll(result2);
            MHomePageData.getInstance().postData(threadTag2, new
                    DataSynCallBack2(this, result));

        } else if (id == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both tags when the screen is destroyed, covering a slot load or a submit still in
        // flight.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
    }

    /**
     * Requests class slots between startTime and endTime and rebuilds both tag layouts from the
     * reply. A null reply leaves the layouts and picks as they were.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {
        String startTime;
        String endTime;

        public DataSynCallBack(Context context, String startTime, String
                endTime) {
            super(context);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.teacherGetTeacherClassReq(startTime, endTime);
        }

        @Override
        protected VoSelectTeacher getRspObject(String response) {
            return MJson4.teacherGetTeacherClassRsp(response);
        }

        @Override
        protected void onResult(VoSelectTeacher object) {
            if (object != null) {
                returnMap = object.getReturnMap();
                // Old picks are dropped before the new adapters go in, because their positions
                // would point into the new slot lists.
                result1.clear();
                result2.clear();
                final TagFlowLayout mFlowLayout = findViewById(R.id.item_class);
                final TagFlowLayout mFlowLayoutPM = findViewById(R.id.item_class_pm);
                final ImageView sel_null = (ImageView) findViewById(R
                        .id.select_time_null);
                final ImageView sel_null_pm = (ImageView) findViewById(R
                        .id.select_time_null_pm);

                // Two passes split the classes by DataUtils.getShowTimeAM: 0 goes to the first
                // list and 1 to the second. Any other value shows in neither layout. Order within
                // each list follows the response.
                final ArrayList<VoSelectTime> selectTimeArrayList = new
                        ArrayList<VoSelectTime>();
                final ArrayList<VoSelectTime> selectTimeArrayList2 = new
                        ArrayList<VoSelectTime>();
                for (int i = 0; i < returnMap.getClasses().size(); i++) {
                    if (DataUtils.getShowTimeAM(returnMap.getClasses().get(i)
                            .getTimestamp()) == 0) {
                        VoSelectTime voSelectTime = new VoSelectTime();
                        voSelectTime.setDisabled(returnMap.getClasses().get(i)
                                .isDisabled());
                        voSelectTime.setId(returnMap.getClasses().get(i)
                                .getId());
                        voSelectTime.setTimestamp(returnMap.getClasses().get(i)
                                .getTimestamp());
                        selectTimeArrayList.add(voSelectTime);
                    }
                }
                for (int i = 0; i < returnMap.getClasses().size(); i++) {
                    if (DataUtils.getShowTimeAM(returnMap.getClasses().get(i)
                            .getTimestamp()) == 1) {
                        VoSelectTime voSelectTime2 = new VoSelectTime();
                        voSelectTime2.setDisabled(returnMap.getClasses().get(i)
                                .isDisabled());
                        voSelectTime2.setId(returnMap.getClasses().get(i)
                                .getId());
                        voSelectTime2.setTimestamp(returnMap.getClasses().get
                                (i).getTimestamp());
                        selectTimeArrayList2.add(voSelectTime2);
                    }
                }

                // The label arrays run parallel to the slot lists, so tag position i always means
                // list entry i. The adapters and listeners index by that position.
                String[] mVals = new String[selectTimeArrayList.size()];
                String[] mValsPM = new String[selectTimeArrayList2.size()];

                for (int i = 0; i < selectTimeArrayList.size(); i++) {
                    mVals[i] = DataUtils.getShowTime(selectTimeArrayList.get
                            (i).getTimestamp());
                }
                for (int i = 0; i < selectTimeArrayList2.size(); i++) {
                    mValsPM[i] = DataUtils.getShowTime
                            (selectTimeArrayList2.get(i).getTimestamp());
                }
                mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout
                                .item_submit_time, null);
                        tv.setText(s);
                        // A positive id gets the highlight style. The past-time check runs after
                        // it and overrides it, so a slot with id 5 whose timestamp is below
                        // DateUtilNew's current time shows grey.
                        if (selectTimeArrayList.get(position).getId() > 0) {
                            tv.setBackgroundResource(R.drawable
                                    .bg_93d500_6);
                            tv.setTextColor(getResources().getColor(R.color
                                    .han_color));
                        }
                        if (DateUtilNew.getUnixTimeByCalendar() >
                                selectTimeArrayList.get(position)
                                        .getTimestamp()) {
                            tv.setBackgroundResource(R.drawable
                                    .bg_dddddd_6);
                            tv.setTextColor(getResources().getColor(R.color
                                    .han_9A9A9A));
                        }
                        return tv;
                    }
                });
                mFlowLayout.setOnSelectListener(new TagFlowLayout
                        .OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Each event carries the whole selection, so result1 is rebuilt from
                        // scratch rather than appended to. Deselecting a tag therefore drops its
                        // timestamp.
                        select = new ArrayList<Integer>(selectPosSet);
                        result1.clear();
                        for (int i = 0; i < select.size(); i++) {
                            String s = String.valueOf(selectTimeArrayList
                                    .get(select.get(i)).getTimestamp());
                            result1.add(s);
                        }

                    }
                });

                mFlowLayoutPM.setAdapter(new TagAdapter<String>(mValsPM) {
                    @Override
                    public View getView(FlowLayout parent, int position,
                                        String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout
                                .item_submit_time, null);
                        tv.setText(s);


                        // Same styling order as the first layout: positive id first, then the
                        // past-time grey that overrides it.
                        if (selectTimeArrayList2.get(position).getId() > 0) {
                            tv.setBackgroundResource(R.drawable
                                    .bg_93d500_6);
                            tv.setTextColor(getResources().getColor(R.color
                                    .han_color));
                        }
                        if (DateUtilNew.getUnixTimeByCalendar() >
                                selectTimeArrayList2.get(position)
                                        .getTimestamp()) {
                            tv.setBackgroundResource(R.drawable
                                    .bg_dddddd_6);
                            tv.setTextColor(getResources().getColor(R.color
                                    .han_9A9A9A));
                        }
                        return tv;
                    }
                });
                mFlowLayoutPM.setOnSelectListener(new TagFlowLayout
                        .OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Mirrors the first listener, filling result2 from the second slot list by
                        // position.
                        select2 = new ArrayList<Integer>(selectPosSet);
                        result2.clear();
                        for (int i = 0; i < select2.size(); i++) {
                            String s = String.valueOf(selectTimeArrayList2
                                    .get(select2.get(i)).getTimestamp());
                            result2.add(s);
                        }
                    }
                });
            }
        }

        @Override
        protected void onErr(String msg) {
            // Defers only to the base error handling; the layouts keep what they last showed.
            super.onErr(msg);

        }
    }

    /**
     * Submits the picked slot timestamps and, on a non-null reply, reloads the last picked day.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {
        ArrayList<String> result;

        public DataSynCallBack2(Context context, ArrayList<String> result) {
            super(context);
            this.result = result;
        }

        @Override
        protected void onPre() {
            super.onPre();
            // Shown here and hidden in both onResult and onErr, so each way the request ends
            // closes the dialog.
            showWaitDialog();
        }

        @Override
        protected String getReqString() {
            return MJson4.issueClassReq(result);
        }

        @Override
        protected VoSelectTeacher getRspObject(String response) {
            return MJson4.issueClassRsp(response);
        }

        @Override
        protected void onResult(VoSelectTeacher object) {
            if (object != null) {
                MHomePageData.getInstance().stopRunning(threadTag);
                // Builds the window exactly as the date listener does, but from the stored
                // timeStamp. When this reload's reply arrives it clears result1 and result2.
                MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(SubmitTimeActivity.this,
                        String.valueOf(DataUtils.resultTime
                                (timeStamp)), String.valueOf(DataUtils.resultTime
                        (timeStamp) + 82800000L)));
            }
            // Hidden whether or not the reply object was null.
            hideWaitDialog();
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            hideWaitDialog();
        }
    }
}
