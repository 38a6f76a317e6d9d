/*
 * Issues the main screen's server requests, each through its own Request field, so observers can
 * subscribe to that field's result. Every request sends User.uuid as read at call time.
 */
package com.ixsanix.client.ui.main

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.ext.getLang
import com.ixsanix.client.frame.net.bean.NewUserPlanBean
import com.ixsanix.client.frame.net.param.UUIDParam
import com.ixsanix.client.helper.ImHelper
import com.ixsanix.client.net.bean.ExperienceBean
import com.ixsanix.client.net.bean.ImSignBean
import com.ixsanix.client.net.bean.MyBookBean
import com.ixsanix.client.net.bean.StudyPlanBean
import com.ixsanix.client.net.param.ExperienceParam
import com.ixsanix.client.net.param.RecommendOrderParam
import com.ixsanix.client.net.param.UuidParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class MainViewModel:BaseViewModel() {
   val imSignLive= Request<ImSignBean>()
   val myBookLive= Request<MyBookBean>()
   val userCouponLive= Request<NewUserPlanBean.ReturnMapBean>()
   val experienceLive= Request<ExperienceBean>()
   val recommendOrderLive= Request<StudyPlanBean.RecommendClass>()

   /**
    * The owner is cast to Context to read the language, so it must be a LifecycleOwner that is
    * also a Context, such as an activity; a fragment would throw ClassCastException.
    */
   fun getRecommendOrder(owner: LifecycleOwner): NetLive<StudyPlanBean.RecommendClass> =
      recommendOrderLive.call(owner,api.getRecommendOrder(RecommendOrderParam(User.uuid,(owner as Context).getLang())))

   fun getExperienceClass(owner: LifecycleOwner): NetLive<ExperienceBean> =
      experienceLive.call(owner,api.experienceClassOptions(ExperienceParam((owner as Context).getLang(),User.uuid)))

   fun getUserCoupon(owner: LifecycleOwner): NetLive<NewUserPlanBean.ReturnMapBean> =
      userCouponLive.call(owner,api.getUserCoupon(UuidParam(User.uuid)))

   /**
    * Also observes the result for the owner's lifecycle and passes each value to
    * User.refreshMyBookBean.
    */
   fun getMyBook(owner: LifecycleOwner): NetLive<MyBookBean> = myBookLive
         .call(owner,api.getMyDefaultBook(UUIDParam(User.uuid)))
         .observerOwner(owner){
            User.refreshMyBookBean(it)
         }

   fun loginIm(owner: LifecycleOwner) {
      imSignLive.call(owner,api.getImSign())
         .observer {
            // The empty callbacks mean nothing here reacts to the IM login outcome.
            ImHelper.loginIm(it.identifier,it.usersig,{},{_,_,_->})
         }
   }
}
