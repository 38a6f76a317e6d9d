/*
 * Supplies rows for task entries, each showing a task-type line, a status badge, the student's
 * name and a deadline line. The constructor and setOnlineCourseList store the list reference that
 * getCount, getItem and getView read. getView inflates the row layout once, keeps its four text
 * views in a holder set as the view's tag, and refills them whenever a row is reused. The status
 * code picks the badge's label and background drawable, and a null timestamp leaves the deadline
 * without a value.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.util.DateUtilNew;

import java.util.ArrayList;

public class SATraceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Entries shown by the list, held by reference; null means no rows.
	 */
	private ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses;
	private OnAddClickListener onItemAddClick;

	public SATraceAdapter(Context context, ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses) {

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
		// Ids equal positions, so they follow index order, not the identity of an entry.
		return position;
	}

	@Override
	public VoSA.ReturnMap.LiveList getItem(int position) {
		// With a non-null list, an invalid position throws from ArrayList.get instead of returning
		// null.
		if (null != voLiveClasses) {
			return voLiveClasses.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewHolder_OnlineCourse holder = null;
		// Rows without a holder tag are inflated fresh; tagged rows are reused as they are, which
		// keeps scrolling from repeating the layout inflation and view lookups.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_fragment_sa_trace, parent, false);
			holder = new ItemViewHolder_OnlineCourse();
			holder.sa_trace_content1 = (TextView) convertView.findViewById(R.id.sa_trace_content1);
			holder.sa_trace_status = (TextView) convertView.findViewById(R.id.sa_trace_status);
			holder.sa_trace_content2 = (TextView) convertView.findViewById(R.id.sa_trace_content2);
			holder.sa_trace_content3 = (TextView) convertView.findViewById(R.id.sa_trace_content3);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
		}
		
		// Each text line is a fixed label prefix followed by the entry's value; a null value
		// joined with + appears as the text "null".
		holder.sa_trace_content1.setText("任务类型：" + voLiveClasses.get(position).getRuleName());
		// Status 1 shows the pending label on one background, 2 the handled label on another and 3
		// the timed-out label on a third. Any other code leaves the badge untouched, so a reused
		// row keeps the text and background from the entry it showed before.
		if (voLiveClasses.get(position).getStatus() == 1) {
			holder.sa_trace_status.setText("待处理");
			holder.sa_trace_status.setBackgroundResource(R.drawable.bg_93d500_50);
		} else if (voLiveClasses.get(position).getStatus() == 2) {
			holder.sa_trace_status.setText("已处理");
			holder.sa_trace_status.setBackgroundResource(R.drawable.bg_999999_50);
		} else if (voLiveClasses.get(position).getStatus() == 3) {
			holder.sa_trace_status.setText("已超时");
			holder.sa_trace_status.setBackgroundResource(R.drawable.bg_e36386_50);
		}
		holder.sa_trace_content2.setText("学员名称：" + voLiveClasses.get(position).getNickName());

		// The timestamp is boxed and may be null; in that case the deadline line keeps only its
		// label. Otherwise its long value is formatted by DateUtilNew.formatUnixTime.
		if (voLiveClasses.get(position).getTimestamp() != null) {
			holder.sa_trace_content3.setText("截止时间：" + DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp().longValue()));
		} else {
			holder.sa_trace_content3.setText("截止时间：");
		}

		return convertView;
	}

	/**
	 * Swaps in a new entry list and triggers a rebind of the visible rows through
	 * notifyDataSetChanged.
	 */
	public void setOnlineCourseList(ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses) {
		this.voLiveClasses = voLiveClasses;
		this.notifyDataSetChanged();
	}

	private void setAction(View convertView, final int position, final VoSA.ReturnMap.LiveList voOnlineCourse) {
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
		public void onItemClick(int position, VoSA.ReturnMap.LiveList voOnlineCourse);
	}

	/**
	 * Cached text views of one row, stored as the row view's tag.
	 */
	class ItemViewHolder_OnlineCourse {
		TextView sa_trace_content1;
		TextView sa_trace_status;
		TextView sa_trace_content2;
		TextView sa_trace_content3;

	}


}
