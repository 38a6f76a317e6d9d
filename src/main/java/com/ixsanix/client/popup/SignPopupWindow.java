package com.ixsanix.client.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixsanix.R;

/**
 * The contract window of the teacher centre: the contract page (audit_html, loaded by the caller) over the
 * cancel (btn_sign_left) and sign (btn_sign_right) buttons, whose clicks go to the caller's listener.
 */
public class SignPopupWindow extends PopupWindow {

    public SignPopupWindow(Activity activity, View.OnClickListener listener) {
        super(View.inflate(activity, R.layout.popup_sign, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        getContentView().findViewById(R.id.btn_sign_left).setOnClickListener(listener);
        getContentView().findViewById(R.id.btn_sign_right).setOnClickListener(listener);
    }
}
