/*
 * Keeps the course list in one Request, courseListLive, which the dialog observes; getCourseList
 * runs the per-student API call through it, bound to the given owner, and returns its NetLive.
 */
package com.ixsanix.client.dialog.selectcourse

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.frame.net.param.StudentUuidParam
import com.ixsanix.client.net.bean.CourseListBean
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class SelectCourseViewModel : BaseViewModel() {
    val courseListLive = Request<CourseListBean>()
    fun getCourseList(owner: LifecycleOwner, suid: String): NetLive<CourseListBean> =
        courseListLive.call(
            owner,
            api.getCourseListBySA(StudentUuidParam(suid))
        )

}
