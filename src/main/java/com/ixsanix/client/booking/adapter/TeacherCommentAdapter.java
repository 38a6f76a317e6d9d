/*
 * Binds review entries of type VoLiveClass.ReturnMap.LiveList into list rows. Each row shows the
 * reviewer's avatar, nickname, class name, time, review text and a star rating. Data arrives
 * through the constructor or setOnlineCourseList, which swaps the list and asks the widget to
 * redraw. getView inflates item_fragment_teacher_comment only for a new row and caches every child
 * view in a holder kept as the view's tag. Later calls only write the current entry's data into
 * those cached views.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoLiveClass;

import java.util.ArrayList;

public class TeacherCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VoLiveClass.ReturnMap.LiveList> voLiveClasses;

	public TeacherCommentAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.LiveList> voLiveClasses) {
		this.context = context;
		this.voLiveClasses = voLiveClasses;
	}

	@Override
	public int getCount() {
		// Zero rows for a null list keeps getView from being called, since getView reads the list
		// without checking it.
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
		// Uses the row index as the id, so ids are not tied to particular reviews across list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder_OnlineCourse holder = null;
		// A reused view is trusted to hold the holder set at inflation; any view without a tag is
		// replaced by a newly inflated row.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
		} else {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_teacher_comment, parent, false);

			holder = new ItemViewHolder_OnlineCourse();

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));// 创建一个宽高的布局参数
			if (VStatic.widthPixels > 0) {
				lp.width = (int) (VStatic.widthPixels * 0.267f);// 获取屏幕的宽度，按比例占屏幕宽度
				lp.height = (int) (lp.width * 0.75f);// 按照比例高度自适应
			}

			holder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
			holder.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
			holder.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
			holder.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
			holder.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
			holder.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
			holder.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.v_rating=(RatingBar) convertView.findViewById(R.id.v_rating);
			holder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
			holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
			holder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
			convertView.setTag(holder);

		}
		// The avatar goes through the ZZImageLoader instance for this context, with
		// image_default_head passed as the fallback drawable.
		ZZImageLoader.getInstance(context).displayHead(holder.evaluate_image, voLiveClasses.get(position).getAvatarUrl(), R.drawable.image_default_head);
		holder.title.setText(voLiveClasses.get(position).getNickName());
		holder.evaluate_class.setText(voLiveClasses.get(position).getClassName());
		// Rows without a timestamp show an empty time label.
		if(voLiveClasses.get(position).getTimestamp() != null){
			holder.evaluate_time.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
		} else {
			holder.evaluate_time.setText("");
		}
		holder.evaluate_content.setText(voLiveClasses.get(position).getContent());
		// Forced visible on each bind, so a recycled row cannot keep an earlier hidden state.
		holder.v_rating.setVisibility(View.VISIBLE);
  // The entry's star number goes straight into setRating, which takes a float; how many stars
  // appear and how partial values are drawn depend on the bar's numStars and stepSize from the
  // layout.
  holder.v_rating.setRating(voLiveClasses.get(position).getStarNum());

		return convertView;
	}


	class ItemViewHolder_OnlineCourse {
		ImageView evaluate_image;//评论头像
		TextView  evaluate_time;//评论日期
		LinearLayout start_num0;//星级评分
		LinearLayout start_num1;
		LinearLayout start_num2;
		LinearLayout start_num3;
		LinearLayout start_num4;
		LinearLayout start_num5;
		TextView title;//昵称
		TextView evaluate_class;//课程名
		TextView evaluate_content;//评论内容
		RatingBar  v_rating;//评分条
	}

	/** 设置数据 */
	public void setOnlineCourseList(ArrayList<VoLiveClass.ReturnMap.LiveList> voLiveClasses) {
		// Replaces the stored reference and triggers a rebind of the visible rows; null leaves an
		// empty widget through getCount.
		this.voLiveClasses = voLiveClasses;
		notifyDataSetChanged();
	}

	/**
	 * Captures the position and review entry when the listener is attached and forwards both on
	 * click, only if a listener was set through setOnAddClickListener.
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

	/**
	 * Callback receiving the row index and that row's entry.
	 */
	public interface OnAddClickListener {
		public void onItemClick(int position, VoLiveClass.ReturnMap.LiveList voOnlineCourse);
	}

	/** 插入监听 */
	private OnAddClickListener onItemAddClick;

	public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
		this.onItemAddClick = onItemAddClick;
	}
}
