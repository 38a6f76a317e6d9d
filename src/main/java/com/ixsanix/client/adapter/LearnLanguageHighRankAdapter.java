/*
 * Fills a flat list with high-scoring recordings, one VoLearnTasksWord.ReturnMap.HighRank per row,
 * reusing the follow-read row layout for avatar, nickname, time, voice text, score badge and like
 * count. The score badge shows only after changetShow(true) and is coloured by score band, and the
 * like count's colour and icon follow isDisabled. Voice-image taps and like-count taps reach
 * separate host callbacks with the row view and position. The list is set only by the constructor,
 * with no setter to swap it later.
 */
package com.ixsanix.client.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.util.ArrayList;

/*------高分录音--------*/
public class LearnLanguageHighRankAdapter extends BaseAdapter {

    private OnButtonClickListener mlistener;

    /**
     * Set only by the constructor and may be null, in which case getCount returns zero and no row
     * is bound.
     */
    private ArrayList<VoLearnTasksWord.ReturnMap.HighRank> selectList;

    public interface OnButtonClickListener {
        void onButtonClick(View view, int position);
    }

    public void setmOnListener(OnButtonClickListener mlistener) {
        this.mlistener = mlistener;
    }


    private OnButtonClickListenerLike listenerLike;

    public interface OnButtonClickListenerLike {
        void onButtonClickLike(View view, int position);
    }

    public void setLikeOnListener(OnButtonClickListenerLike mlistener) {
        this.listenerLike = mlistener;
    }

    public LearnLanguageHighRankAdapter(ArrayList<VoLearnTasksWord.ReturnMap.HighRank> selectList) {
        this.selectList = selectList;
    }

    /**
     * False until changetShow(true) is called; changing it notifies the list so the badge appears
     * or disappears on visible rows.
     */
    private boolean isShow;

    public void changetShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selectList != null ? selectList.size() : 0;
    }

    @Override
    public VoLearnTasksWord.ReturnMap.HighRank getItem(int i) {
        return selectList != null ? selectList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ItemViewHolder viewHolder;

        // Inflated again when a recycled view has no holder tag; this adapter uses the same
        // item_learn_language_follow layout and view ids as the follow-read adapter.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_learn_language_follow, viewGroup, false);

            viewHolder = new ItemViewHolder();
            viewHolder.item_learn_language_follow_ph = (ImageView) view.findViewById(R.id.item_learn_language_follow_ph);
            viewHolder.item_learn_language_follow_voiceGray = (ImageView) view.findViewById(R.id.item_learn_language_follow_voiceGray);

            viewHolder.item_learn_language_follow_name = (TextView) view.findViewById(R.id.item_learn_language_follow_name);
            viewHolder.item_learn_language_follow_time = (TextView) view.findViewById(R.id.item_learn_language_follow_time);
            viewHolder.item_learn_language_follow_voiceUrl = (TextView) view.findViewById(R.id.item_learn_language_follow_voiceUrl);
            viewHolder.item_learn_language_follow_score = (TextView) view.findViewById(R.id.item_learn_language_follow_score);
            viewHolder.item_learn_language_follow_likeNum = (TextView) view.findViewById(R.id.item_learn_language_follow_likeNum);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        VoLearnTasksWord.ReturnMap.HighRank item = selectList.get(position);

        ZZImageLoader.getInstance(viewGroup.getContext()).displayHead(viewHolder.item_learn_language_follow_ph, item.getHeadurl(), R.drawable.image_default_head);

        viewHolder.item_learn_language_follow_name.setText(item.getNickName());//名字
        viewHolder.item_learn_language_follow_time.setText(item.getCreateTime());//时间
        viewHolder.item_learn_language_follow_voiceUrl.setText(item.getVoiceStr());//内容

        // Score bands: 0 to 59 gives color_1, 60 to 79 color_2, anything else color_3, including a
        // negative score such as -1, since the first two tests need a score of at least 0.
        if (isShow == true) {
            viewHolder.item_learn_language_follow_score.setVisibility(View.VISIBLE);
            viewHolder.item_learn_language_follow_score.setText(String.valueOf(item.getScore()));
            if (item.getScore() >= 0 && item.getScore() < 60) {
                viewHolder.item_learn_language_follow_score.setBackgroundResource(R.drawable.circle_score_bg_color_1);
            } else if (item.getScore() >= 60 && item.getScore() < 80) {
                viewHolder.item_learn_language_follow_score.setBackgroundResource(R.drawable.circle_score_bg_color_2);
            } else {
                viewHolder.item_learn_language_follow_score.setBackgroundResource(R.drawable.circle_score_bg_color_3);
            }
        } else {
            viewHolder.item_learn_language_follow_score.setVisibility(View.GONE);
        }

        // setCompoundDrawables uses each drawable's own bounds, which stay empty until setBounds
        // sizes them to their intrinsic width and height, so without this the icon would not show.
        Drawable drawable_left = viewGroup.getResources().getDrawable(R.drawable.learn_language_follow_like01_01);
        drawable_left.setBounds(0, 0, drawable_left.getIntrinsicWidth(), drawable_left.getIntrinsicHeight());

        Drawable drawable_left2 = viewGroup.getResources().getDrawable(R.drawable.learn_language_follow_like02_02);
        drawable_left2.setBounds(0, 0, drawable_left2.getIntrinsicWidth(), drawable_left2.getIntrinsicHeight());

        // Forced visible on every bind before the count is written, so the like count always shows
        // on these rows.
        viewHolder.item_learn_language_follow_likeNum.setVisibility(View.VISIBLE);
        viewHolder.item_learn_language_follow_likeNum.setText(String.valueOf(item.getLikeNum()));//点赞

        // Both branches set colour and icon, so a recycled row never keeps another item's like
        // state.
        if (item.isDisabled() == true) {
            viewHolder.item_learn_language_follow_likeNum.setTextColor(viewGroup.getResources().getColor(R.color.l_FF5555));
            viewHolder.item_learn_language_follow_likeNum.setCompoundDrawables(drawable_left, null, null, null);//红心
        } else {
            viewHolder.item_learn_language_follow_likeNum.setTextColor(viewGroup.getResources().getColor(R.color.font_color_9));
            viewHolder.item_learn_language_follow_likeNum.setCompoundDrawables(drawable_left2, null, null, null);//灰心
        }

        // Listeners are set anew on each bind, so the callbacks get this bind's position along
        // with the whole row view rather than the tapped child.
        final View finalView = view;
        viewHolder.item_learn_language_follow_voiceGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    mlistener.onButtonClick(finalView, position);
                }
            }
        });
        viewHolder.item_learn_language_follow_likeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerLike != null) {
                    listenerLike.onButtonClickLike(finalView, position);
                }
            }
        });
        return view;
    }

    class ItemViewHolder {
        ImageView item_learn_language_follow_ph;//头像
        ImageView item_learn_language_follow_voiceGray;//音频图片

        TextView item_learn_language_follow_name;//用户昵称
        TextView item_learn_language_follow_voiceUrl;//音频内容

        TextView item_learn_language_follow_score;//分数
        TextView item_learn_language_follow_likeNum;//点赞次数
        TextView item_learn_language_follow_time;//时间
    }
}
