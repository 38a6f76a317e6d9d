/*
 * Binds VoSA live-class entries to rows of the same reservation layout SAClassAdapter uses, but
 * shows the teacher's name instead of the student's. getView reuses a recycled view when it
 * carries a holder tag. Otherwise it inflates a new row, sizes the picture and caches the child
 * views in the tag. Each bind then rewrites the picture, title, time, name and type, so no value
 * from an earlier entry survives recycling. setOnlineCourseList swaps the backing list and
 * triggers a redraw.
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

public class SAClassNoneAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses;
    private OnAddClickListener onItemAddClick;

    public SAClassNoneAdapter(Context context, ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses) {
        this.context = context;
        this.voLiveClasses = voLiveClasses;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which keeps the widget from calling getView, since
        // getView reads the list without its own null check.
        return voLiveClasses != null ? voLiveClasses.size() : 0;
    }

    @Override
    public VoSA.ReturnMap.LiveList getItem(int position) {
        return voLiveClasses != null ? voLiveClasses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it does not follow an entry when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder_OnlineCourse mHolder_OnlineCourse = null;

        // Inflates only when there is nothing reusable. Any tagged view is cast to this adapter's
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_reservation_student, parent, false);
            mHolder_OnlineCourse = new ItemViewHolder_OnlineCourse();

            // The picture is sized from screen width when it is known, at 26.7% width and three
            // quarters of that as height. A 720 px screen gives (int) 192.24 = 192 by (int) 144.0
            // = 144. Otherwise the dp_125 by dp_70 dimensions stay.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dp_125),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_70));
            if (VStatic.widthPixels > 0) {
                mParams.width = (int) (VStatic.widthPixels * 0.267f);
                mParams.height = (int) (mParams.width * 0.75f);
            }

            mHolder_OnlineCourse.reservation_pic = (ImageView) convertView.findViewById(R.id.reservation_pic);
            // Layout params are set once per inflated row, not on every bind.
            mHolder_OnlineCourse.reservation_pic.setLayoutParams(mParams);
            mHolder_OnlineCourse.reservation_state = (TextView) convertView.findViewById(R.id.reservation_state);
            mHolder_OnlineCourse.reservation_title = (TextView) convertView.findViewById(R.id.reservation_title);
            mHolder_OnlineCourse.reservation_name = (TextView) convertView.findViewById(R.id.reservation_name);
            mHolder_OnlineCourse.reservation_type = (TextView) convertView.findViewById(R.id.reservation_type);
            convertView.setTag(mHolder_OnlineCourse);
        } else {
            mHolder_OnlineCourse = (ItemViewHolder_OnlineCourse) convertView.getTag();
        }

        // The image is set on every bind so recycled rows get the current entry's picture. The
        // default drawable and the pic_corner radius are passed with the URL.
        ZZImageLoader.getInstance(context).displayImage(mHolder_OnlineCourse.reservation_pic, voLiveClasses.get(position).getPictureUrl(),
                R.drawable.image_default_video_with_corner, context.getResources().getDimensionPixelSize(R.dimen.pic_corner));

        mHolder_OnlineCourse.reservation_title.setText(voLiveClasses.get(position).getClassName());

        // A null timestamp clears the label, so a recycled row does not keep the previous entry's
        // time.
        if(voLiveClasses.get(position).getTimestamp()!=null){
            mHolder_OnlineCourse.reservation_state.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
        } else {
            mHolder_OnlineCourse.reservation_state.setText("");
        }

        // This field is the only one that differs from SAClassAdapter, which shows getStudentName
        // here.
        mHolder_OnlineCourse.reservation_name.setText(voLiveClasses.get(position).getTeacherName());
        mHolder_OnlineCourse.reservation_type.setText(voLiveClasses.get(position).getType());

        return convertView;
    }

    public void setOnlineCourseList(ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses) {
        // Keeps the caller's list object itself, and notifyDataSetChanged makes the widget
        // re-query getCount and getView.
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
     * One instance is stored per inflated row as its tag and reused for every later bind of that
     * view.
     */
    class ItemViewHolder_OnlineCourse {
        ImageView reservation_pic;
        TextView reservation_state;
        TextView reservation_title;
        TextView reservation_name;
        TextView reservation_type;
    }
}
