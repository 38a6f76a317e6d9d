/*
 * Holds one Request field per course-ware server call, each paired with a method that builds that
 * call's parameter and passes it, with the caller's LifecycleOwner, to the field's call, returning
 * the resulting NetLive. Callers observe the field for results, so every call from a method goes
 * through the same field instance. Only getClassTabs also sends the current User.uuid, read at
 * call time; the other calls send a single numeric id.
 */
package com.ixsanix.client.ui.main.home.preclass.courseware

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.frame.net.param.ClassIdParam
import com.ixsanix.client.net.bean.ClassTabListBean
import com.ixsanix.client.net.bean.CourseInfoBean
import com.ixsanix.client.net.param.ClassTabsParam
import com.ixsanix.client.net.param.IdParam
import com.ixsanix.client.user.User
import com.ixsanix.client.vo.VoLiveClass
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class CourseWareViewModel : BaseViewModel() {

    val courseDetailLive = Request<CourseInfoBean>()
    fun getCourseInfo(owner: LifecycleOwner, cid: Int): NetLive<CourseInfoBean> {
        // The course id travels in the generic IdParam, the same wrapper cancelClass uses for a
        // class id.
        return courseDetailLive.call(owner, api.getCourseInfo(IdParam(cid)))
    }

    val classTabsLive = Request<ClassTabListBean>()
    fun getClassTabs(owner: LifecycleOwner, lessonId: Int?): NetLive<ClassTabListBean> {
        // lessonId may be null and is passed into ClassTabsParam unchanged.
        return classTabsLive.call(owner, api.getClassTabs(ClassTabsParam(User.uuid, lessonId)))
    }

    val cancelLive = Request<Any>()
    fun cancelClass(owner: LifecycleOwner, classId: Int): NetLive<Any> {
        return cancelLive.call(owner, api.cancelClass(IdParam(classId)))
    }

    val liveClassInfoLive = Request<VoLiveClass.ReturnMap>()
    fun getLiveClassInfo(owner: LifecycleOwner, classId: Int): NetLive<VoLiveClass.ReturnMap> {
        // Unlike cancelClass, the class id here is wrapped in ClassIdParam rather than IdParam.
        return liveClassInfoLive.call(owner, api.getLiveClassInfo(ClassIdParam(classId)))
    }

}
