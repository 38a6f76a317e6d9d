// Stand-in for the Android-PickerView library: wheels for the date and time fields the type shows; confirm hands back the date.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheel = new NumberPicker[6];
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            final int f = i;
            wheel[i] = addWheel();
            wheel[i].setOnValueChangedListener((p, old, value) -> turned(f, value));
        }
        update();
    }

    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
        update();
    }

    private int min(int f) {
        // Only the year wheel follows startDate and endDate here; months always run 1 to 12 and
        // days fill the month, and update moves an out-of-range date back. The library also
        // narrows those wheels.
        return f == 0 ? (options.startDate == null ? 1900 : options.startDate.get(Calendar.YEAR)) : f == 1 || f == 2 ? 1 : 0;
    }

    private int max(int f) {
        return f == 0 ? (options.endDate == null ? 2100 : options.endDate.get(Calendar.YEAR)) : f == 1 ? 12 : f == 2 ? date.getActualMaximum(Calendar.DAY_OF_MONTH) : f == 3 ? 23 : 59;
    }

    private void turned(int f, int index) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(FIELDS[f], index + min(f) - (f == 1 ? 1 : 0));
        if (f != 2) date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        update();
        if (options.timeSelectChangeListener != null) options.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
    }

    private void update() {
        if (options.startDate != null && date.before(options.startDate)) date.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && date.after(options.endDate)) date.setTimeInMillis(options.endDate.getTimeInMillis());
        for (int f = 0; f < 6; f++) {
            if (wheel[f] == null) continue;
            String[] values = new String[max(f) - min(f) + 1];
            for (int i = 0; i < values.length; i++) values[i] = String.format("%02d", min(f) + i) + options.labels[f];
            fill(wheel[f], values, date.get(FIELDS[f]) + (f == 1 ? 1 : 0) - min(f));
        }
    }

    @Override
    protected void returnData() {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(date.getTime(), clickView);
    }
}
