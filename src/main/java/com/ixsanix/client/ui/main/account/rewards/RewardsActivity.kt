/*
 * Lists the user's coupons with pull-to-refresh: the refresh helper feeds the view model's coupon
 * request into RewardsAdapter, and a redeem tap on an unused coupon opens the redeem dialog.
 */
package com.ixsanix.client.ui.main.account.rewards

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.ixsanix.client.R
import com.ixsanix.client.dialog.AwardRedeemDialog
import com.lanreria.base.design.ui.activity.BaseListActivity
import com.lanreria.core.ext.setTitle

/**
 * 我的奖励
 * */
class RewardsActivity : BaseListActivity<RewardsViewModel>() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, RewardsActivity::class.java))
        }
    }

    /**
     * Created on the first redeem tap and reused afterwards.
     */
    private val rewardDialog by lazy { AwardRedeemDialog(this) }


    override val layoutId = R.layout.activity_rewards

    override fun initView() {
        decorView.setTitle(getString(R.string.my_rewards))

        val adapter = RewardsAdapter()
        adapter.onRedeem = {
            rewardDialog.show()
        }

        bindRefreshView(findViewById<FrameLayout>(R.id.v_root_view))
            .bindRequest(vm.couponListLive, adapter) {
                it?.coupons
            }
            .setRefreshEvent {
                // Refresh reloads the whole coupon list, and load-more does nothing because the
                // request takes no page.
                vm.getCouponList(this)
            }
            .setLoadMoreEvent { }


    }

    override fun initData() {
        // The first load shows a loading indicator, while later refreshes do not.
        vm.getCouponList(this).showLoading()
    }
}
