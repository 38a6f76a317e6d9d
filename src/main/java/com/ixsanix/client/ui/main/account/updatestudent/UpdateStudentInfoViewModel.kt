/*
 * Holds the two requests the student info screen needs, fetching upload credentials and saving the
 * edited user info, each as a Request whose live result the activity observes.
 */
package com.ixsanix.client.ui.main.account.updatestudent

import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.OssTokenBean
import com.ixsanix.client.net.param.UpdateUserInfoParam
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request
import org.json.JSONObject

class UpdateStudentInfoViewModel : BaseViewModel() {

    val updateStudentInfoLive = Request<JSONObject>()
    val ossTokenLive = Request<OssTokenBean>()
    /**
     * Each read of this property starts a new getOssToken call through ossTokenLive.
     */
    val ossToken: NetLive<OssTokenBean>
        get() = ossTokenLive.call(api.getOssToken())

    fun updateStudentInfo(parma: UpdateUserInfoParam): NetLive<JSONObject> {
        return updateStudentInfoLive.call(api.updateUserInfo(parma))
    }
}
