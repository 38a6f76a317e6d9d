/*
 * Builds class rows from live-class entries, each showing a cover picture, the class name, a
 * formatted time, the teacher's name and a type. The list reference is set by the constructor or
 * setOnlineCourseList and read by getCount, getItem and getView. When a row is first inflated,
 * getView sizes the cover from the screen width and caches the row's views in a holder tag. Later
 * binds reuse that holder and only refresh image and text.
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
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.VStatic;

import java.util.ArrayList;

public class TAClassAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Entries behind the rows, held by reference; a null list yields zero rows and a null getItem.
	 */
	private ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses;
	private OnAddClickListener onItemAddClick;

	public TAClassAdapter(Context context, ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses) {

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
		// The position serves as the item id.
		return position;
	}

	@Override
	public VoTA.ReturnMap.LiveList getItem(int position) {
		// ArrayList.get throws for a position outside the list; null comes back only when no list
		// is set.
		if (null != voLiveClasses) {
			return voLiveClasses.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewHolder_OnlineCourse holder = null;
		// Inflates and sizes a row only when the offered view has no holder tag; a tagged view
		// goes straight to rebinding.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_fragment_reservation, parent, false);
			holder = new ItemViewHolder_OnlineCourse();
			//此处设置默认宽高
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));
			// Example: with widthPixels 1080, width = (int)(1080 × 0.267) = 288 and height =
			// (int)(288 × 0.75) = 216; casting to int drops the fraction.
			if (VStatic.widthPixels > 0) {
				//此处设置图片占屏幕宽度的比例
				params.width = (int) (VStatic.widthPixels * 0.267f);
				//此处设置图片宽高比，0.75f为3:4
				params.height = (int) (params.width * 0.75f);

			}

			holder.reservation_pic = (ImageView) convertView.findViewById(R.id.reservation_pic);
			// The size is set only at inflation, so reused rows keep the size their cover view
			// already has.
			holder.reservation_pic.setLayoutParams(params);
			holder.reservation_state = (TextView) convertView.findViewById(R.id.reservation_state);
			holder.reservation_title = (TextView) convertView.findViewById(R.id.reservation_title);
			holder.reservation_name = (TextView) convertView.findViewById(R.id.reservation_name);
			holder.reservation_type = (TextView) convertView.findViewById(R.id.reservation_type);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
		}

		// The cover is loaded by URL with a default video image and a corner radius read from the
		// pic_corner dimension in pixels.
		ZZImageLoader.getInstance(context).displayImage(holder.reservation_pic, voLiveClasses.get(position).getPictureUrl(), R.drawable.image_default_video_with_corner,context.getResources().getDimensionPixelSize(R.dimen.pic_corner));
		holder.reservation_title.setText(voLiveClasses.get(position).getClassName());
		// The timestamp is a boxed number and may be null. The time text is cleared when no value
		// is present.
		if (voLiveClasses.get(position).getTimestamp() != null) {
			holder.reservation_state.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp().longValue()));
		} else {
			holder.reservation_state.setText("");
		}

		// The teacher name and type are written on every bind, replacing whatever a reused row
		// showed before.
		holder.reservation_name.setText(voLiveClasses.get(position).getTeacherName());
		holder.reservation_type.setText(voLiveClasses.get(position).getType());

		return convertView;
	}

	public void setOnlineCourseList(ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses) {
		// Replaces the list and asks the widget to rebind through notifyDataSetChanged.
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
	 * Row views found once at inflation and kept as the view's tag for reuse.
	 */
	class ItemViewHolder_OnlineCourse {
		ImageView reservation_pic;
		TextView reservation_state;
		TextView reservation_title;
		TextView reservation_name;
		TextView reservation_type;
	}


}
