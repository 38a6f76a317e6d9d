package com.ixsanix.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The place of the radar chart on the test report page.
 */
public class RadarView extends View {

	public RadarView(Context context) {
		super(context);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
