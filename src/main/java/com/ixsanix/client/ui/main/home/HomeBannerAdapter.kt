/*
 * Feeds a banner widget its pages: each string in the adapter's list, which starts empty, becomes
 * one ImageView page loaded with rounded corners.
 */
package com.ixsanix.client.ui.main.home

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.lanreria.core.ext.LParam
import com.lanreria.core.ext.createViewGroupLP
import com.lanreria.core.ext.loadCornerImg
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder

class HomeBannerAdapter : BannerAdapter<String, BannerImageHolder>(mutableListOf()) {

    /**
     * Converted from 15dp to pixels once per adapter and used as the corner radius of each image.
     */
    val radius = SizeUtils.dp2px(15f)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
        val view = ImageView(parent.context)
        view.layoutParams = createViewGroupLP(LParam.MM)
        return BannerImageHolder(view)
    }

    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        // Every page shares the radius computed once at construction; position and size play no
        // part in binding.
        holder.imageView.loadCornerImg(data, radius)
    }
}
