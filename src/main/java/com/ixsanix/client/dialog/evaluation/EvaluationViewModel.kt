/*
 * Sends a class evaluation to the server. The star count and comment are packed into an
 * EvaluationParam, which goes to the api call through one shared Request, and the caller observes
 * the returned NetLive.
 */
package com.ixsanix.client.dialog.evaluation

import androidx.lifecycle.LifecycleOwner

import com.ixsanix.client.ext.api
import com.ixsanix.client.net.param.EvaluationParam
import com.ixsanix.client.vo.VoLiveClass
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class EvaluationViewModel : BaseViewModel() {
    /**
     * One Request instance serves every evaluation call made through this view model.
     */
    val evaluationLive = Request<VoLiveClass.ReturnMap> ()

    fun evaluation(owner: LifecycleOwner, classId: Int, starNum: Int, content: String) : NetLive<VoLiveClass.ReturnMap> {
        return evaluationLive.call(owner, api.evaluation(EvaluationParam(classId, starNum, content)))
    }
}
