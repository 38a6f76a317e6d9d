// Stand-in for the flowlayout library: a FlowLayout showing a TagAdapter's views as tags that a tap selects (app:max_select: 1 = one at a time, n = up to n, unset = any number).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private final int maxSelect;
    /**
     * The selection is kept only in this set. The library's TagFlowLayout saves and restores it
     * with the view's instance state. Here a recreated view starts again from the adapter's preset
     * positions.
     */
    private final Set<Integer> selected = new HashSet<>();
    private TagAdapter adapter;
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        changed();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @SuppressWarnings("unchecked")
    void changed() {
        removeAllViews();
        selected.clear();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams tagLp = tag.getLayoutParams();
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (tagLp instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) tagLp;
                lp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            } else {
                lp.setMargins(gap, gap, gap, gap);
            }
            TagView box = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            box.addView(tag, new FrameLayout.LayoutParams(tagLp != null ? tagLp.width : LayoutParams.WRAP_CONTENT,
                    tagLp != null ? tagLp.height : LayoutParams.WRAP_CONTENT));
            addView(box, lp);
            if (adapter.preset.contains(i)) {
                selected.add(i);
                box.setChecked(true);
            }
            final int position = i;
            box.setOnClickListener(v -> click(box, position));
        }
    }

    private void click(TagView box, int position) {
        if (tagClickListener != null && tagClickListener.onTagClick(box, position, this)) return;
        if (box.getParent() != this) return; // the listener put in another adapter
        if (selected.contains(position)) {
            if (maxSelect == 1) return;
            selected.remove(position);
            box.setChecked(false);
        } else {
            if (maxSelect == 1) {
                for (int p : selected) ((TagView) getChildAt(p)).setChecked(false);
                selected.clear();
            } else if (maxSelect > 0 && selected.size() >= maxSelect) {
                return;
            }
            selected.add(position);
            box.setChecked(true);
        }
        if (selectListener != null) selectListener.onSelected(new HashSet<>(selected));
    }

    /** Holds one tag; its checked state shows on the tag as state_checked and state_selected. */
    private static class TagView extends FrameLayout implements Checkable {
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            setSelected(checked);
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, new int[]{android.R.attr.state_checked});
            return state;
        }
    }
}
