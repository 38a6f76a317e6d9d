/*
 * Builds the tab's view once, keeps it in v and hands the same view back on later onCreateView
 * calls. showMonth is the single path for a month change. It rebuilds the grid from
 * DataUtils.getMonth, then posts a schedule request under threadTag covering the month's first day
 * up to the midnight after its last. DataSynCallBack writes each class into the cell list captured
 * when its request was made, so a late reply lands in the old list and not in the month now shown.
 * onDestroy stops any request still running.
 */
package com.ixsanix.client.booking.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.booking.TeacherScheduleNextActivity;
import com.ixsanix.client.booking.adapter.DateMonthAdapter;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.fragment.FIndexBase;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.vo.VoLiveClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The teacher's timetable tab (TeacherMainActivity): a month grid of the teacher's classes from
 * teacherCenter/getMySchedule, each class shown on the cell of its day. The front/next buttons move
 * one month; tapping a day opens TeacherScheduleNextActivity with that date under "teacher_schedule".
 */
public class FTeacherSchedule extends FIndexBase implements View.OnClickListener {
    /**
     * Key under which MHomePageData runs this fragment's request, so stopRunning can cancel the
     * one in flight.
     */
    private final String threadTag = "teacherschedule";
    private View v = null;
    private DateMonthAdapter adapter;
    private TextView currentDateTv;
    /**
     * The yyyy-MM-dd day now shown; both month buttons step from it.
     */
    private String date;
    private ArrayList<DateEntity> dateEntityArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds only on the first call. Later calls return the same view with its month and
        // adapter state intact, first detaching it from any old parent, since a view can't be
        // added to a second parent.
        if (v == null) {
            v = inflater.inflate(R.layout.view_poup, container, false);
            ((TextView) v.findViewById(R.id.action_text)).setText("我的课表");
            v.findViewById(R.id.back).setVisibility(View.GONE);
            v.findViewById(R.id.front_month).setOnClickListener(this);
            v.findViewById(R.id.next_month).setOnClickListener(this);
            currentDateTv = v.findViewById(R.id.now_month);
            adapter = new DateMonthAdapter(getContext());
            GridView gridView = v.findViewById(R.id.list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DateEntity e = (DateEntity) adapter.getItem(position);
                    // Blank cells before the 1st ignore taps.
                    if (!TextUtils.isEmpty(e.date)) {
                        // Marks the tapped day before leaving, so the grid shows it selected.
                        adapter.setSelectedPosition(position);
                        Intent intent = new Intent(getContext(), TeacherScheduleNextActivity.class);
                        intent.putExtra("teacher_schedule", e.date);
                        startActivity(intent);
                    }
                }
            });
            // Opens on the current month with today as the selected day.
            showMonth(DataUtils.getCurrDate("yyyy-MM-dd"));
        } else if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    /** Shows the month holding day and asks for its classes, from the first cell's day to the end of the last. */
    private void showMonth(String day) {
        date = day;
        // getMonth also sets DataUtils' static select position, so getSelectPosition must be read
        // right after it, as below. day must be a valid yyyy-MM-dd, because the end time reads the
        // last cell of the list.
        dateEntityArrayList = DataUtils.getMonth(day);
        adapter.setData(dateEntityArrayList);
        adapter.setDateString(date);
        adapter.setSelectedPosition(DataUtils.getSelectPosition());
        currentDateTv.setText(DataUtils.formatDate(date, "yyyy-MM"));
        // start takes the million of the first dated cell, and the start == 0 test keeps later
        // cells from replacing it. Blank cells are skipped by their empty date: with the 1st on a
        // Wednesday, cells 0 to 2 are blank and start is cell 3's midnight.
        long start = 0;
        for (DateEntity e : dateEntityArrayList) {
            if (!TextUtils.isEmpty(e.date) && start == 0) {
                start = e.million;
            }
        }
        // The last cell is the month's last day at 00:00, so adding 86,400,000 ms gives the
        // midnight after it and the range covers that whole day.
        long end = dateEntityArrayList.get(dateEntityArrayList.size() - 1).million + 24 * 3600_000L;
        // Cancels a still-running request for the month shown before, then posts the new one.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), String.valueOf(start), String.valueOf(end)));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.front_month) {
            // Steps one month back; getSomeMonthDay pulls a day past the target month's end onto
            // its last day, so the selected cell moves there.
            showMonth(DataUtils.getSomeMonthDay(date, -1));
        } else if (view.getId() == R.id.next_month) {
            showMonth(DataUtils.getSomeMonthDay(date, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the schedule request together with the fragment.
        MHomePageData.getInstance().stopRunning(threadTag);
    }

    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        private final String startTime;
        private final String endTime;
        /**
         * Captured when the callback is built, right after showMonth set the new list, so this
         * reply edits only the cells of the month it asked for.
         */
        private final ArrayList<DateEntity> cells = dateEntityArrayList;

        DataSynCallBack(Context context, String startTime, String endTime) {
            super(context);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.getMyScheduleReq(startTime, endTime);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.getMyScheduleRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass vlc) {
            // An empty or failed reply leaves the grid as it is.
            if (vlc == null || vlc.getReturnMap() == null || vlc.getReturnMap().getClasses() == null) {
                return;
            }
            // Uses Locale.US and the device time zone, as DataUtils does, so the formatted keys
            // match the cells' date strings.
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (VoLiveClass.ReturnMap.Classes c : vlc.getReturnMap().getClasses()) {
                // Each class is matched to a cell by its yyyy-MM-dd; blank cells have an empty
                // date and never match.
                String d = day.format(new Date(c.getTimestamp()));
                for (DateEntity e : cells) {
                    if (d.equals(e.date)) {
                        String line = DataUtils.getShowTime(c.getTimestamp())
                                + (TextUtils.isEmpty(c.getStudentName()) ? "" : " " + c.getStudentName());
                        // Classes on the same day stack as lines in reply order: a 09:00 class
                        // with student S followed by a 14:30 class with no name gives "09:00
                        // S\n14:30".
                        e.content = TextUtils.isEmpty(e.content) ? line : e.content + "\n" + line;
                        // status and timestamp are overwritten on each match, so a cell keeps
                        // those of its last class in reply order.
                        e.status = c.getStatus();
                        e.timestamp = c.getTimestamp();
                    }
                }
            }
            // One refresh after every class has been placed.
            adapter.notifyDataSetChanged();
        }
    }
}
