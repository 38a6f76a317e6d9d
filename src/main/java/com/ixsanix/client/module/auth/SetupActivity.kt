/*
 * Shows a choice between login and sign-up only on the first launch. A stored "isShowSetup" flag
 * sends every later launch straight to login. Each button starts its screen with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
 */
package com.ixsanix.client.module.auth

import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.SPUtils
import com.ixsanix.R
import com.ixsanix.client.activity.LoginNewActivity
import com.ixsanix.client.activity.SignUpActivity
import com.ixsanix.client.frame.base.BaseFrameActivity
import kotlinx.android.synthetic.main.activity_setup.*

class SetupActivity : BaseFrameActivity() {

    override fun layoutId(): Int = R.layout.activity_setup


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the first run the flag is false, so it is set and the screen stays. Because the flag
        // is stored before the user picks anything, leaving without choosing still skips this
        // screen next time.
        if (SPUtils.getInstance().getBoolean("isShowSetup", false)) {
            openLogin()
            finish()
        } else {
            SPUtils.getInstance().put("isShowSetup", true)
        }
    }

    override fun initView() {
        v_login.setOnClickListener {
            openLogin()
            finish()
        }
        v_register.setOnClickListener {
            // Replaces the activity's own intent property with one that targets sign-up.
            intent = getIntent(SignUpActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    private fun openLogin() {
        intent = getIntent(LoginNewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun initData() {

    }


}
