package com.ixsanix.client.ui.main.home.preclass.courseware

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R

/**
 * The lesson's words on the lesson page (CourseWareFragment's word grid), one word per cell.
 */
class TextAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_course_ware_text) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.v_text, item)
    }
}
