/*
 * Gives teacher homework screens three network actions: submit a review, assign homework, and
 * fetch TeacherHomeWorkBean data. Each action is paired with its own Request field. Each method
 * puts the current User.uuid first in its parameter object and adds its own arguments in order. It
 * then passes the api call with the owner to that Request's call and returns the NetLive.
 */
package com.ixsanix.client.ui.main.home.homework.teacher

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.TeacherHomeWorkBean
import com.ixsanix.client.net.param.AssignHomeworkParam
import com.ixsanix.client.net.param.HomeWorkByTeacherParam
import com.ixsanix.client.net.param.SubmitReviewHomeworkParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class TeacherHomeWorkViewModel : BaseViewModel() {


    val submitReviewLive = Request<String>()
    /**
     * The parameter carries two uuids: the current User.uuid first, then the given studentUuid
     * after classId.
     */
    fun submitReview(owner: LifecycleOwner, classId: Int, studentUuid: String, fileUrls: List<String>): NetLive<String> {
        return submitReviewLive.call(owner, api.submitReviewHomework(SubmitReviewHomeworkParam(User.uuid, classId, studentUuid, fileUrls)))
    }


    val assignLive = Request<String>()
    fun assign(owner: LifecycleOwner, classId: Int, files: List<String>): NetLive<String> {
        return assignLive.call(owner, api.assignHomework(AssignHomeworkParam(User.uuid, classId, files)))
    }

    val homeWorkLive = Request<TeacherHomeWorkBean>()
    /**
     * roleId and classId go into HomeWorkByTeacherParam after the current uuid.
     */
    fun getHomeWorkLive(owner: LifecycleOwner, roleId: Int, classId: Int): NetLive<TeacherHomeWorkBean> {
        return homeWorkLive.call(owner, api.getHomeWorkByTeacher(HomeWorkByTeacherParam(User.uuid, roleId, classId)))
    }
}
