package com.ixsanix.client.ui.main.home.homework

import com.ixsanix.client.net.bean.HomeWorkBean

// Default no-op handler for sending a homework file
internal object SendFileCallback : Function1<HomeWorkBean.Homework, Unit> {
    /**
     * Does nothing with the homework, so sending a file has no effect.
     */
    override fun invoke(homework: HomeWorkBean.Homework) {}
}
