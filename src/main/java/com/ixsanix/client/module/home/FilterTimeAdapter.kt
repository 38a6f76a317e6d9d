/*
 * Renders each class slot as an HH:mm label that the user can toggle when the slot is enabled. A
 * tap flips isSelect on the bean itself and redraws that row, so the selection stays in the data
 * list that FilterDatetimeActivity reads on submit.
 */
package com.ixsanix.client.module.home

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.R
import com.ixsanix.client.frame.net.bean.FilterTimeLiseBean
import com.ixsanix.client.frame.util.TimeUtil
import java.util.Date

class FilterTimeAdapter: BaseQuickAdapter<FilterTimeLiseBean.ReturnMapBean.ClassesBean, BaseViewHolder>(R.layout.item_filter_time) {

    override fun convert(helper: BaseViewHolder, item: FilterTimeLiseBean.ReturnMapBean.ClassesBean) {
        helper.getView<TextView>(R.id.v_text).run {
            text = TimeUtil.getTimeByFormat("HH:mm", Date(item.timestamp))

            // The enabled state and the click listener are both set again on every bind, so a
            // recycled view that showed an enabled slot loses its listener when it is bound to a
            // disabled one.
            isEnabled = item.enabled
            if (item.enabled) {
                if (item.isSelect) {
                    setTextColor(Color.WHITE)
                    setBackgroundResource(R.drawable.shape_filter_select)
                } else {
                    setTextColor(Color.parseColor("#999999"))
                    setBackgroundResource(R.drawable.shape_filter_enable)
                }
                setOnClickListener {
                    item.isSelect = !item.isSelect
                    // absoluteAdapterPosition is read when the tap happens, not at bind time, so
                    // the redraw targets the row's current position.
                    notifyItemChanged(helper.absoluteAdapterPosition)
                }
            } else {
                setOnClickListener(null)
                setTextColor(Color.parseColor("#DDDDDD"))
                setBackgroundResource(R.drawable.shape_filter_unenable)
            }
        }
    }
}
