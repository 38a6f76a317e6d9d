package com.ixsanix.client.widget.popmenu;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A drop-down menu window of the live class screen.
 */
public class DropPopMenu extends PopupWindow {

	public DropPopMenu(Context context) {
		super(context);
	}
}
