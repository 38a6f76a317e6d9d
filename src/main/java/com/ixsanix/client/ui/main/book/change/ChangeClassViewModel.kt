/*
 * Loads a class's course details and submits class changes. Each call chooses between the manager
 * endpoints for SA or CC users and the regular endpoints for everyone else. Both variants of a
 * call feed the same Request, so observers see one stream whichever role made the call.
 */
package com.ixsanix.client.ui.main.book.change

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.ext.isSaOrCC
import com.ixsanix.client.net.bean.CourseInfoBean
import com.ixsanix.client.net.param.ChangeCourseInfoParam
import com.ixsanix.client.net.param.ChangeUnitParam
import com.ixsanix.client.net.param.IdParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class ChangeClassViewModel : BaseViewModel() {
    val courseInfoLive = Request<CourseInfoBean>()
    val changeBookLive = Request<Any>()

    /**
     * Managers send only courseId and the new class id; other users send their own uuid with the
     * old and new class ids.
     */
    fun changeBook(owner: LifecycleOwner, oldClassId: Int, newClassId: Int, courseId: Int): NetLive<Any> =
        if (isSaOrCC()) {
            changeBookLive.call(owner, api.changeUnitByManager(ChangeUnitParam(courseId, newClassId)))
        } else {
            changeBookLive.call(owner, api.changeCourseInfo(ChangeCourseInfoParam(User.uuid, oldClassId, newClassId)))
        }

    fun getCourseInfo(owner: LifecycleOwner, classId: Int): NetLive<CourseInfoBean> =
        if (isSaOrCC()) {
            courseInfoLive.call(owner, api.getCourseInfoBySA(IdParam(classId)))
        } else {
            courseInfoLive.call(owner, api.getCourseInfo(IdParam(classId)))
        }

}
