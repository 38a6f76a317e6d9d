/*
 * Shows a vertical list of questions, giving each row one of four layouts according to the
 * question's type code 1 to 4. Binding a row writes the question text, loads a picture for types 3
 * and 4, and then builds a fresh nested RecyclerView for the answer choices with its own option
 * adapter. Types 1 and 3 get a single vertical column and types 2 and 4 a two-column grid. Each
 * option adapter receives the context, the row's options, the outer row position in the parameter
 * named numberOfColumns, the correct option id and the itemFlag fixed at construction.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题
 */
public class TopRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type constants equal the question type codes they are chosen from, so a question of
     * type 3 is drawn with the type-three layout and holder.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private final Context context;
    /**
     * Questions backing the list; the reference is kept as given, read by position in every
     * callback, and its size is the item count.
     */
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.List> allList;
    private List<VoGradingTestSelectAnswer> answerList;
    /**
     * Passed unchanged to every nested option adapter created in the set*RecyclerView methods.
     */
    private int itemFlag;
    public TopRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.Question.List> allList,
                               int itemFlag) {
        this.context = context;
        this.allList = allList;
        this.itemFlag = itemFlag;
    }

    /**
     * Chooses the layout from the row's question type. A type outside 1 to 4 falls through to the
     * base implementation, which returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (allList.get(position).getQuestionType()==1)
            return TYPE_ONE;
        else if (allList.get(position).getQuestionType()==2)
            return TYPE_TWO;
        else if (allList.get(position).getQuestionType()==3)
            return TYPE_THREE;
        else if (allList.get(position).getQuestionType()==4)
            return TYPE_FOUR;
        return super.getItemViewType(position);
    }

    /**
     * Inflates the layout for the chosen type with no parent, so the root view's XML layout
     * attributes are not applied and the outer layout manager supplies default params instead.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_listen1, null, false);
            return new OneViewHolder(view);
        }else if (viewType == TYPE_TWO){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_listen2, null, false);
            return new TwoViewHolder(view);
        }else if (viewType == TYPE_THREE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_listen3, null, false);
            return new ThreeViewHolder(view);
        }else if (viewType == TYPE_FOUR){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_listen4, null, false);
            return new FourViewHolder(view);
        }
        return null;
    }

    /**
     * Dispatches on the holder's class rather than the view type; each set method fills the text
     * and replaces the nested list's adapter, so that work is repeated on every rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoLearnTasksWord.ReturnMap.Question.List  bean = allList.get(position);
        if (holder instanceof OneViewHolder) {
            setOne((OneViewHolder) holder, bean, position);
        }else if (holder instanceof TwoViewHolder){
            setTwo((TwoViewHolder) holder,bean,position);
        }else if (holder instanceof ThreeViewHolder){
            setThree((ThreeViewHolder) holder,bean,position);
        } else if (holder instanceof FourViewHolder){
            setFour((FourViewHolder) holder,bean,position);
        }
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    /**
     * Adds space pixels to the left, right and bottom of each child, so items are separated by one
     * gap; with space 8, the first item gets 8 px above it and each following pair is 8 px apart.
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

    /**
     * Holds the question title and the nested options list for type-one rows; the views are looked
     * up once, when the holder is created.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        TextView learn_listen_title1;
        public RecyclerView hRecyclerView;
        public OneViewHolder(View itemView) {
            super(itemView);
            learn_listen_title1 = (TextView) itemView.findViewById(R.id.learn_listen_title1);
            hRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView1);
        }
    }
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        TextView learn_listen_title2;
        public RecyclerView hRecyclerView2;
        public TwoViewHolder(View itemView) {
            super(itemView);
            learn_listen_title2 = (TextView) itemView.findViewById(R.id.learn_listen_title2);
            hRecyclerView2 = (RecyclerView) itemView.findViewById(R.id.recyclerView2);
        }
    }
    /**
     * Type-three rows add a picture above the nested options list; the type-four holder has the
     * same three views.
     */
    public class ThreeViewHolder extends RecyclerView.ViewHolder {
        TextView item_learn_listen3_title;
        ImageView item_learn_listen3_pic;
        public RecyclerView recyclerView3;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            item_learn_listen3_title = (TextView) itemView.findViewById(R.id.item_learn_listen3_title);
            item_learn_listen3_pic = (ImageView) itemView.findViewById(R.id.item_learn_listen3_pic);
            recyclerView3 = (RecyclerView) itemView.findViewById(R.id.recyclerView3);
        }
    }

    public class FourViewHolder extends RecyclerView.ViewHolder{
        TextView item_learn_listen4_title;
        ImageView item_learn_listen4_pic;
        public RecyclerView recyclerView4;
        public FourViewHolder(View itemView) {
            super(itemView);
            item_learn_listen4_title = (TextView) itemView.findViewById(R.id.item_learn_listen4_title);
            item_learn_listen4_pic = (ImageView) itemView.findViewById(R.id.item_learn_listen4_pic);
            recyclerView4 = (RecyclerView) itemView.findViewById(R.id.recyclerView4);
        }
    }

    /**
     * Fills a type-one row with the question content and its options in a vertical list.
     */
    private void setOne(OneViewHolder holder, final VoLearnTasksWord.ReturnMap.Question.List bean, final int position) {
        holder.learn_listen_title1.setText(bean.getContent());//听力问题
        setHRecyclerView(holder.hRecyclerView, bean.getOptions(), position, bean.getTrueOptionId());
    }
    /**
     * Builds a new OneRecyclerViewAdapter each time the row is bound, so a recycled row shows the
     * options of the question now at its position rather than those of the previous one.
     */
    private void setHRecyclerView(RecyclerView recyclerView, ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> data, int numberOfColumns, int trueOptionId) {
        OneRecyclerViewAdapter adapter = new OneRecyclerViewAdapter(context, data, numberOfColumns,trueOptionId,itemFlag);
        // Overriding the default params makes each option row fill the nested list's width with
        // wrap-content height; LinearLayoutManager's own default wraps both dimensions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Not fixed size because the nested list's height depends on how many options the question
        // has.
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setTwo(TwoViewHolder holder, final VoLearnTasksWord.ReturnMap.Question.List bean, final int position) {
        holder.learn_listen_title2.setText(bean.getContent());//听力问题
        setTwoRecyclerView( holder.hRecyclerView2, bean.getOptions(), position, bean.getTrueOptionId());
    }

    /**
     * Lays the options out two per row; four options give two full rows, three options give a full
     * row and a row with one item.
     */
    private void setTwoRecyclerView(RecyclerView recyclerView, ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> data, int numberOfColumns, int trueOptionId) {
        TwoRecyclerViewAdapter adapter = new TwoRecyclerViewAdapter(context, data, numberOfColumns,trueOptionId,itemFlag);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    /**
     * Fills a type-three row: the text, then the picture loaded from the question's URL with a
     * placeholder drawable and the dp_5 dimension converted to pixels, then a vertical options
     * list.
     */
    private void setThree(ThreeViewHolder holder, final VoLearnTasksWord.ReturnMap.Question.List bean, final int position) {
        holder.item_learn_listen3_title.setText(bean.getContent());//听力问题
        ZZImageLoader.getInstance(context).displayImage(holder.item_learn_listen3_pic, bean.getPictrueUrl(),
                R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.dp_5));
        setThreeRecyclerView(holder.recyclerView3, bean.getOptions(), position, bean.getTrueOptionId());
    }

    /**
     * Same vertical setup as the type-one list, but with ThreeRecyclerViewAdapter as the option
     * adapter.
     */
    private void setThreeRecyclerView(RecyclerView recyclerView, ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> data, int numberOfColumns, int trueOptionId) {
        ThreeRecyclerViewAdapter adapter = new ThreeRecyclerViewAdapter(context, data, numberOfColumns,trueOptionId,itemFlag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills a type-four row like a type-three row, but the options go into a two-column grid.
     */
    private void setFour(FourViewHolder holder, final VoLearnTasksWord.ReturnMap.Question.List bean, final int position) {
        holder.item_learn_listen4_title.setText(bean.getContent());//听力问题
        ZZImageLoader.getInstance(context).displayImage(holder.item_learn_listen4_pic, bean.getPictrueUrl(),
                R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.dp_5));
        setFourRecyclerView(holder.recyclerView4, bean.getOptions(), position, bean.getTrueOptionId());
    }

    /**
     * Two-column grid like the type-two list, but the item animator keeps its default change
     * animations.
     */
    private void setFourRecyclerView(RecyclerView recyclerView, ArrayList<VoLearnTasksWord.ReturnMap.Question.List.Options> data, int numberOfColumns, int trueOptionId) {
        FourRecyclerViewAdapter adapter = new FourRecyclerViewAdapter(context, data, numberOfColumns,trueOptionId,itemFlag);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts density-independent pixels to pixels with the screen's display metrics and
     * truncates toward zero: 5 dp at density 2.0 gives 10, and 1.5 dp at density 1.5 gives 2 from
     * 2.25.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
