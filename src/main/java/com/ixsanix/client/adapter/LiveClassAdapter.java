/*
 * Fills a list of live classes, one row per LiveList entry. Each row shows the picture, class
 * name, formatted time, teacher name, type, an invite text and a class-type badge. Rows are
 * recycled through a view holder stored as the view's tag, and every field is written again on
 * each bind. Tapping the invite text hands the row's entry to the OnAddClickListener.
 * setOnlineCourseList swaps the whole data list and redraws.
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

public class LiveClassAdapter extends BaseAdapter {
    private Context context;
    private OnAddClickListener onItemAddClick;
    private ArrayList<VoLiveClass.ReturnMap.LiveList> voLiveClasses;

    public LiveClassAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.LiveList> list) {
        this.context = context;
        this.voLiveClasses = list;
    }

    /**
     * A null list counts as empty, so getView is never asked for rows of a missing list.
     */
    public int getCount() {
        return voLiveClasses != null ? voLiveClasses.size() : 0;
    }

    @Override
    public VoLiveClass.ReturnMap.LiveList getItem(int position) {
        return voLiveClasses != null ? voLiveClasses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder_OnlineCourse itemHolder;

        // A recycled view is reused only if it carries a holder; otherwise a new row is inflated
        // and its holder is built.
        if (convertView != null && convertView.getTag() != null) {
            itemHolder = (ItemViewHolder_OnlineCourse) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_fragment_reservation, parent, false);
            itemHolder = new ItemViewHolder_OnlineCourse();

            // The picture size starts from the dp_125 by dp_70 dimensions and is replaced when the
            // screen width is known.
            LinearLayout.LayoutParams array = new LinearLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dp_125),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_70));


            // The picture takes 26.7% of the screen width at a 4:3 ratio, so a width of 1080 px
            // gives 288 px wide and 216 px high. The size is set only when a row is inflated, so
            // recycled rows keep the size computed then.
            if (VStatic.widthPixels > 0) {
                array.width = (int) (VStatic.widthPixels * 0.267f);
                array.height = (int) (array.width * 0.75f);
            }

            itemHolder.reservation_pic = (ImageView) convertView.findViewById(R.id.reservation_pic);
            itemHolder.reservation_pic.setLayoutParams(array);
            itemHolder.reservation_state = (TextView) convertView.findViewById(R.id.reservation_state);
            itemHolder.reservation_title = (TextView) convertView.findViewById(R.id.reservation_title);
            itemHolder.reservation_name = (TextView) convertView.findViewById(R.id.reservation_name);
            itemHolder.reservation_type = (TextView) convertView.findViewById(R.id.reservation_type);
            itemHolder.invite = (TextView) convertView.findViewById(R.id.v_invite);
            itemHolder.inviteTag = (ImageView) convertView.findViewById(R.id.v_is_invite);

            convertView.setTag(itemHolder);
        }
        // The corner radius comes from pic_corner, and the video placeholder drawable is passed as
        // the default image.
        ZZImageLoader
                .getInstance(context)
                .displayImage(
                        itemHolder.reservation_pic,
                        voLiveClasses.get(position).getPictureUrl(),
                        R.drawable.image_default_video_with_corner,
                        context.getResources().getDimensionPixelSize(
                                R.dimen.pic_corner));
        itemHolder.reservation_title.setText(voLiveClasses.get(position).getClassName());
        // A null timestamp clears the state text so a reused row does not keep an older date.
        if (voLiveClasses.get(position).getTimestamp() != null) {
            itemHolder.reservation_state.setText(DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
        } else {
            itemHolder.reservation_state.setText("");
        }
        itemHolder.reservation_name.setText(voLiveClasses.get(position).getTeacherName());
        itemHolder.reservation_type.setText(voLiveClasses.get(position).getType());
        // The invite text shows only when getIsInvite() equals 1, and is hidden for any other
        // value.
        itemHolder.invite.setVisibility(voLiveClasses.get(position).getIsInvite() == 1 ? View.VISIBLE : View.GONE);


        // The badge is hidden first so a recycled row does not keep an old badge. Class types 2
        // and 3 each show their own icon, and every other type leaves it hidden.
        itemHolder.inviteTag.setVisibility(View.GONE);
        if (voLiveClasses.get(position).getClassType() == 2) {
            itemHolder.inviteTag.setVisibility(View.VISIBLE);
            itemHolder.inviteTag.setImageResource(R.mipmap.ic_experiense);
        } else if (voLiveClasses.get(position).getClassType() == 3) {
            itemHolder.inviteTag.setVisibility(View.VISIBLE);
            itemHolder.inviteTag.setImageResource(R.mipmap.ic_tag_invite);
        }


        // The handler captures this position and reads the list when tapped. onItemAddClick is
        // used without a check, so setOnAddClickListener must have been called before a tap.
        itemHolder.invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemAddClick.onInvite(voLiveClasses.get(position));

            }
        });

        return convertView;
    }

    /**
     * Replaces the list reference, which may be null and then counts as empty, and redraws all
     * rows.
     */
    public void setOnlineCourseList(ArrayList<VoLiveClass.ReturnMap.LiveList> mVoLiveClass) {
        voLiveClasses = mVoLiveClass;
        notifyDataSetChanged();
    }

    private void setAction(View convertView, final int position, VoLiveClass.ReturnMap.LiveList each) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    public void setOnAddClickListener(OnAddClickListener onClick) {
        this.onItemAddClick = onClick;
    }

    class ItemViewHolder_OnlineCourse {

        ImageView reservation_pic;
        TextView reservation_title;
        TextView reservation_state;
        TextView reservation_type;
        TextView reservation_name;
        TextView invite;
        ImageView inviteTag;
    }

    public interface OnAddClickListener {
        void onInvite(VoLiveClass.ReturnMap.LiveList classInfo );
    }
}
