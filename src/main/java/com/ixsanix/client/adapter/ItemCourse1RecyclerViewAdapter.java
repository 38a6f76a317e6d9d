/*
 * Shows one group's course items as cells with a picture and a name, and reports taps on a picture
 * back to the hosting learning-course activity. The caller passes in the item list and the index
 * of the enclosing group. Each bind stores the item's index as a tag on its image. The click
 * handler in the view holder then pairs that tag with the group index when it calls the activity,
 * so the constructor's context must be a LearningCourseActivity.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.activity.LearningCourseActivity;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.vo.VoLearnTasks;

import java.util.ArrayList;
import java.util.List;

public class ItemCourse1RecyclerViewAdapter extends RecyclerView.Adapter<ItemCourse1RecyclerViewAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private final Context context;
    private ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> itemLists;

    /**
     * Index of the enclosing group, sent as the first argument of every tap callback; after
     * setPosition(3), tapping item 1 reports (3, 1).
     */
    private int mPosition;

    public ItemCourse1RecyclerViewAdapter(Context context,
                                          ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> itemLists,
                                          int position) {

        this.context = context;
        this.itemLists = itemLists;
        this.mPosition = position;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_course1_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position , List<Object> payloads) {
        holder.item_learn_course1_image.setTag(position);

        // Shows a placeholder until the picture loads, with corners rounded by the dp_10 dimension
        // converted to pixels.
        ZZImageLoader.getInstance(context).displayImage(holder.item_learn_course1_image,itemLists.get(position).getPictrueUrl(), R.drawable.image_default_video_with_corner,context.getResources().getDimensionPixelSize(R.dimen.dp_10));
        holder.item_learn_course1_name.setText(itemLists.get(position).getName());
    }


    /**
     * Left empty because the payload overload above does the binding.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {

        return itemLists.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int type);
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {

        public ImageView item_learn_course1_image;
        public TextView item_learn_course1_name;

        public ViewHolder(View view) {
            super(view);
            this.item_learn_course1_image =  view.findViewById(R.id.item_learn_course1_image);
            this.item_learn_course1_name =  view.findViewById(R.id.item_learn_course1_name);

            // The listener is attached once per holder rather than on each bind, so it reads the
            // current item index from the view tag instead of capturing a position.
            this.item_learn_course1_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((LearningCourseActivity)context).OnClickListener(mPosition, (int) view.getTag());
                }
            });

        }


    }
}
