/*
 * Binds each booked-course item to a list row showing the teacher avatar as a circle, the
 * timestamp formatted to the second, and the teacher and class names. The cancel and change
 * buttons pass the row's item to two callback properties that the owning screen assigns.
 */
package com.ixsanix.client.dialog.mycourse

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.frame.ext.loadCircleImg
import com.ixsanix.client.net.bean.MyCourseListBean
import com.lanreria.core.ext.formatTime

class MyCourseListAdapter:
        BaseQuickAdapter<MyCourseListBean.ListBean, BaseViewHolder>(R.layout.item_my_ccourse_list) {
    /**
     * Both callbacks default to empty lambdas, so taps do nothing until the owner replaces them.
     */
    var onCancel: (MyCourseListBean.ListBean) -> Unit = {}
    var onChange: (MyCourseListBean.ListBean) -> Unit = {}

    override fun convert(holder: BaseViewHolder, item: MyCourseListBean.ListBean) {
        holder.getView<ImageView>(R.id.v_avatar).loadCircleImg(item.teacherAvatarUrl)
        // This id comes from com.ixsanix.R, not the client R used by the other views.
        holder.setText(com.ixsanix.R.id.v_time, item.timestamp.formatTime("yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.v_name, item.teacherName)
        holder.setText(R.id.v_course_name, item.className)
        // Listeners are set again on every bind so that a recycled row passes its current item,
        // not the one it showed before.
        holder.getView<View>(R.id.v_cancel_class).setOnClickListener {
            onCancel(item)
        }
        holder.getView<View>(R.id.v_change_course).setOnClickListener {
            onChange(item)
        }
    }
}
