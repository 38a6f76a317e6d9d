/*
 * Binds option strings to rows and shows the v_select marker only on the row whose adapter
 * position equals selectPosition; a value of -1 leaves every marker hidden.
 */
package com.ixsanix.client.module.my.student.edit.select

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.R

class SelectTextAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_text) {

    var selectPosition = -1

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.v_text, item)
        helper.getView<View>(R.id.v_select).visibility = if (selectPosition==helper.absoluteAdapterPosition)View.VISIBLE else View.GONE
    }
}
