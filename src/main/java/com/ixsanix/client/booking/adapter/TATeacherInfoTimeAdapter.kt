/*
 * Binds each class time slot to a text cell that shows its hour and minute. Slots with status 1
 * are enabled and drawn as selected in white; every other status is disabled and grey.
 */
package com.ixsanix.client.booking.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.R
import com.ixsanix.client.frame.net.bean.TATeacherInfoTimeBean
import com.ixsanix.client.frame.util.TimeUtil

import java.util.Date

class TATeacherInfoTimeAdapter :
    BaseQuickAdapter<TATeacherInfoTimeBean.ReturnMapBean.ClassesBean, BaseViewHolder>(R.layout.item_filter_time) {
    override fun convert(helper: BaseViewHolder, item: TATeacherInfoTimeBean.ReturnMapBean.ClassesBean) {
        val v = helper.getView<TextView>(R.id.v_text)
        // Date reads the timestamp as milliseconds since the epoch.
        v.text = TimeUtil.getTimeByFormat("HH:mm", Date(item.timestamp))
        // Any status other than 1, including 0 or negative values, disables the cell.
        v.isEnabled = item.status == 1

        if (item.status == 1) {
            v.setTextColor(Color.WHITE)
            v.setBackgroundResource(R.drawable.shape_filter_select)
        } else {
            v.setTextColor(Color.parseColor("#999999"))
            v.setBackgroundResource(R.drawable.shape_filter_enable)
        }
    }
}
