/*
 * Binds each plan product to item_course_plan, showing its cover as a circular image, its name,
 * its price after "$ " and two text lines. Taps on the buy view go to the onBuy callback that the
 * screen sets.
 */
package com.ixsanix.client.ui.main.book.plan

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.frame.ext.loadCircleImg
import com.ixsanix.client.net.bean.PlanListBean

class CoursePlanAdapter : BaseQuickAdapter<PlanListBean.List.ProductList, BaseViewHolder>(R.layout.item_course_plan) {

    /**
     * Defaults to a no-op, so taps do nothing until a handler is assigned.
     */
    var onBuy: (PlanListBean.List.ProductList) -> Unit = {}

    override fun convert(holder: BaseViewHolder, item: PlanListBean.List.ProductList) {
        holder.getView<ImageView>(R.id.f_coverUrl).loadCircleImg(item.coverUrl)
        holder.setText(R.id.v_name, item.firstText)
        holder.setText(R.id.v_price, "$ ${item.price}")
        holder.setText(R.id.v_content1, item.secondText)
        holder.setText(R.id.v_content2, item.thirdText)

        holder.getView<View>(R.id.v_buy).setOnClickListener {
            onBuy(item)
        }
    }
}
