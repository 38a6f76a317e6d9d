/*
 * Lets the user pick a date, loads that day's class slots from the server, shows them as two
 * groups of selectable tags, and submits the chosen slots. Picking a date in DataView posts
 * DataSynCallBack for a 23-hour window. Its onResult sorts the slots by DataUtils.getShowTimeAM,
 * builds both tag layouts, and keeps result1 and result2 in step with what is selected. The submit
 * button joins the two lists and posts DataSynCallBack2. A non-null reply to that reloads the same
 * day from timeStamp. Before each post, the code calls stopRunning with that post's tag, and
 * onDestroy stops both tags.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public class TASubmitTimeActivity extends BaseNewActivity implements View.OnClickListener {
    private TextView info;
    private DataView dataView;
    /**
     * Positions picked in each tag group, taken from the layout's selection set; only used to
     * rebuild result1 and result2.
     */
    private List<Integer> select;
    private List<Integer> select2;

    private VoSelectTeacher.ReturnMap returnMap;
    /**
     * Millisecond value of the last picked date. It is set in the date listener and read again
     * after a submit to reload that day.
     */
    private Long timeStamp;
    /**
     * Each job is posted under one of these tags, and stopRunning is called with the same tag
     * first.
     */
    private final String threadTag = "submitTime";
    private final String threadTag2 = "issueClass";
    /**
     * Selected slot timestamps as strings. result1 holds the first group (getShowTimeAM 0) and
     * result2 the second (1). Both are cleared whenever a new slot list arrives.
     */
    private ArrayList<String> result1 = new ArrayList<>();
    private ArrayList<String> result2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_time);
        ((TextView) this.findViewById(R.id.action_text)).setText("提交授课需求");
        info = findViewById(R.id.info);
        dataView = findViewById(R.id.week);
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity data) {
                // Writes the picked date's fields into the info text view.
                info.setText("日期：" + data.date + "\n" +
                        "周几：" + data.weekName + "\n" +
                        "今日：" + data.isToday + "\n" +
                        "时间戳：" + data.million + "\n");
                Log.e("zhangsan--------------", data.toString());
                timeStamp = data.million;
                MHomePageData.getInstance().stopRunning(threadTag);
                // The window starts at DataUtils.resultTime(data.million) and ends 23*60*60*1000 =
                // 82,800,000 ms later. For example, a start of 1,000,000 gives an end of
                // 83,800,000.
                MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(TASubmitTimeActivity.this, String.valueOf(DataUtils.resultTime(data.million)), String.valueOf((DataUtils.resultTime(data.million) + 23 * 60 * 60 * 1000))));
            }
        });
        dataView.getData("");
        findViewById(R.id.submit_time_bt).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_time_bt:
                //多线程处理数据
                MHomePageData.getInstance().stopRunning(threadTag2);
                // A new list is built at click time, first group then second. Later selection
                // changes, which clear result1 and result2, do not alter what this request sends.
                ArrayList<String> result = new ArrayList<>();
                result.addAll(result1);
                result.addAll(result2);
                MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack2(this, result));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
    }

    /**
     * Submits the selected slot timestamps. It shows the wait dialog before the call and hides it
     * once a result or an error arrives.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {
        /**
         * The timestamp strings to submit, as gathered in onClick.
         */
        ArrayList<String> result;

        public DataSynCallBack2(Context context, ArrayList<String> result) {
            super(context);
            this.result = result;

        }

        @Override
        protected void onPre() {
            super.onPre();
            // The wait dialog opens before the request. Both onResult and onErr close it, so it is
            // hidden whichever way the call ends.
            TASubmitTimeActivity.this.showWaitDialog();
        }

        @Override
        protected String getReqString() {
            return MJson4.taIssueClassReq(result);
        }

        @Override
        protected VoSelectTeacher getRspObject(String jsonRsp) {
            return MJson4.taIssueClassRsp(jsonRsp);
        }

        @Override
        protected void onResult(VoSelectTeacher vo) {
            // Only a non-null reply triggers a reload of the same day's window, so the slot tags
            // show the new state. The dialog is hidden in both cases.
            if (vo != null) {
                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(TASubmitTimeActivity.this, String.valueOf(DataUtils.resultTime(timeStamp)), String.valueOf((DataUtils.resultTime(timeStamp) + 23 * 60 * 60 * 1000))));
            }
            TASubmitTimeActivity.this.hideWaitDialog();
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            TASubmitTimeActivity.this.hideWaitDialog();
        }
    }

    /**
     * Loads the slots between startTime and endTime and rebuilds both tag groups and their
     * selection handlers from the reply.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {
        String startTime;
        String endTime;

        public DataSynCallBack(Context context, String startTime, String endTime) {
            super(context);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.getTAClassReq(startTime, endTime);
        }

        @Override
        protected VoSelectTeacher getRspObject(String jsonRsp) {
            return MJson4.getTAClassRsp(jsonRsp);
        }

        @Override
        protected void onResult(VoSelectTeacher vo) {
            if (vo != null) {
                // Old selections point at positions in the previous slot lists, so both result
                // lists are emptied before new lists are built.
                returnMap = vo.getReturnMap();
                result1.clear();
                result2.clear();
                TagFlowLayout mFlowLayoutAM = findViewById(R.id.item_class);
                TagFlowLayout mFlowLayoutPM = findViewById(R.id.item_class_pm);
                ImageView item_class_null_image = findViewById(R.id.select_time_null);
                ImageView item_class_null_image2 = findViewById(R.id.select_time_null_pm);
                final ArrayList<VoSelectTime> selectTimeArrayList = new ArrayList<>();
                final ArrayList<VoSelectTime> selectTimeArrayList2 = new ArrayList<>();
                // A slot goes to the first list when getShowTimeAM returns 0 and to the second
                // when it returns 1. A slot with any other value appears in neither group.
                for (int i = 0; i < returnMap.getClasses().size(); i++) {
                    if (DataUtils.getShowTimeAM(returnMap.getClasses().get(i).getTimestamp()) == 0) {
                        VoSelectTime voSelectTime = new VoSelectTime();
                        voSelectTime.setDisabled(returnMap.getClasses().get(i).isDisabled());
                        voSelectTime.setId(returnMap.getClasses().get(i).getId());
                        voSelectTime.setTimestamp(returnMap.getClasses().get(i).getTimestamp());
                        selectTimeArrayList.add(voSelectTime);
                    }
                }

                for (int i = 0; i < returnMap.getClasses().size(); i++) {

                    if (DataUtils.getShowTimeAM(returnMap.getClasses().get(i).getTimestamp()) == 1) {
                        VoSelectTime voSelectTime = new VoSelectTime();
                        voSelectTime.setDisabled(returnMap.getClasses().get(i).isDisabled());
                        voSelectTime.setId(returnMap.getClasses().get(i).getId());
                        voSelectTime.setTimestamp(returnMap.getClasses().get(i).getTimestamp());
                        selectTimeArrayList2.add(voSelectTime);
                    }
                }
                // Label arrays run parallel to the slot lists. Index i of mVals is the shown time
                // of selectTimeArrayList at i, and the same holds for mVals2, so tag positions map
                // straight back to slots.
                String[] mVals = new String[selectTimeArrayList.size()];
                String[] mVals2 = new String[selectTimeArrayList2.size()];


                for (int i = 0; i < selectTimeArrayList.size(); i++) {
                    mVals[i] = DataUtils.getShowTime(selectTimeArrayList.get(i).getTimestamp());
                }
                for (int i = 0; i < selectTimeArrayList2.size(); i++) {
                    mVals2[i] = DataUtils.getShowTime(selectTimeArrayList2.get(i).getTimestamp());
                }
                mFlowLayoutAM.setAdapter(new TagAdapter<String>(mVals) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_submit_time,
                                null);
                        tv.setText(s);
                        // Styling is applied in order. A slot with id above 0 gets the green look.
                        // A slot whose timestamp is before the current time then gets the grey
                        // look, which replaces the green, so a past slot with id 5 still shows
                        // grey.
                        if (selectTimeArrayList.get(position).getId() > 0) {
                            tv.setBackgroundResource(R.drawable.bg_93d500_6);
                            tv.setTextColor(getResources().getColor(R.color.han_color));
                        }
                        if (DateUtilNew.getUnixTimeByCalendar() > selectTimeArrayList.get(position).getTimestamp()) {
                            tv.setBackgroundResource(R.drawable.bg_dddddd_6);
                            tv.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                        }
                        return tv;
                    }
                });

                mFlowLayoutAM.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // The selection set holds positions into selectTimeArrayList. result1 is
                        // rebuilt from scratch on each change, so it always mirrors the current
                        // selection rather than adding to it.
                        select = new ArrayList(selectPosSet);
                        result1.clear();
                        for (int i = 0; i < select.size(); i++) {
                            {
                                result1.add(String.valueOf(selectTimeArrayList.get(select.get(i)).getTimestamp()));
                            }
                        }

                    }
                });


                // The second group repeats the first group's rendering rules against
                // selectTimeArrayList2.
                mFlowLayoutPM.setAdapter(new TagAdapter<String>(mVals2) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_submit_time,
                                null);
                        tv.setText(s);
                        if (selectTimeArrayList2.get(position).getId() > 0) {
                            tv.setBackgroundResource(R.drawable.bg_93d500_6);
                            tv.setTextColor(getResources().getColor(R.color.han_color));
                        }
                        if (DateUtilNew.getUnixTimeByCalendar() > selectTimeArrayList2.get(position).getTimestamp()) {
                            tv.setBackgroundResource(R.drawable.bg_dddddd_6);
                            tv.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                        }
                        return tv;
                    }
                });

                mFlowLayoutPM.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // This rebuilds result2 from the second group's current positions, the
                        // same way result1 is rebuilt for the first.
                        select2 = new ArrayList(selectPosSet);
                        result2.clear();
                        for (int i = 0; i < select2.size(); i++) {
                            {
                                result2.add(String.valueOf(selectTimeArrayList2.get(select2.get(i)).getTimestamp()));
                            }
                        }

                    }
                });


            }
        }

        @Override
        protected void onErr(String err) {
            // On error, only the base class handling runs. The tag layouts and result lists keep
            // whatever the last successful load left in them.
            super.onErr(err);
        }
    }
}
