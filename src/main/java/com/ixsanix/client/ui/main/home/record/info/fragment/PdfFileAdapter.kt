/*
 * Adapter for the horizontal courseware list in ClassInfoFragment, built on BaseQuickAdapter with
 * item_pdf_file rows; the fragment supplies its items and handles item clicks.
 */
package com.ixsanix.client.ui.main.home.record.info.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.CourseInfoBean

class PdfFileAdapter : BaseQuickAdapter<CourseInfoBean.CoursewareDTO, BaseViewHolder>(R.layout.item_pdf_file) {
    override fun convert(holder: BaseViewHolder, item: CourseInfoBean.CoursewareDTO) {

    }
}
