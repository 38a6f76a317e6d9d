/*
 * Binds topic rows from selectList, each with a voice duration, a tap area that reveals the topic
 * content, and a horizontal ChildViewPager of tips. Each row also has an own section taken from
 * topicOwnList at the same position. setTopicList sets both lists together and refreshes. getView
 * reads topicOwnList by row position, so that list must be set and hold an entry for every row
 * before the list draws. Taps on the row voice icon, the own voice icon and each tip's voice icon
 * go to three separately registered listeners, together with a view and a position.
 * ListViewSetHeight makes row heights equal, and AZPagerAdapter recycles tip page views.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLearnLanguageTopicOwn;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.vo.VoLearnTasksWord.ReturnMap.List;
import com.ixsanix.client.widget.ChildViewPager;
import com.ixsanix.client.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.LinkedList;

public class LearnLanguageTopicAdapter extends BaseAdapter {

    private ArrayList<List> selectList;
    private ArrayList<VoLearnLanguageTopicOwn> topicOwnList;
    private Context context;
    private boolean isShow = false;
    private boolean isShowOwn = false;
    private int score;
    private int voiceTime;

    public LearnLanguageTopicAdapter(ArrayList<List> selectList, Context context) {
        super();
        this.selectList = selectList;
        this.context = context;
    }


    @Override
    public int getCount() {
        if (selectList != null) {
            return selectList.size();
        } else {
            return 0;
        }

    }

    @Override
    public List getItem(int position) {
        if (selectList != null) {
            return selectList.get(position);
        } else {
            return null;
        }

    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        final ItemViewHolder holder;
        final List bean;
        // A convertView lacking a holder tag is inflated afresh. Otherwise its cached holder is
        // reused, including any page change listener stored on it.
        if (view == null || view.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_learn_language_topic_list, parent, false);

            holder = new ItemViewHolder();
            holder.learn_language_topic_voice = (ImageView) view.findViewById(R.id.learn_language_topic_voice);
            holder.learn_language_topic_chi = (LinearLayout) view.findViewById(R.id.learn_language_topic_chi);
            holder.learn_language_topic_own_voice = (ImageView) view.findViewById(R.id.learn_language_topic_own_voice);
            holder.learn_language_topic_own_im = (ImageView) view.findViewById(R.id.learn_language_topic_own_im);
            holder.learn_language_topic_star1 = (ImageView) view.findViewById(R.id.learn_language_topic_star1);
            holder.learn_language_topic_star2 = (ImageView) view.findViewById(R.id.learn_language_topic_star2);
            holder.learn_language_topic_star3 = (ImageView) view.findViewById(R.id.learn_language_topic_star3);
            holder.learn_language_topic_content = (TextView) view.findViewById(R.id.learn_language_topic_content);
            holder.learn_language_topic_own_voiceTime = (TextView) view.findViewById(R.id.learn_language_topic_own_voiceTime);
            holder.learn_language_topic_voiceTime = (TextView) view.findViewById(R.id.learn_language_topic_voiceTime);
            holder.viewPager = (ChildViewPager) view.findViewById(R.id.viewpager);
            holder.learn_language_topic_own = (LinearLayout)view.findViewById(R.id.learn_language_topic_own);
            holder.learn_language_topic_own_tips = (LinearLayout)view.findViewById(R.id.learn_language_topic_own_tips);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        bean = selectList.get(position);

        // The own head image comes from MDataBase.HEADURL, which is the same for every row, not
        // from the bean.
        ZZImageLoader.getInstance(parent.getContext()).displayHead(holder.learn_language_topic_own_im, MDataBase.HEADURL, R.drawable.image_default_head);
        holder.learn_language_topic_voiceTime.setText(String.valueOf(bean.getVoiceStr()));
        // Passes the row view and row position to mlistener; with no listener set, the tap does
        // nothing.
        final  View finalConvertView1 = view;
        holder.learn_language_topic_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    mlistener.onButtonClick(finalConvertView1, position);
                }

            }

        });

        // Hidden on each bind so a reused row never shows the previous row's content. The text
        // itself is set only when a tap reveals it, using the bean captured for this position.
        holder.learn_language_topic_content.setVisibility(View.INVISIBLE);
        holder.learn_language_topic_chi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.learn_language_topic_content.getVisibility() == View.VISIBLE) {
                    holder.learn_language_topic_content.setVisibility(View.INVISIBLE);
                } else {
                    holder.learn_language_topic_content.setVisibility(View.VISIBLE);
                    holder.learn_language_topic_content.setText(String.valueOf(bean.getContent()));
                }
            }
        });

        // A new AZPagerAdapter is built on every bind from this bean's tips, so pages never mix
        // tips from a row this view showed before.
        holder.viewPager.setAdapter(new AZPagerAdapter(bean.getTips(), context));
        holder.viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        holder.viewPager.setOffscreenPageLimit(2);
        // The previous listener is removed before the new one is added. Without this, each rebind
        // of a recycled row would add another listener to the same pager.
        if (holder.pageChangeListener != null) {
            holder.viewPager.removeOnPageChangeListener(holder.pageChangeListener);
        }
        holder.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks the pager to lay itself out again whenever a page is selected.
                holder.viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        holder.viewPager.addOnPageChangeListener(holder.pageChangeListener);

        // A voice time of 0 hides the whole own section with GONE. Any other value shows the
        // section, with the time formatted by Util.recVoiceStr.
        if (topicOwnList.get(position).getVoiceTime() != 0) {
            holder.learn_language_topic_own.setVisibility(View.VISIBLE);
            holder.learn_language_topic_own_voiceTime.setText(Util.recVoiceStr(topicOwnList.get(position).getVoiceTime()));

            // A star value of 1–3 fills that many stars, starting with star1. Any other value
            // fills none; a reused row is cleared first.
            holder.learn_language_topic_star1.setBackgroundDrawable(null);
            holder.learn_language_topic_star2.setBackgroundDrawable(null);
            holder.learn_language_topic_star3.setBackgroundDrawable(null);
            if (topicOwnList.get(position).getStar() == 3) {
                holder.learn_language_topic_star1.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.learning_tasks_star01));
                holder.learn_language_topic_star2.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.learning_tasks_star01));
                holder.learn_language_topic_star3.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.learning_tasks_star01));
            } else if (topicOwnList.get(position).getStar() == 2) {
                holder.learn_language_topic_star1.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.learning_tasks_star01));
                holder.learn_language_topic_star2.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.learning_tasks_star01));
            } else if (topicOwnList.get(position).getStar() == 1) {
                holder.learn_language_topic_star1.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.learning_tasks_star01));
            }
        }else{
            holder.learn_language_topic_own.setVisibility(View.GONE);
        }

        final  View finalConvertView = view;
        holder.learn_language_topic_own_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenerOwn != null){
                    listenerOwn.onButtonClickOwn(finalConvertView,position);
                }
            }
        });

        // Only the last row can show the own tips, and only while isShow is true. With 5 rows,
        // position 4 shows them and positions 0–3 stay invisible.
        holder.learn_language_topic_own_tips.setVisibility(View.INVISIBLE);
        if(isShow) {
            if (position == selectList.size() - 1) {
                holder.learn_language_topic_own_tips.setVisibility(View.VISIBLE);
            } else {
                holder.learn_language_topic_own_tips.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.learn_language_topic_own_tips.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * topicOwnList must line up with selectList index for index, since getView reads both at the
     * row position.
     */
    public void setTopicList(ArrayList<List> selectList3, ArrayList<VoLearnLanguageTopicOwn> topicOwnList){
        selectList = selectList3;
        this.topicOwnList = topicOwnList;

        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views plus the pager's current page change listener, so that listener
     * can be removed when the row is rebound.
     */
    class ItemViewHolder {
        TextView learn_language_topic_content;
        ImageView learn_language_topic_voice;
        LinearLayout learn_language_topic_chi;
        ImageView learn_language_topic_own_voice;
        ImageView learn_language_topic_own_im;
        TextView learn_language_topic_own_voiceTime;
        TextView learn_language_topic_voiceTime;
        ImageView learn_language_topic_star1;
        ImageView learn_language_topic_star2;
        ImageView learn_language_topic_star3;
        ChildViewPager viewPager;
        LinearLayout learn_language_topic_own;
        LinearLayout learn_language_topic_own_tips;
        ViewPager.OnPageChangeListener pageChangeListener;
    }

    private OnButtonClickListener mlistener;

    public void setmOnListener(OnButtonClickListener listener) {
        mlistener = listener;
    }

    public interface OnButtonClickListener {
        public abstract void onButtonClick(View view, int position);
    }

    /**
     * Read by AZPagerAdapter's pages at tap time; while it is null, tip voice taps do nothing.
     */
    private OnButtonClickListenerVoice listenerVoice;

    public void setVoiceOnListener(OnButtonClickListenerVoice listener) {
        listenerVoice = listener;
    }

    public interface OnButtonClickListenerVoice {
        public abstract void onButtonClickVoice(View view, int position);
    }

    /**
     * Receives taps on the own voice icon, with the row view and row position.
     */
    private OnButtonClickListenerOwn listenerOwn;

    public void setOwnOnListener(OnButtonClickListenerOwn listener) {
        listenerOwn = listener;
    }

    public interface OnButtonClickListenerOwn {
        public abstract void onButtonClickOwn(View view, int position);
    }


    /**
     * Switches whether the last row shows its own tips, then redraws.
     */
    public void changetShow(boolean b) {
        isShow = b;

        notifyDataSetChanged();
    }

    public void changerShowOwn(boolean b) {
        isShowOwn = b;

        notifyDataSetChanged();
    }

    public void showStar(int num) {
        score = num;

        notifyDataSetChanged();
    }

    public void showVoiceTime(int num) {
        voiceTime = num;

        notifyDataSetChanged();
    }


    /**
     * Finds the tallest item of the list view's adapter and applies that height to every row the
     * list view currently shows.
     */
    public class ListViewSetHeight{
        /**
         * Heights are measured from fresh views that the adapter builds for every item, not only
         * the visible ones, so h ends as the largest natural height. With no items it stays 0.
         */
        public void  setheight(ListView listView){
            ListAdapter listAdapter = listView.getAdapter();
            // 如果没有设置数据适配器，则ListView没有子项，返回。
            if (listAdapter == null) {
                return ;
            }
            int h = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listViewItem = listAdapter.getView(i, null, listView);
                // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so each view
                // reports the height its content wants, with no limit from the parent.
                listViewItem.measure(0, 0);  // 计算子项View 的宽高
                int MeasuredHeight =listViewItem.getMeasuredHeight();
                if(h <= MeasuredHeight){
                    h = MeasuredHeight;
                }
            }

            // Only children attached to the list view at this moment get the new height.
            for (int i = 0, len = listView.getChildCount(); i < len; i++) {
                View listViewItem = listView.getChildAt(i);
                android.view.ViewGroup.LayoutParams params = listViewItem.getLayoutParams();
                params.height = h;
                listViewItem.setLayoutParams(params);
            }

        }
    }
    /**
     * Makes one page per tip. Views removed by destroyItem are kept in mViewCache so that
     * instantiateItem can reuse them instead of inflating new ones.
     */
    class AZPagerAdapter extends PagerAdapter {

        protected ArrayList<VoLearnTasksWord.ReturnMap.List.Tips> views;
        private LinkedList<View> mViewCache = null;
        private LayoutInflater mLayoutInflater = null;
        private Context mContext;

        public AZPagerAdapter(ArrayList<VoLearnTasksWord.ReturnMap.List.Tips> views, Context context) {
            this.views = views;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mContext = context;
            this.mViewCache = new LinkedList<View>();
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegates to PagerAdapter, whose default POSITION_UNCHANGED means
            // notifyDataSetChanged does not rebuild existing pages.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // views must be non-null; an empty tips list gives a pager with no pages.
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // The removed view goes into the cache with its holder tag intact, ready for the next
            // instantiateItem.
            mViewCache.add(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            ViewHolder holder;
            // Inflates only when the cache is empty. Otherwise the first cached view is taken off
            // the front and rebound through its stored holder.
            if (mViewCache.size() == 0) {
                view = mLayoutInflater.inflate(
                        R.layout.item_learn_language_topic_answer, container,
                        false);
                holder = new ViewHolder();
                holder.item_learn_language_topic_answer_en = (TextView) view.findViewById(R.id.item_learn_language_topic_answer_en);
                holder.item_learn_language_topic_answer_ch = (TextView) view.findViewById(R.id.item_learn_language_topic_answer_ch);
                holder.item_learn_language_topic_answer_voice = (ImageView) view.findViewById(R.id.item_learn_language_topic_answer_voice);
                view.setTag(holder);
            } else {
                view = mViewCache.removeFirst();
                holder = (ViewHolder) view.getTag();
            }

            // Only the tip content text is set here. The voice click listener is replaced just
            // below, so a reused page never keeps its old position.
            holder.item_learn_language_topic_answer_en.setText(views.get(position).getContent());


            final View finalConvertView = view;
            holder.item_learn_language_topic_answer_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerVoice != null) {
                        // position is the tip's index within this pager, not the list row, and the
                        // view passed is the page view. listenerVoice is the outer adapter's
                        // field, read at tap time.
                        listenerVoice.onButtonClickVoice(finalConvertView, position);
                    }

                }

            });

            // The page fills the container. The view itself is returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        class ViewHolder{
            TextView item_learn_language_topic_answer_en;
            TextView item_learn_language_topic_answer_ch;
            ImageView item_learn_language_topic_answer_voice;

        }


    }
}
