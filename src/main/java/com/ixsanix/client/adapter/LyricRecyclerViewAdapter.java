/*
 * Shows a list of lyric entries, drawing each one in one of two item layouts picked from the
 * entry's type, with the entry's sentences joined into a single Chinese or English paragraph. On
 * each bind, the entry's own isChange flag decides the language. Every sentence whose start second
 * is at or before the entry's play position is coloured pink, so the text marks how far playback
 * has reached; type-2 entries also show a speaker label whose colour follows the same test. The
 * data list is held by reference and read by getItemViewType, onBindViewHolder and getItemCount,
 * so all three see the same contents. The remaining helpers build nested sentence adapters, turn
 * the space-separated words of a spannable TextView into clickable spans that pass the tapped word
 * to the hosting LearnLyricActivity, and compare "mm:ss" strings.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.activity.LearnLyricActivity;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.AutoScaleTextView;
import com.ixsanix.client.widget.MyLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LyricRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    /**
     * Passed on to the nested sentence adapters only; the language shown per row comes from each
     * entry's isChange, not from this flag.
     */
    private boolean change = false;
    private final Context context;
    private ArrayList<VoLearnTasksWord.ReturnMap.List> allList;   //集合存所有数据
    private List<VoGradingTestSelectAnswer> answerList;
    /**
     * Forwarded unchanged to the nested sentence adapters.
     */
    String time;
    /**
     * Stays false when the four-argument constructor is used; like change and time it is only
     * forwarded to the nested adapters.
     */
    private boolean ifcom;
    //点击事件
    private OnButtonClickListener mlistener;

    /**点击事件接口*/
    public interface OnButtonClickListener {
        void onButtonClick(View v, int p);
    }
    /**注册点击事件*/
    public void setmOnListener(OnButtonClickListener listener) {
        this.mlistener = listener;
    }

    /**
     * The list is kept by reference, so a caller that later edits it must call a notify method
     * before the rows reflect the change.
     */
    public LyricRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.List> allList,  boolean change,String time) {
        this.context = context;
        this.allList = allList;
        this.change = change;
        this.time=time;
    }

    public LyricRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.List> allList, boolean ifcom, boolean change,String time) {
        this.context = context;
        this.allList = allList;
        this.ifcom = ifcom;
        this.change = change;
        this.time=time;

    }

    /**
     * 更换布局，利用getItemViewType()返回type  <p>
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     */
    @Override
    public int getItemViewType(int position) {
        // Only types 1 and 2 map to a layout of their own; any other value gets the base adapter's
        // view type 0.
        if (allList.get(position).getType() == 1) {
            return TYPE_ONE;
        } else if (allList.get(position).getType() == 2) {
            return TYPE_TWO;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ONE) {
            //获得视图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_lyric1, null, false);
            return new OneViewHolder(view);
        } else if (viewType == TYPE_TWO) {
            //获得视图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_lyric2, null, false);
            return new TwoViewHolder(view);
        } else
            return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //判断 当前视图和对应的 viewholder
        VoLearnTasksWord.ReturnMap.List list=allList.get(position);
        // The holder class, not the view type, picks the setter, so a holder created for type 1 is
        // always filled by setOne.
        if (holder instanceof OneViewHolder) {
            setOne((OneViewHolder) holder, list, position);
        } else if (holder instanceof TwoViewHolder) {
            setTwo((TwoViewHolder) holder, list, position);
        }
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    /**
     * 布局1
     */
    public class OneViewHolder extends RecyclerView.ViewHolder  {
        public TextView item_learn_lyric1_tv;
        public RecyclerView hRecyclerView;

        public OneViewHolder(@NonNull View itemView) {
            super(itemView);
            hRecyclerView = itemView.findViewById(R.id.recyclerView1);
            item_learn_lyric1_tv = itemView.findViewById(R.id.item_learn_lyric1_tv);
        }
    }

    /**
     * 布局二的展现形式
     */

    public class TwoViewHolder extends RecyclerView.ViewHolder  {
        public TextView item_learn_lyric2_tv;
        TextView item_learn_lyric2_test;
        AutoScaleTextView item_learn_lyric2_speakerCh, item_learn_lyric2_speakerEn;
        public RecyclerView hRecyclerView2;

        public TwoViewHolder(@NonNull View itemView) {
            super(itemView);
            item_learn_lyric2_tv = itemView.findViewById(R.id.item_learn_lyric2_tv);
            item_learn_lyric2_test = itemView.findViewById(R.id.item_learn_lyric2_test);
            item_learn_lyric2_speakerCh = itemView.findViewById(R.id.item_learn_lyric2_speakerCh);
            item_learn_lyric2_speakerEn = itemView.findViewById(R.id.item_learn_lyric2_speakerEn);
            hRecyclerView2 = itemView.findViewById(R.id.recyclerView2);

            item_learn_lyric2_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

    }

    /**
     * 设置第一种布局的值
     *
     * @param holder
     * @param list
     */
    
    private void setOne(final OneViewHolder holder, VoLearnTasksWord.ReturnMap.List list, int position) {
        //1. 显示文本内容
        VoLearnTasksWord.ReturnMap.List list1 = allList.get(position);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "font/SourceHanSansCN-Regular.otf");
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/GOTHIC.TTF");
        // The nested list stays hidden; the lyric is shown as one paragraph in the TextView
        // instead.
        holder.hRecyclerView.setVisibility(View.GONE);
        String a="";
        String b="";

            // Joins the sentence pieces in order; each piece's start and end index is an offset
            // into these joined strings, and indices outside them make setSpan throw
            // IndexOutOfBoundsException.
            for (int i=0;i<list1.getSentenceInfos().size();i++){
                a=a+list1.getSentenceInfos().get(i).getSentenceCh();
                b=b+list1.getSentenceInfos().get(i).getSentenceEn();
            }

            // The two leading ideographic spaces indent the Chinese paragraph; the English text
            // gets no indent, so only the Chinese indices are shifted below.
            SpannableString spannableStringCh=new SpannableString("\u3000\u3000"+a);
            SpannableString spannableStringEn=new SpannableString(b);
            // The entry's own flag selects English when true and Chinese when false.
            if(list1.isChange()) {
                holder.item_learn_lyric1_tv.setText(spannableStringEn);
                for (int j = 0; j < list1.getSentenceInfos().size(); j++) {
                    // parseInt throws NumberFormatException, which nothing here catches, if
                    // playPosition is not an integer string. A sentence is coloured once
                    // playPosition reaches its second: with playPosition "12" and seconds 0, 8 and
                    // 15, the first two sentences turn pink.
                    if(Integer.parseInt(list1.getPlayPosition())>=list1.getSentenceInfos().get(j).getSecond()){
                        // The stored end index is inclusive while setSpan's end is exclusive,
                        // hence the +1: a sentence from index 0 to 4 gets the span [0, 5).
                        spannableStringEn.setSpan(new ForegroundColorSpan(Color.parseColor("#E36386")),
                                list1.getSentenceInfos().get(j).getStartIndexEn(), list1.getSentenceInfos().get(j).getEndIndexEn() + 1,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // Setting the text again after each span keeps the view showing the latest
                        // colouring; when no sentence has been reached, the plain text set before
                        // the loop stays.
                        holder.item_learn_lyric1_tv.setText(spannableStringEn);
                    }
                }
            }else {
                holder.item_learn_lyric1_tv.setText(spannableStringCh);

                for (int j=0;j<list1.getSentenceInfos().size();j++){
                    // A Chinese sentence stored at indices 0 to 1 therefore gets the span [2, 4)
                    // once the indent is counted.
                    if(Integer.parseInt(list1.getPlayPosition())>=list1.getSentenceInfos().get(j).getSecond()){

                        // 中文文本前有两个全角空格缩进，下标需偏移2
                        spannableStringCh.setSpan(new ForegroundColorSpan(Color.parseColor("#E36386")),
                                list1.getSentenceInfos().get(j).getStartIndex()+2,list1.getSentenceInfos().get(j).getEndIndex()+1+2,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.item_learn_lyric1_tv.setText(spannableStringCh);
                    }
                }
            }
        }

    /**
     * Counterpart of setTwoRecyclerView that fills a type-1 row's nested list with a
     * LyricOneRecyclerViewAdapter.
     */
    private void setHRecyclerView(final RecyclerView item_learn_lyric1_tv, ArrayList<VoLearnTasksWord.ReturnMap.List.SentenceInfos> lists, int position1) {
        LyricOneRecyclerViewAdapter adapter = new LyricOneRecyclerViewAdapter(context, lists, position1,ifcom,change,time);
        item_learn_lyric1_tv.setLayoutManager(new MyLayoutManager());
        item_learn_lyric1_tv.setAdapter(adapter);

        //更新数据
        adapter.notifyDataSetChanged();

    }

    /**
     * 设置第二种布局的值
     */

    private void setTwo(final TwoViewHolder holder, VoLearnTasksWord.ReturnMap.List list, int position) {
        String a="";
        String b="";
        // Tags the text view with the adapter position it currently shows, so code holding only
        // the view can read the position back.
        holder.item_learn_lyric2_tv.setTag(position);
        holder.hRecyclerView2.setVisibility(View.GONE);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "font/SourceHanSansCN-Regular.otf");
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/GOTHIC.TTF");
        for (int i=0;i<list.getSentenceInfos().size();i++){
            a=a+list.getSentenceInfos().get(i).getSentenceCh();
            b=b+list.getSentenceInfos().get(i).getSentenceEn();
        }
        SpannableString spannableStringCh=new SpannableString(a);
        SpannableString spannableStringEn=new SpannableString(b);
        // Only the speaker label matching the shown language is visible; the other is hidden so a
        // recycled holder does not keep the label of its previous entry.
        if(list.isChange()) {
                holder.item_learn_lyric2_speakerCh.setVisibility(View.GONE);
                holder.item_learn_lyric2_speakerEn.setVisibility(View.VISIBLE);
                // The speaker name is followed by a full-width colon.
                holder.item_learn_lyric2_speakerEn.setText(list.getSpeakerEn()+"：");
                holder.item_learn_lyric2_tv.setText(spannableStringEn);
            for (int j = 0; j < list.getSentenceInfos().size(); j++) {
                // The speaker colour is reassigned for every sentence, so it ends up following the
                // last sentence alone: with seconds 0 and 20 and playPosition 10, the first
                // sentence turns pink but the label finishes in han_333333.
                if(Integer.parseInt(list.getPlayPosition())>=list.getSentenceInfos().get(j).getSecond()){
                    spannableStringEn.setSpan(new ForegroundColorSpan(Color.parseColor("#E36386")),
                            list.getSentenceInfos().get(j).getStartIndexEn(), list.getSentenceInfos().get(j).getEndIndexEn() + 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.item_learn_lyric2_tv.setText(spannableStringEn);
                    holder.item_learn_lyric2_speakerEn.setTextColor(context.getResources().getColor(R.color.han_F67C75));
                }else {
                    holder.item_learn_lyric2_speakerEn.setTextColor(context.getResources().getColor(R.color.han_333333));

                }
            }
        }else {
            holder.item_learn_lyric2_speakerEn.setVisibility(View.GONE);
            holder.item_learn_lyric2_speakerCh.setVisibility(View.VISIBLE);
            holder.item_learn_lyric2_speakerCh.setText(list.getSpeakerCh()+"：");

            // Unlike setOne, the Chinese text has no indent, so the start and end indices are used
            // without the offset of 2.
            holder.item_learn_lyric2_tv.setText(spannableStringCh);

            for (int j=0;j<list.getSentenceInfos().size();j++){
                if(list.getSentenceInfos().size()>1){

                }
                if(Integer.parseInt(list.getPlayPosition())>=list.getSentenceInfos().get(j).getSecond()){
                    spannableStringCh.setSpan(new ForegroundColorSpan(Color.parseColor("#E36386")),
                            list.getSentenceInfos().get(j).getStartIndex(),list.getSentenceInfos().get(j).getEndIndex()+1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.item_learn_lyric2_tv.setText(spannableStringCh);
                    holder.item_learn_lyric2_speakerCh.setTextColor(context.getResources().getColor(R.color.han_F67C75));
                }else {
                    holder.item_learn_lyric2_speakerCh.setTextColor(context.getResources().getColor(R.color.han_333333));

                }
            }
        }

    }


        /**
         * The view's text must be a Spannable (for example, set with BufferType.SPANNABLE), or the
         * cast below throws ClassCastException.
         */
        public void getEachParagraph(TextView textView) {


            Spannable text = (Spannable) textView.getText();
            Integer[] indices = getIndices(textView.getText().toString(), ' ');
            int start = 0;
            int end = 0;
            int i = 0;
            // The loop runs once more than there are spaces, so the last word, which ends at the
            // end of the text rather than at a space, also gets a span; for "go to bed" the spaces
            // at 2 and 5 give the spans [0, 2), [3, 5) and [6, 9).
            for (i = 0; i <= indices.length; i++) {
                ClickableSpan clickSpan = getClickableSpan();
                end = (i < indices.length ? indices[i] : text.length());
                text.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Skips the space itself; two spaces in a row leave an empty span between them.
                start = end + 1;
            }
        }

        private ClickableSpan getClickableSpan() {
            return new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tapped word is read as the view's current selection range, so it matches
                    // the span only when the selection covers it; the context must be a
                    // LearnLyricActivity or the cast below throws.
                    TextView tv = (TextView) widget;
                    String s = tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();
                    Log.e("onclick--:", s);
                    ((LearnLyricActivity) context).OnClickListener(s);
                }

                // super is not called, so besides the underline being turned off, the link colour
                // is never applied and the word keeps the TextView's own colour.
                @Override
                public void updateDrawState(TextPaint ds) { // 去除超链接的形式
                    ds.setUnderlineText(false);
                }
            };
        }

        /**
         * Returns every position of c in s in ascending order, or an empty array when c does not
         * occur: "a b c" with ' ' gives [1, 3].
         */
        public static Integer[] getIndices(String s, char c) {
            int pos = s.indexOf(c, 0);
            List<Integer> indices = new ArrayList<>();
            while (pos != -1) {
                indices.add(pos);
                pos = s.indexOf(c, pos + 1);
            }
            return indices.toArray(new Integer[0]);
        }

    private void setTwoRecyclerView(final RecyclerView hRecyclerView2, ArrayList<VoLearnTasksWord.ReturnMap.List.SentenceInfos> lists, int position1) {
        // Builds a fresh nested adapter on each call, passing on this adapter's ifcom, change and
        // time; notifyDataSetChanged right after setAdapter asks for a full bind.
        LyricTwoRecyclerViewAdapter adapter = new LyricTwoRecyclerViewAdapter(context, lists, position1,ifcom,change,time);
        hRecyclerView2.setLayoutManager(new MyLayoutManager());
        hRecyclerView2.setAdapter(adapter);
        //更新数据
        adapter.notifyDataSetChanged();

    }

    /**
     * Compares two "mm:ss" strings as times and returns 1, -1 or 0 like a comparator: "01:05"
     * against "00:59" is 65 s against 59 s, so 1. parse ignores any text after the seconds, so
     * "00:01.2" and "00:01.9" compare equal.
     */
    public static int compare_date(String s, String e) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        try {
            Date ss = simpleDateFormat.parse(s);
            Date ee = simpleDateFormat.parse(e);
            if (ss.getTime() > ee.getTime()) {

                return 1;
            } else if (ss.getTime() < ee.getTime()) {

                return -1;
            } else {

                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A string that fails to parse ends here after the stack trace is printed, giving 0, the
        // same answer as equal times.
        return 0;
    }
}
