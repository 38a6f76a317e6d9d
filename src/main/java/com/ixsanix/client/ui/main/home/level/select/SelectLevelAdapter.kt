/*
 * Shows one row of selectable labels in a horizontal list, keeping one chosen index and reporting
 * taps through a callback. convert styles each row from selectPosition. A tap on an unlocked row
 * moves that index, redraws every row, then calls onSelect, so the callback already sees the new
 * selection.
 */
package com.ixsanix.client.ui.main.home.level.select

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.utils.ThemeUtil

class SelectLevelAdapter() : BaseQuickAdapter<SelectLevelAdapter.Bean, BaseViewHolder>(R.layout.item_select_level) {

    var selectPosition = 0
    var onSelect: (Bean) -> Unit = {}

    open class Bean(val id: Int, val name: String, val isLock: Boolean)

    /**
     * Throws on an empty list or an out-of-range index, so callers read it only after setting data
     * that has selectPosition in range.
     */
    val selectBean get() = data.get(selectPosition)

    override fun convert(holder: BaseViewHolder, item: Bean) {
        val v_text = holder.getView<TextView>(R.id.v_text)
        v_text.text = item.name
        if (selectPosition == holder.adapterPosition) {
            ThemeUtil.getColor(v_text.context, R.attr.themeColor).let {
                v_text.setBackgroundColor(it)
            }
            // isSelected is false on the chosen row and true on the others, so any selector
            // drawable on v_text follows that reversed state.
            v_text.isSelected = false
            v_text.textSize = 21f
            v_text.typeface = Typeface.DEFAULT_BOLD
        } else {
            v_text.setBackgroundColor(Color.TRANSPARENT)
            v_text.isSelected = true
            v_text.textSize = 16f
            v_text.typeface = Typeface.DEFAULT
        }
        // Locked items are not selectable
        if (!item.isLock) {
            v_text.setOnClickListener {
                selectPosition = holder.adapterPosition
                notifyDataSetChanged()
                onSelect(item)
            }
        } else {
            // Rows are recycled, so clearing the listener keeps a locked item from inheriting the
            // tap handler of an earlier unlocked one.
            v_text.setOnClickListener(null)
        }
        holder.setVisible(R.id.v_lock, item.isLock)
    }
}
