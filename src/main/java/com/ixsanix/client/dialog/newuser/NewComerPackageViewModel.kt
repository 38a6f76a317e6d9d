/*
 * Holds the two requests the newcomer dialog makes: one fetches the gift data and one sends the
 * no-hint call. Both wrap User.uuid in a UUIDParam and tie the call to the given lifecycle owner.
 */
package com.ixsanix.client.dialog.newuser

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.frame.net.param.UUIDParam
import com.ixsanix.client.net.bean.NewComerGiftBean
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class NewComerPackageViewModel : BaseViewModel() {
    /**
     * Keeps the last gift result, which the dialog reads back when the background is tapped.
     */
    val newComerLive = Request<NewComerGiftBean>()
    val newComerNoHintLive = Request<String>()

    fun getNewComer(lifecycleOwner: LifecycleOwner): NetLive<NewComerGiftBean> {
        return newComerLive.call(
            lifecycleOwner,
            api.getNewComerGift(UUIDParam(User.uuid))
        )
    }

    fun newComerNoHint(lifecycleOwner: LifecycleOwner): NetLive<String> {
        return newComerNoHintLive.call(
            lifecycleOwner,
            api.getNewComerGiftNoHint(UUIDParam(User.uuid))
        )
    }
}
