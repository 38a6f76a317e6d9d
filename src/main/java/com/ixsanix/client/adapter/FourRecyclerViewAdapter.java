/*
 * Shows the image options of one listening question and reports taps to the hosting
 * LearnListenActivity. itemFlag selects the mode: 0 highlights the option the user picked. 1 is a
 * review mode that colours picked options by whether their id equals trueOptionId, marks the
 * correct option and disables taps. A tap marks the option selected in the shared options list and
 * passes the question index and the option index to the activity.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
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

public class FourRecyclerViewAdapter extends RecyclerView.Adapter<FourRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> options;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the question these options belong to. It is sent back with every tap and can be
     * changed through setPosition when the adapter is reused.
     */
    private int mPosition;

    private int trueOptionId;                // 正确答案的ID
    private int itemFlag;

    public void setPosition(int mPosition){
        this.mPosition = mPosition;
    }

    public FourRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> options, int mPosition, int trueOptionId, int itemFlag) {
        this.context = context;
        this.options = options;
        this.mPosition = mPosition;
        this.trueOptionId = trueOptionId;
        this.itemFlag = itemFlag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_listen_two, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag carries the option index for the click listener. The listener is set once when
        // the holder is created, and the holder is then rebound to other positions.
        holder.learn_listen_two_image.setTag(position);
        ZZImageLoader.getInstance(context).displayImage(holder.learn_listen_two_image, options.get(position).getName(), R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.dp_10));
        if (options.get(position).isSelect()) {
            if (itemFlag == 0) {
                holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_listen_d6a679);
            } else if (itemFlag == 1) {
                if (options.get(position).getId()==trueOptionId) {
                    holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                }else {
                    holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
                }
            }
        } else {
            holder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);

        }
        // In review mode this runs after the selection colouring, so the correct option gets the
        // correct background even when it was not picked. For example, with option ids 5 and 7,
        // trueOptionId 7 and option 5 picked, option 5 shows the wrong-answer background and
        // option 7 the correct one.
        if (itemFlag == 1) {
            if (options.get(position).getId()==trueOptionId){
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
        public ImageView learn_listen_two_image;
        public RelativeLayout learn_listen_two_r2;

        public ViewHolder(final View itemView) {
            super(itemView);
            learn_listen_two_image = (ImageView) itemView.findViewById(R.id.learn_listen_two_image);
            learn_listen_two_r2 = (RelativeLayout) itemView.findViewById(R.id.learn_listen_two_r2);
            learn_listen_two_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks only the tapped option as selected, then calls the activity. The
                    // context must be a LearnListenActivity, or the cast throws on the first tap.
                    options.get((Integer) view.getTag()).setSelect(true);
                    ((LearnListenActivity)context).OnClickListener(mPosition, (int) view.getTag());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
