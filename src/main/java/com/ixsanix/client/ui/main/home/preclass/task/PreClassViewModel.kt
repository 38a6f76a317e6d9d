/*
 * Backs the pre-class task screen with three server calls, each kept in its own Request field and
 * started by the method beside it with the caller's LifecycleOwner. Every parameter carries
 * User.uuid, read when the method runs. The learn map is keyed by course id, the task page by
 * level and unit, and class tabs by an optional lesson id. That class-tabs request is built the
 * same way as the one in CourseWareViewModel.
 */
package com.ixsanix.client.ui.main.home.preclass.task

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.ClassTabListBean
import com.ixsanix.client.net.bean.LearnMapListBean
import com.ixsanix.client.net.bean.LearnTaskListBean
import com.ixsanix.client.net.param.ClassTabsParam
import com.ixsanix.client.net.param.LearnMapParam
import com.ixsanix.client.net.param.LearnTaskParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class PreClassViewModel : BaseViewModel() {

    val learnMapLive = Request<LearnMapListBean>()
    fun getLearnMap(owner: LifecycleOwner, cid: Int): NetLive<LearnMapListBean> {
        // Pairs the user with the course id; the reply is a LearnMapListBean.
        return learnMapLive.call(owner, api.getLearnMap(LearnMapParam(User.uuid, cid)))
    }

    val learnTaskLive = Request<LearnTaskListBean.ReturnMap>()
    /**
     * Level and unit select one task page, and the result is its ReturnMap.
     */
    fun getLearnTask(owner: LifecycleOwner, level: Int, unit: Int): NetLive<LearnTaskListBean.ReturnMap> {
        return learnTaskLive.call(
            owner,
            api.getLearnTaskPage(LearnTaskParam(User.uuid, level, unit))
        )
    }

    val classTabsLive = Request<ClassTabListBean>()
    fun getClassTabs(owner: LifecycleOwner, lessonId: Int?): NetLive<ClassTabListBean> {
        return classTabsLive.call(
            owner,
            api.getClassTabs(ClassTabsParam(User.uuid, lessonId))
        )
    }

}
