package com.ixsanix.client.ui.main.account.order

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.OrderListBean

/**
 * One row per order of the order list: product, order number, price and status.
 */
class OrderListAdapter : BaseQuickAdapter<OrderListBean.ListBean, BaseViewHolder>(R.layout.item_order_list) {
    override fun convert(holder: BaseViewHolder, item: OrderListBean.ListBean) {
        holder.setText(R.id.v_name, item.productName)
        holder.setText(R.id.v_order_no, item.orderNo)
        holder.setText(R.id.v_price, "$ ${item.totalPrice}")
        holder.setText(R.id.v_status, item.orderStatusEn)
    }
}
