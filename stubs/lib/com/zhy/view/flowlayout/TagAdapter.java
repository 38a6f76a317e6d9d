// Stand-in for the flowlayout library: gives TagFlowLayout one view per item and the positions shown selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    final Set<Integer> preset = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public TagAdapter(T[] data) {
        this(Arrays.asList(data));
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags; the selection goes back to the positions given to setSelectedList. */
    public void notifyDataChanged() {
        if (layout != null) layout.changed();
    }

    public void setSelectedList(int... positions) {
        preset.clear();
        for (int p : positions) preset.add(p);
        notifyDataChanged();
    }
}
