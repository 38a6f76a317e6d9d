package com.ixsanix.client.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixsanix.client.widget.TagLayout.FlowLayout;

/**
 * A row of views that wraps onto the next line when it is full.
 */
public class WarpLinearLayout extends FlowLayout {

	public WarpLinearLayout(Context context) {
		super(context);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
