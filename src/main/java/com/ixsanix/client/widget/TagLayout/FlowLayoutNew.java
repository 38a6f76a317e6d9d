package com.ixsanix.client.widget.TagLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout of the newer tag rows (TagFlowLayoutNew).
 */
public class FlowLayoutNew extends FlowLayout {

	public FlowLayoutNew(Context context) {
		super(context);
	}

	public FlowLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
