/*
 * Binds course items to rows that show a name, a description, a cover and a select label. Tapping
 * the label reports the item through onSelect, which the owning fragment assigns.
 */
package com.ixsanix.client.ui.commom.fragment.course

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.WebCourseListBean
import com.lanreria.core.ext.loadCornerImg

class WebCourseAdapter() :
    BaseQuickAdapter<WebCourseListBean.CourseDataDTO, BaseViewHolder>(R.layout.item_web_course) {

    /**
     * The default does nothing, so taps before the fragment assigns a handler are ignored.
     */
    var onSelect: (WebCourseListBean.CourseDataDTO) -> Unit = {}

    override fun convert(holder: BaseViewHolder, item: WebCourseListBean.CourseDataDTO) {

        holder.setText(R.id.v_name, item.name)
        // A null describes is shown as an empty string rather than "null".
        holder.setText(R.id.v_number, "${item.describes ?: ""}")

        // A currentCourse of 1 shows the current-course text. Any other value, 0 included, shows
        // the set-as-current text.
        holder.setText(
            R.id.v_select,
            if (item.currentCourse == 1) context.getString(R.string.current_course) else context.getString(
                R.string.set_as_current_course
            )
        )
        // The corner radius is 8dp converted to pixels for this device.
        holder.getView<ImageView>(R.id.v_cover).loadCornerImg(item.coverUrl, SizeUtils.dp2px(8f))
        // Only courses that are not current can be selected
        if (item.currentCourse == 0)
            holder.getView<View>(R.id.v_select).setOnClickListener {
                onSelect(item)
            }
        else
            holder.getView<View>(R.id.v_select).setOnClickListener(null)
    }

}
