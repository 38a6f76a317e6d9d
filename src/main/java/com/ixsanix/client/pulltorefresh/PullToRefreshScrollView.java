/*
 * Supplies the content for PullToRefreshBase: a ScrollView that, after inflation, takes the
 * children declared in the layout. Its scroll offset decides when a pull may start.
 */
package com.ixsanix.client.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * PullToRefreshBase around a ScrollView; the child given in the layout goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase {

	private final ScrollView scrollView;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollView = new ScrollView(context);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 0 is the header and index 1 the ScrollView, both added by the constructors.
		// Children declared in the layout come after them and are moved into the ScrollView.
		while (getChildCount() > 2) {
			View child = getChildAt(2);
			removeViewAt(2);
			scrollView.addView(child);
		}
	}

	@Override
	protected boolean isReadyForPull() {
		return scrollView.getScrollY() == 0;
	}
}
