package com.ixsanix.client.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

import com.ixsanix.R;

/**
 * The level choice of TAUpdateLevelActivity: the level tags (item_level) and the other labels
 * (level_nomal), confirmed with update_level_window_bt, whose click goes to the screen's listener.
 */
public class UpdateLevelPopupWindow extends PopupWindow {

    public UpdateLevelPopupWindow(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_update_level, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.update_level_window_bt).setOnClickListener(listener);
    }
}
