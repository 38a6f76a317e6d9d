/*
 * Binds RecommendStudentBean live-list entries to item_fragment_ta_main rows showing avatar,
 * nickname, a coloured status badge, a time line, a class-name line and an optional tag icon.
 * getView reuses a view whose tag holds an ItemViewHolder_OnlineCourse, and otherwise inflates a
 * new row and caches its children in one. Integer codes drive the display: status picks the badge
 * text and background, and class type decides whether and which tag icon shows. The backing list
 * is typed as List and can be replaced through setOnlineCourseList, which triggers a redraw.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.booking.bean.RecommendStudentBean;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.DateUtilNew;

import java.util.List;

public class SALiveClassAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendStudentBean.ReturnMap.LiveList> voLiveClasses;
    private OnAddClickListener onItemAddClick;

    public SALiveClassAdapter(Context context, List<RecommendStudentBean.ReturnMap.LiveList> voLiveClasses) {
        this.context = context;
        this.voLiveClasses = voLiveClasses;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so the widget never calls getView, which indexes the list
        // directly.
        return voLiveClasses != null ? voLiveClasses.size() : 0;
    }

    @Override
    public RecommendStudentBean.ReturnMap.LiveList getItem(int position) {
        return voLiveClasses != null ? voLiveClasses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it refers to a row slot rather than to a particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder_OnlineCourse mHolder_OnlineCourse = null;

        // A fresh row is inflated only when the given view is null or untagged. Otherwise the tag
        // is cast back to the holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_ta_main, parent, false);
            mHolder_OnlineCourse = new ItemViewHolder_OnlineCourse();

            mHolder_OnlineCourse.ta_main_course_pic = (ImageView) convertView.findViewById(R.id.ta_main_course_pic);
            mHolder_OnlineCourse.ta_main_course_name = (TextView) convertView.findViewById(R.id.ta_main_course_name);
            mHolder_OnlineCourse.ta_main_course_status = (TextView) convertView.findViewById(R.id.ta_main_course_status);
            mHolder_OnlineCourse.ta_main_content1 = (TextView) convertView.findViewById(R.id.ta_main_content1);
            mHolder_OnlineCourse.ta_main_content2 = (TextView) convertView.findViewById(R.id.ta_main_content2);
            // The tag icon lives in the view with id v_is_invite.
            mHolder_OnlineCourse.inviteTag = (ImageView) convertView.findViewById(R.id.v_is_invite);
            convertView.setTag(mHolder_OnlineCourse);
        } else {
            mHolder_OnlineCourse = (ItemViewHolder_OnlineCourse) convertView.getTag();
        }

        // The avatar is reloaded on each bind, with image_default_head as the default picture.
        ZZImageLoader.getInstance(context).displayHead(mHolder_OnlineCourse.ta_main_course_pic, voLiveClasses.get(position).getAvatarUrl(), R.drawable.image_default_head);

        mHolder_OnlineCourse.ta_main_course_name.setText(voLiveClasses.get(position).getNickName());

        // Codes 1 to 6 each set a fixed label and a matching rounded background drawable. Code 2,
        // for example, gets bg_ffb71b_50. Any other code sets neither, so the badge keeps the text
        // and background the view last had.
        if (voLiveClasses.get(position).getStatus() == 1) {
            mHolder_OnlineCourse.ta_main_course_status.setText("未预约");
            mHolder_OnlineCourse.ta_main_course_status.setBackgroundResource(R.drawable.bg_93d500_50);
        } else if (voLiveClasses.get(position).getStatus() == 2) {
            mHolder_OnlineCourse.ta_main_course_status.setText("已预约");
            mHolder_OnlineCourse.ta_main_course_status.setBackgroundResource(R.drawable.bg_ffb71b_50);
        } else if (voLiveClasses.get(position).getStatus() == 3) {
            mHolder_OnlineCourse.ta_main_course_status.setText("已取消");
            mHolder_OnlineCourse.ta_main_course_status.setBackgroundResource(R.drawable.bg_e36386_50);
        } else if (voLiveClasses.get(position).getStatus() == 4) {
            mHolder_OnlineCourse.ta_main_course_status.setText("已结课");
            mHolder_OnlineCourse.ta_main_course_status.setBackgroundResource(R.drawable.bg_999999_50);
        } else if (voLiveClasses.get(position).getStatus() == 5) {
            mHolder_OnlineCourse.ta_main_course_status.setText("未结课");
            mHolder_OnlineCourse.ta_main_course_status.setBackgroundResource(R.drawable.bg_ed40a9_50);
        } else if (voLiveClasses.get(position).getStatus() == 6) {
            mHolder_OnlineCourse.ta_main_course_status.setText("上课中");
            mHolder_OnlineCourse.ta_main_course_status.setBackgroundResource(R.drawable.bg_6fcfeb_50);
        }

        // A timestamp of 0 counts as absent, and the line then shows only its fixed prefix with no
        // formatted time.
        if (0L != voLiveClasses.get(position).getTimestamp() ) {
            mHolder_OnlineCourse.ta_main_content1.setText("预约时间：" + DateUtilNew.formatUnixTime(voLiveClasses.get(position).getTimestamp()));
        } else {
            mHolder_OnlineCourse.ta_main_content1.setText("预约时间：");
        }
        // The class name is appended to a fixed prefix, so the prefix always shows even when the
        // name is empty.
        mHolder_OnlineCourse.ta_main_content2.setText("课程名称：" + voLiveClasses.get(position).getClassName());

        // The icon is hidden first so only class types handled below show it on a recycled row.
        mHolder_OnlineCourse.inviteTag.setVisibility(View.GONE);
        // Only class types 2 and 3 show the tag, each with its own icon. Type 3 shows
        // ic_tag_invite, type 2 shows ic_experiense, and a type such as 1 leaves the icon hidden.
        switch (voLiveClasses.get(position).getClassType()) {
            case 2:
                mHolder_OnlineCourse.inviteTag.setVisibility(View.VISIBLE);
                mHolder_OnlineCourse.inviteTag.setImageResource(R.mipmap.ic_experiense);
                break;
            case 3:  //老带新
                mHolder_OnlineCourse.inviteTag.setVisibility(View.VISIBLE);
                mHolder_OnlineCourse.inviteTag.setImageResource(R.mipmap.ic_tag_invite);
                break;
        }
        return convertView;
    }

    public void setOnlineCourseList(List<RecommendStudentBean.ReturnMap.LiveList> voLiveClasses) {
        // Stores the caller's list reference and calls notifyDataSetChanged so the widget re-reads
        // the count and rebinds visible rows.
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
     * One holder is created per inflated row and kept as its tag, so the findViewById lookups run
     * once per view.
     */
    class ItemViewHolder_OnlineCourse {
        ImageView ta_main_course_pic;
        TextView ta_main_course_name;
        TextView ta_main_course_status;
        TextView ta_main_content1;
        TextView ta_main_content2;
        ImageView inviteTag;
    }
}
