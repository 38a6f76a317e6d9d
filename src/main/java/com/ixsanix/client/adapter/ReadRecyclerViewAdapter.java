/*
 * Lists listening questions. Each row shows the question text plus a nested vertical RecyclerView
 * of its options, served by ItemReadRecyclerViewAdapter. getItemViewType returns one type for
 * every position, so every row is created as OneViewHolder and bound through setOne. setOne
 * rebuilds the nested list for that question's options and row position.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 *听力 听句子选择 听短文选择 RecyclerView Adapter
 */
public class ReadRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<VoGradingTestSelectAnswer> answerList;
    private ArrayList<VoGradingTestSelect.ReturnMap.SelectList> allList;
    /**
     * getItemViewType returns this for every position, so onCreateViewHolder always takes this
     * case and its default branch is not reached.
     */
    private static final int TYPE_ONE = 1; //题目的ViewType

    public ReadRecyclerViewAdapter(Context context, ArrayList<VoGradingTestSelect.ReturnMap.SelectList> allList) {
        this.context = context;
        this.allList = allList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grading_tests_listening, null, false);
                OneViewHolder oneViewHolder = new OneViewHolder(view);
                return oneViewHolder;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        VoGradingTestSelect.ReturnMap.SelectList mySelectList = allList.get(position);
        // The type check guards the cast; with a single view type, every holder created here
        // passes it.
        if (viewHolder instanceof OneViewHolder) {
            setOne((OneViewHolder) viewHolder, mySelectList, position);
        }
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    /**
     * 题目内容与选项列表
     */
    private void setOne(OneViewHolder oneViewHolder, VoGradingTestSelect.ReturnMap.SelectList mySelectList, int position) {
        oneViewHolder.grading_tests_listening_content.setText(mySelectList.getContent());
        setHRecyclerView(oneViewHolder.hRecyclerView, mySelectList.getOptions(), position);
    }

    // 为选项RecyclerView设置Adapter和数据源
    private void setHRecyclerView(RecyclerView recyclerView, ArrayList<VoGradingTestSelect.ReturnMap.SelectList.Options> list, int i) {
        // A new inner adapter and layout manager are made on every bind, so a recycled row never
        // shows the previous question's options. The row position is passed on so the inner
        // adapter knows which question its options belong to.
        ItemReadRecyclerViewAdapter sideRecyclerViewAdapter = new ItemReadRecyclerViewAdapter(context, list, i);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Overriding the default params makes each option row span the full width and wrap
                // its content height.
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The nested list's height depends on how many options the question has, so the size is
        // not declared fixed.
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(sideRecyclerViewAdapter);
        sideRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ONE;
    }

    // 自定义ViewHolder类---设置题目内容和选项RecyclerView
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
