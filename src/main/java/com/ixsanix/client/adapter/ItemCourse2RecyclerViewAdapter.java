/*
 * Lists a group's course items as picture-and-name cells for the learning-course activity and
 * forwards a tap on a picture to that activity. Binding tags each image with its item index. The
 * holder's click handler sends the stored group index together with that tag, so the context
 * passed in must be a LearningCourseActivity.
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

public class ItemCourse2RecyclerViewAdapter extends RecyclerView.Adapter<ItemCourse2RecyclerViewAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private final Context context;
    private ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> itemLists;

    /**
     * Group index reported with every tap, for example (2, 0) for the first item when this is 2;
     * setPosition changes it for later taps.
     */
    private int mPosition;

    public ItemCourse2RecyclerViewAdapter(Context context,
                                          ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> options,
                                          int position) {

        this.context = context;
        this.itemLists = options;
        this.mPosition = position;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_course2_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position , List<Object> payloads) {
        holder.item_learn_course2_image.setTag(position);

        // Placeholder picture until loading finishes, with corners rounded by dp_10 in pixels.
        ZZImageLoader.getInstance(context).displayImage(holder.item_learn_course2_image,itemLists.get(position).getPictrueUrl(), R.drawable.image_default_video_with_corner,context.getResources().getDimensionPixelSize(R.dimen.dp_10));
        holder.item_learn_course2_name.setText(itemLists.get(position).getName());
    }


    /**
     * Left empty because the payload overload above does all the binding.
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

        public ImageView item_learn_course2_image;
        public TextView item_learn_course2_name;

        public ViewHolder(View view) {
            super(view);
            this.item_learn_course2_image =  view.findViewById(R.id.item_learn_course2_image);
            this.item_learn_course2_name =  view.findViewById(R.id.item_learn_course2_name);

            // Attached once when the holder is created, so the item index comes from the tag set
            // at the latest bind, not from a captured position.
            this.item_learn_course2_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((LearningCourseActivity)context).OnClickListener(mPosition, (int) view.getTag());
                }
            });

        }


    }
}
