/*
 * Inflates the same dialog_alert_ios layout as AlertDialogFromIOS into a plain Dialog and fills it
 * through setters that return this. It has no setCancelable, so the Dialog keeps its default and
 * stays cancelable. builder() creates the Dialog and finds the views, so it goes before every
 * setter and show(). setButton wraps each listener so that a click runs it first and then
 * dismisses the dialog.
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
 * The order pages' confirm dialog (cancel an order or a refund): builder(), title, message, the
 * two buttons, show(). A button runs its listener and closes the dialog.
 */
public class AlertDialogOrder {
    private final Context context;
    /**
     * Set by builder(), which creates a fresh Dialog on each call.
     */
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;

    public AlertDialogOrder(Context context) {
        this.context = context;
    }

    public AlertDialogOrder builder() {
        // Uses the same layout and view ids as AlertDialogFromIOS, so both dialogs look alike.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_ios, null);
        txtTitle = view.findViewById(R.id.alert_title);
        txtMsg = view.findViewById(R.id.alert_msg);
        btnNeg = view.findViewById(R.id.alert_btn_neg);
        btnPos = view.findViewById(R.id.alert_btn_pos);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialogOrder setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogOrder setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogOrder setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public AlertDialogOrder setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the caller's listener and then dismisses; the listener is not checked for
                // null.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
