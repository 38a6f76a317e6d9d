/*
 * Feeds a list widget with one row per live-class entry, showing the entry's avatar and nickname
 * and hiding the row's time field. The entry list is held by reference: the constructor and
 * setOnlineCourseList store it, and getCount, getItem and getView read it. getView inflates the
 * shared row layout once, caches its child views in a holder stored as the view's tag, and rebinds
 * those cached views when the framework hands the row back for reuse. A null list produces no
 * rows.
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
import com.ixsanix.client.util.VStatic;

import java.util.ArrayList;

public class SAStatisticsStudentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing rows, kept by reference rather than copied here; null is allowed and reads as an
	 * empty list in getCount and getItem.
	 */
	private ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses;
	private OnAddClickListener onItemAddClick;

	public SAStatisticsStudentAdapter(Context context, ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses) {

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
		// Ids are the row positions, so after setOnlineCourseList swaps the list, the same id
		// names whichever entry now sits at that index.
		return position;
	}

	@Override
	public VoTA.ReturnMap.LiveList getItem(int position) {
		// Only a null list returns null; with a list present, an out-of-range position makes
		// ArrayList.get throw IndexOutOfBoundsException.
		if (null != voLiveClasses) {
			return voLiveClasses.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewHolder_OnlineCourse holder = null;
		// A new row is inflated when nothing is offered for reuse or the offered view carries no
		// holder tag; otherwise the tag's cached views are reused without further findViewById
		// lookups.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_fragment_taschedule, parent, false);
			holder = new ItemViewHolder_OnlineCourse();
			//此处设置默认宽高
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));
			if (VStatic.widthPixels > 0) {
				//此处设置图片占屏幕宽度的比例
				params.width = (int) (VStatic.widthPixels * 0.267f);
				//此处设置图片宽高比，0.75f为3:4
				params.height = (int) (params.width * 0.75f);

			}
			holder.item_taschedule_image = (ImageView) convertView.findViewById(R.id.item_taschedule_image);
			holder.item_taschedule_name = (TextView) convertView.findViewById(R.id.item_taschedule_name);
			holder.item_taschedule_time = (TextView) convertView.findViewById(R.id.item_taschedule_time);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
		}

		// The avatar URL goes through the shared image loader, with the default head drawable
		// passed as the image to use for the row.
		ZZImageLoader.getInstance(context).displayHead(holder.item_taschedule_image, voLiveClasses.get(position).getAvatarUrl(), R.drawable.image_default_head);

		holder.item_taschedule_name.setText(voLiveClasses.get(position).getNickName());

		// The time view is hidden on every bind, so this list never shows a time, even in a row
		// reused from elsewhere.
		holder.item_taschedule_time.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Replaces the list reference and notifies observers so the widget re-reads getCount and
	 * rebinds its rows; null empties the list.
	 */
	public void setOnlineCourseList(ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses) {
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
	 * Holds the child views of one inflated row so getView can rebind them straight from the
	 * view's tag.
	 */
	class ItemViewHolder_OnlineCourse {

		ImageView item_taschedule_image;
		TextView item_taschedule_name;
		TextView item_taschedule_time;

	}


}
