/*
 * Inflates dialog_alert_ios into a plain Dialog in builder() and keeps the title, message and two
 * button views in fields that the chained setters fill. Every setter, setCancelable included, uses
 * dialog or a view field, so builder() has to be called first. setButton sets each button's click
 * handler, which wraps the caller's listener and then dismisses the dialog.
 */
package com.ixsanix.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixsanix.R;

/**
 * A centred message dialog built in a chain: builder() first, then the parts to show, then show().
 * Title, message and each button stay hidden until set; a button runs its listener and closes the
 * dialog.
 */
public class AlertDialogFromIOS {
    private final Context context;
    /**
     * Created by builder(); before that, every setter and show() would dereference null.
     */
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;

    public AlertDialogFromIOS(Context context) {
        this.context = context;
    }

    public AlertDialogFromIOS builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_ios, null);
        txtTitle = view.findViewById(R.id.alert_title);
        txtMsg = view.findViewById(R.id.alert_msg);
        btnNeg = view.findViewById(R.id.alert_btn_neg);
        btnPos = view.findViewById(R.id.alert_btn_pos);
        dialog = new Dialog(context);
        // Requested before setContentView so that no system title bar is added above the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialogFromIOS setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogFromIOS setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogFromIOS setCancelable(boolean cancel) {
        // With false, neither the back key nor a touch outside closes the dialog, so only a button
        // closes it, through the dismiss in setButton.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogFromIOS setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public AlertDialogFromIOS setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dismiss and is called without a null
                // check.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
