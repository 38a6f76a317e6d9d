/*
 * Binds a list of VoSA live-class entries to list rows, each showing a picture, class name,
 * formatted time, student name and type. The list widget calls getCount and then getView for each
 * visible row. getView inflates item_fragment_reservation_student only when it has no reusable
 * view. It keeps the row's child views in an ItemViewHolder_OnlineCourse stored as the view tag,
 * then refills every field on each call, recycled rows included. The caller's list reference is
 * held directly and can be swapped through setOnlineCourseList, which asks the widget to redraw.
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
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.VStatic;

import java.util.ArrayList;

public class SAClassAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses;
    private OnAddClickListener onItemAddClick;

    public SAClassAdapter(Context context, ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses) {
        this.context = context;
        this.voLiveClasses = voLiveClasses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows. getView reads the list
        // without its own null check and depends on this.
        return voLiveClasses != null ? voLiveClasses.size() : 0;
    }

    @Override
    public VoSA.ReturnMap.LiveList getItem(int position) {
        // A null list gives null here. An out-of-range position on a real list makes ArrayList.get
        // throw.
        return voLiveClasses != null ? voLiveClasses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder_OnlineCourse mHolder_OnlineCourse = null;

        // A view without a tag is treated as new and inflated. A tagged view is assumed to carry
        // this adapter's holder, because the else branch casts the tag to it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_reservation_student, parent, false);
            mHolder_OnlineCourse = new ItemViewHolder_OnlineCourse();

            // The size starts from the dp_125 by dp_70 dimensions. When VStatic reports a screen
            // width, the picture becomes 26.7% of it at a 4:3 ratio. For example, 1080 px gives
            // (int) 288.36 = 288 wide and (int) 216.0 = 216 high.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dp_125),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_70));
            if (VStatic.widthPixels > 0) {
                mParams.width = (int) (VStatic.widthPixels * 0.267f);
                mParams.height = (int) (mParams.width * 0.75f);
            }

            mHolder_OnlineCourse.reservation_pic = (ImageView) convertView.findViewById(R.id.reservation_pic);
            // The size is applied only at inflation, so a recycled row keeps the size computed
            // when it was first created.
            mHolder_OnlineCourse.reservation_pic.setLayoutParams(mParams);
            mHolder_OnlineCourse.reservation_state = (TextView) convertView.findViewById(R.id.reservation_state);
            mHolder_OnlineCourse.reservation_title = (TextView) convertView.findViewById(R.id.reservation_title);
            mHolder_OnlineCourse.reservation_name = (TextView) convertView.findViewById(R.id.reservation_name);
            mHolder_OnlineCourse.reservation_type = (TextView) convertView.findViewById(R.id.reservation_type);
            convertView.setTag(mHolder_OnlineCourse);
        } else {
            mHolder_OnlineCourse = (ItemViewHolder_OnlineCourse) convertView.getTag();
        }

        // The picture is reloaded on every bind so a recycled row never shows an earlier entry's
        // image. The loader gets the URL, a default drawable and the pic_corner size in pixels.
        ZZImageLoader.getInstance(context).displayImage(mHolder_OnlineCourse.reservation_pic, voLiveClasses.get(position).getPictureUrl(),
                R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.pic_corner));

        mHolder_OnlineCourse.reservation_title.setText(voLiveClasses.get(position).getClassName());

        // getTimestamp can return null, so the time label is formatted only when a time is present and cleared otherwise.
        if (voLiveClasses.get(position).getTimestamp()!=null){
            mHolder_OnlineCourse.reservation_state.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
        } else {
            mHolder_OnlineCourse.reservation_state.setText("");
        }

        // The name field takes the student's name here. SAClassNoneAdapter fills the same field
        // from getTeacherName instead.
        mHolder_OnlineCourse.reservation_name.setText(voLiveClasses.get(position).getStudentName());
        mHolder_OnlineCourse.reservation_type.setText(voLiveClasses.get(position).getType());

        return convertView;
    }

    public void setOnlineCourseList(ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses) {
        // Stores the given reference rather than a copy, so later edits to that list appear only
        // after another call here or a notifyDataSetChanged.
        this.voLiveClasses = voLiveClasses;
        notifyDataSetChanged();
    }

    private void setAction(View convertView, final int position, final VoSA.ReturnMap.LiveList voOnlineCourse) {
        convertView.setOnClickListener(new View.OnClickListener() {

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
        void onItemClick(int position, VoSA.ReturnMap.LiveList voOnlineCourse);
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    class ItemViewHolder_OnlineCourse {
        ImageView reservation_pic;
        TextView reservation_state;
        TextView reservation_title;
        TextView reservation_name;
        TextView reservation_type;
    }
}
