/*
 * Binds a list of NewRank entries into rows inflated from item_learn_language_follow. Each row
 * shows a head image, nick name, create time, voice text, an optional colored score and a like
 * count. getView reuses a row's ItemViewHolder through the view tag and rebinds every widget on
 * each call, so no value carries over from a recycled row. Clicks on the voiceGray image and on
 * the like count go, with the row view and position, to the listeners set by setmOnListener and
 * setLikeOnListener. changetShow switches score visibility for all rows at once and refreshes the
 * list.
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
import com.ixsanix.client.vo.VoLearnTasksWord.ReturnMap.NewRank;

import java.util.ArrayList;

public class LearnLanguageNewRankAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied. A null list gives zero rows from getCount and null from
	 * getItem.
	 */
	private ArrayList<NewRank> selectList;
	
	
	public LearnLanguageNewRankAdapter(ArrayList<NewRank> selectList){
		super();
		this.selectList = selectList;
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
	public NewRank getItem(int position) {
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
		ItemViewHolder holder = null;
		// A convertView without a holder tag is treated like no view at all: a fresh row is
		// inflated and its holder is cached in the tag.
		if (view == null || view.getTag() == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.item_learn_language_follow, parent, false);

			holder = new ItemViewHolder();
			holder.item_learn_language_follow_ph = (ImageView) view.findViewById(R.id.item_learn_language_follow_ph);
			holder.item_learn_language_follow_voiceGray = (ImageView) view.findViewById(R.id.item_learn_language_follow_voiceGray);
			holder.item_learn_language_follow_name = (TextView) view.findViewById(R.id.item_learn_language_follow_name);
			holder.item_learn_language_follow_time = (TextView) view.findViewById(R.id.item_learn_language_follow_time);
			holder.item_learn_language_follow_voiceUrl = (TextView) view.findViewById(R.id.item_learn_language_follow_voiceUrl);
			holder.item_learn_language_follow_score = (TextView) view.findViewById(R.id.item_learn_language_follow_score);
			holder.item_learn_language_follow_likeNum = (TextView) view.findViewById(R.id.item_learn_language_follow_likeNum);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}

		NewRank list = selectList.get(position);
		
		ZZImageLoader.getInstance(parent.getContext()).displayHead(holder.item_learn_language_follow_ph,
				list.getHeadurl(), R.drawable.image_default_head);

		holder.item_learn_language_follow_name.setText(list.getNickName());
		
		holder.item_learn_language_follow_time.setText(list.getCreateTime());
		
		holder.item_learn_language_follow_voiceUrl.setText(list.getVoiceStr());
		
		// Score backgrounds go by band: 0–59 gives circle_score_bg_color_1 and 60–79 gives
		// color_2. Anything else, including 80 and up or a negative score, falls to color_3. For
		// example, 75 fails the first test and passes the second.
		if(isShow){
			holder.item_learn_language_follow_score.setVisibility(View.VISIBLE);
			holder.item_learn_language_follow_score.setText(String.valueOf(list.getScore()));
			if(list.getScore()>=0 && list.getScore() < 60){
				holder.item_learn_language_follow_score.setBackgroundResource(R.drawable.circle_score_bg_color_1);
			}else if(list.getScore()>=60 && list.getScore() < 80){
				holder.item_learn_language_follow_score.setBackgroundResource(R.drawable.circle_score_bg_color_2);
			}else{
				holder.item_learn_language_follow_score.setBackgroundResource(R.drawable.circle_score_bg_color_3);
			}
		}else{
			// GONE rather than INVISIBLE, so a hidden score takes no space in the row.
			holder.item_learn_language_follow_score.setVisibility(View.GONE);
		}
		
		// setCompoundDrawables draws a drawable only within its bounds, so both icons get their
		// intrinsic size first; without setBounds they would have zero size.
		Drawable like01 = parent.getResources().getDrawable(R.drawable.learn_language_follow_like01_01);
        like01.setBounds(0, 0, like01.getIntrinsicWidth(), like01.getIntrinsicHeight());
		Drawable like02 = parent.getResources().getDrawable(R.drawable.learn_language_follow_like02_02);
        like02.setBounds(0, 0, like02.getIntrinsicWidth(), like02.getIntrinsicHeight());
        holder.item_learn_language_follow_likeNum.setVisibility(View.VISIBLE);
		holder.item_learn_language_follow_likeNum.setText(String.valueOf(list.getLikeNum()));
		// A disabled entry gets like01 and the l_FF5555 color; any other entry gets like02 and
		// font_color_9. Both branches set both properties, so a reused row never keeps the other
		// state.
		if(list.isDisabled()){
			holder.item_learn_language_follow_likeNum.setTextColor(parent.getResources().getColor(R.color.l_FF5555));
			holder.item_learn_language_follow_likeNum.setCompoundDrawables(like01, null, null, null);
		}else{
			holder.item_learn_language_follow_likeNum.setTextColor(parent.getResources().getColor(R.color.font_color_9));
			holder.item_learn_language_follow_likeNum.setCompoundDrawables(like02, null, null, null);
		}

		// The listeners capture the row view and this call's position. A null listener makes the
		// click do nothing.
		final View finalConvertView = view;
		holder.item_learn_language_follow_voiceGray.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mlistener != null) {
					mlistener.onButtonClick(finalConvertView, position);
				}

			}

		});
		
		holder.item_learn_language_follow_likeNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerLike != null) {
					listenerLike.onButtonClickLike(finalConvertView, position);
				}
			}

		});

		

		return view;
	}
	
	/**
	 * Holds the row's child views, found once at inflation, so rebinding needs no findViewById.
	 */
	class ItemViewHolder {
		ImageView item_learn_language_follow_ph;
		ImageView item_learn_language_follow_voiceGray;
		TextView item_learn_language_follow_name;
		TextView item_learn_language_follow_time;
		TextView item_learn_language_follow_voiceUrl;
		TextView item_learn_language_follow_score;
		TextView item_learn_language_follow_likeNum;
	}
	
	private OnButtonClickListener mlistener;
	private OnButtonClickListenerLike listenerLike;

	public void setmOnListener(OnButtonClickListener listener) {

		mlistener = listener;
	}
	
	public void setLikeOnListener(OnButtonClickListenerLike listener) {

		listenerLike = listener;
	}
	
	public interface OnButtonClickListener {
		public abstract void onButtonClick(View view, int position);
	}
	
	public interface OnButtonClickListenerLike {
		public abstract void onButtonClickLike(View view, int position);
	}

	
	/**
	 * Starts false, so scores stay hidden until changetShow(true) is called.
	 */
	private boolean isShow = false;

	/**
	 * notifyDataSetChanged makes the list call getView again, which applies the new flag to every
	 * visible row.
	 */
	public void changetShow(boolean b) {
		isShow = b;

		notifyDataSetChanged();
	}

}
