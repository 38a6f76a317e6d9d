/*
 * Start screen shown before a level test: the begin button opens LevelTestActivity, and the back
 * action leaves for the main screen.
 */
package com.ixsanix.client.ui.main.home.level.test

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import com.ixsanix.client.R
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.home.level.LevelTestActivity
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.setOnBack

class TestBeginActivity :
    BaseVMActivity<TestBeginViewModel>() {
    override val layoutId = R.layout.activity_test_begin
    override fun initView() {
        // Back finishes this screen and then starts MainActivity explicitly, rather than only
        // returning to whatever screen lies beneath.
        decorView.setOnBack {
            finish()
            MainActivity.launch(this)
        }
    }

    override fun initData() {

    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TestBeginActivity::class.java))
        }
    }

    @Click(intArrayOf(R.id.v_begin))
    fun click(v: View) {
        when (v) {
            // Clicks are matched by comparing the clicked view with the one findViewById returns
            // for the id.
            findViewById<Button>(R.id.v_begin) -> {
                LevelTestActivity.launch(this)
            }
        }
    }
}
