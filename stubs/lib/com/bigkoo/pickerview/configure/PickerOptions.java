// Stand-in for the Android-PickerView library: the settings a builder hands to the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public String title = "", cancelText = "Cancel", submitText = "OK";
    public int cancelColor = Color.rgb(0x05, 0x7d, 0xff), submitColor = Color.rgb(0x05, 0x7d, 0xff);
    public boolean outSideCancelable = true, isDialog;
    public View.OnClickListener cancelListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    /** Which wheels a time picker shows: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    /** The range of a time picker; null: 1900 to 2100. */
    public Calendar startDate, endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
