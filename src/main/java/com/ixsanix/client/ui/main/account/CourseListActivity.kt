/*
 * Shows a titled screen whose only content is a WebCourseFragment placed in the v_root container;
 * launch opens it from any Context.
 */
package com.ixsanix.client.ui.main.account

import android.content.Context
import android.content.Intent
import com.ixsanix.client.R
import com.ixsanix.client.ui.commom.fragment.course.WebCourseFragment
import com.lanreria.base.design.ui.activity.BaseActivity
import com.lanreria.core.ext.setTitle

class CourseListActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_course_list

    override fun initView() {
        decorView.setTitle(getString(R.string.course_list))
        // commitNowAllowingStateLoss runs the add synchronously, so the fragment is attached
        // before initView returns. It also does not throw if the activity state was already saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.v_root, WebCourseFragment.getInstance())
            .commitNowAllowingStateLoss()
    }

    override fun initData() {
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, CourseListActivity::class.java))
        }
    }
}
