/*
 * Backs the level-selection screen with one request holder per query: test courses, levels of a
 * course, lessons of a level, lesson vocabulary, and the level-change submission. Each method
 * builds its parameter object, makes the matching api call and hands it with the caller's
 * lifecycle owner to that holder's call, returning the resulting NetLive. Most parameters take the
 * current user's uuid from User at the moment of the call, so a method called before login data
 * exists gets whatever User holds then.
 */
package com.ixsanix.client.ui.main.home.level.select

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.LessonVoListBean
import com.ixsanix.client.net.bean.TestCourseLevelListBean
import com.ixsanix.client.net.bean.TestCourseListBean
import com.ixsanix.client.net.bean.TestLevelLessonListBean
import com.ixsanix.client.net.param.ChangeTestLevelParam
import com.ixsanix.client.net.param.CourseIdParam
import com.ixsanix.client.net.param.CourseRoleParam
import com.ixsanix.client.net.param.LessonVoParam
import com.ixsanix.client.net.param.TestLevelParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

/**
 * Each public Request field is the holder that its matching method below goes through.
 */
class SelectLevelViewModel : BaseViewModel() {
    val testCourseListLive = Request<TestCourseListBean>()
    val testLevelListLive = Request<TestCourseLevelListBean>()
    val testLessonListLive = Request<TestLevelLessonListBean>()
    val testVoListLive = Request<LessonVoListBean>()
    val changeLevelLive = Request<Any>()
    /**
     * Sends the user's uuid with course id, chosen test level and book unit id; the response type
     * is Any, so callers get no typed body.
     */
    fun changeLevel(
        owner: LifecycleOwner,
        cid: Int,
        testLevel: Int,
        bookUnitId: Int
    ): NetLive<Any> = changeLevelLive.call(
        owner,
        api.changeTestLevel(ChangeTestLevelParam(User.uuid, cid, testLevel, bookUnitId))
    )

    /**
     * Unlike the other queries, this one sends no uuid, only the test level and unit id.
     */
    fun getVoList(owner: LifecycleOwner, testLevel: Int, unitId: Int):
            NetLive<LessonVoListBean> = testVoListLive.call(
        owner,
        api.getLessonVocabularyList(LessonVoParam(testLevel, unitId))
    )

    fun getLessonList(owner: LifecycleOwner, lid: Int):
            NetLive<TestLevelLessonListBean> = testLessonListLive.call(
        owner,
        api.getTestLevelLessonList(TestLevelParam(User.uuid, lid))
    )


    fun getLevelList(owner: LifecycleOwner, cid: Int): NetLive<TestCourseLevelListBean> =
        testLevelListLive.call(owner, api.getTestLevelList(CourseIdParam(User.uuid, cid)))


    /**
     * Reads courseRole through User.userData.userInfo on every call, so it needs user data to be
     * loaded first.
     */
    fun getCourseList(owner: LifecycleOwner): NetLive<TestCourseListBean> =
        testCourseListLive.call(
            owner,
            api.getTestCourseList(CourseRoleParam(User.userData.userInfo.courseRole))
        )
}
