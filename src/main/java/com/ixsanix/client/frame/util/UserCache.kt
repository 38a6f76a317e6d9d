package com.ixsanix.client.frame.util

import com.ixsanix.client.booking.bean.VoSelectTeacher

/**
 * The teacher's own profile as last read from the server, for the screens that edit it.
 */
object UserCache {
    private var userBean = VoSelectTeacher.ReturnMap()

    fun refreshUserBean(bean: VoSelectTeacher.ReturnMap?) {
        if (bean != null) {
            userBean = bean
        }
    }

    fun getUserBean(): VoSelectTeacher.ReturnMap = userBean
}
