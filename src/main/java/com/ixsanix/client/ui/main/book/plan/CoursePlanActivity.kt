/*
 * Shows the pricing plans in a refreshable list and turns a buy tap into an order that opens
 * payment. CoursePlanViewModel loads plans into planListLive, which the list binding reads.
 * CoursePlanAdapter reports taps through onBuy, which calls createOrder, and each created order
 * arrives on createOrderLive for PaymentActivity.
 */
package com.ixsanix.client.ui.main.book.plan

import android.content.Context
import android.content.Intent
import com.ixsanix.client.R
import com.ixsanix.client.booking.PaymentActivity
import com.lanreria.base.design.ui.activity.BaseListActivity
import com.lanreria.core.ext.setTitle
import kotlinx.android.synthetic.main.activity_course_plan.*

class CoursePlanActivity : BaseListActivity<CoursePlanViewModel>() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, CoursePlanActivity::class.java))
        }

    }

    override val layoutId: Int
        get() = R.layout.activity_course_plan


    override fun initView() {
        decorView.setTitle(getString(R.string.the_pricing_plan))
        val adapter = CoursePlanAdapter()
        // Only the productList of the first plan group is shown, and an empty or missing group
        // list gives the binding null. Load more is switched off, so the refresh event is the one
        // that requests pages.
        bindRefreshView(v_list_container)
            .bindRequest(vm.planListLive, adapter, transform = { bean ->
                if (bean?.list.isNullOrEmpty()) {
                    return@bindRequest null
                }
                bean?.list?.first()?.productList
            })
            .setRefreshEvent { vm.getPlanList(this, it) }
            .setLoadMoreEvent { vm.getPlanList(this, it) }
            .isEnableLoadMore = false

        adapter.onBuy = { d ->
            vm.createOrder(this, d.productAppId)
        }
    }

    override fun initData() {
        vm.getPlanList(this, 0)

        // Each order result is passed to PaymentActivity as the "product_return" extra.
        vm.createOrderLive.observerOwnerOnes(this) {
            val intent = Intent(this, PaymentActivity::class.java)
            intent.putExtra("product_return", it)
            startActivity(intent)
        }.showLoading()
    }
}
