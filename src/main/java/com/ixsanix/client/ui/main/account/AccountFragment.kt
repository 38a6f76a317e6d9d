/*
 * Account tab that shows the stored nickname, the teacher application status and a row of entry
 * buttons. The nickname is read from User once, when the view is built. The status arrives after
 * getTeacherApply completes, through teacherApplyLive. The click handler maps each button id to
 * the screen or popup it opens.
 */
package com.ixsanix.client.ui.main.account

import android.view.View
import android.widget.TextView
import com.ixsanix.client.R
import com.ixsanix.client.dialog.switchuser.SwitchUserPop
import com.ixsanix.client.ui.main.account.order.OrderListActivity
import com.ixsanix.client.ui.main.account.rewards.RewardsActivity
import com.ixsanix.client.ui.main.account.updateaccount.UpdateAccountActivity
import com.ixsanix.client.ui.main.account.updatestudent.UpdateStudentInfoActivity
import com.ixsanix.client.ui.main.book.plan.CoursePlanActivity
import com.ixsanix.client.user.User
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.fragment.BaseVMFragment

/**
 * The Account tab of ui.main.MainActivity: the student's name, the teacher application status, and the
 * account's screens (orders, rewards, courses, pricing plans, account settings, student info, switch account).
 */
class AccountFragment : BaseVMFragment<AccountViewModel>() {
    override val layoutId = R.layout.fragment_account

    override fun isShowTitle() = false

    override fun initView() {
        requireView().findViewById<TextView>(R.id.v_name).text = User.userData.userInfo.nickName
        // The observer is set in initView, before initData sends the request it listens for.
        vm.teacherApplyLive.observerOwner(this) {
            requireView().findViewById<TextView>(R.id.v_teacher_apply).text =
                resources.getStringArray(R.array.sb_teacher_apply_status).getOrNull(it.status) ?: ""
        }
    }

    override fun initData() {
        vm.getTeacherApply(this)
    }

    @Click(ids = [R.id.v_orders, R.id.v_rewards, R.id.v_courses, R.id.v_plans, R.id.v_account_settings, R.id.v_student_info, R.id.v_switch_user])
    fun click(v: View) {
        when (v.id) {
            R.id.v_orders -> OrderListActivity.launch(requireContext())
            R.id.v_rewards -> RewardsActivity.launch(requireContext())
            // CourseListActivity resolves from this fragment's own package.
            R.id.v_courses -> CourseListActivity.launch(requireContext())
            R.id.v_plans -> CoursePlanActivity.launch(requireContext())
            R.id.v_account_settings -> UpdateAccountActivity.launch(requireContext())
            // isUpdate = true opens student info for editing, unlike registration, which uses
            // launchToMain.
            R.id.v_student_info -> UpdateStudentInfoActivity.launch(requireContext(), isUpdate = true)
            // The switch-account popup is anchored to the pressed button.
            R.id.v_switch_user -> SwitchUserPop(this).show(v)
        }
    }

    companion object {
        /**
         * Returns a new fragment on every call.
         */
        fun getInstance() = AccountFragment()
    }
}
