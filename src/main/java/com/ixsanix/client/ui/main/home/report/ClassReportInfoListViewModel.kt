/*
 * Fetches a class tab list for the current user and an optional lesson, and publishes the result
 * through classTabsLive.
 */
package com.ixsanix.client.ui.main.home.report

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.ClassTabListBean
import com.ixsanix.client.net.param.ClassTabsParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class ClassReportInfoListViewModel : BaseViewModel() {

  val classTabsLive = Request<ClassTabListBean>()

  /**
   * lessonId may be null and is passed into the parameter object unchanged.
   */
  fun getClassTabs(owner: LifecycleOwner, lessonId: Int?) = classTabsLive.call(
      owner, api.getClassTabs(ClassTabsParam(User.uuid, lessonId))
  )

}
