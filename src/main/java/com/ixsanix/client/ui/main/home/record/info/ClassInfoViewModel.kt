/*
 * Loads the class tab list for one lesson: getClassTabs sends the current user's uuid with the
 * given lesson id and delivers the response through classTabsLive.
 */
package com.ixsanix.client.ui.main.home.record.info

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.ClassTabListBean
import com.ixsanix.client.net.param.ClassTabsParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class ClassInfoViewModel : BaseViewModel() {
    val classTabsLive = Request<ClassTabListBean>()

    /**
     * A null lessonId is passed into ClassTabsParam unchanged.
     */
    fun getClassTabs(owner: LifecycleOwner, lessonId: Int?) =
        classTabsLive.call(owner, api.getClassTabs(ClassTabsParam(User.uuid, lessonId)))

}
