/*
 * A grid adapter over a list of DateEntity, plus a date string and a selected position. Each
 * setter replaces its value and calls notifyDataSetChanged, so the grid redraws. getView reuses
 * convertView when given one, writes the day and content text, shows in bold the day whose date
 * equals the date string, and colours the background of the selected position.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixsanix.R;
import com.ixsanix.client.booking.bean.DateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a month grid (DataUtils.getMonth): the day and the class on it. The selected cell is
 * highlighted, the cell of the grid's date string is in bold.
 */
public class DateMonthAdapter extends BaseAdapter {

    private final Context context;
    private List<DateEntity> data = new ArrayList<>();
    private String dateString;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public DateMonthAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DateEntity> data) {
        // The list is kept as given; getCount and getView read it directly, so a null list makes
        // them throw.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_date_month, parent, false);
        }
        DateEntity entity = data.get(position);
        TextView day = convertView.findViewById(R.id.v_day);
        TextView content = convertView.findViewById(R.id.v_content);
        day.setText(entity.day);
        // An entry with a null date, or any entry while dateString is null, is drawn in the normal
        // weight.
        day.setTypeface(null, entity.date != null && entity.date.equals(dateString) ? Typeface.BOLD : Typeface.NORMAL);
        content.setText(entity.content);
        // Colour 0 is transparent. It is set on every bind so that a recycled view that was
        // selected earlier loses its highlight.
        convertView.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.bookutil_selected) : 0);
        return convertView;
    }
}
