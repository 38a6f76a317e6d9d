/*
 * Holds one Request per home-screen query and fills each by passing a lifecycle owner and the
 * matching api call to its call method, so screens observe these Request fields for results. Every
 * query reads the user from User at call time, and the class keeps no other state of its own.
 */
package com.ixsanix.client.ui.main.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.ext.getLang
import com.ixsanix.client.net.bean.CourseRecordListBean
import com.ixsanix.client.net.bean.HomeBannerListBean
import com.ixsanix.client.net.bean.MyCourseListBean
import com.ixsanix.client.net.bean.ReservationCourseListBean
import com.ixsanix.client.net.param.HomeBannerParam
import com.ixsanix.client.net.param.IdParam
import com.ixsanix.client.net.param.MyCourseListParam
import com.ixsanix.client.net.param.UuidPageParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.config.CoreConfig
import com.lanreria.core.net.request.Request

class HomeViewModel : BaseViewModel() {

    val reservationListLive = Request<ReservationCourseListBean>()
    val bannerLive = Request<HomeBannerListBean>()
    val courseListLive = Request<MyCourseListBean>()
    val cancelClassLive = Request<Any>()
    val recordListLive = Request<CourseRecordListBean>()

    /**
     * The page number becomes curIndex and the page size comes from CoreConfig.UI.pageCount, so
     * page length follows the shared list setting.
     */
    fun getRecordClassList(owner: LifecycleOwner, page: Int) = recordListLive.call(
        owner, api.getMyCourseRecord(
            UuidPageParam(User.uuid).apply {
                curIndex = page
                pageSize = CoreConfig.UI.pageCount
            }
        )
    )

    fun cancelClass(owner: LifecycleOwner, classId: Int) = cancelClassLive.call(
        owner, api.cancelClass(
            IdParam(classId),
        )
    )

    fun getCourseList(owner: LifecycleOwner, startTime: Long, endTime: Long) =
        courseListLive.call(
            owner,
            api.getMyCourseList(
                MyCourseListParam(
                    User.uuid,
                    startTime, endTime
                )
            )
        )

    fun getReservationList(owner: LifecycleOwner) = reservationListLive.call(
        owner, api.getReservationByMyCourse(
            UuidPageParam(User.uuid)
        )
    )

    /**
     * The owner must be a Fragment attached to a context, or the cast and requireContext throw;
     * the course role is read from User.userData at call time.
     */
    fun getHomeBanner(owner: LifecycleOwner) = bannerLive.call(
        owner, api.getHomeBanner(
            HomeBannerParam(User.userData.userInfo.courseRole, (owner as Fragment).requireContext().getLang())
        )
    )

}
