/*
 * Screen whose only work is to request the user's test vocabulary list when data loads. launch
 * starts it without extras.
 */
package com.ixsanix.client.ui.main.home.level.test.setup

import android.content.Context
import android.content.Intent
import com.ixsanix.client.R
import com.lanreria.base.design.ui.activity.BaseVMActivity

class TestSetupActivity : BaseVMActivity<TestSetupViewModel>() {
    override val layoutId = R.layout.activity_test_setup
    override fun initView() {

    }

    override fun initData() {
        // The NetLive this returns is not kept here.
        vm.getVoList(this)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TestSetupActivity::class.java))
        }
    }
}
