/*
 * Holds one Request per homework endpoint and, for each, a method that builds the parameter
 * object, makes the matching api call and passes it with the caller's LifecycleOwner to that
 * Request's call, returning the resulting NetLive. Apart from getOssToken and getCourseInfo, every
 * parameter object takes User.uuid as read at call time, so the user must be set before these
 * methods run. The Request fields are public, so screens can reach the same Request a method uses.
 */
package com.ixsanix.client.ui.main.home.homework

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.ClassTabListBean
import com.ixsanix.client.net.bean.CourseInfoBean
import com.ixsanix.client.net.bean.HomeWorkBean
import com.ixsanix.client.net.bean.OssTokenBean
import com.ixsanix.client.net.param.AddHomeworkParam
import com.ixsanix.client.net.param.ClassTabsParam
import com.ixsanix.client.net.param.HomeworkParam
import com.ixsanix.client.net.param.IdParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class HomeworkViewModel : BaseViewModel() {


    val ossTokenLive = Request<OssTokenBean>()
    fun getOssToken(owner: LifecycleOwner): NetLive<OssTokenBean> {
        return ossTokenLive.call(owner, api.getOssToken())
    }


    val uploadHomeWorkLive = Request<String>()
    /**
     * The lessonId and the fileUrl list go into AddHomeworkParam unchanged, after the current
     * user's uuid.
     */
    fun uploadHomeWork(owner: LifecycleOwner, lessonId: Int, fileUrl: List<String>): NetLive<String> {
        return uploadHomeWorkLive.call(owner, api.addHomework(AddHomeworkParam(User.uuid, lessonId, fileUrl)))
    }

    val homeworkLive = Request<HomeWorkBean>()
    fun getHomework(owner: LifecycleOwner, lessonId: Int): NetLive<HomeWorkBean> {
        return homeworkLive.call(owner, api.getHomework(HomeworkParam(User.uuid, lessonId)))
    }

    val courseDetailLive = Request<CourseInfoBean>()
    fun getCourseInfo(owner: LifecycleOwner, cid: Int): NetLive<CourseInfoBean> {
        return courseDetailLive.call(owner, api.getCourseInfo(IdParam(cid)))
    }


    val sendHomeWorkByStudentLive = Request<Any>()
    /**
     * fileId defaults to null, so callers may omit it; HomeworkParam then gets the same uuid and
     * lessonId as in getHomework, plus that fileId.
     */
    fun sendHomeworkByStudent(owner: LifecycleOwner, lessonId: Int, fileId: Int? = null): NetLive<Any> {
        return sendHomeWorkByStudentLive.call(owner, api.sendHomeworkToEmail(HomeworkParam(User.uuid, lessonId, fileId)))
    }

    val classTabsLive: Request<ClassTabListBean> = Request()

    /**
     * lessonId may be null and is passed to ClassTabsParam as is.
     */
    fun getClassTabs(owner: LifecycleOwner, lessonId: Int?): NetLive<ClassTabListBean> {
        return classTabsLive.call(owner, api.getClassTabs(ClassTabsParam(User.uuid, lessonId)))
    }
}
