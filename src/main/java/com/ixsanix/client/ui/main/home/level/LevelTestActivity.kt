/*
 * Screen offering a level test, shown without a title bar. While the activity observes
 * User.userBeanLive, it shows the user's avatar and nickname. It routes three buttons: start opens
 * GradingTestsWordActivity, select my level opens SelectLevelActivity, and skip finishes this
 * screen and launches MainActivity.
 */
package com.ixsanix.client.ui.main.home.level

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer

import com.ixsanix.client.R
import com.ixsanix.client.activity.GradingTestsWordActivity
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.home.level.select.SelectLevelActivity
import com.ixsanix.client.user.User
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseActivity
import com.lanreria.core.ext.loadCircleImg
import kotlinx.android.synthetic.main.activity_level_test.*

class LevelTestActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, LevelTestActivity::class.java))
        }
    }

    override fun isShowTitle(): Boolean = false
    override val layoutId: Int = R.layout.activity_level_test

    override fun initView() {
        User.userBeanLive.observe(this, Observer {
            // Updates with a null userInfo are skipped, so the last avatar and name shown stay in
            // place; the default icon resource is passed along with avatarUrl.
            it.userInfo?.also { user ->
                v_user_icon.loadCircleImg(user.avatarUrl, R.mipmap.ic_def_user_icon)
                v_username.text = user.nickName
            }
        })
    }

    override fun initData() {

    }

    // The ids in @Click are the views this method handles; the when matches the clicked view by
    // comparing it with the synthetic view properties.
    @Click(ids = [R.id.v_start, R.id.v_select_my_level, R.id.v_skip])
    fun click(v: View) {
        when (v) {
            v_start -> {
                startActivity(Intent(this, GradingTestsWordActivity::class.java))
            }
            v_select_my_level -> {
                SelectLevelActivity.luanch(this)
            }
            v_skip -> {
                finish()
                MainActivity.launch(this)
            }
        }
    }
}
