/*
 * Fetches one page of recorded classes for a given book level and the current user. Every call
 * goes through recordListByLevelLive, which the fragment binds to its list, so refresh and
 * load-more results arrive on the same channel.
 */
package com.ixsanix.client.ui.main.home.record.fragment

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.ClassRecordByLevelBean
import com.ixsanix.client.net.param.ClassRecordByLevelParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.config.CoreConfig
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

/**
 * @ClassName RecordClassFragViewModel
 * @Description录播课表
 */
class RecordClassFragViewModel : BaseViewModel() {
    /**
     * 录播课表
     */
    val recordListByLevelLive = Request<ClassRecordByLevelBean>()

    /**
     * level selects which book level is fetched, and page is the index supplied by the fragment's
     * refresh or load-more event.
     */
    fun getRecordClassList(
        owner: LifecycleOwner,
        level: Int,
        page: Int
    ): NetLive<ClassRecordByLevelBean> = recordListByLevelLive.call(
        owner,
        api.getClassRecordByLevel(
            ClassRecordByLevelParam(
                User.uuid,
                level
            ).apply {
                curIndex = page
                // The page size comes from the shared UI configuration rather than the parameter's
                // starting value.
                pageSize = CoreConfig.UI.pageCount
            })
    )
}
