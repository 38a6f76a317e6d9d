package com.ixsanix.client.ui.main.home.homework

import com.ixsanix.client.net.bean.HomeWorkBean

// Default no-op handler for opening a homework file
internal object OpenFileCallback : Function1<HomeWorkBean.Homework, Unit> {
    /**
     * Does nothing with the homework, so opening a file has no effect.
     */
    override fun invoke(homework: HomeWorkBean.Homework) {}
}
