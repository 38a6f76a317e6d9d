/*
 * Draws the grade plan as a row of bars whose height grows with position, labels each bar with its
 * grade name, and highlights the bar at mCurrentItem. setCollectionList swaps the data and
 * redraws. setCurrentItem only records the index, so a redraw must follow for the highlight to
 * move.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoGradingPlan;

import java.util.ArrayList;

public class GradingPlanAdapter extends android.widget.BaseAdapter {

    private ArrayList<VoGradingPlan.ReturnMap.GradeList> gradingPlanList;
    private Context context;
    /**
     * Index of the highlighted bar; it stays 0 until setCurrentItem changes it.
     */
    private int mCurrentItem = 0;

    public GradingPlanAdapter(Context context, ArrayList<VoGradingPlan.ReturnMap.GradeList> gradingPlanList) {
        this.context = context;
        this.gradingPlanList = gradingPlanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a position while the list is
        // null.
        return gradingPlanList != null ? gradingPlanList.size() : 0;
    }

    @Override
    public VoGradingPlan.ReturnMap.GradeList getItem(int position) {
        return gradingPlanList != null ? gradingPlanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        // Views without a tag are inflated again, so the holder cast only meets views this adapter
        // created.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grading_plan, parent, false);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.grading_plan0 = (LinearLayout) convertView.findViewById(R.id.grading_plan0);
            itemViewHolder.grading_text = (TextView) convertView.findViewById(R.id.grading_text);
            // Set once at inflation; it keeps the bar's children at its bottom edge whatever the
            // bar's height.
            itemViewHolder.grading_plan0.setGravity(Gravity.BOTTOM);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = itemViewHolder.grading_plan0.getLayoutParams();
        // Bar height in dp is 20 plus 10 per position, so position 0 is 20dp and position 3 is
        // 50dp. It is set on every bind, so a recycled view takes its new position's height.
        layoutParams.height = dip2px(context,(float) (position*10+20));
        itemViewHolder.grading_plan0.setLayoutParams(layoutParams);
        VoGradingPlan.ReturnMap.GradeList item = gradingPlanList.get(position);
        // A null entry leaves the label text unchanged.
        if (item != null) {
            itemViewHolder.grading_text.setText(item.getName());
        }
        // Both colours are set in each branch, so a recycled bar never keeps the old highlight.
        if (mCurrentItem == position) {
            itemViewHolder.grading_text.setTextColor(context.getResources().getColor(R.color.white));
            itemViewHolder.grading_plan0.setBackgroundColor(context.getResources().getColor(R.color.l_37c6fe));
        } else {
            itemViewHolder.grading_text.setTextColor(context.getResources().getColor(R.color.font_color_6));
            itemViewHolder.grading_plan0.setBackgroundColor(context.getResources().getColor(R.color.g_F3F4F4));
        }

        return convertView;
    }

    public void setCollectionList(ArrayList<VoGradingPlan.ReturnMap.GradeList> gradingPlanList) {
        this.gradingPlanList = gradingPlanList;
        notifyDataSetChanged();
    }

    class ItemViewHolder {

        LinearLayout grading_plan0;
        TextView grading_text;
    }

    /**
     * dip(dp)转换成px
     *
     * @param context 上下文
     * @param dipValue 转换值
     * @return 值
     */
    private int dip2px(Context context, float dipValue) {
        // Converts dp to pixels for the current screen density and truncates the result. At
        // density 1.5, 25dp gives 37.5 and returns 37.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public void setCurrentItem(int position) {

        this.mCurrentItem = position;
    }
}
