/*
 * Fetches the learn map for the current user and a given id, publishing the result through
 * learnMapLive for observers such as AIFragment.
 */
package com.ixsanix.client.ui.main.home.ai

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.LearnMapListBean
import com.ixsanix.client.net.param.LearnMapParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class AIViewModel : BaseViewModel() {

    val learnMapLive = Request<LearnMapListBean>()
    fun getLearnMap(owner: LifecycleOwner, cId: Int) =
        learnMapLive.call(
            owner, api.getLearnMap(
                LearnMapParam(
                    User.uuid,
                    cId
                )
            )
        )
}
