/*
 * Wraps two account network calls, a teacher-application lookup and a role change. Each has a
 * Request field that issues the call tied to the caller's LifecycleOwner and returns its NetLive
 * result.
 */
package com.ixsanix.client.ui.main.account

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.frame.net.param.UUIDParam
import com.ixsanix.client.net.bean.TeacherApplyBean
import com.ixsanix.client.user.User
import com.ixsanix.client.vo.VoLiveClass
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class AccountViewModel
    : BaseViewModel() {

    val teacherApplyLive = Request<TeacherApplyBean>()

    fun getTeacherApply(owner: LifecycleOwner): NetLive<TeacherApplyBean> {
        // User.uuid is read when each call is made, so the lookup uses whatever value it holds at
        // that moment.
        return teacherApplyLive.call(owner, api.getTeacherApply(UUIDParam(User.uuid)))
    }

    val changeRoleLive = Request<VoLiveClass.ReturnMap>()

    fun changeRole(owner: LifecycleOwner): NetLive<VoLiveClass.ReturnMap> {
        return changeRoleLive.call(owner, api.changeRole())
    }
}
