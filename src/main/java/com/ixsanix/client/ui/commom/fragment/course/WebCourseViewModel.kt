/*
 * Holds the two Request objects for the course screen and starts the course API calls through
 * them, each keyed by User.uuid. Callers pass a LifecycleOwner, and results arrive on
 * courseListLive and setCourseLive.
 */
package com.ixsanix.client.ui.commom.fragment.course

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.WebCourseListBean
import com.ixsanix.client.net.param.SetCourseParam
import com.ixsanix.client.net.param.UuidParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class WebCourseViewModel : BaseViewModel() {

    val courseListLive = Request<WebCourseListBean>()
    val setCourseLive = Request<Any>()

    /**
     * cid is the id of the tapped adapter item, sent along with the current user's uuid.
     */
    fun setCourse(owner: LifecycleOwner, cid: Int) =
        setCourseLive.call(owner, api.setCourse(SetCourseParam(User.uuid, cid)))


    /**
     * Results go to courseListLive, which the fragment observes to refill the list.
     */
    fun getCourseList(owner: LifecycleOwner) =
        courseListLive.call(owner, api.getWhyHantokCourse(UuidParam(User.uuid)))
}
