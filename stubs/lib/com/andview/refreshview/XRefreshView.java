// Stand-in for the XRefreshView library: wraps one content view; pulled down at its top it refreshes, pulled up at its bottom it loads more, each through the listener.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XRefreshView extends FrameLayout {
    private final int barHeight, touchSlop;
    private final TextView header, footer;
    private SimpleXRefreshListener listener;
    private boolean pullLoadEnable, autoLoadMore = true, loadComplete, refreshing, loadingMore;
    private float downY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar(Gravity.TOP);
        footer = bar(Gravity.BOTTOM);
    }

    /** The header and footer lie under the content and show where the content is pulled away. */
    private TextView bar(int gravity) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setVisibility(INVISIBLE);
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return t;
    }

    private View content() {
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View c = content();
        if (c != null) {
            c.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (autoLoadMore && y > oldY && !v.canScrollVertically(1) && canLoadMore()) {
                    loadMore(true);
                }
            });
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** true: there are no more pages, pulling up only says so; false: loading more works again. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
    }

    public void startRefresh() {
        refresh(false);
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /** The header shows only while refreshing: it goes as the refresh ends. */
    public void stopRefresh(boolean success) {
        // The success flag goes unused in this stub, so the header simply goes; the library's
        // header first shows whether the refresh succeeded and only then hides.
        refreshing = false;
        collapse();
    }

    public void stopLoadMore(boolean success) {
        loadingMore = false;
        collapse();
    }

    private boolean canLoadMore() {
        return pullLoadEnable && !loadComplete && !refreshing && !loadingMore;
    }

    private void refresh(boolean pulled) {
        if (refreshing) return;
        refreshing = true;
        header.setText("Refreshing...");
        offset(barHeight);
        if (listener != null) listener.onRefresh(pulled);
    }

    private void loadMore(boolean silence) {
        loadingMore = true;
        footer.setText("Loading...");
        offset(-barHeight);
        if (listener != null) listener.onLoadMore(silence);
    }

    private void collapse() {
        if (!refreshing && !loadingMore) offset(0);
    }

    private void offset(float y) {
        View c = content();
        if (c != null) c.setTranslationY(y);
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View c = content();
        if (c == null || refreshing || loadingMore) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            return dy > touchSlop && !c.canScrollVertically(-1)
                    || dy < -touchSlop && pullLoadEnable && !c.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (content() == null || refreshing || loadingMore) return false;
        float dy = (e.getY() - downY) / 2;
        if (dy < 0 && !pullLoadEnable) dy = 0;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                header.setText(dy >= barHeight ? "Release to refresh" : "Pull down to refresh");
                footer.setText(loadComplete ? "No more data"
                        : dy <= -barHeight ? "Release to load more" : "Pull up to load more");
                offset(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dy >= barHeight) {
                    refresh(true);
                } else if (dy <= -barHeight && canLoadMore()) {
                    loadMore(false);
                } else {
                    offset(0);
                }
                return true;
        }
        return false;
    }

    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
