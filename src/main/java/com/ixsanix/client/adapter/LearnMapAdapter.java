/*
 * Backs an expandable list in which each group row is a header and each child row shows a text
 * from the children table, a head image and record, replay and play controls. Group data comes
 * from groups and child text from children[group][child]. The per-group score list decides which
 * controls a child row shows. Taps on the three controls go to up to three optional listeners, and
 * each listener gets the row's view and its group position. After the caller changes the score
 * list, refresh redraws the data and reopens the given group.
 */
package com.ixsanix.client.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MDataBase;

import java.util.List;

public class LearnMapAdapter extends BaseExpandableListAdapter {

    /**
     * Receives taps on the record image. Each of the three listeners is optional, and a tap with
     * no listener set does nothing.
     */
    private OnButtonClickListener mlistener;
    private OnButtonClickListener2 mlistener2;
    private OnButtonClickListener3 mlistener3;
    private LayoutInflater mInflater;
    public List<String> groups;
    /**
     * Indexed in parallel with groups: children needs at least one row per group, because
     * getChildrenCount and getChild read children[groupPosition] directly.
     */
    public String[][] children;
    /**
     * Created on the thread that builds the adapter and bound to that thread's looper, so the
     * redraw requested by refresh runs later from the looper's queue, not inside refresh.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LearnMapAdapter.this.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };
    /**
     * Holds one entry per group position. An empty string means no score and hides the playback
     * controls for that group's children. Entries must not be null, because getChildView calls
     * equals on them.
     */
    private List<String> score;

    public void setmOnListener(OnButtonClickListener mlistener) {
        this.mlistener = mlistener;
    }

    public void setmOnListener2(OnButtonClickListener2 mlistener2) {
        this.mlistener2 = mlistener2;
    }

    public void setmOnListener3(OnButtonClickListener3 mlistener3) {
        this.mlistener3 = mlistener3;
    }

    public LearnMapAdapter(List<String> groups, String[][] children, List<String> score) {
        this.groups = groups;
        this.children = children;
        this.score=score;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Child views are inflated and looked up only when no recycled view is passed. A recycled
        // view carries its ViewHolderItem as its tag.
        ViewHolderItem holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_language_content, parent, false);
            holder = new ViewHolderItem();
            holder.item_learn_language_first_num = convertView.findViewById(R.id.item_learn_language_first_num);
            holder.head_pic = convertView.findViewById(R.id.head_pic);
            holder.record = convertView.findViewById(R.id.record);
            holder.recordPlay = convertView.findViewById(R.id.record_play);
            holder.state = convertView.findViewById(R.id.state);
            holder.recordScore = convertView.findViewById(R.id.score);
            holder.recordScoreBg = convertView.findViewById(R.id.score_bg);
            holder.video_replay = convertView.findViewById(R.id.video_replay);
            holder.record_play_parent = convertView.findViewById(R.id.record_play_parent);
            holder.item_learn_language_first_progress = convertView.findViewById(R.id.item_learn_language_first_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        holder.item_learn_language_first_num.setText(getChild(groupPosition,childPosition).toString());
        // Every child row loads the image from the same MDataBase.HEADURL, with image_default_head
        // passed as the default drawable.
        ZZImageLoader.getInstance(parent.getContext()).displayHead(holder.head_pic, MDataBase.HEADURL,
                R.drawable.image_default_head);
        // Listeners are attached again on every bind so a recycled view reports its current group.
        // All three pass groupPosition, not childPosition, so the listeners cannot tell apart
        // children of the same group.
        final View finalConvertView = convertView;
        holder.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener != null)
                    mlistener.onButtonClick(finalConvertView, groupPosition);
            }
        });
        holder.video_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener2 != null)
                    mlistener2.onButtonClick2(finalConvertView, groupPosition);
            }
        });
        holder.recordPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener3!= null)
                    mlistener3.onButtonClick3(finalConvertView, groupPosition);
            }
        });


        // Both branches set visibility explicitly because views are recycled, so a row last shown
        // with a score would otherwise keep its controls. Example: with score {"", "85"}, children
        // of group 0 hide replay, play and progress, and children of group 1 show them with the
        // text 85.
        if (!score.get(groupPosition).equals("")){
            holder.record_play_parent.setVisibility(View.VISIBLE);
            holder.video_replay.setVisibility(View.VISIBLE);
            holder.recordScore.setText(score.get(groupPosition));
            holder.item_learn_language_first_progress.setVisibility(View.VISIBLE);
        }else {
            holder.video_replay.setVisibility(View.GONE);
            holder.record_play_parent.setVisibility(View.GONE);
            holder.item_learn_language_first_progress.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_map_head, parent, false);
            holder = new ViewHolderGroup();
            holder.item_learn_map_head_title = convertView.findViewById(R.id.item_learn_map_head_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // The header title is cleared on every bind, so group rows show no text from groups.
        holder.item_learn_map_head_title.setText("");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderGroup {
        private TextView item_learn_map_head_title;

    }

    private static class ViewHolderItem {
        private TextView item_learn_language_first_num;
        private ImageView head_pic;
        private ImageView record;
        private ImageView video_replay;
        private ImageView recordPlay;
        private ImageView recordScoreBg;
        private FrameLayout record_play_parent;
        private TextView recordScore;
        private TextView state;
        private LinearLayout item_learn_language_first_progress;

    }

    /**
     * Posts an empty message so notifyDataSetChanged runs from the handler's queue. It then
     * collapses and expands groupPosition so that group's child views are rebuilt at once. Because
     * it touches mapListView, it must run on the UI thread.
     */
    public void refresh(ExpandableListView mapListView,int groupPosition) {
        Message msg = new Message();
        handler.sendMessage(msg);
        mapListView.collapseGroup(groupPosition);
        mapListView.expandGroup(groupPosition);
    }

    /**
     * Each control has its own single-method interface, so each can have its own receiver;
     * position is always the group position.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View v, int position);
    }

    public interface OnButtonClickListener2 {
        void onButtonClick2(View v, int position);
    }

    public interface OnButtonClickListener3 {
        void onButtonClick3(View v, int position);
    }

}
