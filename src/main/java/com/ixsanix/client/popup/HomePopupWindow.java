package com.ixsanix.client.popup;

import android.widget.PopupWindow;

/**
 * The home page's window: LearnStudyMapActivity keeps a field of this type; nothing builds or shows one yet.
 */
public class HomePopupWindow extends PopupWindow {
}
