package com.ixsanix.client.popup;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * The tutorial window the older base screens create for their pages; nothing shows one yet.
 */
public class GuidePopupWindow extends PopupWindow {

    public GuidePopupWindow(Activity activity) {
        super(activity);
    }
}
