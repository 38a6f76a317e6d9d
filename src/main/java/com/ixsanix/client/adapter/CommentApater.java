/*
 * Binds a list of student comment records into list rows. getView reuses a row's cached holder
 * when there is one, loads the avatar through the image loader with a default head image, and
 * fills in the class name, comment text, nickname and a formatted class time.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.vo.StudentInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentApater extends android.widget.BaseAdapter {

    List<StudentInfo.Info> list;
    Context mcontext;

    public CommentApater(Context mcontext, List<StudentInfo.Info> list) {
        this.mcontext = mcontext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StudentInfo.Info getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row with no tag is treated as new and is inflated again, so the cast below
        // only runs on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.include_evaluate, parent, false);
            holder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
            holder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
            holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudentInfo.Info it = getItem(position);
        ZZImageLoader.getInstance(mcontext).displayHead(holder.evaluate_image, it.avatarUrl, R.drawable.image_default_head);
        holder.evaluate_class.setText(it.className);
        holder.evaluate_content.setText(it.content);
        holder.title.setText(it.nickName);
        String str = "上课时间: " + timeStampToDate(it.timestamp);
        holder.evaluate_time.setText(str);

        return convertView;
    }

    /**
     * Formats epoch milliseconds as year-month-day hour:minute in the default locale and time
     * zone. A new formatter is built on each call, so rows share no formatter state.
     */
    public static String timeStampToDate(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = format.format(timeStamp);
        return date;
    }

    /**
     * Caches the five child views of one row; they are found once at inflation and stored as the
     * row's tag.
     */
    class ViewHolder {
        ImageView evaluate_image;
        TextView evaluate_class, evaluate_content, title, evaluate_time;
    }
}
