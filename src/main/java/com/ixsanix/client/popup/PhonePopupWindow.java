/*
 * Focusable, full-width popup over pop_bind_phone. Its country, send-code and submit buttons share
 * the screen's listener, which dispatches on view id.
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
 * Binding a mobile number on LoginBindActivity (mobile_*); its buttons report to the screen's click listener.
 */
public class PhonePopupWindow extends PopupWindow {

    public PhonePopupWindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_bind_phone, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Color 0 is fully transparent, so the layout's own background shows through.
        setBackgroundDrawable(new ColorDrawable(0));
        for (int id : new int[]{R.id.mobile_country, R.id.mobile_send_code, R.id.mobile_bt}) {
            // Each listed id must exist in pop_bind_phone; otherwise findViewById returns null and
            // setOnClickListener throws.
            getContentView().findViewById(id).setOnClickListener(listener);
        }
    }
}
