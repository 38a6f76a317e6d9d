/*
 * Shows review entries as list rows, each with the teacher's avatar and name, the class name, a
 * formatted time, the review text and a star rating. The list reference comes from the constructor
 * or setOnlineCourseList and is read by getCount, getItem and getView. getView inflates the review
 * row layout only when the offered view has no holder tag, looks up the row's views once into that
 * holder, and then fills them from the entry at the given position. A null list counts as empty.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.VStatic;

import java.util.ArrayList;

public class TACommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Review entries, held by reference; null is read as empty.
	 */
	private ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses;
	private OnAddClickListener onItemAddClick;

	public TACommentAdapter(Context context, ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses) {

		this.context = context;
		this.voLiveClasses = voLiveClasses;

	}

	@Override
	public int getCount() {
		if (null != voLiveClasses) {
			return voLiveClasses.size();
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the positions themselves.
		return position;
	}

	@Override
	public VoTA.ReturnMap.LiveList getItem(int position) {
		// Returns null only for a null list; an out-of-range position still throws from
		// ArrayList.get.
		if (null != voLiveClasses) {
			return voLiveClasses.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewHolder_OnlineCourse holder = null;
		// A missing or untagged view triggers inflation and holder setup; a tagged one is rebound
		// directly.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_fragment_teacher_comment, parent, false);
			holder = new ItemViewHolder_OnlineCourse();

			//此处设置默认宽高
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));
			if (VStatic.widthPixels > 0) {
				//此处设置图片占屏幕宽度的比例
				params.width = (int) (VStatic.widthPixels * 0.267f);
				//此处设置图片宽高比，0.75f为3:4
				params.height = (int) (params.width * 0.75f);

			}
			// The view lookups happen once per inflated row; after that the holder tag supplies
			// them on each rebind.
			holder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
			holder.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
			holder.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
			holder.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
			holder.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
			holder.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
			holder.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
			holder.v_rating = (RatingBar) convertView.findViewById(R.id.v_rating);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
			holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
			holder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
		}

		// Loads the teacher's avatar from its URL, with the default head drawable passed to the
		// loader.
		ZZImageLoader.getInstance(context).displayHead(holder.evaluate_image, voLiveClasses.get(position).getTeacherAvatarUrl(), R.drawable.image_default_head);
		holder.title.setText(voLiveClasses.get(position).getTeacherName());
		holder.evaluate_class.setText(voLiveClasses.get(position).getClassName());
		// The timestamp is a boxed number and may be null. The time text is cleared when no value
		// is present.
		if (voLiveClasses.get(position).getTimestamp() != null) {
			holder.evaluate_time.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp().longValue()));
		} else {
			holder.evaluate_time.setText("");
		}
		// Text fields are set on every bind, so a reused row never keeps text from the entry it
		// showed before.
		holder.evaluate_content.setText(voLiveClasses.get(position).getContent());

		// The rating bar is made visible and given the entry's star count on each bind. RatingBar
		// fills stars according to its own star count and step size, so a count of 4 on a
		// five-star bar with step 1 fills four stars.
		holder.v_rating.setVisibility(View.VISIBLE);
		holder.v_rating.setRating(voLiveClasses.get(position).getStarNum());

		return convertView;
	}

	public void setOnlineCourseList(ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses) {
		// Stores the new list and calls notifyDataSetChanged, so the widget re-reads the count and
		// rebinds.
		this.voLiveClasses = voLiveClasses;
		this.notifyDataSetChanged();
	}

	private void setAction(View convertView, final int position, final VoTA.ReturnMap.LiveList voOnlineCourse) {
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemAddClick != null) {
					onItemAddClick.onItemClick(position, voOnlineCourse);
				}
			}
		});
	}

	public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
		this.onItemAddClick = onItemAddClick;

	}

	public interface OnAddClickListener {
		public void onItemClick(int position, VoTA.ReturnMap.LiveList voOnlineCourse);
	}

	/**
	 * The views of one review row, cached as the row view's tag by getView.
	 */
	class ItemViewHolder_OnlineCourse {

		ImageView evaluate_image;
		LinearLayout start_num0;
		LinearLayout start_num1;
		LinearLayout start_num2;
		LinearLayout start_num3;
		LinearLayout start_num4;
		LinearLayout start_num5;
		RatingBar v_rating;
		TextView title;
		TextView evaluate_class;
		TextView evaluate_time;
		TextView evaluate_content;
	}


}
