/*
 * Fills a list widget with one row per VoTA.ReturnMap.LiveList entry, showing a teacher's avatar,
 * the teacher's name and a formatted request time. The list comes in through the constructor or
 * through setOnlineCourseList, which also asks the widget to redraw. getView inflates a row only
 * when no tagged view can be reused. It caches the row's child views in a holder stored as the
 * view's tag and rebinds that holder on every call. The public isShowReAudit flag decides one
 * label's visibility for all rows.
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
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.VStatic;

import java.util.ArrayList;

public class TAScheduleAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses;
	/**
	 * Read only while binding a row in getView, so a change shows on screen once rows are rebound,
	 * for example after notifyDataSetChanged.
	 */
	public boolean isShowReAudit=false;

	public TAScheduleAdapter(Context context, ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses) {
		this.context = context;
		this.voLiveClasses = voLiveClasses;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the widget never asks getView for a row, where the
		// list is indexed with no null check.
		if (voLiveClasses != null) {
			return voLiveClasses.size();
		} else {
			return 0;
		}
	}

	@Override
	public VoTA.ReturnMap.LiveList getItem(int position) {
		if (voLiveClasses != null) {
			return voLiveClasses.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so an id does not follow its item when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder_OnlineCourse holder = null;

		// Rows inflated here always carry their holder as the tag; a recycled view with no tag is
		// handled like a missing one, and a fresh row is inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_taschedule, parent, false);

			holder = new ItemViewHolder_OnlineCourse();

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));// 创建一个宽高的布局参数
			if (VStatic.widthPixels > 0) {
				lp.width = (int) (VStatic.widthPixels * 0.267f);// 获取屏幕的宽度，按比例占屏幕宽度
				lp.height = (int) (lp.width * 0.75f);// 按照比例高度自适应
			}

			holder.item_taschedule_image = (ImageView) convertView.findViewById(R.id.item_taschedule_image);
			holder.item_taschedule_name = (TextView) convertView.findViewById(R.id.item_taschedule_name);
			holder.item_taschedule_time = (TextView) convertView.findViewById(R.id.item_taschedule_time);
			holder.isReAudit = (TextView) convertView.findViewById(R.id.v_re_audit);
			convertView.setTag(holder);

		}
		// Set on every bind, not only at inflation, because a recycled row still has the
		// visibility it had for its previous item.
		holder.isReAudit.setVisibility(isShowReAudit?View.VISIBLE:View.GONE);
		ZZImageLoader.getInstance(context).displayHead(holder.item_taschedule_image, voLiveClasses.get(position).getTeacherAvatarUrl(), R.drawable.image_default_head);

		holder.item_taschedule_name.setText(voLiveClasses.get(position).getTeacherName());

			// Rows without a timestamp get an empty time label.
			if(voLiveClasses.get(position).getTimestamp() != null) {
				holder.item_taschedule_time.setText("申请时间：" + DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
			} else {
				holder.item_taschedule_time.setText("");
			}

			return convertView;
	}


	class ItemViewHolder_OnlineCourse {
		ImageView item_taschedule_image;
		TextView  item_taschedule_name;
		TextView  item_taschedule_time;
		TextView  isReAudit;
	}

	/** 设置数据 */
	public void setOnlineCourseList(ArrayList<VoTA.ReturnMap.LiveList> voLiveClasses) {
		// Keeps the given reference; passing null empties the widget through getCount, and
		// notifyDataSetChanged makes the visible rows bind again.
		this.voLiveClasses = voLiveClasses;
		notifyDataSetChanged();
	}

	/**
	 * The listener captures the position and entry at the time it is attached and forwards both on
	 * click; with no listener registered through setOnAddClickListener, a click does nothing.
	 */
	private void setAction(View view, final int position, final VoTA.ReturnMap.LiveList voOnlineCourse) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemAddClick != null)
					onItemAddClick.onItemClick(position, voOnlineCourse);
			}
		});
	}

	public interface OnAddClickListener {
		public void onItemClick(int position, VoTA.ReturnMap.LiveList voOnlineCourse);
	}

	/** 插入监听 */
	private OnAddClickListener onItemAddClick;

	public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
		this.onItemAddClick = onItemAddClick;
	}
}
