/*
 * Shows a reading-test question's answer options as rows, highlighting selected ones, and reports
 * taps to the reading-test activity. Each bind tags the row with its option index and picks its
 * colours from the select flag. A tap sets that flag on the caller's list and then passes the
 * question index and the option index to the activity, which must be the constructor's context.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.activity.GradingTestsReadActivity;
import com.ixsanix.client.vo.VoGradingTestSelect;

import java.util.ArrayList;
import java.util.List;

public class ItemReadRecyclerViewAdapter extends RecyclerView.Adapter<ItemReadRecyclerViewAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private final Context context;
    /**
     * The caller's list itself, so flags set here are seen by the caller.
     */
    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> options;

    /**
     * Question index sent first in every callback; setPosition changes it for later taps.
     */
    private int mPosition;

    public ItemReadRecyclerViewAdapter(Context context,
                                       ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> options,
                                       int position) {

        this.context = context;
        this.options = options;
        this.mPosition = position;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the listening-test options, so the holder looks up the same
        // view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grading_tests_select_listen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position , List<Object> payloads) {
        holder.item_grading_tests_select_rl.setTag(position);
        holder.item_grading_tests_select_tv.setText(options.get(position).getName());

        // Both branches set both the background and the text colour, so a reused row shows only
        // its current option's state, e.g. white text on d6a679 when selected.
        if (options.get(position).isSelect()){
            holder.item_grading_tests_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
            holder.item_grading_tests_select_tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.item_grading_tests_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
            holder.item_grading_tests_select_tv.setTextColor(context.getResources().getColor(R.color.font_color_3));
        }
    }


    /**
     * Left empty because the payload overload above does the binding.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {

        return options.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int type);
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView item_grading_tests_select_tv;
        public RelativeLayout item_grading_tests_select_rl;

        public ViewHolder(View view) {
            super(view);
            this.item_grading_tests_select_tv =  view.findViewById(R.id.item_grading_tests_select_tv);
            this.item_grading_tests_select_rl =  view.findViewById(R.id.item_grading_tests_select_rl);

            this.item_grading_tests_select_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is set before the activity is told, so the activity's handler sees
                    // this option as selected; the new colours appear only on the row's next bind.
                    options.get((int) view.getTag()).setSelect(true);
                    ((GradingTestsReadActivity)context).OnClickListener(mPosition, (int) view.getTag());
                    item_grading_tests_select_rl.setVisibility(View.VISIBLE);
                }
            });

        }


    }
}
