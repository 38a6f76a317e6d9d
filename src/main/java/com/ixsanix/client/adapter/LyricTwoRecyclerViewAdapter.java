/*
 * Lists the sentence pieces of one lyric entry, one row per SentenceInfos, each row showing that
 * piece's Chinese text. All binding happens in the payload overload of onBindViewHolder, which
 * also logs each piece's start time next to the time string given at construction. The position,
 * flags and time received from the parent adapter are stored, and setPosition replaces the
 * position later. compare_date orders "mm:ss.S" strings including their fractional seconds.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LyricTwoRecyclerViewAdapter extends RecyclerView.Adapter<LyricTwoRecyclerViewAdapter.ViewHolder> {

    //引用context，即上下文
    private final Context context;
    private ArrayList<VoLearnTasksWord.ReturnMap.List.SentenceInfos> sentenceInfos;
    private int mPosition;
    private int trueOptionId;
    private boolean change = false;
    private boolean ifcom;
    private String time;

    public LyricTwoRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.List.SentenceInfos> sentenceInfos, int mPosition,boolean ifcom,boolean change,String time) {
        this.context = context;
        this.sentenceInfos = sentenceInfos;
        this.mPosition = mPosition;
        this.ifcom = ifcom;
        this.change = change;
        this.time=time;
    }


    public void setPosition(int pos) {
        mPosition = pos;
    }

    /**
     * 创建ViewHolder,并为Item View引入布局
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the row's layout parameters
        // without adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_lyric_two, parent, false);
        return new ViewHolder(view);
    }

    /***
     * 可选刷新，局部刷新时使用
     */
    @Override
    public void onBindViewHolder(@NonNull LyricTwoRecyclerViewAdapter.ViewHolder holder, int position, @NonNull List payloads) {
        // RecyclerView binds through this payload overload, and because it is overridden without
        // calling super, the row text is set here on every bind, with or without payloads.
        Log.i("????",sentenceInfos.get(position).getStartTime()+"     "+time);
        holder.item_learn_lyric_two_sentenceCh.setText(sentenceInfos.get(position).getSentenceCh());

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, which is kept by reference.
        return sentenceInfos.size();
    }

    /**
     * Item 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //当前展示的item的中文句子
        public TextView item_learn_lyric_two_sentenceCh;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_learn_lyric_two_sentenceCh = itemView.findViewById(R.id.item_learn_lyric_two_sentenceCh);

        }
    }
    /**
     * Parses "mm:ss.S", where the digits after the point are a decimal fraction of a second.
     * "00:01.5" is 1500 ms and so sorts above "00:01.10" at 1100 ms. Unparseable input returns 0,
     * the same result as equal times.
     */
    public static int compare_date(String s, String e) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        try {
            // The two parts are summed: "00:01.5" gives 1000 ms from the parse plus 0.5 × 1000. A
            // string with no '.' makes indexOf return -1 and substring throw, so it counts as
            // unparseable.
            double ss = simpleDateFormat.parse(s).getTime() + Double.parseDouble("0" + s.substring(s.indexOf('.'))) * 1000;
            double ee = simpleDateFormat.parse(e).getTime() + Double.parseDouble("0" + e.substring(e.indexOf('.'))) * 1000;
            if (ss > ee) {

                return 1;
            } else if (ss < ee) {

                return -1;
            } else {

                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}
