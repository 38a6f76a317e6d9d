/*
 * Backs the teacher booking screens: loading a teacher's profile and class times, booking or
 * moving classes, and collecting a teacher. Each method sends one api call through a shared
 * Request, so observers of that Request see every result, whichever branch produced it. Two
 * methods choose their endpoint with isSaOrCC. When it is true they use a manager endpoint, and
 * otherwise they use a student endpoint that carries User.uuid.
 */
package com.ixsanix.client.ui.main.book.teacher.book

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.ext.isSaOrCC
import com.ixsanix.client.net.bean.TeacherClassTimeBean
import com.ixsanix.client.net.bean.TeacherInfoBean
import com.ixsanix.client.net.param.BookClassParam
import com.ixsanix.client.net.param.ChangeCourseTimeParam
import com.ixsanix.client.net.param.ChangeTimeParam
import com.ixsanix.client.net.param.CollectTeacherParam
import com.ixsanix.client.net.param.IdParam
import com.ixsanix.client.net.param.ProxyTeacherClassParam
import com.ixsanix.client.net.param.TeacherClassTimeParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class TeacherBookViewModel : BaseViewModel() {

    val teacherInfoLive = Request<TeacherInfoBean>()

    val collectLive = Request<Any>()

    val teacherClassTimeLive = Request<TeacherClassTimeBean>()

    val bookClassLive = Request<Any>()

    val changeCurseTimeLive = Request<Any>()

    /**
     * 改变课程时间
     * @param owner LifecycleOwner
     * @param oldClassId Int
     * @param newClassId Int
     * @param lessonId Int
     * @param unitId Int
     * @return NetLive<Any>
     */
    fun changeCurseTime(
        owner: LifecycleOwner,
        oldClassId: Int,
        newClassId: Int,
        lessonId: Int,
        unitId: Int,
    ): NetLive<Any> {
        // On the manager path the lesson, new class and old class ids are sent in that order,
        // without a user id. On the student path the current uuid goes with the old class, new
        // class and lesson ids.
        return if (isSaOrCC()) {
            changeCurseTimeLive.call(
                owner, api.changeTimeByManager(
                    ChangeTimeParam(
                        lessonId, newClassId, oldClassId
                    )
                )
            )
        } else {
            changeCurseTimeLive.call(
                owner, api.changeClassTime(
                    ChangeCourseTimeParam(
                        User.uuid, oldClassId, newClassId, lessonId
                    )
                )
            )
        }
    }

    /**
     * 预约课程
     * @param owner LifecycleOwner
     * @param bookClassIds List<Int>
     * @param times List<Int>
     * @return NetLive<Any>
     */
    fun bookClass(owner: LifecycleOwner, bookClassIds: List<Int>, times: List<Int>): NetLive<Any> {
        // Booking always sends the current User.uuid, with both lists passed on unchanged.
        return bookClassLive.call(
            owner, api.bookClass(BookClassParam(User.uuid, bookClassIds, times))
        )
    }

    /**
     * 获取老师的课程时间数据
     * @param owner LifecycleOwner
     * @param tid Int
     * @param startTime Long
     * @param endTime Long
     * @param proxyStudentId String?
     * @return NetLive<TeacherClassTimeBean>
     */
    fun getTeacherClassTimes(
        owner: LifecycleOwner, tid: Int, startTime: Long, endTime: Long,proxyStudentId:String?=null
    ): NetLive<TeacherClassTimeBean> {
        // proxyStudentId is sent only on the manager path and defaults to null. Both paths send
        // the time bounds as decimal strings, so a startTime of 1500 becomes "1500".
        return if (isSaOrCC()){
            teacherClassTimeLive.call(
                owner, api.proxyTeacherClass(
                    ProxyTeacherClassParam(
                        tid, proxyStudentId,startTime.toString(), endTime.toString()
                    )
                )
            )
        }else{
            teacherClassTimeLive.call(
                owner, api.getTeacherClassTimes(
                    TeacherClassTimeParam(
                        tid, startTime.toString(), endTime.toString()
                    )
                )
            )
        }

    }

    /**
     * 切换收藏的状态
     * @param owner LifecycleOwner
     * @param tid String
     * @return NetLive<Any>
     */
    fun collectLive(owner: LifecycleOwner, tid: String): NetLive<Any> {
        // The bare name collectLive here is the Request property, not this method, because the
        // method is only reached with an argument list.
        return collectLive.call(
            owner, api.collectTeacher(
                CollectTeacherParam(
                    User.uuid, tid
                )
            )
        )
    }

    /**
     * Unlike the class-time lookup, the teacher profile uses the same endpoint for every role.
     */
    fun getTeacherInfo(owner: LifecycleOwner, tid: Int): NetLive<TeacherInfoBean> {
        return teacherInfoLive.call(
            owner, api.getTeacherInfo(
                IdParam(tid)
            )
        )
    }

}
