/*
 * Backs an expandable list where each group is a question showing its content text and each child
 * is one answer option showing its name. The chosen answer is stored on the group's own SelectList
 * object: setSelected writes the child index and the group index there, and getChildView reads
 * them back to colour the chosen option. A group id of -1 means the question has no answer yet,
 * and every child of that group is drawn plain.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoGradingTestSelect;

import java.util.ArrayList;

public class GradingListenAdapter extends BaseExpandableListAdapter {


    /**
     * The last values passed to setSelected. getChildView reads the selection from the group
     * objects, not from these fields.
     */
    int selected = -1;
    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList> gData;
    /**
     * Per-group option lists, indexed in step with gData. getChildrenCount and getChild read from
     * it by group position, so it needs an entry for every group.
     */
    private ArrayList<ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options>> iData;
    private Context mContext;
    private int groupId;
    private VoGradingTestSelect.ReturnMap.SelectList selectList;

    public GradingListenAdapter(ArrayList<VoGradingTestSelect.ReturnMap.SelectList> gData, ArrayList<ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options>> iData, Context mContext) {
        super();
        this.gData = gData;
        this.iData = iData;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return iData.get(groupPosition).size();
    }

    @Override
    public VoGradingTestSelect.ReturnMap.SelectList getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public VoGradingTestSelect.ReturnMap.SelectList.Options getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because only the child position is used; hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grading_tests_listening, parent, false);
            holderGroup = new ViewHolderGroup();
            holderGroup.grading_tests_listening_content = (TextView) convertView.findViewById(R.id.grading_tests_listening_content);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        holderGroup.grading_tests_listening_content.setText(gData.get(groupPosition).getContent());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem holderItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grading_tests_select_listen, parent, false);
            holderItem = new ViewHolderItem();
            holderItem.item_grading_tests_select_tv = (TextView) convertView.findViewById(R.id.item_grading_tests_select_tv);
            convertView.setTag(holderItem);
        } else {
            holderItem = (ViewHolderItem) convertView.getTag();
        }
        holderItem.item_grading_tests_select_tv.setText(iData.get(groupPosition).get(childPosition).getName());
        // Keeps the text view from taking focus, so taps on the row reach the list's child click
        // handling.
        holderItem.item_grading_tests_select_tv.setFocusable(false);
        VoGradingTestSelect.ReturnMap.SelectList selectList = gData.get(groupPosition);
        // Background and text colour are set in every branch, so a recycled child view never keeps
        // another option's highlight.
        if (selectList.getGroupId()!=-1) {
            if (selectList.getChildId()==childPosition) {
                holderItem.item_grading_tests_select_tv.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
                holderItem.item_grading_tests_select_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                holderItem.item_grading_tests_select_tv.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                holderItem.item_grading_tests_select_tv.setTextColor(mContext.getResources().getColor(R.color.font_color_3));
            }
        }else {
            holderItem.item_grading_tests_select_tv.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
            holderItem.item_grading_tests_select_tv.setTextColor(mContext.getResources().getColor(R.color.font_color_3));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Records an answer without redrawing, so callers need notifyDataSetChanged afterwards to see
     * it. For example, setSelected(2, 1) stores child 1 and group id 2 on group 2; after a redraw,
     * option 1 of that group is highlighted and its other options are plain.
     */
    public void setSelected(int groupId, int selected) {
        this.selected = selected;
        this.groupId = groupId;
        selectList = gData.get(groupId);

        selectList.setChildId(selected);
        selectList.setGroupId(this.groupId);
    }

    /**
     * Holds the content text view of a group row, cached as that row's tag.
     */
    private static class ViewHolderGroup {
        private TextView grading_tests_listening_content;
    }

    private static class ViewHolderItem {

        private TextView item_grading_tests_select_tv;
    }

}
