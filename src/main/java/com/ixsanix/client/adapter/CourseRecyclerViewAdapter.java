/*
 * Renders a vertical list of course sections, each with a title and its own nested RecyclerView of
 * items. A type 1 section gets a single-column list backed by ItemCourse1RecyclerViewAdapter, and
 * a type 2 section gets a two-column grid backed by ItemCourse2RecyclerViewAdapter. The section
 * type picks the view type, the view type picks the holder class, and onBindViewHolder dispatches
 * on that holder class. Each bind builds a new inner adapter for the section's item list and
 * passes it the outer position.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoLearnTasks;

import java.util.ArrayList;

public class CourseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private final Context context;
    private ArrayList<VoLearnTasks.ReturnMap.CourseList> allList;

    public CourseRecyclerViewAdapter(Context context, ArrayList<VoLearnTasks.ReturnMap.CourseList> allList) {
        this.context = context;
        this.allList = allList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only section types 1 and 2 map to a layout. Any other type falls back to the default
        // view type, which gets an empty row.
        int type = -1;
        if (allList.get(position).getType() == TYPE_ONE) {
            type = TYPE_ONE;//对应某一个布局文件
        } else if (allList.get(position).getType() == TYPE_TWO) {
            type = TYPE_TWO;//对应某另一个布局文件
        } else {
            return super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder one = null;
        if (viewType == TYPE_ONE) {
            // Inflated against the parent without attaching, so the XML root's layout attributes
            // are kept.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_course1, parent, false);
            one = new OneViewHolder(view);
        } else if (viewType == TYPE_TWO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_course2, parent, false);
            one = new TwoViewHolder(view);
        } else {
            // The placeholder holder is neither a OneViewHolder nor a TwoViewHolder, so
            // onBindViewHolder leaves it unbound.
            one = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return one;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VoLearnTasks.ReturnMap.CourseList title = allList.get(position);
        // Dispatch follows the holder class, which mirrors the view type chosen in
        // getItemViewType. For example, a type 2 section at position 4 gets a TwoViewHolder and is
        // bound by setTwo.
        if (holder instanceof OneViewHolder) {
            setOne((OneViewHolder) holder, title, position);
        } else if (holder instanceof TwoViewHolder) {
            setTwo((TwoViewHolder) holder, title, position);
        }
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    /**
     * Holds the title and the nested list of the type 1 section layout; both are looked up once
     * when the holder is created.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        TextView item_learn_course_title1;
        public RecyclerView hRecyclerView;

        public OneViewHolder(View itemView) {
            super(itemView);
            item_learn_course_title1 = (TextView) itemView.findViewById(R.id.item_learn_course_title1);
            hRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView1);
        }
    }


    /**
     * Same as OneViewHolder, but for the type 2 layout and its own view ids.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        TextView item_learn_course_title2;
        public RecyclerView hRecyclerView2;

        public TwoViewHolder(View itemView) {
            super(itemView);
            item_learn_course_title2 = (TextView) itemView.findViewById(R.id.item_learn_course_title2);
            hRecyclerView2 = (RecyclerView) itemView.findViewById(R.id.recyclerView2);
        }
    }


    private void setOne(OneViewHolder holder, VoLearnTasks.ReturnMap.CourseList title, int position) {
        holder.item_learn_course_title1.setText(title.getTitle());
        setHRecyclerView(holder.hRecyclerView, title.getList(), position);
    }

    /**
     * Replaces the inner list's adapter and layout manager on every bind, so a recycled holder
     * never shows the previous section's items.
     */
    private void setHRecyclerView(RecyclerView hRecyclerView, ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> getList, int position) {
        ItemCourse1RecyclerViewAdapter bodyAdapter = new ItemCourse1RecyclerViewAdapter(context, getList, position);
        LinearLayoutManager bodyLayoutManager = new LinearLayoutManager(context) {
            // Children added without their own layout params get full width and content height,
            // instead of wrap-content in both directions.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        bodyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hRecyclerView.setLayoutManager(bodyLayoutManager);
        // Marked as not fixed in size, so adapter changes may resize the inner list inside its
        // outer row.
        hRecyclerView.setHasFixedSize(false);
        hRecyclerView.setAdapter(bodyAdapter);
        bodyAdapter.notifyDataSetChanged();
    }


    private void setTwo(TwoViewHolder holder, VoLearnTasks.ReturnMap.CourseList title, int position) {
        holder.item_learn_course_title2.setText(title.getTitle());

        setTwoRecyclerView(holder.hRecyclerView2, title.getList(), position);
    }

    private void setTwoRecyclerView(RecyclerView hRecyclerView, ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> getList, int position) {
        ItemCourse2RecyclerViewAdapter bodyAdapter = new ItemCourse2RecyclerViewAdapter(context, getList, position);
        // With two columns, items fill the grid row by row. With five items, items 0 and 1 share
        // the first row and item 4 sits alone in the third.
        hRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        hRecyclerView.setHasFixedSize(false);
        // The cast that follows requires the inner list to still use a DefaultItemAnimator, or it
        // throws. Turning off change animations and setting a zero change duration makes item
        // updates redraw in place without a crossfade.
        hRecyclerView.setAdapter(bodyAdapter);
        ((DefaultItemAnimator) hRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        hRecyclerView.getItemAnimator().setChangeDuration(0);
    }
}
