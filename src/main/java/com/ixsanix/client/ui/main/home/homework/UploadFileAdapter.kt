package com.ixsanix.client.ui.main.home.homework

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.lanreria.core.ext.loadOriginImg

/** The addresses of uploaded files; an editable list lets each be removed before it is submitted. */
class UploadFileAdapter(val editable: Boolean = true) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_upload_file) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.v_img).loadOriginImg(item)
        holder.setGone(R.id.v_delete, !editable)
        holder.getView<ImageView>(R.id.v_delete).setOnClickListener { remove(item) }
    }
}
