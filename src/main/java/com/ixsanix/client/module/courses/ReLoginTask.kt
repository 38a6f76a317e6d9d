/*
 * A Runnable that retries the IM login through TUIKit with the activity's current user id and
 * signature.
 */
package com.ixsanix.client.module.courses

import com.ixsanix.client.frame.ext.addFirebaseLog
import com.ixsanix.client.frame.ext.toast
import com.tencent.qcloud.tim.uikit.TUIKit

class ReLoginTask internal constructor(internal val activity: InteractionClassActivity) : Runnable {
    override fun run() {
        "Trying reconnect IM...".toast()
        "尝试重连IM".addFirebaseLog()
        // It passes itself to the callback, so the callback can reach the same activity.
        TUIKit.login(activity.userId.value, activity.userSign.value, ReLoginCallback(this))
    }
}
