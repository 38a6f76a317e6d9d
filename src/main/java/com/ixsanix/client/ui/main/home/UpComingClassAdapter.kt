/*
 * Binds upcoming reserved classes into rows of item_home_upcoming_class, showing each class's name
 * and its timestamp as a date-time string.
 */
package com.ixsanix.client.ui.main.home

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.ReservationCourseListBean
import com.lanreria.core.ext.LParam
import com.lanreria.core.ext.createViewGroupLP
import com.lanreria.core.ext.formatTime

class UpComingClassAdapter : BaseQuickAdapter<ReservationCourseListBean.ListBean, BaseViewHolder>(
    R.layout.item_home_upcoming_class,
) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
        super.onCreateDefViewHolder(parent, viewType).also {
            // The row's layout params are replaced after the base adapter inflates it, overriding
            // those from the XML root.
            it.itemView.layoutParams = createViewGroupLP(LParam.MM)
        }

    override fun convert(holder: BaseViewHolder, item: ReservationCourseListBean.ListBean) {
        // The timestamp is rendered down to the second with a fixed pattern.
        holder.setText(R.id.v_time, item.timestamp.formatTime("yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.v_lesson, item.className)
    }
}
