/*
 * Screen for changing a user's email and password together, with a verification-code button and a
 * logout action. initData fills in the registration time and current email from
 * User.userData.userInfo. It also observes the view model's sendEmailCodeLive, so each delivered
 * send-code result starts a countdown on the send button. click tells tapped views apart, then
 * requests a code, toggles a password field, logs out, or validates and submits. A submitted
 * change is observed here with loading and toast, and its result opens LoginActivity.
 */
package com.ixsanix.client.ui.main.account.updateaccount

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixsanix.client.R
import com.ixsanix.client.ui.auth.login.LoginActivity
import com.ixsanix.client.user.User
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.fromCheckBool
import com.lanreria.core.ext.helper.TimeHelper
import com.lanreria.core.ext.isEmpty
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ext.toast
import com.lanreria.core.ext.togglePasswordVisible

class UpdateAccountActivity : BaseVMActivity<UpdateAccountViewModel>() {

    override fun initView() {
        decorView.setTitle(getString(R.string.update_account_info))
    }

    override val layoutId=R.layout.activity_update_account

    override fun initData() {
        // Without user info, both fields keep their layout text; a null registerTime shows as
        // empty.
        User.userData.userInfo?.run {
            findViewById<TextView>(R.id.v_time).text= registerTime ?: ""
            findViewById<TextView>(R.id.v_email).text=getString(R.string.current_email)+email
        }
        // The button is disabled while the countdown runs, so it cannot start another code request
        // until the count reaches zero.
        vm.sendEmailCodeLive.observerOwner(this) {
            findViewById<TextView>(R.id.v_send_code).isEnabled=false
            TimeHelper.countDown(this, {
                // A nonzero value is formatted into re_send_code, so 42 fills that text with 42;
                // zero re-enables the button and restores its label.
                if(it != 0L){
                    findViewById<TextView>(R.id.v_send_code).text= String.format(getString(R.string.re_send_code),it.toInt())
                }else{
                    findViewById<TextView>(R.id.v_send_code).isEnabled=true
                    findViewById<TextView>(R.id.v_send_code).setText(R.string.get_the_code_again)
                    }
                }).invoke()
        }
    }

    @Click(ids = [R.id.v_send_code,R.id.v_pwd1_eyes,R.id.v_pwd2_eyes,R.id.v_logout,R.id.v_confirm])
    fun click(v:View){
        // Views are matched by equality against freshly looked-up views, so a tap on any other
        // view matches no branch and does nothing.
        when (v) {
            findViewById<TextView>(R.id.v_send_code) -> {
                if (findViewById<EditText>(R.id.v_new_email_text).isEmpty()) {
                    toast(getString(R.string.please_input_new_email))
                } else {
                    vm.sendEmailCode(this, findViewById<EditText>(R.id.v_new_email_text).text.toString())
                }
            }
            findViewById<ImageView>(R.id.v_pwd1_eyes) -> {
                findViewById<EditText>(R.id.v_pwd1).togglePasswordVisible()
            }
            findViewById<ImageView>(R.id.v_pwd2_eyes) -> {
                findViewById<EditText>(R.id.v_pwd2).togglePasswordVisible()
            }
            // The user is logged out and this screen is closed before the login screen is opened
            // from its context.
            findViewById<TextView>(R.id.v_logout) -> {
                User.logout()
                finish()
                LoginActivity.launch(this)
            }
            findViewById<TextView>(R.id.v_confirm) -> {
               // Each entry pairs a prompt with a condition that is true when the input fails, and
               // mapOf keeps this insertion order. The request is sent only from fromCheckBool's
               // trailing block. A five-character new password makes the length entry true; six
               // characters pass.
               fromCheckBool(mapOf<String,Boolean>(
                   getString(R.string.please_input_new_email) to findViewById<EditText>(R.id.v_new_email_text).isEmpty(),
                   getString(R.string.please_input_code) to findViewById<EditText>(R.id.v_code).isEmpty(),
                   getString(R.string.please_input_new_password) to findViewById<EditText>(R.id.v_pwd1).isEmpty(),
                   "Password length must be greater than 6 digits" to (findViewById<EditText>(R.id.v_pwd1).text.length<6),
                   getString(R.string.please_input_confirm_new_password) to findViewById<EditText>(R.id.v_pwd2).isEmpty(),
                   getString(R.string.the_two_password_entries_are_not_consistent) to (findViewById<EditText>(R.id.v_pwd1).text.toString() != findViewById<EditText>(R.id.v_pwd2).text.toString())
               )){
                   vm.changeEmailAndPwd(this,findViewById<EditText>(R.id.v_new_email_text).text.toString(),
                       findViewById<EditText>(R.id.v_code).text.toString(),
                       findViewById<EditText>(R.id.v_pwd1).text.toString(),
                       findViewById<EditText>(R.id.v_pwd2).text.toString()
                   ).observerOwner(this){
                    LoginActivity.launch(this)
                   }.showLoading().showToast()
               }
            }
        }
    }

    companion object {
        /**
         * Needs no extras, since the screen reads its data from User.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, UpdateAccountActivity::class.java))
        }
    }
}
