/*
 * Shows a grid of image answer options for one question, loading each option's picture with
 * rounded corners and colouring its row background by selection state and by itemFlag. With
 * itemFlag 0 a selected option only gets a highlight; with itemFlag 1 a selected option turns
 * green or red depending on whether its id equals trueOptionId. With itemFlag 1 the correct option
 * is also always shown green and clicks are disabled. A tap marks the option selected and reports
 * both the outer question index mPosition and the tapped option index to the hosting
 * LearnListenActivity, so the context passed in must be that activity or the cast fails.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.activity.LearnListenActivity;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.util.ArrayList;

public class TwoRecyclerViewAdapter extends RecyclerView.Adapter<TwoRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list is held by reference, and the click handler changes isSelect on its elements, so
     * the caller sees those changes.
     */
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> options;
    private int trueOptionId;
    private int itemFlag;
    /**
     * Index of the outer item this adapter serves; it is sent back to the activity on each click,
     * and setPosition updates it when the adapter is reused.
     */
    private int mPosition;


    public TwoRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> options, int mPosition, int trueOptionId, int itemFlag) {
        this.context = context;
        this.options = options;
        this.mPosition = mPosition;
        this.trueOptionId = trueOptionId;
        this.itemFlag = itemFlag;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_listen_two, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener is created once per ViewHolder, so the bound position travels in the
        // image's tag; after recycling the tag always holds the current row.
        holder.learn_listen_two_image.setTag(position);
        ZZImageLoader.getInstance(context).displayImage(holder.learn_listen_two_image, options.get(position).getName(), R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.dp_10));  //item圆角

        final Drawable drawableTrue = context.getResources().getDrawable(R.drawable.learn_word_true);
        drawableTrue.setBounds(0, 0, drawableTrue.getIntrinsicWidth(), drawableTrue.getIntrinsicHeight());
        final Drawable drawableFalse = context.getResources().getDrawable(R.drawable.learn_word_false);
        drawableFalse.setBounds(0, 0, drawableFalse.getIntrinsicWidth(), drawableFalse.getIntrinsicHeight());

        // Background choice, for example with itemFlag 1, a selected option with id 3 and
        // trueOptionId 5 gives the f67c75 background, and an unselected option gives ffffff.
        if (options.get(position).isSelect()) {
            if (itemFlag == 0) {
                holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_listen_d6a679);
            } else if (itemFlag == 1) {
                if (options.get(position).getId() == trueOptionId) {
                    holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                } else {
                    holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
                }
            }
        } else {
            holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
        }

        //itemFlag 为 1 时标出正确选项并禁止再点击
        if (itemFlag == 1) {
            // This runs after the selection branch and overrides it, so with trueOptionId 5 an
            // unselected option with id 5 still ends up with the 28d1af background.
            if (options.get(position).getId() == trueOptionId) {
                holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
            }
            holder.learn_listen_two_r2.setEnabled(false);
            holder.learn_listen_two_image.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public  ImageView learn_listen_two_image;
        public  RelativeLayout learn_listen_two_r2;

        public ViewHolder(View itemView) {
            super(itemView);
            learn_listen_two_image = itemView.findViewById(R.id.learn_listen_two_image);
            learn_listen_two_r2 = itemView.findViewById(R.id.learn_listen_two_r2);

            //item点击
            learn_listen_two_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection is stored before the activity is notified, so the activity already
                    // sees the updated flag; this row is not rebound here, so its colour changes
                    // only when the list is refreshed.
                    options.get((int) view.getTag()).setSelect(true);
                    ((LearnListenActivity) context).OnClickListener(mPosition,(int)view.getTag());
                    learn_listen_two_r2.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * 定义一个回调，使用接口
     */
    public interface OnItemClickListener {
        void onItemClick(int resourID);
    }

    private TwoRecyclerViewAdapter.OnItemClickListener onItemClickListener;

    /**
     * Stores the listener for later use by the host.
     */
    public void setOnItemClickListener(
            TwoRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
