/*
 * A dialog that offers three choices as radio buttons and reports the picked one, as a number from
 * 1 to 3, to the listener passed to its constructor. onCreate inflates the layout, and only then
 * does initView look up the group and buttons and attach the change handler. Until the dialog has
 * been created, the button fields stay null. setColor restyles two of those buttons with rounded
 * backgrounds, so it has the same precondition.
 */
package com.ixsanix.client.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixsanix.R;

public class DioOverRemind extends android.app.Dialog {
    OverRemindRemindListener remindListener;
    Context context;
    int checked;
    RadioGroup rg_select;
    RadioButton rb_one,rb_twe,rb_Three;
    public DioOverRemind(Context context, OverRemindRemindListener remindListener) {
        super(context);
        this.context =context;
        this.remindListener =remindListener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dio_over_remind);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows around
        // the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        initView();
    }
    /**
     * Every int except the two widths is a colour resource id, resolved through the context, not a
     * raw colour. rb_one always takes the origin style and checkedRb takes the new one, both with
     * corner radius 50 and the same fixed grey stroke.
     */
    public void setColor(int widthOrigin, int colorOrigin, int textOrigin, int widthNew, int colorNew, int textNew, RadioButton checkedRb) {

        rb_one.setTextColor(context.getResources().getColor(textOrigin));
        int  colorRb_one = Color.parseColor("#c0c0c0");
        GradientDrawable solidRb_one = new GradientDrawable();
        solidRb_one.setColor(context.getResources().getColor(colorOrigin));
        solidRb_one.setCornerRadius(50f);
        solidRb_one.setStroke(widthOrigin, colorRb_one);
        rb_one.setBackgroundDrawable(solidRb_one);

        checkedRb.setTextColor(context.getResources().getColor(textNew));
        int  colorRb_Three = Color.parseColor("#c0c0c0");
        GradientDrawable solidRb_Three = new GradientDrawable();
        solidRb_Three.setColor(context.getResources().getColor(colorNew));
        solidRb_Three.setCornerRadius(50f);
        solidRb_Three.setStroke(widthNew, colorRb_Three);
        checkedRb.setBackgroundDrawable(solidRb_Three);
    }

    public interface OverRemindRemindListener {
        void getCheckedId(int checkedId);
    }
    public void initView() {
        rg_select = (RadioGroup) findViewById(R.id.rg_select);
        rb_one = (RadioButton) findViewById(R.id.rb_one);
        rb_twe = (RadioButton) findViewById(R.id.rb_twe);
        rb_Three = (RadioButton) findViewById(R.id.rb_Three);
        rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_one==checkedId){
                    checked = 1;
                }else  if (R.id.rb_twe==checkedId){
                    checked = 2;
                }else  checked = 3;
                remindListener.getCheckedId(checked);
            }
        });
    }
}
