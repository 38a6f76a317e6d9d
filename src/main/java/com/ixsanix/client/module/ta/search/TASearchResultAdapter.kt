/*
 * Binds each teacher entry returned by the search to one item_fragment_ta_main row, showing the
 * avatar, the name, a coloured status label, the class time and the class name. Implementing
 * LoadMoreModule gives the adapter the loadMoreModule that TASearchResultActivity uses for paging.
 */
package com.ixsanix.client.module.ta.search

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.R
import com.ixsanix.client.frame.net.bean.TATeacherListBean
import com.ixsanix.client.util.DateUtilNew
import com.ixsanix.client.util.GlideUtil

class TASearchResultAdapter : BaseQuickAdapter<TATeacherListBean.ReturnMapBean.ListBean, BaseViewHolder>(R.layout.item_fragment_ta_main), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: TATeacherListBean.ReturnMapBean.ListBean) {

        GlideUtil.loadImg(helper.getView(R.id.ta_main_course_pic), item.teacherAvatarUrl, R.drawable.image_default_head)
        // A null name becomes an empty string, so a recycled row is always overwritten rather than
        // keeping the previous entry's text.
        helper.setText(R.id.ta_main_course_name, item.teacherName ?: "")
        // Status codes 1 to 6 each set both a label (1 unbooked, 2 booked, 3 cancelled, 4
        // finished, 5 not finished, 6 in class) and their own background drawable; any other value
        // matches no branch and leaves the label view unchanged.
        when (item.status) {
            1 -> {
                helper.setText(R.id.ta_main_course_status, "未预约")
                helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_93d500_50)
            }
            2 -> {
                helper.setText(R.id.ta_main_course_status, "已预约")
                helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_ffb71b_50)
            }
            3 -> {
                helper.setText(R.id.ta_main_course_status, "已取消")
                helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_e36386_50)
            }
            4 -> {
                helper.setText(R.id.ta_main_course_status, "已结课")
                helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_999999_50)
            }
            5 -> {
                helper.setText(R.id.ta_main_course_status, "未结课")
                helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_ed40a9_50)
            }
            6 -> {
                helper.setText(R.id.ta_main_course_status, "上课中")
                helper.getView<TextView>(R.id.ta_main_course_status).setBackgroundResource(R.drawable.bg_6fcfeb_50)
            }
        }

        // Only a positive timestamp is formatted. A value of 0 or below writes just the
        // teaching-time prefix, so the field is still replaced when the row is reused.
        if (item.timestamp > 0) {
            helper.setText(R.id.ta_main_content1, "授课时间：" + DateUtilNew.formatUnixTime(item.timestamp))
        } else {
            helper.setText(R.id.ta_main_content1, "授课时间：")
        }
        // As with the name, a null class name is written as an empty string.
        helper.setText(R.id.ta_main_content2, item.className ?: "")

    }

}
