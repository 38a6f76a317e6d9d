/*
 * Holds a single request for a class's study plan, sent with the owner's language and a class id,
 * and reports every result through studyPlanLive.
 */
package com.ixsanix.client.ui.main.book.autoorder.studyplan

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.ext.getLang
import com.ixsanix.client.net.bean.StudyPlanBean
import com.ixsanix.client.net.param.StudyPlanParam
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class StudyPlanViewModel : BaseViewModel() {
    val studyPlanLive = Request<StudyPlanBean>()
    /**
     * The owner is cast to Context to read the language, so it must be one, such as an Activity.
     */
    fun getStudyPlan(owner: LifecycleOwner, classId: Int): NetLive<StudyPlanBean> =
        studyPlanLive.call(owner, api.getStudyPlan(StudyPlanParam((owner as Context).getLang(), classId)))

}
