/*
 * Shows the units of a learning map as rows with a title and a status line, dims disabled units,
 * and reports row taps to the study-map activity. Each bind tags the row container with its unit
 * index. The holder's click handler sends the map index and that tag to the activity, so the
 * context must be a LearnStudyMapActivity. The holder records the layout's own text colours when
 * it is created, so a bind can restore them after a disabled unit has tinted the row.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.activity.LearnStudyMapActivity;
import com.ixsanix.client.vo.VoLearnMap;

import java.util.ArrayList;

public class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private final Context context;
    private ArrayList<VoLearnMap.ReturnMap.MapList.Units> options;

    /**
     * Index of the enclosing map entry, sent as the first argument of every tap callback.
     */
    private int mPosition;
    private int trueOptionId;
    private int itemFlag;


    public ItemRecyclerViewAdapter(Context context, ArrayList<VoLearnMap.ReturnMap.MapList.Units> options, int position, int trueOptionId,int itemFlag) {

        this.context = context;
        this.options = options;
        this.mPosition = position;
        this.trueOptionId = trueOptionId;
        this.itemFlag = itemFlag;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_map_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.item_learn_map_content_ll.setTag(position);
        holder.item_learn_map_content_title.setText(options.get(position).getName());
        holder.item_learn_map_content_status.setText(options.get(position).getContent());

        if (options.get(position).isDisabled()){//禁止点击名字变色
            holder.item_learn_map_content_title.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_learn_map_content_status.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
        } else {
            // Restoring the saved colour lists is needed because holders are recycled: a row last
            // bound to a disabled unit would otherwise keep han_6FCFEB on an enabled one.
            holder.item_learn_map_content_title.setTextColor(holder.titleColors);
            holder.item_learn_map_content_status.setTextColor(holder.statusColors);
        }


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

        public LinearLayout item_learn_map_content_ll;
        public TextView item_learn_map_content_title;
        public TextView item_learn_map_content_status;
        /**
         * Captured in the constructor, before any bind changes them, as full ColorStateLists, so
         * state-dependent colours from the layout survive the restore.
         */
        private final ColorStateList titleColors;
        private final ColorStateList statusColors;

        public ViewHolder(View view) {
            super(view);
            this.item_learn_map_content_ll =  view.findViewById(R.id.item_learn_map_content_ll);
            this.item_learn_map_content_title =  view.findViewById(R.id.item_learn_map_content_title);
            this.item_learn_map_content_status =  view.findViewById(R.id.item_learn_map_content_status);
            this.titleColors = item_learn_map_content_title.getTextColors();
            this.statusColors = item_learn_map_content_status.getTextColors();

            // The handler does not check isDisabled, so taps on disabled units still reach the
            // activity; for example, with mPosition 1 a tap on the third row reports (1, 2).
            this.item_learn_map_content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LearnStudyMapActivity)context).OnClickListener(mPosition, (int) view.getTag());
                }
            });

        }


    }
}
