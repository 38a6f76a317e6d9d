/*
 * Loads the end-of-class popup data for the current user and a lesson, exposing it through
 * endClassPopLive for the course-complete dialog to observe.
 */
package com.ixsanix.client.dialog.coursecomplete

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.EndClassPopBean
import com.ixsanix.client.net.param.EndClassPopParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class CourseCompleteViewModel : BaseViewModel() {

    val endClassPopLive = Request<EndClassPopBean>()

    /**
     * Builds the parameter from User.uuid and lessonId and returns the call's NetLive so callers
     * can chain on it.
     */
    fun getEndClassPop(owner: LifecycleOwner, lessonId: Int): NetLive<EndClassPopBean> {
        return endClassPopLive.call(owner, api.getEndClassPop(EndClassPopParam(User.uuid, lessonId)))
    }
}
