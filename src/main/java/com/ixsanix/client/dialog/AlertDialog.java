/*
 * Builds its own layout in code: a message TextView above a row that holds the negative button and
 * then the positive one. Both buttons stay hidden until a setter fills them in. Both public button
 * setters go through setButton, which passes the DialogInterface constant so that a shared
 * listener can tell the buttons apart.
 */
package com.ixsanix.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with up to two buttons; a button shows once it is set, and one listener may serve both
 * (which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
 */
public class AlertDialog extends Dialog {

    public interface OnClickListener {
        void onClick(int which);
    }

    private final TextView message;
    private final Button positive;
    private final Button negative;

    public AlertDialog(Context context) {
        super(context);
        // 16 dp in pixels, so on a density-2 screen the padding is 32 pixels.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        message = new TextView(context);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        // Hidden at first, so a dialog with no button set shows only the message.
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setPositiveButton(String title, OnClickListener listener) {
        setButton(positive, title, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(String title, OnClickListener listener) {
        setButton(negative, title, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void setButton(Button button, String title, OnClickListener listener, int which) {
        button.setText(title);
        button.setVisibility(View.VISIBLE);
        // The dialog stays open after a click unless the listener closes it; with a null listener
        // the button is shown but does nothing.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(which);
            }
        });
    }
}
