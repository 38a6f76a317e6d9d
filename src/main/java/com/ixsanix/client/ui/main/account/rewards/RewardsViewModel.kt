/*
 * Loads the coupons tied to the current user's uuid into couponListLive for the rewards list.
 */
package com.ixsanix.client.ui.main.account.rewards

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.frame.net.param.UUIDParam
import com.ixsanix.client.net.bean.CouponsListBean
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class RewardsViewModel : BaseViewModel() {

    val couponListLive = Request<CouponsListBean>()

    /**
     * Fetches the full list at once, since there is no page or offset parameter.
     */
    fun getCouponList(owner: LifecycleOwner) = couponListLive.call(owner, api.getMyCoupons(UUIDParam(User.uuid)))
}
