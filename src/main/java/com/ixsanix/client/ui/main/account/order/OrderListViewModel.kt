/*
 * Requests one page of orders into orderListLive, converting the page number to a start offset.
 */
package com.ixsanix.client.ui.main.account.order

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.OrderListBean
import com.ixsanix.client.net.param.OrderListParam
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class OrderListViewModel : BaseViewModel() {
    val orderListLive = Request<OrderListBean>()

    fun getOrderList(owner: LifecycleOwner, page: Int) = orderListLive.call(owner, api.getOrderList(OrderListParam().apply {
        // Page 2 with a pageSize of 10 gives curIndex 20.
        this.curIndex = page * pageSize
    }))
}
