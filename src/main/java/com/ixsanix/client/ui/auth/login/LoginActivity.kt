/*
 * Signs a user in and routes them to the home of their role. Each sign-in button hands its fields
 * to fromCheckBool before calling UserViewModel, and both the third-party result and the account
 * LiveData lead to signedIn. signedIn stores the account, then loads the user info and the role
 * list in that order. route takes the first known role, saves it, and either runs the level-test
 * check for a student or logs in to IM before opening the role's home. An account with an empty
 * uuid makes signedIn retry the mobile sign-in with type 2.
 */
package com.ixsanix.client.ui.auth.login

import android.content.Context
import android.content.Intent
import android.view.View
import com.ixsanix.client.R
import com.ixsanix.client.booking.SAMainActivity
import com.ixsanix.client.booking.TAMainActivity
import com.ixsanix.client.booking.TeacherMainActivity
import com.ixsanix.client.frame.net.bean.ThirdLoginBean
import com.ixsanix.client.helper.ImHelper
import com.ixsanix.client.helper.ThirdLoginHelperOld
import com.ixsanix.client.sp.SpSet
import com.ixsanix.client.ui.auth.register.RegisterActivity
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.home.level.LevelTestActivity
import com.ixsanix.client.ui.main.account.updatestudent.UpdateStudentInfoActivity
import com.ixsanix.client.user.Role
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserBean
import com.ixsanix.client.user.UserViewModel
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.config.CoreConfig
import com.lanreria.core.ext.fromCheckBool
import com.lanreria.core.ext.isEmpty
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ext.toast
import kotlinx.android.synthetic.main.activity_login.*

/**
 * Sign-in: e-mail and password, mobile and SMS code, or Google / Facebook / WeChat. Then the user info,
 * the role and, for a student, the level-test check decide the next screen.
 */
class LoginActivity : BaseVMActivity<UserViewModel>() {

    // route looks up only non-student roles in HOMES, and getValue throws for a key missing from
    // the map.
    companion object {
        /** The home of each role other than the student. */
        private val HOMES = mapOf(
            Role.TEACHER to TeacherMainActivity::class.java,
            Role.TA to TAMainActivity::class.java,
            Role.SA to SAMainActivity::class.java,
            Role.CC to SAMainActivity::class.java
        )

        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override val layoutId = R.layout.activity_login

    private val thirdListener = object : ThirdLoginHelperOld.onThirdLoginListener {
        override fun onSuccess(bean: ThirdLoginBean) {
            // Builds a bare account whose only field set is the uuid from the third-party result.
            signedIn(UserBean.UserAccountBean().apply { uuid = bean.uuid })
        }

        override fun onFail(msg: String?) {
            toast(msg.orEmpty())
        }
    }

    override fun initView() {
        decorView.setTitle(getString(R.string.auth_login))
    }

    override fun initData() {
        // Each account delivered here reaches signedIn, whatever its code.
        vm.userRepo.userAccountLive.observerOwner(this) { signedIn(it) }
        // A refused sign-in shows the server's message.
        vm.userRepo.userAccountLive.observe(this) {
            if (it.code != CoreConfig.Net.responseSuccessCode) toast(it.msg)
        }
        // An empty message shows no toast.
        vm.userRepo.sendSmsCodeLive.observe(this) { if (it.msg.isNotEmpty()) toast(it.msg) }
    }

    @Click(ids = [R.id.v_login_email, R.id.v_send_sms, R.id.v_login_mobile, R.id.v_google, R.id.v_facebook,
        R.id.v_wechat, R.id.v_to_register])
    fun click(v: View) {
        when (v.id) {
            // Each map entry pairs a prompt with whether its field is empty.
            R.id.v_login_email -> fromCheckBool(mapOf(
                getString(R.string.auth_please_input_email) to v_email.isEmpty(),
                getString(R.string.auth_please_input_password) to v_pwd.isEmpty()
            )) {
                // The password is not trimmed, unlike the e-mail, so spaces in it are kept.
                vm.loginEmail(this, v_email.text.toString().trim(), v_pwd.text.toString()).showLoading()
            }
            R.id.v_send_sms -> fromCheckBool(mapOf(getString(R.string.plese_input_mobile) to v_mobile.isEmpty())) {
                vm.sendSmsCode(this, v_mobile.text.toString().trim())
            }
            R.id.v_login_mobile -> fromCheckBool(mapOf(
                getString(R.string.plese_input_mobile) to v_mobile.isEmpty(),
                getString(R.string.please_input_code) to v_code.isEmpty()
            )) {
                vm.loginMobile(this, v_mobile.text.toString().trim(), v_code.text.toString().trim()).showLoading()
            }
            R.id.v_google -> ThirdLoginHelperOld.getInstance().loginGoogle(this, thirdListener)
            R.id.v_facebook -> ThirdLoginHelperOld.getInstance().loginFacebook(this, thirdListener)
            R.id.v_wechat -> ThirdLoginHelperOld.getInstance().loginWx(this, thirdListener)
            R.id.v_to_register -> RegisterActivity.launch(this)
        }
    }

    private fun signedIn(account: UserBean.UserAccountBean) {
        // The retry reads the mobile and code fields as they are now, whichever sign-in produced
        // the empty uuid.
        if (account.uuid.isEmpty()) {
            // A mobile number with no account yet: the same code (type 2) makes its account.
            vm.loginMobile(this, v_mobile.text.toString().trim(), v_code.text.toString().trim(), 2)
            return
        }
        User.refreshAccount(account)
        // The info and then the roles are fetched one after the other, each observed once. A null
        // from refreshUserInfo ends the flow without routing.
        vm.refreshUserInfo(this)?.observerOwnerOnes(this) {
            User.refreshUserData(it)
            vm.getRoleList(this).observerOwnerOnes(this) { roles -> route(roles.list.orEmpty()) }
        }
    }

    /** The account's first role decides the home; a student who has not taken the level test goes to it. */
    private fun route(roles: List<String>) {
        // Only the first role in the list counts. For example, a list whose first entry matches
        // Role.TA.value gives TA even if a teacher value follows, and an empty list or unknown
        // value gives STUDENT.
        val role = Role.values().firstOrNull { it.value == roles.firstOrNull() } ?: Role.STUDENT
        User.userRole = role
        // Stored in SpSet, where the class-number lookup reads it to choose its request.
        SpSet.get().setROLE(role.value)
        if (role == Role.STUDENT) {
            // The observer is attached before checkTestLevel is called, so the answer is not
            // missed.
            vm.userRepo.isTestLevelLive.observerOwnerOnes(this) {
                when {
                    // disabled is checked before courseRole. Only a student who matches neither
                    // case goes to the level test.
                    it.disabled -> MainActivity.launch(this, true)
                    User.userData.userInfo.courseRole == 0 -> UpdateStudentInfoActivity.launchToMain(this)
                    else -> LevelTestActivity.launch(this)
                }
                // Finishes after any of the three routes.
                finish()
            }
            vm.checkTestLevel(this)
        } else {
            vm.getImSign(this).observerOwnerOnes(this) {
                // The home opens only after IM login succeeds. On failure the message is shown and
                // this screen stays.
                ImHelper.loginIm(it.identifier, it.usersig, {
                    startActivity(Intent(this, HOMES.getValue(role)))
                    finish()
                }, { _, _, msg -> toast(msg.orEmpty()) })
            }
        }
    }
}
