/*
 * Supplies the rows of an AdapterView list of live classes. Each row shows a picture, class name,
 * formatted time, student name, type and an optional tag icon chosen by class type. getView reuses
 * a recycled row when its tag holds a holder; otherwise it inflates the layout and sizes the
 * picture from the screen width. setOnlineCourseList swaps the backing list and asks the view to
 * redraw, and a null list simply gives a count of zero.
 */
package com.ixsanix.client.adapter;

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

public class TeacherLiveClassAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VoLiveClass.ReturnMap.LiveList> voLiveClasses;
	/**
	 * Called from the click handler built by setAction, and only when a listener has been set.
	 */
	private OnAddClickListener onItemAddClick;
	
	public TeacherLiveClassAdapter(Context context,ArrayList<VoLiveClass.ReturnMap.LiveList> voOnlineCourses) {
		this.context = context;
		this.voLiveClasses = voOnlineCourses;
	}

	@Override
	public int getCount() {
		return voLiveClasses != null ? voLiveClasses.size() : 0;
	}

	@Override
	public VoLiveClass.ReturnMap.LiveList getItem(int position) {
		// Returns null only when there is no list at all; an out-of-range position on a present
		// list still throws from get.
		return voLiveClasses != null ? voLiveClasses.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder_OnlineCourse holder;
		// A view without a holder tag is inflated anew instead of being cast, since the cast needs
		// the holder stored by setTag below.
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_fragment_reservation_teacher, parent, false);
			holder = new ItemViewHolder_OnlineCourse();

			// Starts from the fixed picture size in dimen resources, used when the screen width is
			// unknown.
			LinearLayout.LayoutParams layoutParams =
					new LinearLayout.LayoutParams(
							context.getResources().getDimensionPixelSize(R.dimen.dp_125),
							context.getResources().getDimensionPixelSize(R.dimen.dp_70));
			if (VStatic.widthPixels > 0){
				// Width becomes 26.7% of the screen and height three quarters of that. Example:
				// 1080 px wide gives 288 x 216.
				layoutParams.width = (int)(VStatic.widthPixels * 0.267f);
				layoutParams.height = (int)(layoutParams.width * 0.75f);
			}


			holder.reservation_pic = (ImageView) view.findViewById(R.id.reservation_pic);
			holder.reservation_pic.setLayoutParams(layoutParams);
			holder.reservation_state = (TextView) view.findViewById(R.id.reservation_state);
			holder.reservation_title = (TextView) view.findViewById(R.id.reservation_title);
			holder.reservation_name = (TextView) view.findViewById(R.id.reservation_name);
			holder.reservation_type = (TextView) view.findViewById(R.id.reservation_type);
			holder.inviteTag = (ImageView) view.findViewById(R.id.v_is_invite);


			view.setTag(holder);
		} else {
			holder = (ItemViewHolder_OnlineCourse) view.getTag();
		}

			// Loads the picture URL for this row with ZZImageLoader, showing the default video
			// drawable as placeholder and applying the corner radius from resources.
			ZZImageLoader.getInstance(this.context).displayImage(holder.reservation_pic,
				voLiveClasses.get(position).getPictureUrl(),
					R.drawable.image_default_video_with_corner,
					this.context.getResources().getDimensionPixelSize(R.dimen.pic_corner));

		holder.reservation_title.setText(voLiveClasses.get(position).getClassName());

		// The state text is set only when a timestamp is present. Otherwise it is cleared for
		// this row.
		if (voLiveClasses.get(position).getTimestamp() != null)
			holder.reservation_state.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
		else
			holder.reservation_state.setText("");
		holder.reservation_name.setText(voLiveClasses.get(position).getStudentName());
		holder.reservation_type.setText(voLiveClasses.get(position).getType());

		// Hidden first so a recycled row does not keep the icon of the class it showed before.
		// Class types 2 and 3 each show their own icon, and any other type leaves it hidden.
		holder.inviteTag.setVisibility(View.GONE);
		switch (voLiveClasses.get(position).getClassType()){
			case 2:
				holder.inviteTag.setVisibility(View.VISIBLE);
				holder.inviteTag.setImageResource(R.mipmap.ic_experiense);
				break;
			case 3:
				holder.inviteTag.setVisibility(View.VISIBLE);
				holder.inviteTag.setImageResource(R.mipmap.ic_tag_invite);
				break;
		}

		return view;
	}

	public void setOnlineCourseList(ArrayList<VoLiveClass.ReturnMap.LiveList> voOnlineCourses) {
		// Only the reference is replaced, so later changes to the passed list show up after the
		// next redraw.
		this.voLiveClasses = voOnlineCourses;
		this.notifyDataSetChanged();
	}

	class ItemViewHolder_OnlineCourse {
		ImageView reservation_pic;
		TextView reservation_state;
		TextView reservation_title;
		TextView reservation_name;
		TextView reservation_type;
		ImageView inviteTag;
	}

	/**
	 * item点击事件
	 */
	private void setAction(View view, final int position,
			final VoLiveClass.ReturnMap.LiveList voOnlineCourse) {
		// position and voOnlineCourse are captured per call, so each row reports its own item to
		// the listener.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onItemAddClick != null) {
					onItemAddClick.onItemClick(position, voOnlineCourse);
				}
			}
		});

	}

	/**
	 * 设置item点击事件监听
     */
	public void setOnAddClickListener(OnAddClickListener listener) {
		onItemAddClick = listener;
	}

	public interface OnAddClickListener {
		public void onItemClick(int position, VoLiveClass.ReturnMap.LiveList invitedInfo);
	}

}
