/*
 * Binds each class record to a list row showing an avatar, a nickname, a status badge, the booking
 * time, the class name and a class-type tag. BaseQuickAdapter calls convert for each visible row.
 * Because row views are recycled, every view convert touches has to be set again on each bind.
 * Implementing LoadMoreModule gives the adapter the loadMoreModule that ClassListActivity uses for
 * paging.
 */
package com.ixsanix.client.module.courses.info

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.R
import com.ixsanix.client.frame.net.bean.ClassListBean
import com.ixsanix.client.image.ZZImageLoader
import com.ixsanix.client.util.DateUtilNew

class ClassListAdapter: BaseQuickAdapter<ClassListBean.ReturnMapBean.ListBean, BaseViewHolder>(R.layout.item_fragment_ta_main), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: ClassListBean.ReturnMapBean.ListBean) {
        // Loads avatarUrl into the picture view, with image_default_head passed as the default
        // resource.
        ZZImageLoader.getInstance(context).displayHead(helper.getView(R.id.ta_main_course_pic), item.avatarUrl, R.drawable.image_default_head)

        // A null nickname is shown as an empty string.
        helper.setText(R.id.ta_main_course_name, item.nickName ?: "")

        // Statuses 1 to 6 each set their own label and background. Any other value sets neither,
        // so the badge keeps whatever text and background the recycled row showed before.
        if (item.status == 1) {
            helper.getView<TextView>(R.id.ta_main_course_status).text = "未预约"
            helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_93d500_50)
        } else if (item.status == 2) {
            helper.getView<TextView>(R.id.ta_main_course_status).text = "已预约"
            helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_ffb71b_50)
        } else if (item.status == 3) {
            helper.getView<TextView>(R.id.ta_main_course_status).text = "已取消"
            helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_e36386_50)
        } else if (item.status == 4) {
            helper.getView<TextView>(R.id.ta_main_course_status).text = "已结课"
            helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_999999_50)
        } else if (item.status == 5) {
            helper.getView<TextView>(R.id.ta_main_course_status).text = "未结课"
            helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_ed40a9_50)
        } else if (item.status == 6) {
            helper.getView<TextView>(R.id.ta_main_course_status).text = "上课中"
            helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_6fcfeb_50)
        }

        // Only a positive timestamp is formatted; zero or a negative value leaves just the label
        // prefix.
        if (item.timestamp > 0L) {
            helper.getView<TextView>(R.id.ta_main_content1).text = "预约时间：" + DateUtilNew.formatUnixTime(item.timestamp)
        } else {
            helper.getView<TextView>(R.id.ta_main_content1).text = "预约时间："
        }
        helper.getView<TextView>(R.id.ta_main_content2).text = "课程名称：" + item.className
        // The tag is hidden first so that recycled rows are reset. Only classType 2 and 3 then
        // show it, each with its own icon.
        helper.getView<View>(R.id.v_is_invite).visibility = View.GONE
        when (item.classType) {
            2 -> {
                helper.getView<ImageView>(R.id.v_is_invite).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.v_is_invite).setImageResource(R.mipmap.ic_experiense)
            }
            3 -> {
                helper.getView<ImageView>(R.id.v_is_invite).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.v_is_invite).setImageResource(R.mipmap.ic_tag_invite)
            }
        }
    }
}
