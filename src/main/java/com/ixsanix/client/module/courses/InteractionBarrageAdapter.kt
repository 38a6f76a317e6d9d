/*
 * Binds ChatInfo chat entries to item_barrage rows, showing the message text beside the sender's
 * avatar.
 */
package com.ixsanix.client.module.courses

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.R
import com.ixsanix.client.bean.ChatInfo
import com.ixsanix.client.util.GlideUtil

class InteractionBarrageAdapter : BaseQuickAdapter<ChatInfo, BaseViewHolder>(R.layout.item_barrage) {
    override fun convert(helper: BaseViewHolder, item: ChatInfo) {
        helper.setText(R.id.v_msg, item.msg)
        // Avatar goes to GlideUtil as it is, with default_head as the placeholder image.
        GlideUtil.loadImg(helper.getView(R.id.v_icon),item.Avatar,R.drawable.default_head)
    }
}
