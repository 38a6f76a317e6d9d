/*
 * Holds the single request used to fetch the user's test vocabulary list for TestSetupActivity.
 */
package com.ixsanix.client.ui.main.home.level.test.setup

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.TestVoListBean
import com.ixsanix.client.net.param.UuidPageParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class TestSetupViewModel : BaseViewModel() {
    val voListLive = Request<TestVoListBean>()
    /**
     * Sends only the current uuid, read from User when the method is called.
     */
    fun getVoList(owner:LifecycleOwner):NetLive<TestVoListBean> = voListLive.call(owner,api.getTestVoList(UuidPageParam(User.uuid)))
}
