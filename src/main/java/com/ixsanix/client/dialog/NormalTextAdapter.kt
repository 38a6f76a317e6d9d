/*
 * Fills the v_text view of one item_normal_text row with each String item, one row per list entry.
 */
package com.ixsanix.client.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R

/**
 * One line of text per item.
 */
class NormalTextAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_normal_text) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.v_text, item)
    }
}
