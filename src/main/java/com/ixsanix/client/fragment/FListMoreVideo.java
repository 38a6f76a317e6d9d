/*
 * Video list for the "more" screen, run inside the FListBase frame. init reads tag_id, level and
 * version_type from the arguments and creates the list and adapter before FListBase attaches it.
 * Pull-down and pull-up both go through requestData, which records whether the call is a load-more
 * so that FListBase stops the matching animation. The adapter counts and returns items straight
 * from the list field.
 */
package com.ixsanix.client.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanix.client.vo.VoBookCourseVideo;
import com.ixsanix.client.widget.CommonShowView;

import java.util.ArrayList;

/**
 * 更多界面视频列表
 */
public class FListMoreVideo extends FListBase {
    private final String threadTag = "f_list_more_video";

    private ArrayList<VoBookCourseVideo> list;

    private MyAdapter mAdapter;

    /**
     * 是否加载更多数据
     */
    private boolean isLoadMore;
    /**
     * Each of these three argument values defaults to 0 when it is missing or no arguments were
     * given.
     */
    private int tagId = 0;
    private int level = 0;
    private int versionType = 0;
    /** 加载更多的数据条数 */
    private final static int LOAD_MORE_LIMIT = 10;

    @Override
    protected void init() {
        if (getArguments() != null) {
            tagId = getArguments().getInt("tag_id", 0);
            level = getArguments().getInt("level", 0);
            versionType = getArguments().getInt("version_type", 0);
        }

        list = new ArrayList<>();
        mAdapter = new MyAdapter();
    }


    @Override
    protected void setEmptyMsg(CommonShowView showView) {
        showView.setmEmptyMsg("八百里加急准备内容中，敬请期待呀~");
    }

    @Override
    protected void setAdapter(ListView mListView) {
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void refresh() {
        requestData(false);
    }

    @Override
    protected void loadMore() {
        requestData(true);
    }

    @Override
    protected void itemClick(AdapterView<?> parent, int position) {
    }

    @Override
    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * 请求数据
     */
    private void requestData(boolean isLoadMore) {
        // Recorded before any request, so getIsLoadMore reports the right mode when the result
        // comes back.
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
        }
    }

    public void refreshWhenLevelChange() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView has built the list, so isInitFinish
        // holds back the reload until setup is done.
        if (isVisibleToUser && isInitFinish()) {
            refreshWhenLevelChange();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list reads as empty instead of throwing.
            return null != list ? list.size() : 0;
        }

        @Override
        public VoBookCourseVideo getItem(int i) {
            // Expects i to be within getCount; a null list gives null.
            return null != list ? list.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            return v;
        }

        class ItemViewHolder {
            RelativeLayout pic_parent;
            ImageView pic;
            TextView title;
            TextView message;
        }
    }
}
