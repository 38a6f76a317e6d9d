/*
 * Binds VoSA entries as comment rows with avatar, nickname, class name, formatted time, comment
 * text and a star rating. The rating is shown by making one of six prebuilt star rows visible.
 * getView inflates item_fragment_teacher_comment only when no tagged view can be reused, caching
 * its views in an ItemViewHolder_OnlineCourse kept as the tag. Every bind rewrites all text,
 * reloads the avatar and resets the star rows before showing one. This matters because the list
 * widget hands back views that last showed another entry. setOnlineCourseList replaces the backing
 * list and asks the widget to redraw.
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

public class SACommentAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses;
    private OnAddClickListener onItemAddClick;

    public SACommentAdapter(Context context, ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses) {
        this.context = context;
        this.voLiveClasses = voLiveClasses;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, and getView relies on this because it indexes the list
        // without checking for null.
        return voLiveClasses != null ? voLiveClasses.size() : 0;
    }

    @Override
    public VoSA.ReturnMap.LiveList getItem(int position) {
        // Returns null for a null list. A position past the end makes ArrayList.get throw.
        return voLiveClasses != null ? voLiveClasses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a particular comment.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemViewHolder_OnlineCourse mHolder_OnlineCourse = null;

        // An untagged or absent view gets a fresh inflation. A tagged one is cast to this
        // adapter's holder and reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_teacher_comment, parent, false);
            mHolder_OnlineCourse = new ItemViewHolder_OnlineCourse();

            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dp_125),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_70));
            if (VStatic.widthPixels > 0) {
                mParams.width = (int) (VStatic.widthPixels * 0.267f);
                mParams.height = (int) (mParams.width * 0.75f);
            }

            mHolder_OnlineCourse.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
            // Six separate layouts, start_num0 to start_num5, hold the prebuilt star rows, one per
            // rating from 0 to 5. The layout handles the drawing, and this code only picks which
            // row is visible.
            mHolder_OnlineCourse.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
            mHolder_OnlineCourse.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
            mHolder_OnlineCourse.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
            mHolder_OnlineCourse.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
            mHolder_OnlineCourse.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
            mHolder_OnlineCourse.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
            mHolder_OnlineCourse.title = (TextView) convertView.findViewById(R.id.title);
            mHolder_OnlineCourse.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
            mHolder_OnlineCourse.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
            mHolder_OnlineCourse.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
            convertView.setTag(mHolder_OnlineCourse);
        } else {
            mHolder_OnlineCourse = (ItemViewHolder_OnlineCourse) convertView.getTag();
        }

        // The avatar goes through displayHead with image_default_head as its default, reloaded on
        // each bind so a recycled row does not keep a previous avatar.
        ZZImageLoader.getInstance(context).displayHead(mHolder_OnlineCourse.evaluate_image, voLiveClasses.get(position).getAvatarUrl(), R.drawable.image_default_head);

        // The title shows the commenter's nickname, and evaluate_class shows the class name.
        mHolder_OnlineCourse.title.setText(voLiveClasses.get(position).getNickName());
        mHolder_OnlineCourse.evaluate_class.setText(voLiveClasses.get(position).getClassName());

        // The time is set only if a timestamp exists, otherwise it is cleared.
        if(voLiveClasses.get(position).getTimestamp()!=null){
            mHolder_OnlineCourse.evaluate_time.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
        }else{
            mHolder_OnlineCourse.evaluate_time.setText("");
        }

        // The comment text is rewritten on every bind, like the other fields.
        mHolder_OnlineCourse.evaluate_content.setText(voLiveClasses.get(position).getContent());

        // Reset star rows so a recycled view only shows the current rating
        mHolder_OnlineCourse.start_num0.setVisibility(View.GONE);
        mHolder_OnlineCourse.start_num1.setVisibility(View.GONE);
        mHolder_OnlineCourse.start_num2.setVisibility(View.GONE);
        mHolder_OnlineCourse.start_num3.setVisibility(View.GONE);
        mHolder_OnlineCourse.start_num4.setVisibility(View.GONE);
        mHolder_OnlineCourse.start_num5.setVisibility(View.GONE);

        // Exactly one row becomes visible for ratings 0 to 5. A starNum of 3, for example, shows
        // only start_num3. Any other value leaves all six hidden after the reset above.
        if(voLiveClasses.get(position).getStarNum()==0){
            mHolder_OnlineCourse.start_num0.setVisibility(View.VISIBLE);
        }else if(voLiveClasses.get(position).getStarNum()==1){
            mHolder_OnlineCourse.start_num1.setVisibility(View.VISIBLE);
        }else if(voLiveClasses.get(position).getStarNum()==2){
            mHolder_OnlineCourse.start_num2.setVisibility(View.VISIBLE);
        }else if(voLiveClasses.get(position).getStarNum()==3){
            mHolder_OnlineCourse.start_num3.setVisibility(View.VISIBLE);
        }else if(voLiveClasses.get(position).getStarNum()==4){
            mHolder_OnlineCourse.start_num4.setVisibility(View.VISIBLE);
        }else if(voLiveClasses.get(position).getStarNum()==5){
            mHolder_OnlineCourse.start_num5.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setOnlineCourseList(ArrayList<VoSA.ReturnMap.LiveList> voLiveClasses) {
        // Stores the caller's list reference and triggers a redraw. Changes made to that list
        // later need another call or notifyDataSetChanged before they appear.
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
     * Fields are filled once at inflation and reused through the view tag on every later bind.
     */
    class ItemViewHolder_OnlineCourse {
        ImageView evaluate_image;
        LinearLayout start_num0;
        LinearLayout start_num1;
        LinearLayout start_num2;
        LinearLayout start_num3;
        LinearLayout start_num4;
        LinearLayout start_num5;
        TextView title;
        TextView evaluate_class;
        TextView evaluate_time;
        TextView evaluate_content;
    }
}
