/*
 * Adds a hidden header above the subclass's content and turns a downward drag, begun while the
 * content is at its top, into a refresh. onInterceptTouchEvent records each down event and takes
 * over the gesture once the finger has moved down further than the touch slop. onTouchEvent then
 * moves the header with half the drag and, when the finger lifts past the threshold, enters the
 * refreshing state and calls the listener. While refreshing no gesture is taken, so
 * onRefreshComplete must be called to hide the header and allow the next pull.
 */
package com.ixsanix.client.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;

/**
 * A header above a scrolling view: pulling down while the view is at its top shows the header, and letting go
 * past the header's height refreshes through the listener until onRefreshComplete.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public static interface OnRefreshListener {
		public void onRefresh(PullToRefreshBase refreshView);
	}

	private final TextView header;
	private final int touchSlop;
	/**
	 * 48 dp in pixels. Half the finger's travel must exceed it, so the finger has to move more
	 * than 96 dp.
	 */
	private final int threshold;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	/**
	 * Y of the last down event, in this layout's coordinates. Every pulled distance is measured
	 * from it.
	 */
	private float downY;
	/**
	 * True from the move that passes the slop until up or cancel. While it is set, onTouchEvent
	 * handles the gesture instead of the base layout.
	 */
	private boolean pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (48 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Whether the content is scrolled to its top, so a pull down refreshes. */
	protected abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Ends the refresh: the header goes away. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh every touch goes through to the content until onRefreshComplete.
		if (refreshing) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && isReadyForPull()) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return super.onTouchEvent(ev);
		}
		// The header moves at half the finger's speed. At density 2 the threshold is 96 px: a 250
		// px drag gives 125, which is past it, so the release text shows with 29 px of top
		// padding.
		int pulled = (int) (ev.getY() - downY) / 2;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(VISIBLE);
			header.setText(pulled > threshold ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
			header.setPadding(0, Math.max(0, pulled - threshold), 0, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			header.setPadding(0, 0, 0, 0);
			if (pulled > threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				header.setText(R.string.pull_to_refresh_refreshing);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				header.setVisibility(GONE);
			}
			break;
		}
		return true;
	}
}
