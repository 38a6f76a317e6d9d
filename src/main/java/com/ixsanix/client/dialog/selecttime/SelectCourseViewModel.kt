/*
 * Builds a filter parameter from the unit id and the start and end times, which arrive as
 * millisecond strings. It calls one of two endpoints and routes the result through
 * filterTeacherClassLive, which the dialog observes.
 */
package com.ixsanix.client.dialog.selecttime

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.FilterDemoTimeBean
import com.ixsanix.client.net.param.FilterDemoTimeParam
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class SelectCourseViewModel : BaseViewModel() {
    val filterTeacherClassLive = Request<FilterDemoTimeBean>()

    fun getFilterTeacherClass(
        owner: LifecycleOwner,
        unitId: Int,
        startTime: String,
        endTime: String,
        isAOBook: Boolean
    ): NetLive<FilterDemoTimeBean> {
        val param = FilterDemoTimeParam(
            unitId,
            startTime,
            endTime
        )
        // If isAOBook is false, filterTeacherClass is called, otherwise filterDemoTeacherClass.
        // Either response arrives on the same live holder.
        return filterTeacherClassLive.call(
            owner,
            if (isAOBook.not()) {
                api.filterTeacherClass(param)
            } else {
                api.filterDemoTeacherClass(param)
            }
        )
    }
}
