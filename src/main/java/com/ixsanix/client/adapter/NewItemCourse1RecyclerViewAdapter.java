/*
 * Binds the items of one course group as rows of a picture and a name, and loads each picture
 * through ZZImageLoader. All binding happens in the payload overload of onBindViewHolder, which
 * ignores the payload list and rebinds the whole row every time. A tap on the picture reports the
 * row's position to the listener set through setOnItemClickListener. The listener must be set
 * before rows are bound, since binding attaches the click handler only when a listener exists.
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
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.vo.VoLearnTasks;

import java.util.ArrayList;
import java.util.List;

public class NewItemCourse1RecyclerViewAdapter extends RecyclerView.Adapter<NewItemCourse1RecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> itemLists;
    private int mPosition;
    //定一个点击事件的接口
    private OnItemClickListener onItemClickListener;

    //定义一个点击的接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NewItemCourse1RecyclerViewAdapter(Context context, ArrayList<VoLearnTasks.ReturnMap.CourseList.ItemList> itemLists, int position) {
        this.context = context;
        this.itemLists = itemLists;
        mPosition = position;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_course1_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {

        holder.item_learn_course1_image.setTag(position);


        // Loads the getPictrueUrl() image into the view, passing along the
        // image_default_video_with_corner drawable and the dp_10 dimension converted to whole
        // pixels.
        ZZImageLoader.getInstance(context).displayImage(holder.item_learn_course1_image, itemLists.get(position).getPictrueUrl(), R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.dp_10));
        holder.item_learn_course1_name.setText(itemLists.get(position).getName());

        if (onItemClickListener != null) {
            holder.item_learn_course1_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time; for example, the third row
                    // reports 2.
                    onItemClickListener.onItemClick(position);
                }
            });
        }

    }

    // Binding is done in the payload overload above
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {}

    @Override
    public int getItemCount() {
        return itemLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_learn_course1_image;
        public TextView item_learn_course1_name;

        public ViewHolder(View itemView) {
            super(itemView);
            item_learn_course1_image = itemView.findViewById(R.id.item_learn_course1_image);
            item_learn_course1_name = itemView.findViewById(R.id.item_learn_course1_name);

        }
    }

}
