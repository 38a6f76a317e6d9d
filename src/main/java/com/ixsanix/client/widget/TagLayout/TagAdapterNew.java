package com.ixsanix.client.widget.TagLayout;

import android.view.View;

/**
 * Makes the tag views of a TagFlowLayoutNew from an array of items.
 */
public abstract class TagAdapterNew<T> {

	private final T[] datas;

	public TagAdapterNew(T[] datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas == null ? 0 : datas.length;
	}

	public T getItem(int position) {
		return datas[position];
	}

	public abstract View getView(FlowLayoutNew parent, int position, T t);
}
