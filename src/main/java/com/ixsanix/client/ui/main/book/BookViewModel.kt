/*
 * Loads paged teacher lists for the booking screen into two Request holders, one for all teachers
 * of a course and one for the user's collected teachers of a unit. Each method builds its
 * parameter object from User.uuid, fills in the paging window from the page number, and passes the
 * API call to its holder's call, bound to the given lifecycle owner.
 */
package com.ixsanix.client.ui.main.book

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.TeacherListBean
import com.ixsanix.client.net.param.MyCollectTeachersParam
import com.ixsanix.client.net.param.TeacherListParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.config.CoreConfig
import com.lanreria.core.net.request.Request

class BookViewModel : BaseViewModel() {
    /**
     * Filled only by getTeacherList.
     */
    val teacherListLive = Request<TeacherListBean>()
    /**
     * Filled only by getCollectTeacherList.
     */
    val collectTeacherListLive = Request<TeacherListBean>()
    fun getCollectTeacherList(
        owner: LifecycleOwner,
        page: Int,
        unitId: Int,
        orderClassTimes: List<String>
    ) {
        collectTeacherListLive.call(owner, api.getCollectTeachers(
                MyCollectTeachersParam(User.uuid, unitId, orderClassTimes).apply {
                    // curIndex is the first row of the page and pageSize is the end row, not a
                    // count: with pageCount 10, page 2 gives curIndex 20 and pageSize 30.
                    curIndex = page * CoreConfig.UI.pageCount
                    pageSize = (page + 1) * CoreConfig.UI.pageCount
                }
        ))
    }

    fun getTeacherList(
        owner: LifecycleOwner,
        page: Int,
        courseId: Int,
        orderClassTimes: List<String>
    ) {
        teacherListLive.call(owner, api.getTeacherList(
                TeacherListParam(User.uuid, courseId, orderClassTimes).apply {
                    curIndex = page * CoreConfig.UI.pageCount
                    pageSize = (page + 1) * CoreConfig.UI.pageCount
                }
        ))
    }

}
