/*
 * Renders each coupon as an image plus a redeem button whose colour and click handling depend on
 * useStatus.
 */
package com.ixsanix.client.ui.main.account.rewards

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.CouponsListBean
import com.lanreria.core.ext.loadOriginImg

class RewardsAdapter : BaseQuickAdapter<CouponsListBean.Coupons, BaseViewHolder>(R.layout.item_rewards) {
    /**
     * Set by the screen that owns the adapter; the default does nothing.
     */
    var onRedeem: () -> Unit = {}

    override fun convert(holder: BaseViewHolder, item: CouponsListBean.Coupons) {
        holder.getView<ImageView>(R.id.v_img).loadOriginImg(item.couponImage ?: "")

        // A useStatus of 0 gets blue text, and any other value gets grey text.
        holder.getView<TextView>(R.id.v_redeem).setTextColor(Color.parseColor(if (item.useStatus == 0) "#5DA1FF" else "#C3C1C1"))
        holder.getView<View>(R.id.v_redeem).setOnClickListener {
            // Taps on coupons with a nonzero useStatus are ignored.
            if (item.useStatus == 0) {
                onRedeem()
            }
        }
    }
}
