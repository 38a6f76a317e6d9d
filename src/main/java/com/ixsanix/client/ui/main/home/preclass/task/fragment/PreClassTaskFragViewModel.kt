/*
 * Backs PreClassTaskFragment. getLearnTask loads the task page for one level and unit, and the
 * fragment reads the first unit's five tasks from it. getTaskRight sends one task type with the
 * same level and unit. When the reply arrives, the fragment opens that task's activity.
 */
package com.ixsanix.client.ui.main.home.preclass.task.fragment

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.LearnTaskListBean
import com.ixsanix.client.net.bean.TaskRightBean
import com.ixsanix.client.net.param.LearnTaskParam
import com.ixsanix.client.net.param.TaskRightParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class PreClassTaskFragViewModel : BaseViewModel() {

    val learnTaskLive = Request<LearnTaskListBean.ReturnMap>()
    fun getLearnTask(owner: LifecycleOwner, level: Int, unit: Int): NetLive<LearnTaskListBean.ReturnMap> {
        return learnTaskLive.call(owner, api.getLearnTaskPage(LearnTaskParam(User.uuid, level, unit)))
    }

    val taskRightLive = Request<TaskRightBean>()
    fun getTaskRight(owner: LifecycleOwner, level: Int, unit: Int, taskType: Int): NetLive<TaskRightBean> {
        // taskType is passed as the caller gives it; the fragment sends 1 to 5.
        return taskRightLive.call(owner, api.getTaskRight(TaskRightParam(User.uuid, level, unit, taskType)))
    }

}
