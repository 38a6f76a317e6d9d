/*
 * Shows a launch screen that sends a logged-in user on by their stored role, or plays a looping
 * bundled video with login and register buttons for everyone else. A dropdown lists the labels in
 * langList and saves the matching language code through LocalManageUtil. For teacher, TA, SA and
 * CC roles, loginIm first observes the IM signature from MainViewModel, then asks that view model
 * to fetch it. On IM login success the target activity starts and the splash closes; on failure
 * the user is sent to login.
 */
package com.ixsanix.client.ui.welcome

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ixsanix.client.R
import com.ixsanix.client.booking.SAMainActivity
import com.ixsanix.client.booking.TAMainActivity
import com.ixsanix.client.booking.TeacherMainActivity
import com.ixsanix.client.user.Role
import com.ixsanix.client.dialog.NormalListPop
import com.ixsanix.client.helper.ImHelper
import com.ixsanix.client.helper.LocalManageUtil
import com.ixsanix.client.sp.SpSet
import com.ixsanix.client.ui.auth.login.LoginActivity
import com.ixsanix.client.ui.auth.register.RegisterActivity
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.MainViewModel
import com.ixsanix.client.user.User
import com.ixsanix.client.utils.ThemeUtil
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.addClicks
import com.lanreria.core.ext.log
import com.lanreria.core.ext.toast
import kotlinx.android.synthetic.main.activity_splash.*
import java.io.File

class SplashActivity : BaseVMActivity<SplashViewModel>(), View.OnClickListener {

    override fun isShowTitle(): Boolean = false
    override fun isUseStatusView(): Boolean = false
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    /**
     * Keys are the language codes that LocalManageUtil stores, and values are the labels shown.
     * Keys and values are read by the same index, which relies on mapOf keeping insertion order.
     */
    val langList: Map<String, String> = mapOf(
        "en" to "English",
        "zh-CN" to "Chinese"
    )
    override val layoutId: Int = R.layout.activity_splash

    override fun initData() {
    }

    override fun initView() {
        // A saved "zh-CN" gives index 1, so the label is "Chinese". Any code not in the map gives
        // -1 and also shows "Chinese".
        val index = langList.keys.toMutableList().indexOf(LocalManageUtil.getSelectLanguage(this))
        v_lang.text = if (index == -1) "Chinese" else langList.values.toMutableList()[index]

        v_lang.setOnClickListener {
            langPop.showAsDropDown(v_lang)
        }

        // Logged-in users never see the video; the theme follows courseRole only when userInfo is
        // not null.
        if (User.isLogin()) {
            User.userData.userInfo?.apply {
                ThemeUtil.changeTheme(courseRole)
            }
            // Teacher, TA, SA and CC roles must log in to IM before their screen opens, and CC
            // shares SAMainActivity. Any other role opens MainActivity at once.
            if (SpSet.get().role == Role.TEACHER.value) {
                loginIm {
                    startActivity(Intent(this@SplashActivity, TeacherMainActivity::class.java))
                }
            } else if (SpSet.get().role == Role.TA.value) {
                loginIm {
                    startActivity(Intent(this@SplashActivity, TAMainActivity::class.java))
                }
            } else if (SpSet.get().role == Role.SA.value) {
                loginIm {
                    startActivity(Intent(this@SplashActivity, SAMainActivity::class.java))
                }
            } else if (SpSet.get().role == Role.CC.value) {
                loginIm {
                    startActivity(Intent(this@SplashActivity, SAMainActivity::class.java))
                }
            } else {
                MainActivity.launch(this)
                finish()
            }
        } else {
            initVideo()
        }

    }

    /**
     * Built on first tap; onSelect receives a list position and saves the key at that same
     * position in langList.
     */
    private val langPop: NormalListPop by lazy {
        NormalListPop(this).apply {
            adapter.setNewInstance(langList.values.toMutableList())
            onSelect = {
                LocalManageUtil.saveSelectLanguage(this@SplashActivity, langList.keys.toMutableList()[it])
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        addClicks(v_register, v_login, listener = this)
    }

    /**
     * Views are matched by identity; clicks on any other view do nothing.
     */
    override fun onClick(v: View) {
        when (v) {
            v_login -> {
                LoginActivity.launch(this)
            }
            v_register -> {
                RegisterActivity.launch(this)
            }
        }
    }

    private fun initVideo() {
        // Points at the bundled raw resource by its id within this app's package.
        v_video.setVideoURI(Uri.parse("android.resource://${packageName}${File.separator}${R.raw.zhunbeikaishi}"))
        v_video.setOnPreparedListener {
            it.isLooping = true
            it.start()
        }
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        v_video.setOnErrorListener { _, what, extra ->
            log("what:${what},extra:${extra}")
            true
        }
        v_video.requestFocus()
    }

    /**
     * The observer is registered first, and the request that fills imSignLive is made after it.
     */
    fun loginIm(block: () -> Unit) {
        mainViewModel.imSignLive.observerOwner(this) {
            ImHelper.loginIm(
                it.identifier,
                it.usersig,
                {
                    block()
                    // Closing the splash after block means Back does not return here.
                    finish()
                },
                { _, _, _ ->
                    toast("Im login fail,try relogin")
                    // On IM failure the user is sent to login instead of their role's screen.
                    LoginActivity.launch(this)
                    finish()
                })
        }
        mainViewModel.loginIm(this)
    }
}
