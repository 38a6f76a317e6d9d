/*
 * Renders ChatInfo messages in the recycle_item_list_dialog layout, pairing each message text with
 * the sender's avatar.
 */
package com.ixsanix.client.module.courses

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.R
import com.ixsanix.client.bean.ChatInfo
import com.ixsanix.client.util.GlideUtil

class InteractionClassMessageAdapter : BaseQuickAdapter<ChatInfo, BaseViewHolder>(R.layout.recycle_item_list_dialog){

    override fun convert(holder: BaseViewHolder, item: ChatInfo) {
        holder.setText(R.id.tic_chat_message,item.msg)
        // A null Avatar is turned into an empty string before loading, with image_default_head as
        // the placeholder.
        GlideUtil.loadImg(holder.getView(R.id.avatar), item.Avatar ?: "", R.drawable.image_default_head)
    }
}
