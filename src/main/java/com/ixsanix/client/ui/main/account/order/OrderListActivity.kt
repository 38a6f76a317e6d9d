/*
 * Shows orders as a paged list: the content frame is bound to a refresh helper that feeds the view
 * model's order request into OrderListAdapter, and both refresh and load-more fetch the page they
 * are given.
 */
package com.ixsanix.client.ui.main.account.order

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.ixsanix.client.R
import com.lanreria.base.design.ui.activity.BaseListActivity
import com.lanreria.core.ext.setTitle

class OrderListActivity : BaseListActivity<OrderListViewModel>() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, OrderListActivity::class.java))
        }
    }

    override val layoutId = R.layout.activity_order_list

    override fun initView() {
        decorView.setTitle(getString(R.string.my_orders))
        val layout = findViewById<FrameLayout>(R.id.v_content)

        bindRefreshView(layout)
            .bindRequest(vm.orderListLive, OrderListAdapter()) {
                // Extracts the row list from each response; a null response yields null.
                it?.list
            }
            .setRefreshEvent {
                // Refresh and load-more share one call, and the page index passed in decides which
                // slice is requested.
                vm.getOrderList(this, it)
            }
            .setLoadMoreEvent {
                vm.getOrderList(this, it)
            }


    }

    override fun initData() {

    }
}
