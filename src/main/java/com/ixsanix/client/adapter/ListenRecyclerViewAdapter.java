/*
 * Displays a vertical list of question items. Each row shows the question's content text and,
 * below it, a nested RecyclerView that lists that question's options through
 * ItemListenRecyclerViewAdapter. Binding a row builds a new inner adapter and layout manager from
 * the item's options and passes along the row's position in allList.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;

import java.util.ArrayList;
import java.util.List;

public class ListenRecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ONE = 1;
    private final Context context;
    private List<VoGradingTestSelectAnswer> answerList;
    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList> allList;

    /**
     * Keeps the caller's list reference, not a copy; later changes to that list appear only after
     * the caller notifies this adapter.
     */
    public ListenRecyclerViewAdapter(Context context, ArrayList<VoGradingTestSelect.ReturnMap.SelectList> list) {
        this.context = context;
        this.allList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns TYPE_ONE for every position, so this branch is always taken; any
        // other view type would give a null holder.
        if (viewType == TYPE_ONE) {
            View viewOne = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grading_tests_listening, null, false);
            holder = new OneViewHolder(viewOne);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoGradingTestSelect.ReturnMap.SelectList each = allList.get(position);
        // Set data into View
        if (holder instanceof OneViewHolder) {
            setOne((OneViewHolder) holder, each,position);
        }

    }


    @Override
    public int getItemCount() {
        return allList.size();
    }

    private void setOne(OneViewHolder oneOneViewHolder, VoGradingTestSelect.ReturnMap.SelectList each, int position) {
        oneOneViewHolder.grading_tests_listening_content.setText(each.getContent());
        setHRecyclerView(oneOneViewHolder.hRecyclerView, each.getOptions(),position);

    }


    /**
     * Runs on every bind and replaces the inner adapter and layout manager, so a recycled row
     * never shows the options of the item it held before.
     */
    private void setHRecyclerView(RecyclerView hRecyclerView, ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> each,int position) {
        ItemListenRecyclerViewAdapter iAdapter = new ItemListenRecyclerViewAdapter(context, each,position);
        // The override makes each option row fill the inner list's width and wrap its height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hRecyclerView.setLayoutManager(linearLayoutManager);
        // The inner list's size depends on how many options the item has.
        hRecyclerView.setHasFixedSize(false);
        hRecyclerView.setAdapter(iAdapter);
        iAdapter.notifyDataSetChanged();

    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ONE;
    }


    public class OneViewHolder extends RecyclerView.ViewHolder {
        TextView grading_tests_listening_content;
        public RecyclerView hRecyclerView;


        public OneViewHolder(View itemView) {
            super(itemView);
            grading_tests_listening_content = itemView.findViewById(R.id.grading_tests_listening_content);


            hRecyclerView = itemView.findViewById(R.id.recyclerView1);

        }
    }
}
