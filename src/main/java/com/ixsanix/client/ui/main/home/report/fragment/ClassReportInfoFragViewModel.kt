/*
 * Holds two independent requests, each filled in its own Request field when the matching method is
 * called with a lifecycle owner: course info by course id, and the teacher's class report by class
 * id.
 */
package com.ixsanix.client.ui.main.home.report.fragment

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.frame.net.bean.ClassReportBean
import com.ixsanix.client.frame.net.param.ClassIdParam
import com.ixsanix.client.net.bean.CourseInfoBean
import com.ixsanix.client.net.param.IdParam
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class ClassReportInfoFragViewModel : BaseViewModel() {

  val classReportLive = Request<ClassReportBean.ReturnMapBean>()
  val courseDetailLive = Request<CourseInfoBean>()

  fun getCourseInfo(owner: LifecycleOwner, cid: Int) = courseDetailLive.call(
      owner, api.getCourseInfo(IdParam(cid))
  )

  /**
   * Feeds classReportLive, which ClassReportInfoFragment observes to build its page.
   */
  fun getClassReport(owner: LifecycleOwner, classId: Int) = classReportLive.call(
      owner, api.getTeacherClassReport(ClassIdParam(classId))
  )

}
