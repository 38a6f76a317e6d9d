/*
 * Binds a list of course groups, each shown as a title over a nested vertical list of items. A
 * group's getType() picks its layout: type 1 uses item_learn_course1 with a
 * NewItemCourse1RecyclerViewAdapter, and type 2 uses item_learn_course2 with a
 * NewItemCourse2RecyclerViewAdapter. Each bind builds a new inner adapter and gives it a click
 * listener. That listener forwards the index of the tapped inner row to mlistener for type 1, or
 * to mlistener2 for type 2, when one is set. Both fields are read at click time, so they may be
 * set before or after binding.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoLearnTasks;

import java.util.ArrayList;

public class NewCourseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<VoLearnTasks.ReturnMap.CourseList> allList;


    /**
     * Receives taps from the inner lists of type 1 groups. While it is null, those taps are
     * dropped.
     */
    private OnButtonClickListener mlistener;

    public void setmOnListener(OnButtonClickListener listener){
        this.mlistener=listener;
    }

    /**
     * Receives taps from the inner lists of type 2 groups. While it is null, those taps are
     * dropped.
     */
    private OnButtonClickListener2 mlistener2;

    public void setmOnListener2(OnButtonClickListener2 listener){
        this.mlistener2=listener;
    }

    //定一个点击事件的接口

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
    }

    public NewCourseRecyclerViewAdapter(Context context, ArrayList<VoLearnTasks.ReturnMap.CourseList> allList) {
        this.context = context;
        this.allList = allList;
    }
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    /**
     * Each course must have type 1 or 2. Any other value falls back to the default view type, and
     * onCreateViewHolder gives it an empty row.
     */
    @Override
    public int getItemViewType(int position) {
        if (allList.get(position).getType()==1)
            return TYPE_ONE;
        if (allList.get(position).getType()==2)
            return TYPE_TWO;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_ONE:
                View one = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_course1, parent, false);
                return new OneViewHolder(one);
            case TYPE_TWO:
                View two = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_course2, parent, false);
                return new TwoViewHolder(two);
        }

        // Fallback for a view type that neither case matches: an empty anonymous holder.
        // onBindViewHolder leaves it untouched because it fails both instanceof checks.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VoLearnTasks.ReturnMap.CourseList allCourse = allList.get(position);
        // The setter is chosen by holder class, so only rows created from the two known layouts
        // get data.
        if (holder instanceof OneViewHolder)
            setOne((OneViewHolder)holder,allCourse,position);
        else if (holder instanceof TwoViewHolder)
            setTwo((TwoViewHolder)holder,allCourse,position);


    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    private void setOne(OneViewHolder holder, final VoLearnTasks.ReturnMap.CourseList allCourse, final int index) {
        holder.item_learn_course_title1.setText(allCourse.getTitle());
        setHRecyclerView(holder.hRecyclerView,allCourse.getList(),index);
    }

    private void setHRecyclerView(RecyclerView view, ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> list, final int position) {

        NewItemCourse1RecyclerViewAdapter adapter = new NewItemCourse1RecyclerViewAdapter(context,list,position);
        // Children that have no layout params get full width and content height from this
        // override.
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

        };
        contentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(contentLayoutManager);
        view.setHasFixedSize(false);
        view.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listener receives only the index within this group's list. The group's own position
        // is not passed on.
        adapter.setOnItemClickListener(new NewItemCourse1RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (mlistener != null) {
                    mlistener.onButtonClick(i);
                }
            }
        });
    }

    private void setTwo(TwoViewHolder holder, final VoLearnTasks.ReturnMap.CourseList allCourse, final int index) {
        holder.item_learn_course_title2.setText(allCourse.getTitle());
        setTwoRecyclerView(holder.hRecyclerView2,allCourse.getList(),index);
    }

    private void setTwoRecyclerView(RecyclerView view, ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> list, final int index) {

        NewItemCourse2RecyclerViewAdapter adapter = new NewItemCourse2RecyclerViewAdapter(context,list,index);
        LinearLayoutManager buyGoodsManager = new LinearLayoutManager(context);
        view.setLayoutManager(buyGoodsManager);
        view.setHasFixedSize(false);
        view.setAdapter(adapter);
        ((DefaultItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(false);
        view.getItemAnimator().setChangeDuration(0);

        adapter.setOnItemClickListener(new NewItemCourse2RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (mlistener2 != null) {
                    mlistener2.onButtonClick2(i);
                }
            }
        });

    }
    /**
     * Holder for type 1 groups: the title plus the nested list that setHRecyclerView fills.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView hRecyclerView;
        TextView item_learn_course_title1;
        public OneViewHolder(View itemView) {
            super(itemView);
            item_learn_course_title1 = itemView.findViewById(R.id.item_learn_course_title1);
            hRecyclerView = itemView.findViewById(R.id.recyclerView1);
        }
    }

    /**
     * Holder for type 2 groups: the title plus the nested list that setTwoRecyclerView fills.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {

        TextView item_learn_course_title2;
        public RecyclerView hRecyclerView2;
        public TwoViewHolder(View itemView) {
            super(itemView);
            item_learn_course_title2 = itemView.findViewById(R.id.item_learn_course_title2);
            hRecyclerView2 = itemView.findViewById(R.id.recyclerView2);
        }
    }

    /**
     * Called with the index of the tapped item inside a type 1 group's list.
     */
    public interface OnButtonClickListener{
        void onButtonClick(int position);
    }
    /**
     * Called with the index of the tapped item inside a type 2 group's list.
     */
    public interface OnButtonClickListener2{
        void onButtonClick2(int position);
    }

    //定义一个点击的接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
