package com.ixsanix.client.helper

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack

/**
 * The app's side of IM: set up once at start (initIm), login with the IM signature the server issues, and
 * the custom messages (class notices) sent to the logged-in user in [customMsgLive].
 */
object ImHelper {

    val customMsgLive = MutableLiveData<V2TIMCustomElem?>()

    private var initResult: Boolean? = null
    private var initListener: ((Boolean) -> Unit)? = null

    fun initIm(context: Context) {
        V2TIMManager.getInstance().addSimpleMsgListener(object : V2TIMSimpleMsgListener() {
            override fun onRecvC2CCustomMessage(msgID: String?, sender: String?, customData: ByteArray?) {
                customMsgLive.postValue(V2TIMCustomElem().apply { data = customData })
            }

            override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: String?, customData: ByteArray?) {
                customMsgLive.postValue(V2TIMCustomElem().apply { data = customData })
            }
        })
        initResult = true
        initListener?.invoke(true)
        initListener = null
    }

    /**
     * [listener] gets whether IM is set up: now if initIm has run, else when it runs.
     */
    fun setInitListener(listener: (Boolean) -> Unit) {
        val result = initResult
        if (result != null) listener(result) else initListener = listener
    }

    fun loginIm(userId: String, userSig: String, success: () -> Unit, fail: (String?, Int, String?) -> Unit) {
        TUIKit.login(userId, userSig, object : IUIKitCallBack {
            override fun onSuccess(data: Any?) = success()

            override fun onError(module: String?, errCode: Int, errMsg: String?) = fail(module, errCode, errMsg)
        })
    }
}
