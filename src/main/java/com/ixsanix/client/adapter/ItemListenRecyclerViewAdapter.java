/*
 * Shows a grading-test question's answer options as tappable rows, highlighting the options
 * flagged as selected, and reports taps to the listening-test activity. Binding tags each row with
 * its option index and colours it from the option's select flag. A tap sets that flag on the
 * shared list and then calls the activity with the question index and the option index. The
 * context must be a GradingTestsListenActivity for that cast to succeed.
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
import com.ixsanix.client.activity.GradingTestsListenActivity;
import com.ixsanix.client.vo.VoGradingTestSelect;

import java.util.ArrayList;
import java.util.List;

public class ItemListenRecyclerViewAdapter extends RecyclerView.Adapter<ItemListenRecyclerViewAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private final Context context;
    /**
     * Holds the caller's own list, so select flags set on tap change the same objects the caller
     * holds.
     */
    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> options;

    /**
     * Question index, sent as the first argument of each tap callback.
     */
    private int mPosition;

    public ItemListenRecyclerViewAdapter(Context context,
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_grading_tests_select_listen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position , List<Object> payloads) {
        holder.item_grading_tests_select_rl.setTag(position);
        holder.item_grading_tests_select_tv.setText(options.get(position).getName());

        // Selected options get the d6a679 background with white text, and the rest get the white
        // background with font_color_3 text; both branches set both properties, so a recycled row
        // never keeps the other state's look.
        if (options.get(position).isSelect()){
            holder.item_grading_tests_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
            holder.item_grading_tests_select_tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.item_grading_tests_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
            holder.item_grading_tests_select_tv.setTextColor(context.getResources().getColor(R.color.font_color_3));
        }
    }


    /**
     * Left empty because the payload overload does the binding.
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
                    // Marks the tapped option before the callback, so the activity already sees it
                    // as selected; nothing in this adapter clears the flag on other options, and
                    // the highlight shows only when the row is bound again.
                    options.get((int) view.getTag()).setSelect(true);
                    ((GradingTestsListenActivity)context).OnClickListener(mPosition, (int) view.getTag());
                    item_grading_tests_select_rl.setVisibility(View.VISIBLE);
                }
            });

        }


    }
}
