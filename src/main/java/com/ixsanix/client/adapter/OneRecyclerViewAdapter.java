/*
 * Renders the answer options of one question as tappable rows. Each row's background, text colour
 * and tick or cross icon come from three inputs: the option's select flag, the completion flag
 * itemFlag, and the correct option id. The options list is shared with the caller. A tap sets the
 * tapped option's select flag and passes the outer question position (mPosition) and the option
 * index to LearnListenActivity, so the context must be that activity. Nothing here calls notify
 * after a tap, so the new colours only appear when the adapter is rebound.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.activity.LearnListenActivity;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题 填空选择题 RecyclerView Adapter
 */
public class OneRecyclerViewAdapter extends RecyclerView.Adapter<OneRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> options;
    private int mPosition;//当前跟布局父类的的position
    private OnItemClickListener onItemClickListener;
    /**
     * Compared with each option's getId(). When the question is completed, the option that matches
     * is painted green with a tick whether or not it was chosen.
     */
    private int trueOptionId;
    private int itemFlag;//1代表完成 0代表未完成

    public OneRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> options, int position, int trueOptionId, int itemFlag) {
        this.context = context;
        this.options = options;
        this.mPosition = position;
        this.trueOptionId = trueOptionId;
        this.itemFlag = itemFlag;
    }

    // 设置当前跟布局父类的的position
    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_listen_one, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * All binding is done in the payload overload, which RecyclerView calls on every bind.
     * Payloads are ignored and the two-argument override below is left empty.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i, @NonNull List<Object> payloads) {
        // The row index is stored as the tag because the click listener is created once per holder
        // and must read the index of the option currently bound to it.
        viewHolder.learn_select_rl.setTag(i);
        viewHolder.tvName.setText(options.get(i).getName());

        // 字体上的对号与叉号
        Drawable nav_right = context.getResources().getDrawable(R.drawable.learn_word_true);
        // setCompoundDrawables only draws drawables that already have bounds, so both icons get
        // their intrinsic size here.
        nav_right.setBounds(0, 0, nav_right.getIntrinsicWidth(), nav_right.getIntrinsicHeight());

        Drawable nav_false = context.getResources().getDrawable(R.drawable.learn_word_false);
        nav_false.setBounds(0, 0, nav_false.getIntrinsicWidth(), nav_false.getIntrinsicHeight());

        // Example: completed question with trueOptionId 7 where the user picked id 5. Row 5 is
        // selected but does not match, so it turns red with a cross. Row 7 is unselected, so it
        // first gets the white style below and is then repainted green with a tick by the
        // completion block.
        if (options.get(i).isSelect()) {
            //单选
            if (itemFlag == 0) {
                viewHolder.learn_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
            } else if (itemFlag == 1) {
                if (options.get(i).getId() == trueOptionId) {
                    viewHolder.learn_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                    viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.tvName.setCompoundDrawables(null, null, nav_right, null);
                } else {
                    viewHolder.learn_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
                    viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.tvName.setCompoundDrawables(null, null, nav_false, null);
                }
            }
        } else {
            //点击某个选项后，未选中的其他选项
            viewHolder.learn_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
            // The icon is cleared as well, so a recycled row that showed a tick or cross does not
            // keep it.
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.font_color_3));
            viewHolder.tvName.setCompoundDrawables(null, null, null, null);
        }

        //完成的状态，正确,错误,答案
        if (itemFlag == 1) {
            // This runs after the select styling, so the correct option wins over the white style
            // when the question is completed. Both views are then disabled so further taps no
            // longer reach the click listener.
            if (options.get(i).getId() == trueOptionId) {
                viewHolder.learn_select_rl.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvName.setCompoundDrawables(null, null, nav_right, null);
            }
            viewHolder.learn_select_rl.setEnabled(false);
            viewHolder.tvName.setEnabled(false);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    // 自定义ViewHolder类
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public RelativeLayout learn_select_rl;

        /**
         * Looks up the option text and the clickable container once; the listener set here is
         * reused across every bind of this holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_grading_tests_select_tv);

            learn_select_rl = itemView.findViewById(R.id.learn_select_rl);
            // 设置点击事件
            learn_select_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is cast to int, so it must have been set by a bind before any tap.
                    // Only the tapped option is set to selected; other options' flags are left
                    // unchanged.
                    options.get((int) v.getTag()).setSelect(true);

                    // 将对应子类布局的position和 横向RecyerView的的position进行传递给Activity进行保存
                    ((LearnListenActivity) context).OnClickListener(mPosition, (int) v.getTag());
                    learn_select_rl.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    // 自定义接口，用于回调按钮点击事件到Activity
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 供Activity使用，添加以被调用
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
