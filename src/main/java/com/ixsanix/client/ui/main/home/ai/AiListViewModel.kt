/*
 * Holds the two request channels the fragment observes and issues the matching API calls. Each
 * method builds a parameter object from User.uuid and the given ids, then hands that call to its
 * Request together with the lifecycle owner. Results reach observers of learnTaskLive or
 * taskRightLive, and each method returns the NetLive that call produces.
 */
package com.ixsanix.client.ui.main.home.ai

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

class AiListViewModel: BaseViewModel() {
    val learnTaskLive = Request<LearnTaskListBean.ReturnMap>()
    val taskRightLive = Request<TaskRightBean>()

    /**
     * taskType is passed unchanged as the last field of TaskRightParam, so the server receives the
     * same 1 to 5 number the fragment uses to choose a screen.
     */
    fun getTaskRight(owner: LifecycleOwner, levelId: Int, unitId: Int, taskType: Int): NetLive<TaskRightBean> {
        return taskRightLive.call(owner,
            api
                .getTaskRight(
                    TaskRightParam(
                        User.uuid,
                        levelId,
                        unitId,taskType
                    )
                )
        )
    }

    fun getLearnTask(owner: LifecycleOwner, levelId: Int, unitId: Int): NetLive<LearnTaskListBean.ReturnMap> {
        return learnTaskLive.call(owner,
            api
                .getLearnTaskPage(
                    LearnTaskParam(
                        User.uuid,
                        levelId,
                        unitId
                    )
                )
        )
    }
}
