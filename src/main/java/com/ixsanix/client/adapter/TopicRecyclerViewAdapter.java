/*
 * Lists topic sentences, one row per entry of selectList, paired by index with topicOwnList, which
 * holds the user's own recording length and star score for that row. Each row shows the topic's
 * voice length, a tap-to-toggle text, a swipeable pager of tips and, when an own recording exists,
 * its length and up to three stars. The play buttons report through three optional listener
 * interfaces: rows send their item view and position, tip pages send the page view and page index.
 * setTopicList must run before the first bind, because the constructor leaves topicOwnList null
 * and binding reads it at every position. Flags set through changetShow reach all rows, since each
 * setter refreshes the whole list.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLearnLanguageTopicOwn;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.WrapContentHeightViewPager;
import com.ixsanix.client.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 主题句
 */
public class TopicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ONE = 1;
    private Context context;
    /**
     * When true, the own-tips panel is shown on the last row only.
     */
    private boolean isShow;
    private View convertView;
    private boolean isShowOwn;
    /**
     * When true, the not-good label shows on every row; the one-argument changetShow resets it to
     * false.
     */
    private boolean isGood = false;
    private int score;
    /**
     * Drives the item count and the row content; replaced wholesale by setTopicList.
     */
    private ArrayList<VoLearnTasksWord.ReturnMap.List> selectList;
    /**
     * Must have an entry for every index of selectList; a voice time of 0 there means the row has
     * no own recording.
     */
    private ArrayList<VoLearnLanguageTopicOwn> topicOwnList;
    private int voiceTime;

    /**
     * Listeners are read when a button is tapped rather than when a row is bound, so setting or
     * replacing one takes effect without a refresh; while a listener is null its taps do nothing.
     */
    public void setmOnListener(OnButtonClickListener listener){
        this.mlistener=listener;
    }
    public void setVoiceOnListener(OnButtonClickListenerVoice listenerVoice){
        this.listenerVoice=listenerVoice;
    }
    public void setOwnOnListener(OnButtonClickListenerOwn listenerOwn){
        this.listenerOwn=listenerOwn;
    }
    private OnButtonClickListener mlistener;
    private OnButtonClickListenerVoice listenerVoice;
    private OnButtonClickListenerOwn listenerOwn;
    /**
     * Each callback receives the row's item view captured in setOne and the position the row
     * was bound at.
     */
    public interface OnButtonClickListener{
        void onButtonClick(View view, int position);
    }
    public interface OnButtonClickListenerVoice{
        void onButtonClickVoice(View view, int position);
    }
    public interface OnButtonClickListenerOwn{
        void onButtonClickOwn(View view, int position);
    }
    /**
     * Sets the tips flag, clears the not-good flag and rebinds every row.
     */
    public void changetShow(boolean b){
        this.isShow = b;
        isGood = false;
        notifyDataSetChanged();
    }
    public void changetShow(boolean b,boolean b1){
        this.isShow = b;
        this.isGood = b1;
        notifyDataSetChanged();
    }
    public void changerShowOwn(boolean b){
        this.isShowOwn = b;
        notifyDataSetChanged();
    }
    public void showStar(int i){
        this.score = i;
        notifyDataSetChanged();
    }
    public void showVoiceTime(int i){
        this.voiceTime = i;
        notifyDataSetChanged();
    }
    /**
     * Replaces both lists by reference and rebinds every row; ownlist must be at least as long as
     * in, because setOne indexes it by row position.
     */
    public void setTopicList(ArrayList<VoLearnTasksWord.ReturnMap.List> in, ArrayList<VoLearnLanguageTopicOwn> ownlist){
        this.selectList = in;
        this.topicOwnList = ownlist;
        notifyDataSetChanged();
    }

    public TopicRecyclerViewAdapter(ArrayList<VoLearnTasksWord.ReturnMap.List> selectList, Context context) {
        this.selectList = selectList;
        this.context = context;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * position it was created for and never carries state over from another row. All types still
     * inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the root's XML layout params are
            // kept.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_language_topic_list, parent, false);
            return new OneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoLearnTasksWord.ReturnMap.List  bean = selectList.get(position);
        if (holder instanceof OneViewHolder) {
            setOne((OneViewHolder) holder, bean, position);
        }
    }

    @Override
    public int getItemCount() {
        return selectList.size();
    }

    /**
     * Caches the row's views; pageChangeListener remembers the listener added in the last bind so
     * the next bind can remove it.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        TextView learn_language_topic_content,learn_language_topic_own_voiceTime,notGood,learn_language_topic_voiceTime;
        ImageView learn_language_topic_voice, learn_language_topic_image, learn_language_topic_own_im;
        ImageView learn_language_topic_own_voice, learn_language_topic_star1, learn_language_topic_star2, learn_language_topic_star3;
        LinearLayout learn_language_topic_chi, learn_language_topic_own, learn_language_topic_own_tips;
        WrapContentHeightViewPager viewPager;
        ViewPager.OnPageChangeListener pageChangeListener;

        public OneViewHolder(View itemView) {
            super(itemView);
            // Each new holder overwrites the adapter-wide convertView with its own item view.
            convertView = itemView;
            learn_language_topic_voice = (ImageView) itemView.findViewById(R.id.learn_language_topic_voice);
            learn_language_topic_chi = (LinearLayout) itemView.findViewById(R.id.learn_language_topic_chi);
            learn_language_topic_own_voice = (ImageView) itemView.findViewById(R.id.learn_language_topic_own_voice);
            learn_language_topic_image = (ImageView) itemView.findViewById(R.id.learn_language_topic_image);
            learn_language_topic_own_im = (ImageView) itemView.findViewById(R.id.learn_language_topic_own_im);
            learn_language_topic_star1 = (ImageView) itemView.findViewById(R.id.learn_language_topic_star1);
            learn_language_topic_star2 = (ImageView) itemView.findViewById(R.id.learn_language_topic_star2);
            learn_language_topic_star3 = (ImageView) itemView.findViewById(R.id.learn_language_topic_star3);
            learn_language_topic_content = (TextView) itemView.findViewById(R.id.learn_language_topic_content);
            learn_language_topic_own_voiceTime = (TextView) itemView.findViewById(R.id.learn_language_topic_own_voiceTime);
            learn_language_topic_voiceTime = (TextView) itemView.findViewById(R.id.learn_language_topic_voiceTime);
            notGood = (TextView) itemView.findViewById(R.id.v_not_good);
            viewPager = ((WrapContentHeightViewPager)itemView.findViewById(R.id.viewpager));
            learn_language_topic_own = (LinearLayout) itemView.findViewById(R.id.learn_language_topic_own);
            learn_language_topic_own_tips = (LinearLayout) itemView.findViewById(R.id.learn_language_topic_own_tips);
        }
    }

    /**
     * @description 滑动item
     */
    class AZPagerAdapter extends PagerAdapter {
        /**
         * Tips of one row; the pager shows one page per tip and reuses page views it has
         * discarded.
         */
        protected ArrayList<VoLearnTasksWord.ReturnMap.List.Tips> views;
        /**
         * Pages removed by destroyItem wait here, and instantiateItem takes them from the front
         * before inflating new ones.
         */
        private LinkedList<View> mViewCache = null;
        private LayoutInflater mLayoutInflater = null;
        private Context mContext;

        public AZPagerAdapter(ArrayList<VoLearnTasksWord.ReturnMap.List.Tips> in, Context c) {
            this.views = in;
            mLayoutInflater = LayoutInflater.from(c);
            mContext = c;
            mViewCache = new LinkedList<View>();
        }

        /**
         * Keeps the base result, which reports every page as unchanged, so a data refresh does not
         * recreate existing pages.
         */
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return views.size();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            mViewCache.add(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = null;
            ViewHolder viewHolder = null;
            if (mViewCache.size() == 0) {
                convertView = mLayoutInflater.inflate(R.layout.item_learn_language_topic_answer, container, false);
                viewHolder = new ViewHolder();
                viewHolder.item_learn_language_topic_answer_en = (TextView) convertView.findViewById(R.id.item_learn_language_topic_answer_en);
                viewHolder.item_learn_language_topic_answer_ch = (TextView) convertView.findViewById(R.id.item_learn_language_topic_answer_ch);
                viewHolder.item_learn_language_topic_answer_voice = (ImageView) convertView.findViewById(R.id.item_learn_language_topic_answer_voice);
                convertView.setTag(viewHolder);
            } else {
                convertView = mViewCache.removeFirst();
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.item_learn_language_topic_answer_en.setText(views.get(position).getContent());

            // The voice listener receives this page view and the page index within the tips, not
            // the row position of the outer list.
            final View finalConvertView = convertView;
            viewHolder.item_learn_language_topic_answer_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerVoice != null){
                        listenerVoice.onButtonClickVoice(finalConvertView, position);
                    }
                }
            });

            // Adds the page filling the pager in both directions and returns the view itself as
            // the page key.
            container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return convertView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        class ViewHolder {
            TextView item_learn_language_topic_answer_en;
            TextView item_learn_language_topic_answer_ch;
            ImageView item_learn_language_topic_answer_voice;
        }

    }

    /**
     * Binds one row in this order: images and voice length, the click handlers, the tips pager,
     * the own-recording section with stars, and finally the tips panel for the last row.
     */
    private void setOne(OneViewHolder holder, VoLearnTasksWord.ReturnMap.List bean, int pos) {
        // The own image comes from MDataBase.HEADURL and the topic image from SpSet; both fall
        // back to the default head drawable.
        ZZImageLoader.getInstance(context).displayHead(holder.learn_language_topic_own_im, MDataBase.HEADURL, R.drawable.image_default_head);
        ZZImageLoader.getInstance(context).displayHead(holder.learn_language_topic_image, SpSet.get().getTopicImage(), R.drawable.image_default_head);
        holder.learn_language_topic_voiceTime.setText(String.valueOf(bean.getVoiceStr()));
        final int position = pos;
        // Captures this row's item view at bind time. The click callbacks below pass this view.
        final View finalConvertView = holder.itemView;

        holder.learn_language_topic_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null){
                    mlistener.onButtonClick(finalConvertView, position);
                }
            }
        });
        // Toggles the text: hiding uses INVISIBLE so the row keeps its height, and showing sets
        // the content text on each reveal. The shown state lives only in the view and is not reset
        // by a rebind.
        holder.learn_language_topic_chi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.learn_language_topic_content.getVisibility() == View.VISIBLE){
                    holder.learn_language_topic_content.setVisibility(View.INVISIBLE);
                }else {
                    holder.learn_language_topic_content.setVisibility(View.VISIBLE);
                    holder.learn_language_topic_content.setText(String.valueOf(bean.getContent()));
                }
            }
        });
        holder.notGood.setVisibility(isGood ? View.VISIBLE : View.GONE);

        // A new pager adapter is set on every bind; the transformer draws pages in reverse order,
        // and two pages are kept alive on each side of the current one.
        holder.viewPager.setAdapter(new AZPagerAdapter(bean.getTips(), context));
        holder.viewPager.setPageTransformer(true,new ZoomOutPageTransformer());
        holder.viewPager.setOffscreenPageLimit(2);
        // Removing the listener from the previous bind keeps a rebound pager from running several
        // listeners for one page change.
        if (holder.pageChangeListener != null) {
            holder.viewPager.removeOnPageChangeListener(holder.pageChangeListener);
        }
        holder.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Asks the pager for a fresh measure and layout after each page change, so its
                // size is recomputed for the newly selected page.
                holder.viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        holder.viewPager.addOnPageChangeListener(holder.pageChangeListener);

        // Shows the own-recording section only when this row's voice time is nonzero: 0 hides it,
        // and any other value shows its formatted length and the stars.
        if (topicOwnList.get(pos).getVoiceTime() != 0){
         holder.learn_language_topic_own.setVisibility(View.VISIBLE);
         holder.learn_language_topic_own_voiceTime.setText(Util.recVoiceStr(topicOwnList.get(position).getVoiceTime()));
         // Star values 1 to 3 light that many stars, starting from star1. Other values light
         // none; the stars of a rebound row are cleared first.
         holder.learn_language_topic_star1.setBackgroundDrawable(null);
         holder.learn_language_topic_star2.setBackgroundDrawable(null);
         holder.learn_language_topic_star3.setBackgroundDrawable(null);
         if (topicOwnList.get(position).getStar() == 3){
             holder.learn_language_topic_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.learning_tasks_star01));
             holder.learn_language_topic_star2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.learning_tasks_star01));
             holder.learn_language_topic_star3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.learning_tasks_star01));
         }else if (topicOwnList.get(position).getStar() == 2){
             holder.learn_language_topic_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.learning_tasks_star01));
             holder.learn_language_topic_star2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.learning_tasks_star01));
         }else if (topicOwnList.get(position).getStar() == 1){
             holder.learn_language_topic_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.learning_tasks_star01));
         }
        }else {
            holder.learn_language_topic_own.setVisibility(View.GONE);
        }
        // Reports a tap on the own-recording button with the row view and position.
        holder.learn_language_topic_own_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerOwn != null){
                    listenerOwn.onButtonClickOwn(finalConvertView, position);
                }
            }
        });

        // Only the last row can show the tips panel, and only while isShow is true; with five
        // rows, position 4 shows it and positions 0 to 3 hide it.
        holder.learn_language_topic_own_tips.setVisibility(View.GONE);
        if (isShow && pos == selectList.size()-1){
            holder.learn_language_topic_own_tips.setVisibility(View.VISIBLE);
        }else {
            holder.learn_language_topic_own_tips.setVisibility(View.GONE);
        }
    }
}
