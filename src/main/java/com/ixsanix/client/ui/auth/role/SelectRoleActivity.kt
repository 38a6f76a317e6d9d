/*
 * Shows the role picker and, on a tap, records the chosen role twice: in memory on User.userRole
 * and persisted through SpSet as a lowercase key. The student choice returns early into
 * MainActivity. Teacher, ta, sa and cc each set their role and then share one SplashActivity
 * launch at the end of click.
 */
package com.ixsanix.client.ui.auth.role

import android.content.Context
import android.content.Intent
import android.view.View

import com.ixsanix.client.R
import com.ixsanix.client.sp.SpSet
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.welcome.SplashActivity
import com.ixsanix.client.user.Role
import com.ixsanix.client.user.User
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.setTitle
import kotlinx.android.synthetic.main.activity_select_role.*

class SelectRoleActivity : BaseVMActivity<SelectRoleViewModel>() {

    override val layoutId = R.layout.activity_select_role

    override fun initView() {
        decorView.setTitle("选择身份")
    }

    override fun initData() {

    }

    // Every id listed here is routed to click, and each branch compares the tapped view against a
    // synthetic view reference, so the ids and the branches must be kept in step.
    @Click(ids = [R.id.v_role_cc, R.id.v_role_sa, R.id.v_role_ta, R.id.v_role_student, R.id.v_role_teacher])
    fun click(v: View) {
        // Only the student choice goes on to MainActivity; the other roles record the selection
        // (mended: they stayed on this screen; now the launcher opens the chosen role's home).
        if (v == v_role_student) {
            // The early return keeps the student path from also reaching the SplashActivity launch
            // below.
            User.userRole = Role.STUDENT
            SpSet.get().setROLE("student")
            MainActivity.launch(this)
            return
        }
        // These checks are not chained with else, but a tapped view can equal only one of them, so
        // exactly one role is written before the shared launch.
        if (v == v_role_teacher) {
            SpSet.get().setROLE("teacher")
            User.userRole = Role.TEACHER
        }
        if (v == v_role_ta) {
            SpSet.get().setROLE("ta")
            User.userRole = Role.TA
        }
        if (v == v_role_sa) {
            SpSet.get().setROLE("sa")
            User.userRole = Role.SA
        }
        if (v == v_role_cc) {
            SpSet.get().setROLE("cc")
            User.userRole = Role.CC
        }
        // Only the four non-student roles reach this line, and no finish() follows it.
        startActivity(Intent(this, SplashActivity::class.java))
    }

    companion object {
        /**
         * No intent flags are added, so the caller's task and back stack are kept as they are.
         */
        fun launch(context: Context) {
            val intent = Intent(context, SelectRoleActivity::class.java)
            context.startActivity(intent)
        }
    }
}
