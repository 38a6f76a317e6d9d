/*
 * A screen bound to HomeWorkInfoViewModel that uses the activity_home_work_info layout. launch
 * opens it from any Context with an Intent that carries no extras, and initView sets its decor
 * view title to Homework.
 */
package com.ixsanix.client.ui.main.home.homework.info

import android.content.Context
import android.content.Intent

import com.ixsanix.client.R
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.setTitle

class HomeWorkInfoActivity : BaseVMActivity<HomeWorkInfoViewModel>() {


    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, HomeWorkInfoActivity::class.java))
        }
    }

    override val layoutId: Int = R.layout.activity_home_work_info

    override fun initView() {
        decorView.setTitle("Homework")
    }

    override fun initData() {
    }

}
