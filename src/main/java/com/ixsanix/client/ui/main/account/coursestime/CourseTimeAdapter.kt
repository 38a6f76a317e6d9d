/*
 * Adapts a list of Int values to rows inflated from item_course_time, and convert leaves each row
 * as inflated.
 */
package com.ixsanix.client.ui.main.account.coursestime

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R

class CourseTimeAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_course_time) {
    override fun convert(holder: BaseViewHolder, item: Int) {

    }
}
