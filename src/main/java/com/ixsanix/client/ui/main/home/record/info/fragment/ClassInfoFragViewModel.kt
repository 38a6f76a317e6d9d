/*
 * Loads one course's details: getCourseInfo wraps the id in IdParam and delivers the response
 * through courseDetailLive.
 */
package com.ixsanix.client.ui.main.home.record.info.fragment

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.CourseInfoBean
import com.ixsanix.client.net.param.IdParam
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class ClassInfoFragViewModel : BaseViewModel() {
    val courseDetailLive = Request<CourseInfoBean>()

    /**
     * The owner passed in is the one the request is tied to.
     */
    fun getCourseInfo(owner: LifecycleOwner, cid: Int) =
        courseDetailLive.call(owner, api.getCourseInfo(IdParam(cid)))
}
