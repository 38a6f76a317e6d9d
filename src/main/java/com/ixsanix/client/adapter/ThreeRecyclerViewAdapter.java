/*
 * Renders the answer options of one sentence or passage listening question as tappable rows. Each
 * row's background, text colour and tick or cross icon come from the option's select flag, the
 * completion flag itemFlag, and the correct option id. The options list is shared with the caller.
 * A tap marks the tapped option selected and passes the outer question position and option index
 * to LearnListenActivity, so the context must be that activity. Once itemFlag is 1, each row is
 * disabled and the correct option is highlighted.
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

/**
 * 听句子选择 听短文选择 RecyclerView Adapter
 */
public class ThreeRecyclerViewAdapter extends RecyclerView.Adapter<ThreeRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> options;
    /**
     * Position of the question in the outer list. It is passed back to the activity on every tap,
     * and setPosition changes it when the adapter is reused for another question.
     */
    private int mPosition;
    private OnItemClickListener onItemClickListener;
    /**
     * Matched against each option's getId() to choose the green tick style when the question is
     * completed.
     */
    private int trueOptionId;
    private int itemFlag;//1代表完成 0代表未完成

    public ThreeRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> options, int position, int trueOptionId, int itemFlag) {
        this.context = context;
        this.options = options;
        this.mPosition = position;
        this.trueOptionId = trueOptionId;
        this.itemFlag = itemFlag;
    }

    // 设置当前跟布局父类的的position
    public void setPosition(int position) {
        this.mPosition = position;
    }

    @NonNull
    @Override
    public ThreeRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_listen_three, viewGroup, false);
        return new ThreeRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * Styling is reapplied in full on every bind, because rows are recycled and would otherwise
     * keep colours or icons from another option.
     */
    @Override
    public void onBindViewHolder(@NonNull ThreeRecyclerViewAdapter.ViewHolder viewHolder, int i) {

        //设置tag--item下标
        viewHolder.learn_select_r3.setTag(i);
        // The tag set above holds the row index, which the click listener reads back to find which
        // option was tapped.
        viewHolder.tvName.setText(options.get(i).getName());

        // 字体上的对号与叉号
        Drawable nav_right = context.getResources().getDrawable(R.drawable.learn_word_true);
        // setCompoundDrawables only draws drawables that have bounds, so each icon gets its
        // intrinsic size first.
        nav_right.setBounds(0, 0, nav_right.getIntrinsicWidth(), nav_right.getIntrinsicHeight());

        Drawable nav_false = context.getResources().getDrawable(R.drawable.learn_word_false);
        nav_false.setBounds(0, 0, nav_false.getIntrinsicWidth(), nav_false.getIntrinsicHeight());

        //是否选中
        if (options.get(i).isSelect()) {
            //单选
            if (itemFlag == 0) {
                viewHolder.learn_select_r3.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
            } else if (itemFlag == 1) {//完成-正确或错误
                // Example: trueOptionId 3 and the user chose id 3, so this row turns green with a
                // tick. Had the user chosen id 4, that row would turn red with a cross, and row 3
                // would still be painted green by the completion block below.
                if (options.get(i).getId() == trueOptionId) {
                    viewHolder.learn_select_r3.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                    viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.tvName.setCompoundDrawables(null, null, nav_right, null);
                } else {
                    viewHolder.learn_select_r3.setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
                    viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.tvName.setCompoundDrawables(null, null, nav_false, null);
                }
            }
        } else {
            //点击单个选项，其他未被一选中的项
            viewHolder.learn_select_r3.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
            // The icon is also cleared, so a recycled row does not keep a tick or cross from a
            // previous bind.
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.font_color_3));
            viewHolder.tvName.setCompoundDrawables(null, null, null, null);
        }
        //完成的状态
        if (itemFlag == 1) {
            //正确--答案
            if (options.get(i).getId() == trueOptionId) {
                // This runs after the select styling, so the correct option is shown green even
                // when the user did not pick it.
                viewHolder.learn_select_r3.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvName.setCompoundDrawables(null, null, nav_right, null);
            }
            // Disabling the container stops further taps from reaching the click listener once the
            // question is completed.
            viewHolder.learn_select_r3.setEnabled(false);
            viewHolder.tvName.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    // 自定义ViewHolder类
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public RelativeLayout learn_select_r3;//内容item

        /**
         * Finds the text view and clickable container once per holder; the click listener set here
         * serves every later bind of this holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_grading_tests_select_tv);

            learn_select_r3 = itemView.findViewById(R.id.learn_select_r3);
            // 设置点击事件
            learn_select_r3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must hold an int set by a bind before a tap. Only the tapped option
                    // is marked selected; the others keep their flags.
                    options.get((int) v.getTag()).setSelect(true);
                    // 将对应子类布局的position和 横向RecyerView的的position进行传递给Activity进行保存
                    ((LearnListenActivity) context).OnClickListener(mPosition, (int) v.getTag());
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
