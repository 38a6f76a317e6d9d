package com.ixsanix.client.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsanix.R;

/**
 * Shows a list's content, or in its place a message when the list is empty or failed to load.
 * The content view is wrapped, where it stands, in a frame that also holds the message.
 */
public class CommonShowView {

	public static final int EMPTY = 1;
	public static final int ERROR = 2;
	public static final int CONTENT = 3;

	private final View contentView;
	private final TextView messageView;
	private String mEmptyMsg;

	public CommonShowView(Context context, View contentView) {
		this.contentView = contentView;
		this.mEmptyMsg = context.getString(R.string.common_show_empty);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(contentView);
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			parent.removeView(contentView);
			FrameLayout frame = new FrameLayout(context);
			frame.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			frame.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			parent.addView(frame, index, lp);
		}
	}

	/** The message of the empty state. */
	public void setmEmptyMsg(String msg) {
		mEmptyMsg = msg;
	}

	/** EMPTY, ERROR or CONTENT. */
	public void showByType(int type) {
		if (type == CONTENT) {
			contentView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			return;
		}
		contentView.setVisibility(View.GONE);
		messageView.setText(type == EMPTY ? mEmptyMsg : messageView.getContext().getString(R.string.common_show_error));
		messageView.setVisibility(View.VISIBLE);
	}
}
