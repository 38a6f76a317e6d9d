package com.ixsanix.client.wxapi

import android.app.Activity
import android.os.Bundle
import com.ixsanix.client.helper.common.RxBus

/**
 * WeChat's callback screen: it passes a share's result on to the app as a [ShareEvent] on RxBus
 * (status 1: shared) and closes.
 */
class WXEntryActivity : Activity() {

    class ShareEvent(val status: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().post(ShareEvent(intent.getIntExtra("status", 0)))
        finish()
    }
}
