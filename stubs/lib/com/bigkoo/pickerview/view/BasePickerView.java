// Stand-in for the Android-PickerView library: a dialog with cancel, title and confirm above a row of wheels (Android's NumberPicker); confirm hands the choice back.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * This stub always builds a Dialog and, when isDialog is false, pins it full width to the bottom
 * of the window. The library instead shows a non-dialog picker as a view laid over the activity's
 * content and creates its Dialog only when isDialog is true, so its getDialog() gives null in that
 * mode.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout wheels;
    protected View clickView;
    private final Dialog dialog;
    private final LinearLayout container;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(options.cancelText, options.cancelColor, pad);
        TextView title = text(options.title, Color.BLACK, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(options.submitText, options.submitColor, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        wheels = new LinearLayout(options.context);
        wheels.setPadding(pad, 0, pad, pad);
        container.addView(bar);
        container.addView(wheels);

        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        if (!options.isDialog && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.picker_view_slide_anim);
        }
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) options.cancelListener.onClick(v);
            dialog.dismiss();
        });
        submit.setOnClickListener(v -> {
            returnData();
            dialog.dismiss();
        });
    }

    private TextView text(String text, int color, int pad) {
        TextView t = new TextView(options.context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(16);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows values on the wheel and turns it to index selected. */
    protected static void fill(NumberPicker wheel, String[] values, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(values.length - 1, 0));
        wheel.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        wheel.setValue(Math.max(0, Math.min(selected, wheel.getMaxValue())));
    }

    protected abstract void returnData();

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        show(null);
    }

    /** v is handed back to the listener with the choice. */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }
}
