/*
 * Shows courseware pages as images: each VoLiveClass courseware item becomes an
 * item_courseware_image_new row that loads its picture through GlideUtil.
 */
package com.ixsanix.client.module.courses

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.R
import com.ixsanix.client.util.GlideUtil
import com.ixsanix.client.vo.VoLiveClass

class InteractionClassCourseAdapter : BaseQuickAdapter<VoLiveClass.ReturnMap.Courseware, BaseViewHolder>(R.layout.item_courseware_image_new) {
    override fun convert(holder: BaseViewHolder, item: VoLiveClass.ReturnMap.Courseware) {
        // A null pictureUrl is passed on as an empty string, and image_default_head is the
        // placeholder.
        GlideUtil.loadImg(holder.getView(R.id.item_courseware_image), item.pictureUrl ?: "", R.drawable.image_default_head)
    }

}
