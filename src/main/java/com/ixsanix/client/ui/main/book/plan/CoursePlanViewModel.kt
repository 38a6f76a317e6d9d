/*
 * Holds the two requests behind the pricing screen: a paged product list and order creation. Each
 * call routes an api response into its Request, tied to the given owner.
 */
package com.ixsanix.client.ui.main.book.plan

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.booking.bean.VoPrduct
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.PageParam
import com.ixsanix.client.net.bean.PlanListBean
import com.ixsanix.client.net.param.CreateOrderParam
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.config.CoreConfig
import com.lanreria.core.net.request.Request

class CoursePlanViewModel : BaseViewModel() {

    val planListLive = Request<PlanListBean>()
    val createOrderLive = Request<VoPrduct.ReturnMap>()

    fun createOrder(owner: LifecycleOwner, pid: Int) = createOrderLive.call(owner, api.createOrder(CreateOrderParam(pid)))

    fun getPlanList(owner: LifecycleOwner, page: Int) = planListLive.call(owner, api.getProductListBrowser(PageParam().apply {
        // curIndex is the offset of the page's first item: with a page count of 10, page 2 starts
        // at 20.
        curIndex = page * CoreConfig.UI.pageCount
        pageSize = (page + 1) * CoreConfig.UI.pageCount
    }))


}
