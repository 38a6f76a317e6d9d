/*
 * Grid adapter that loads each picture address into its row's image view at original size.
 */
package com.ixsanix.client.ui.main.home.homework

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.lanreria.core.ext.loadOriginImg

/** Pictures by their addresses. */
class ImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.v_img).loadOriginImg(item)
    }
}
