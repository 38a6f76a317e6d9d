package com.ixsanix.client.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixsanix.R;

/**
 * The sign-up notice LoginMobileActivity shows when a mobile number has no account yet (dialog_sign_*); its buttons report to the screen's click listener.
 */
public class NotificationPopupWindow extends PopupWindow {

    public NotificationPopupWindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_notification, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        for (int id : new int[]{R.id.dialog_sign_had, R.id.dialog_sign_no, R.id.dialog_sign_policy, R.id.dialog_sign_create}) {
            getContentView().findViewById(id).setOnClickListener(listener);
        }
    }
}
