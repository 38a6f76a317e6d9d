/*
 * Shows one course title per row, with the row at selectPosition in bold. Tapping a row moves
 * selectPosition there, redraws all rows so only one stays bold, then passes that course to
 * onSelect.
 */
package com.ixsanix.client.dialog.testcourse

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.TestCourseListBean

class TestCourseListAdapter :
    BaseQuickAdapter<TestCourseListBean.CourseListBean, BaseViewHolder>(R.layout.item_test_course_list) {

    var selectPosition = 0
    var onSelect: (TestCourseListBean.CourseListBean) -> Unit = {}
    override fun convert(holder: BaseViewHolder, item: TestCourseListBean.CourseListBean) {
        holder.getView<TextView>(R.id.tv_name).also {
            it.typeface =
                if (selectPosition == holder.adapterPosition) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            it.text = item.title
        }.setOnClickListener {
            // The position is read when the click happens, not when the row was bound, so the
            // stored index matches the row's current place.
            selectPosition = holder.adapterPosition
            notifyDataSetChanged()
            onSelect.invoke(item)
        }
    }
}
