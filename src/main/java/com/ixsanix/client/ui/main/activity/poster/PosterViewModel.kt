/*
 * Holds the poster-list request that PosterDialog observes, and fires it with the owner's language
 * and the user's uuid.
 */
package com.ixsanix.client.ui.main.activity.poster

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.ext.getLang
import com.ixsanix.client.net.bean.PosterListBean
import com.ixsanix.client.net.param.LangUuidParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

class PosterViewModel : BaseViewModel() {
    val posterListLive = Request<PosterListBean>()
    fun getPosterList(owner: LifecycleOwner): NetLive<PosterListBean> {
        // The owner is cast to Context to read the language, so it must be both a LifecycleOwner
        // and a Context.
        val param = LangUuidParam((owner as Context).getLang(), User.uuid)
        return posterListLive.call(owner, api.getPosterList(param))
    }
}
