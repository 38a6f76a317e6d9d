/*
 * Sends a registration SMS and books an experience class, each through its own Request holder.
 * Both methods return the NetLive from call, so a caller can watch that single request as well as
 * the shared holder.
 */
package com.ixsanix.client.ui.main.book.autoorder

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.param.BookExperienceParam
import com.ixsanix.client.net.param.SmsParam
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class AOBookViewModel:BaseViewModel() {
    val bookExperienceLive = Request<String>()
    val sendSmsLive = Request<Any>()

    fun sendSms( owner: LifecycleOwner, mobile: String ):NetLive<Any> {
        return sendSmsLive.call(owner,api.sendRegisterSms(SmsParam(mobile)))
    }

    fun book( owner: LifecycleOwner, param: BookExperienceParam): NetLive<String> {
        return bookExperienceLive.call(owner,api.bookExperienceClass(param))
    }

}
