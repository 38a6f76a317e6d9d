/*
 * A TICManager callback that logs whether a given chat message was sent, along with the error code
 * and text on failure.
 */
package com.ixsanix.client.module.courses

import com.ixsanix.client.frame.ext.log
import com.ixsanix.client.tencent.tic.core.TICManager

class SendMsgCallback(private val msg: String): TICManager.TICCallback<Any> {
    override fun onSuccess(data: Any?) {
        log("msg:$msg  发送成功")
    }

    override fun onError(module: String?, errCode: Int, errMsg: String?) {
        log("msg:$msg  发送失败,errCode:$errCode ,errMsg:$errMsg")
    }

}
