/*
 * Fills a list with rows for class entries, each showing the teacher's avatar and name, a status
 * badge, a lesson time line and a class name line. The entries come as a List of TAIndexBean
 * items, whose fields are read directly rather than through getters. The constructor and
 * setOnlineCourseList store the list reference that getCount, getItem and getView read. getView
 * inflates the main row layout once, keeps its views in a holder set as the view's tag, and
 * rebinds them on reuse. The status code selects one of six badge styles.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.frame.net.bean.TAIndexBean;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.DateUtilNew;

import java.util.List;

public class TALiveClassAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Entries shown by the list, held by reference; null gives zero rows.
	 */
	private List<TAIndexBean.ReturnMapBean.ListBean> voLiveClasses;
	private OnAddClickListener onItemAddClick;

	public TALiveClassAdapter(Context context, List<TAIndexBean.ReturnMapBean.ListBean> voLiveClasses) {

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
		// Ids are the positions.
		return position;
	}

	@Override
	public TAIndexBean.ReturnMapBean.ListBean getItem(int position) {
		// A null list returns null; a bad position with a list present throws from List.get.
		if (null != voLiveClasses) {
			return voLiveClasses.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewHolder_OnlineCourse holder = null;
		// New rows are inflated only when the offered view lacks a holder tag; otherwise the
		// cached holder is reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_fragment_ta_main, parent, false);
			holder = new ItemViewHolder_OnlineCourse();
			holder.ta_main_course_pic = (ImageView) convertView.findViewById(R.id.ta_main_course_pic);
			holder.ta_main_course_name = (TextView) convertView.findViewById(R.id.ta_main_course_name);
			holder.ta_main_course_status = (TextView) convertView.findViewById(R.id.ta_main_course_status);
			holder.ta_main_content1 = (TextView) convertView.findViewById(R.id.ta_main_content1);
			holder.ta_main_content2 = (TextView) convertView.findViewById(R.id.ta_main_content2);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
		}

		// The teacher's avatar URL goes to the image loader together with the default head
		// drawable.
		ZZImageLoader.getInstance(context).displayHead(holder.ta_main_course_pic, voLiveClasses.get(position).teacherAvatarUrl, R.drawable.image_default_head);

		holder.ta_main_course_name.setText(voLiveClasses.get(position).teacherName);
		// Codes 1 to 6 map to not booked, booked, cancelled, finished, not finished and in class,
		// each with its own background drawable. Any other code leaves the badge alone, so a
		// reused row keeps the previous entry's badge.
		if (voLiveClasses.get(position).status == 1) {
			holder.ta_main_course_status.setText("未预约");
			holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_93d500_50);
		} else if (voLiveClasses.get(position).status == 2) {
			holder.ta_main_course_status.setText("已预约");
			holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_ffb71b_50);
		} else if (voLiveClasses.get(position).status == 3) {
			holder.ta_main_course_status.setText("已取消");
			holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_e36386_50);
		} else if (voLiveClasses.get(position).status == 4) {
			holder.ta_main_course_status.setText("已结课");
			holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_999999_50);
		} else if (voLiveClasses.get(position).status == 5) {
			holder.ta_main_course_status.setText("未结课");
			holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_ed40a9_50);
		} else if (voLiveClasses.get(position).status == 6) {
			holder.ta_main_course_status.setText("上课中");
			holder.ta_main_course_status.setBackgroundResource(R.drawable.bg_6fcfeb_50);
		}

		// A timestamp of 0 counts as no time and leaves only the label prefix; any other value is
		// formatted by DateUtilNew.formatUnixTime.
		if (0 != voLiveClasses.get(position).timestamp) {
			holder.ta_main_content1.setText("授课时间：" + DateUtilNew.formatUnixTime(voLiveClasses.get(position).timestamp));
		} else {
			holder.ta_main_content1.setText("授课时间：");
		}
		// A null class name joined with + shows the text "null" after the label.
		holder.ta_main_content2.setText("课程名称：" + voLiveClasses.get(position).className);

		return convertView;
	}

	public void setOnlineCourseList(List<TAIndexBean.ReturnMapBean.ListBean> voLiveClasses) {
		// Replaces the list reference and notifies observers so the visible rows are rebound.
		this.voLiveClasses = voLiveClasses;
		this.notifyDataSetChanged();
	}

	private void setAction(View convertView, final int position, final TAIndexBean.ReturnMapBean.ListBean voOnlineCourse) {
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
		public void onItemClick(int position, TAIndexBean.ReturnMapBean.ListBean voOnlineCourse);
	}

	/**
	 * Row views looked up once at inflation and stored as the row view's tag.
	 */
	class ItemViewHolder_OnlineCourse {

		TextView ta_main_content1;
		TextView ta_main_content2;
		ImageView ta_main_course_pic;
		TextView ta_main_course_name;
		TextView ta_main_course_status;

	}


}
