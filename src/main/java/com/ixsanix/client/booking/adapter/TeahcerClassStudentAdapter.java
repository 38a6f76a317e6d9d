/*
 * Lists live class entries (VoLiveClass.ReturnMap.LiveList) with a rounded cover picture, class
 * name, formatted time, nickname and type, using the item_fragment_reservation_student row layout.
 * The list is passed in the constructor or through setOnlineCourseList, which also calls
 * notifyDataSetChanged. getView inflates a row only when no tagged view is offered. It sizes the
 * picture from the screen width, caches the child views in a holder set as the tag, and then
 * rebinds the holder on every call.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoLiveClass;

import java.util.ArrayList;

public class TeahcerClassStudentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VoLiveClass.ReturnMap.LiveList> voLiveClasses;

	public TeahcerClassStudentAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.LiveList> voLiveClasses) {
		this.context = context;
		this.voLiveClasses = voLiveClasses;
	}

	@Override
	public int getCount() {
		// Returning zero for a null list keeps the widget from calling getView, which indexes the
		// list with no null check.
		if (voLiveClasses != null) {
			return voLiveClasses.size();
		} else {
			return 0;
		}
	}

	@Override
	public VoLiveClass.ReturnMap.LiveList getItem(int position) {
		if (voLiveClasses != null) {
			return voLiveClasses.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a property of the entry, so it is not stable across list
		// swaps.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder_OnlineCourse holder = null;

		// Views inflated below always carry a holder tag; an untagged convertView leads to a fresh
		// inflation.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_reservation_student, parent, false);

			holder = new ItemViewHolder_OnlineCourse();

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));// 创建一个宽高的布局参数
			if (VStatic.widthPixels > 0) {
				// Example: with widthPixels 720, width = (int)(720 × 0.267) = 192 and height =
				// (int)(192 × 0.75) = 144, keeping a 4:3 shape. A width of 0 or less leaves the
				// dp_125 by dp_70 sizes.
				lp.width = (int) (VStatic.widthPixels * 0.267f);// 获取屏幕的宽度，按比例占屏幕宽度
				lp.height = (int) (lp.width * 0.75f);// 按照比例高度自适应
			}

			holder.reservation_pic = (ImageView) convertView.findViewById(R.id.reservation_pic);
			// Set only at inflation, so rows reused later keep the size computed when they were
			// first created.
			holder.reservation_pic.setLayoutParams(lp);
			holder.reservation_state = (TextView) convertView.findViewById(R.id.reservation_state);
			holder.reservation_title = (TextView) convertView.findViewById(R.id.reservation_title);
			holder.reservation_name = (TextView) convertView.findViewById(R.id.reservation_name);
			holder.reservation_type = (TextView) convertView.findViewById(R.id.reservation_type);
			convertView.setTag(holder);


		}
		// Rebound on every call with the default video drawable and the pic_corner radius, so a
		// recycled row does not keep the previous entry's picture.
		ZZImageLoader.getInstance(context).displayImage(holder.reservation_pic, voLiveClasses.get(position).getPictureUrl(), R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.pic_corner));
		holder.reservation_title.setText(voLiveClasses.get(position).getClassName());

		// Rows without a timestamp show an empty time label.
		if(voLiveClasses.get(position).getTimestamp() != null) {
			// The formatted time goes into reservation_state.
			holder.reservation_state.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
		} else {
			holder.reservation_state.setText("");
		}

		holder.reservation_name.setText(voLiveClasses.get(position).getNickName());

		// The entry's type text is displayed unchanged.
		holder.reservation_type.setText(voLiveClasses.get(position).getType());




		return convertView;
	}


	class ItemViewHolder_OnlineCourse {
		ImageView reservation_pic;//直播图片
		TextView  reservation_state;//直播时间
		TextView  reservation_title;//直播标题
		TextView reservation_name;//直播者名
		TextView  reservation_type;//直播类型
	}

	/** 设置数据 */
	public void setOnlineCourseList(ArrayList<VoLiveClass.ReturnMap.LiveList> voLiveClasses) {
		// Replaces the stored reference and makes visible rows rebind; null shows an empty widget
		// through getCount.
		this.voLiveClasses = voLiveClasses;
		notifyDataSetChanged();
	}

	/**
	 * Forwards the position and entry captured at attach time to the listener registered through
	 * setOnAddClickListener, and ignores the click when none is registered.
	 */
	private void setAction(View view, final int position, final VoLiveClass.ReturnMap.LiveList voOnlineCourse) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemAddClick != null)
					onItemAddClick.onItemClick(position, voOnlineCourse);
			}
		});
	}

	public interface OnAddClickListener {
		public void onItemClick(int position, VoLiveClass.ReturnMap.LiveList voOnlineCourse);
	}

	/** 插入监听 */
	private OnAddClickListener onItemAddClick;

	public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
		this.onItemAddClick = onItemAddClick;
	}
}
