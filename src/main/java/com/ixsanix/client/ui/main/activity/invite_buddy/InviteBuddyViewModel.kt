/*
 * Loads invite data for the current user by sending User.uuid to the invite API through one
 * Request. The activity both observes that Request for display and reads its value directly when
 * sharing.
 */
package com.ixsanix.client.ui.main.activity.invite_buddy

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.InviteInfoBean
import com.ixsanix.client.net.param.UuidParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class InviteBuddyViewModel: BaseViewModel(){
    val inviteInfoLive = Request<InviteInfoBean>()
    fun getInviteInfo(owner: LifecycleOwner): NetLive<InviteInfoBean> {
        return inviteInfoLive.call(
            owner,
            api.getInviteInfo(UuidParam(User.uuid))
        )
    }

}
