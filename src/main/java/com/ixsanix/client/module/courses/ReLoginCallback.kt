/*
 * Handles the result of the IM login attempt made by ReLoginTask. On success, live setup is
 * restarted.
 */
package com.ixsanix.client.module.courses

import com.ixsanix.client.frame.ext.addFirebaseLog
import com.ixsanix.client.frame.ext.toast
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack

class ReLoginCallback(private val task: ReLoginTask) : IUIKitCallBack {
    override fun onSuccess(data: Any?) {
        "Reconnect IM success!".toast()
        "重连IM成功".addFirebaseLog()
        // The master user id is restored on the video view before initLive, and a missing video
        // view is skipped.
        task.activity.getVideoView()?.setMasterUserId(task.activity.userId.value)
        task.activity.initLive()
    }

    override fun onError(module: String?, errCode: Int, errMsg: String?) {
        "重连IM失败,errCode:$errCode,errMsg:$errMsg".addFirebaseLog()
        // Failure calls the activity's reLogin again, and nothing in this class limits the number
        // of attempts.
        task.activity.reLogin()
    }
}
