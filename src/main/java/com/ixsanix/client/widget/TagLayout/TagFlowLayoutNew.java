package com.ixsanix.client.widget.TagLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A flow of tags made by a TagAdapterNew; setting an adapter replaces every tag.
 */
public class TagFlowLayoutNew extends FlowLayoutNew {

	public TagFlowLayoutNew(Context context) {
		super(context);
	}

	public TagFlowLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public <T> void setAdapter(TagAdapterNew<T> adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(this, i, adapter.getItem(i)));
		}
	}
}
