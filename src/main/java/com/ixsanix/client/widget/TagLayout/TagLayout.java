package com.ixsanix.client.widget.TagLayout;

import android.content.Context;
import android.util.AttributeSet;

import com.ixsanix.client.adapter.BaseAdapter;

/**
 * A flow of the views of a BaseAdapter; setting an adapter replaces every view.
 */
public class TagLayout extends FlowLayout {

	public TagLayout(Context context) {
		super(context);
	}

	public TagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, this));
		}
	}
}
