/*
 * Builds the shared pull-to-refresh list screen once per fragment instance. It inflates the
 * layout, calls the subclass hooks in a fixed order (init, setEmptyMsg, setAdapter, otherInit),
 * marks initialisation done and starts a refresh. Pull-down calls refresh and pull-up calls
 * loadMore. Subclasses report the outcome through onResultViewShow with EMPTY, ERROR or CONTENT,
 * which stops whichever animation getIsLoadMore names and switches the CommonShowView.
 */
package com.ixsanix.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.ixsanix.R;
import com.ixsanix.client.widget.CommonShowView;

public abstract class FListBase extends FBase {
    protected XRefreshView mRefresh;
    protected ListView mListView;
    protected CommonShowView mShowView;
    private View v;
    /**
     * Set true only after every hook has run, so subclasses can tell whether the list and adapter
     * exist yet.
     */
    private boolean isInitFinish = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == v) {
            v = inflater.inflate(R.layout.fragment_list2, container, false);
            // init runs before any view is looked up, so subclasses can create their data and
            // adapter in time for setAdapter to attach it.
            init();
            mRefresh = v.findViewById(R.id.refresh);
            mRefresh.setPullLoadEnable(true);
            mRefresh.setAutoLoadMore(false);
            mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    // A pull-down clears any earlier "all loaded" state, so pull-up loading works
                    // again after a refresh.
                    loadComplete(false);
                    refresh();
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    loadMore();
                }
            });
            mListView = v.findViewById(R.id.listView);
            mShowView = new CommonShowView(getContext(), mRefresh);
            // Default empty message; setEmptyMsg on the next line lets the subclass replace it.
            mShowView.setmEmptyMsg("什么都没有~");
            setEmptyMsg(mShowView);
            setAdapter(mListView);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClick(parent, position);
                }
            });
            otherInit();
            isInitFinish = true;
            mRefresh.startRefresh();
        } else {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (null != parent) {
                parent.removeView(v);
            }
        }

        return v;
    }

    protected abstract void init();

    protected void otherInit() {
    }

    protected abstract void setEmptyMsg(CommonShowView mShowView);

    protected abstract void setAdapter(ListView mListView);

    protected abstract void refresh();

    protected abstract void loadMore();

    protected abstract void itemClick(AdapterView<?> parent, int position);

    protected abstract boolean getIsLoadMore();

    protected void loadComplete(boolean b) {
        mRefresh.setLoadComplete(b);
    }

    protected void pullToRefresh() {
        mRefresh.startRefresh();
    }

    protected void stopRefreshView(boolean b) {
        // Stops the pull-up or the pull-down animation, depending on which request the subclass
        // says is in flight; b marks success.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(b);
        } else {
            mRefresh.stopRefresh(b);
        }
    }

    protected void onResultViewShow(int result) {
        // An empty result still counts as a successful load; only ERROR ends the animation as
        // failed. Other values change nothing.
        if (CONTENT == result) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == result) {
            stopRefreshView(true);
            mShowView.showByType(EMPTY);
        } else if (ERROR == result) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    public boolean isInitFinish() {
        return isInitFinish;
    }

    public void setInitFinish(boolean initFinish) {
        isInitFinish = initFinish;
    }

    /** 空界面 */
    public final static int EMPTY = 1;
    /** 错误界面 */
    public final static int ERROR = 2;
    /** 内容界面 */
    public final static int CONTENT = 3;
}
