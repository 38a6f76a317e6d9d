// Stand-in for the Android-PickerView library: one or two linked wheels of options; confirm hands back the chosen positions.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1;
    private List<List<T>> items2;
    private NumberPicker wheel1, wheel2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        items1 = options1;
        items2 = options2;
        wheels.removeAllViews();
        wheel1 = addWheel();
        fill(wheel1, labels(options1), 0);
        wheel2 = options2 == null ? null : addWheel();
        if (wheel2 != null) {
            fillSecond(0);
            wheel1.setOnValueChangedListener((p, old, value) -> fillSecond(0));
        }
    }

    public void setSelectOptions(int option1) {
        if (wheel1 == null) return;
        wheel1.setValue(Math.min(option1, wheel1.getMaxValue()));
        if (wheel2 != null) fillSecond(0);
    }

    private void fillSecond(int selected) {
        int i = wheel1.getValue();
        fill(wheel2, labels(i < items2.size() ? items2.get(i) : null), selected);
    }

    private static String[] labels(List<?> items) {
        String[] out = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < out.length; i++) out[i] = String.valueOf(items.get(i));
        return out;
    }

    @Override
    protected void returnData() {
        if (options.optionsSelectListener == null || items1 == null || items1.isEmpty()) return;
        // The third position is always 0 here, since this stub builds at most two wheels; the
        // library's picker can also show a third, linked wheel.
        options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, clickView);
    }
}
