/*
 * Registration screen that collects an e-mail, a code and a password and hands each button press
 * to the view model. Results come back through the user repository's LiveData, which initData
 * observes. A send-code reply shows its message. A registered account is stored in User, then its
 * profile is fetched and stored, and only then does the student-info screen open and this screen
 * close.
 */
package com.ixsanix.client.ui.auth.register

import android.content.Context
import android.content.Intent
import android.view.View
import com.ixsanix.client.R
import com.ixsanix.client.ui.main.account.updatestudent.UpdateStudentInfoActivity
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserViewModel
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.fromCheckBool
import com.lanreria.core.ext.isEmpty
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ext.toast
import kotlinx.android.synthetic.main.activity_register.*

/**
 * Registers an account with an e-mail code; with a group id (from the account switcher) the account joins
 * the signed-in account's group. The new account is signed in and goes on to its student info.
 */
class RegisterActivity : BaseVMActivity<UserViewModel>() {

    companion object {
        fun launch(context: Context, groupid: Long? = null) {
            // A boxed Long travels as a Serializable extra, which is why groupid is read back with
            // getSerializableExtra; null means a plain registration with no group.
            context.startActivity(Intent(context, RegisterActivity::class.java).putExtra("groupid", groupid))
        }
    }

    override val layoutId = R.layout.activity_register

    // Stays null when the extra is absent or null, and is then passed to registerEmail as is.
    private val groupid by lazy { intent.getSerializableExtra("groupid") as Long? }

    override fun initView() {
        decorView.setTitle(getString(R.string.auth_register))
    }

    override fun initData() {
        // A reply with an empty message shows no toast.
        vm.userRepo.sendEmailCodeLive.observe(this) { if (it.msg.isNotEmpty()) toast(it.msg) }
        // The account is stored before the profile is fetched, so the profile request runs for the
        // new account.
        vm.userRepo.userAccountLive.observerOwner(this) { account ->
            User.refreshAccount(account)
            // When refreshUserInfo returns null the profile step is skipped, and the screen
            // neither moves on nor finishes.
            vm.refreshUserInfo(this)?.observerOwnerOnes(this) {
                User.refreshUserData(it)
                UpdateStudentInfoActivity.launchToMain(this)
                // Finishing after the launch keeps the registration screen off the back stack.
                finish()
            }
        }.showToast()
    }

    @Click(ids = [R.id.v_send_code, R.id.v_register])
    fun click(v: View) {
        // The send-code button only needs the e-mail field filled.
        if (v.id == R.id.v_send_code) {
            // Each entry pairs a prompt with an emptiness check on its field; the block holds the
            // request.
            fromCheckBool(mapOf(getString(R.string.auth_please_input_email) to v_email.isEmpty())) {
                vm.sendEmailCode(this, v_email.text.toString().trim())
            }
            // Stops the send-code press from falling through to the register path.
            return
        }
        // The e-mail and the code are trimmed but the password is not, so spaces in a password are
        // kept.
        fromCheckBool(mapOf(
            getString(R.string.auth_please_input_email) to v_email.isEmpty(),
            getString(R.string.please_input_code) to v_code.isEmpty(),
            getString(R.string.auth_please_input_password) to v_pwd.isEmpty()
        )) {
            vm.registerEmail(this, v_email.text.toString().trim(), v_code.text.toString().trim(),
                v_pwd.text.toString(), groupid).showLoading()
        }
    }
}
