/*
 * Binds a list of learning-map sections, each a header row whose top area, when tapped, opens or
 * closes a nested three-column grid of units. onBindViewHolder hands every row to setTwo, which
 * fills the title, the name, the optional expiry time and the progress state, then builds a fresh
 * ItemRecyclerViewAdapter for the grid. lDropDown holds one open flag per row. The click handler
 * rewrites these flags so that at most one row is open, then rebinds all rows. Every row uses the
 * single view type TYPE_TWO.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;
import com.ixsanix.client.vo.VoLearnMap;

import java.util.ArrayList;
import java.util.List;

public class MapRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<VoLearnMap.ReturnMap.MapList> allList;
    private static final int TYPE_TWO = 2;
    private List<VoGradingTestSelectAnswer> answerList;
    private int itemFlag;
    private int type;
    /**
     * One open flag per section, filled with false in the constructor. It must stay the same
     * length as allList, because setTwo reads it by row index.
     */
    public ArrayList<Boolean> lDropDown;

    public MapRecyclerViewAdapter(Context context, ArrayList<VoLearnMap.ReturnMap.MapList> allList,int itemFlag,int type) {
        this.context = context;
        this.allList = allList;
        this.itemFlag = itemFlag;
        this.type = type;
        lDropDown = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++)
        {
            lDropDown.add(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns TYPE_TWO, so this case is taken for every row.
        switch (viewType){
            case TYPE_TWO:
                View two = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_map_head, null, false);
                return new TwoViewHolder(two);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VoLearnMap.ReturnMap.MapList allMap = allList.get(position);
        // The row count is captured so the click handler can clear the flag of every row.
        int size = allList.size();
        if (holder instanceof TwoViewHolder)
            setTwo((TwoViewHolder)holder,allMap,position,size);


    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    private void setTwo(TwoViewHolder holder, final VoLearnMap.ReturnMap.MapList allList, final int index, final int size) {
        holder.item_learn_map_head_left1.setText(allList.getTitle());
        holder.item_learn_map_head_title.setText(allList.getName());
        // type 2 shows the expiry time and type 1 hides it. Any other value leaves the time view
        // as the recycled row last had it.
        if (type==2)
        {
            holder.item_learn_map_head_time.setVisibility(View.VISIBLE);
            holder.item_learn_map_head_time.setText(allList.getExpireTime());
        }else if (type==1)
        {
            holder.item_learn_map_head_time.setVisibility(View.GONE);
        }

        // The grid's visibility follows the stored flag, so after a click and a full rebind each
        // row shows its new state.
        if (lDropDown.get(index)) {
            holder.hRecyclerView2.setVisibility(View.VISIBLE);
        }else {
            holder.hRecyclerView2.setVisibility(View.GONE);
        }
        // When isDisabled() is true the row shows its progress and image. When it is false the row
        // shows only the lock icon, and the click handler ignores taps on it.
        if (allList.isDisabled())
        {
            // The rate picks the display: 0 hides the bar and the text, 100 shows only the text,
            // and anything else shows both. For example, a rate of 45 sets the bar to 45 and the
            // text to Progress:45%.
            if (allList.getRate()==0)
            {
                holder.item_learn_map_head_left3.setVisibility(View.GONE);
                holder.item_learn_map_head_left2.setVisibility(View.GONE);
            }else if (allList.getRate()==100)
            {
                holder.item_learn_map_head_left3.setVisibility(View.GONE);
                holder.item_learn_map_head_left2.setVisibility(View.VISIBLE);
                holder.item_learn_map_head_left2.setText("Completed");
            }else {
                holder.item_learn_map_head_left3.setVisibility(View.VISIBLE);
                holder.item_learn_map_head_left2.setVisibility(View.VISIBLE);
                holder.item_learn_map_head_left3.setProgress(allList.getRate());
                holder.item_learn_map_head_left2.setText("Progress:"+String.valueOf(allList.getRate())+"%");
            }
            holder.item_learn_map_head_image.setVisibility(View.VISIBLE);
            holder.item_learn_map_head_lock.setVisibility(View.GONE);
        }else {
            holder.item_learn_map_head_left3.setVisibility(View.GONE);
            holder.item_learn_map_head_left2.setVisibility(View.GONE);
            holder.item_learn_map_head_image.setVisibility(View.GONE);
            holder.item_learn_map_head_lock.setVisibility(View.VISIBLE);
        }

        holder.item_learn_map_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allList.isDisabled()) {
                    // The old flag is read before all flags are cleared, so tapping an open row
                    // closes it. Example: row 0 is open and row 2 is tapped. aBoolean is false,
                    // all flags become false, then row 2 becomes true, so only row 2 is open.
                    // Tapping row 2 again leaves every row closed.
                    Boolean aBoolean = lDropDown.get(index);
                    for (int i = 0; i < size; i++) {
                        lDropDown.set(i, false);
                    }
                    lDropDown.set(index, !aBoolean);
                    // A full rebind is needed because the row that was open before, wherever it
                    // is, must collapse as well.
                    notifyDataSetChanged();
                }
            }
        });


        // A new nested adapter is built on each bind, with the row index and a fixed 0 passed
        // through.
        setTwoRecyclerView(holder.hRecyclerView2,allList.getUnits(), index,0);

    }
    private void setTwoRecyclerView(RecyclerView view, ArrayList<VoLearnMap.ReturnMap.MapList.Units> lists, final int index, int num) {
        ItemRecyclerViewAdapter itemRecyclerViewAdapter = new ItemRecyclerViewAdapter(context,lists,index,num,itemFlag);
        view.setLayoutManager(new GridLayoutManager(context,3));
        view.setHasFixedSize(false);
        view.setAdapter(itemRecyclerViewAdapter);
        ((DefaultItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(false);
        view.getItemAnimator().setChangeDuration(0);
    }

    /**
     * Converts dp to pixels with the screen's display metrics and truncates the result toward
     * zero. For example, 10 dp at density 2.0 gives 20 px.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_TWO;
    }

    /**
     * Looks up the header views once, when the holder is created, so binding only sets their
     * values.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView hRecyclerView2;
        TextView item_learn_map_head_title;
        TextView item_learn_map_head_time;
        ImageView item_learn_map_head_image;
        ImageView item_learn_map_head_lock;
        TextView item_learn_map_head_left1;
        TextView item_learn_map_head_left2;
        LinearLayout item_learn_map_top;
        ProgressBar item_learn_map_head_left3;

        public TwoViewHolder(View itemView) {
            super(itemView);
            item_learn_map_head_title = itemView.findViewById(R.id.item_learn_map_head_title);
            item_learn_map_head_time = itemView.findViewById(R.id.item_learn_map_head_time);
            item_learn_map_head_image = itemView.findViewById(R.id.item_learn_map_head_image);
            item_learn_map_head_lock = itemView.findViewById(R.id.item_learn_map_head_lock);
            item_learn_map_head_left1 = itemView.findViewById(R.id.item_learn_map_head_left1);
            item_learn_map_head_left2 = itemView.findViewById(R.id.item_learn_map_head_left2);
            hRecyclerView2 = itemView.findViewById(R.id.recyclerView2);
            item_learn_map_top = itemView.findViewById(R.id.item_learn_map_top);
            item_learn_map_head_left3 = itemView.findViewById(R.id.item_learn_map_head_left3);
        }
    }

    /**
     * Adds space pixels to the left, right and bottom of every item, and above the first item
     * only.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }

        }
    }

}
