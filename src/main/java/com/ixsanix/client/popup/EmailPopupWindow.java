/*
 * Focusable, full-width popup over pop_bind_email. Its send-email, password-eye and submit buttons
 * all share one listener, which tells them apart by view id.
 */
package com.ixsanix.client.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixsanix.R;

/**
 * Binding an e-mail on LoginBindActivity (account_*, email_bt); its buttons report to the screen's click listener.
 */
public class EmailPopupWindow extends PopupWindow {

    public EmailPopupWindow(Context context, View.OnClickListener listener) {
        // The last argument makes the popup focusable, so its text fields can take keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.pop_bind_email, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Color 0 is fully transparent, so the layout's own background shows through.
        setBackgroundDrawable(new ColorDrawable(0));
        for (int id : new int[]{R.id.account_send_email, R.id.account_password_eye, R.id.email_bt}) {
            getContentView().findViewById(id).setOnClickListener(listener);
        }
    }
}
