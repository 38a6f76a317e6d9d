/*
 * A reusable two-button message dialog: the caller shows it, fills in the title, message and
 * button labels through chained setters, and receives button taps through the setOnClic callback.
 * The text views are found in initView during onCreate, so every setter must run after show(), or
 * it dereferences a null view. Taps are only forwarded, and closing the dialog is left to the
 * callback.
 */
package com.ixsanix.client.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsanix.R;

public class Tool_Dialog extends android.app.Dialog {
    TextView tv_title;
    TextView tv_msg;
    TextView tv_cancel;
    TextView tv_positive;
    setOnClic msetOnClic;
    public void setMsetOnClic(setOnClic msetOnClic) {
        this.msetOnClic = msetOnClic;
    }
    public Tool_Dialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tool_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Each setter returns this so calls can be chained, for example
     * dialog.setTv_title(a).setTv_msg(b).
     */
    public Tool_Dialog setTv_title(String tv_title) {
        this.tv_title.setText(tv_title);
        return this;
    }

    public Tool_Dialog setTv_msg(String tv_msg) {
        this.tv_msg.setText(tv_msg);
        return this;
    }

    public Tool_Dialog setTv_cancel(String tv_cancel) {
        // The button is made visible before its text is set, so a label given here always shows.
        this.tv_cancel.setVisibility(View.VISIBLE);
        this.tv_cancel.setText(tv_cancel);
        return this;
    }

    public Tool_Dialog setTv_positive(String tv_positive) {
        this.tv_positive.setVisibility(View.VISIBLE);
        this.tv_positive.setText( tv_positive);
        return this;
    }

    public  void  initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_positive = (TextView) findViewById(R.id.tv_positive);
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // msetOnClic must be set before the user can tap, since each click is passed
                // straight to it.
                msetOnClic.PositiveOnclic(view);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msetOnClic.CancelOnclic(view);
            }
        });

    }

    public interface setOnClic{
        public void CancelOnclic(View v);
        public void PositiveOnclic(View v);
    }



}
