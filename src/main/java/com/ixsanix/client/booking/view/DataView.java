/*
 * Lays out seven equal-width day cells, one per day from a start date, and keeps their DateEntity
 * objects in days in the same order as the child views, so a cell's index finds its entry. getData
 * rebuilds both lists and then calls select, which marks one cell and passes its entry to the
 * listener. setOnSelectListener has to come before getData for the first pick to be reported.
 */
package com.ixsanix.client.booking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixsanix.R;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.utils.DataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A strip of seven days from a given date. The picked day is highlighted and handed to the
 * listener; getData picks its first day.
 */
public class DataView extends LinearLayout {

    public interface OnSelectListener {
        void onSelected(DateEntity entity);
    }

    private OnSelectListener onSelectListener;
    private final List<DateEntity> days = new ArrayList<>();
    /**
     * Index of the highlighted cell, -1 until getData has run.
     */
    private int selected = -1;

    public DataView(Context context) {
        this(context, null);
    }

    public DataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** Shows the seven days from date ("yyyy-MM-dd"; empty, null or unreadable: today) and picks the first. */
    public void getData(String date) {
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            try {
                // A date that fails to parse leaves c at the current time, so the strip starts
                // today.
                c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            } catch (ParseException ignored) {
            }
        }
        c.setTimeInMillis(DataUtils.resultTime(c.getTimeInMillis()));
        // Compared as text with each entry's date to set isToday, so a cell is marked today only
        // when today falls inside the seven days.
        String today = DataUtils.getCurrDate("yyyy-MM-dd");
        // Both lists are cleared together so days and the child views stay index-aligned.
        days.clear();
        removeAllViews();
        for (int i = 0; i < 7; i++) {
            DateEntity e = DataUtils.day(c);
            e.isToday = e.date.equals(today);
            days.add(e);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            cell.setText(e.weekName + "\n" + e.day);
            final int position = i;
            cell.setOnClickListener(v -> select(position));
            // Width 0 with weight 1 splits the row into seven equal columns.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Calendar rolls over months and years, so a start on the 30th of a 31-day month gives
            // the 30th, the 31st, then the 1st to the 5th of the next month.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        select(0);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView cell = (TextView) getChildAt(i);
            boolean on = i == selected;
            // Zero is a transparent background for the cells that are not picked.
            cell.setBackgroundColor(on ? ContextCompat.getColor(getContext(), R.color.bookutil_selected) : 0);
            cell.setTextColor(ContextCompat.getColor(getContext(), on ? R.color.bookutil_on_selected : R.color.bookutil_text));
        }
        // Fires on every select, including the select(0) at the end of getData.
        if (onSelectListener != null) {
            onSelectListener.onSelected(days.get(position));
        }
    }
}
