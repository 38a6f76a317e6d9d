/*
 * Focusable, full-width popup over pop_nick_name. Only its submit button is wired, to the screen's
 * listener, which tells it apart by view id.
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
 * Changing the nickname on LoginBindActivity (nike_name, nike_name_bt); its buttons report to the screen's click listener.
 */
public class NickPopupWindow extends PopupWindow {

    public NickPopupWindow(Context context, View.OnClickListener listener) {
        // Focusable, so the nickname field can take keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.pop_nick_name, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Color 0 is fully transparent, so the layout's own background shows through.
        setBackgroundDrawable(new ColorDrawable(0));
        for (int id : new int[]{R.id.nike_name_bt}) {
            getContentView().findViewById(id).setOnClickListener(listener);
        }
    }
}
