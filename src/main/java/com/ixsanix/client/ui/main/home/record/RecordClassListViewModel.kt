/*
 * Holds one request channel for the recorded-class list and fires it for the current user with the
 * level left null. It returns the NetLive that the activity observes for success, error and
 * loading.
 */
package com.ixsanix.client.ui.main.home.record

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.ClassRecordByLevelBean
import com.ixsanix.client.net.param.ClassRecordByLevelParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

/**
 * @ClassName RecordClassListViewModel
 * @Description ViewModel
 */
class RecordClassListViewModel : BaseViewModel() {

    /**
     * 录播课表
     */
    val recordListByLevelLive = Request<ClassRecordByLevelBean>()

    /**
     * page is written into curIndex after construction. No pageSize is set here, so the request
     * carries whatever pageSize ClassRecordByLevelParam starts with.
     */
    fun getRecordClassList(
        owner: LifecycleOwner,
        page: Int
    ): NetLive<ClassRecordByLevelBean> = recordListByLevelLive.call(
        owner,
        api.getClassRecordByLevel(
            ClassRecordByLevelParam(
                User.uuid,
                null
            ).apply { curIndex = page })
    )
}
