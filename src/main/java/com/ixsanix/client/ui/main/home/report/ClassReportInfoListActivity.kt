/*
 * Class reports of a course, one ClassReportInfoFragment page per class tab. It reuses the
 * class-info layout and builds its tabs from getClassTabs. An empty or failed reply shows the
 * EMPTY status. Otherwise the pager opens on the tab whose lessonId equals the launch id.
 */
package com.ixsanix.client.ui.main.home.report

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixsanix.client.R
import com.ixsanix.client.ui.main.home.report.fragment.ClassReportInfoFragment
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ui.widget.StatusView

/** The class reports of a course: one tab per class, the launched class's tab shown first. */
class ClassReportInfoListActivity : BaseVMActivity<ClassReportInfoListViewModel>() {
    companion object {
        fun launch(context: Context, courseId: Int) {
            context.startActivity(Intent(context, ClassReportInfoListActivity::class.java).putExtra("courseId", courseId))
        }
    }

    /**
     * Shares the class-info layout, which provides v_pager and v_tabs.
     */
    override val layoutId: Int = R.layout.activity_class_info

    /**
     * 0 when the extra is absent.
     */
    private val courseId by lazy { intent.getIntExtra("courseId", 0) }

    override fun initView() {
        decorView.setTitle(getString(R.string.class_report))
    }

    override fun initData() {
        vm.getClassTabs(this, courseId).observerOwner(this) { bean ->
            val tabs = bean.classTitles
            if (tabs.isNullOrEmpty()) {
                decorView.statusView.changeStatus(StatusView.Status.EMPTY)
                return@observerOwner
            }
            val pager = findViewById<ViewPager2>(R.id.v_pager)
            pager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                override fun getItemCount() = tabs.size
                override fun createFragment(position: Int): Fragment =
                    ClassReportInfoFragment.getInstance(tabs[position].classId ?: 0, tabs[position].lessonId ?: 0)
            }
            TabLayoutMediator(findViewById(R.id.v_tabs), pager) { tab, position ->
                tab.text = tabs[position].titleName
            }.attach()
            // The launch id is looked up among the tabs' lessonId values; when no tab matches, the
            // index -1 becomes page 0.
            pager.setCurrentItem(tabs.indexOfFirst { it.lessonId == courseId }.coerceAtLeast(0), false)
        }.error {
            // A failed request shows the same empty state as an empty reply.
            decorView.statusView.changeStatus(StatusView.Status.EMPTY)
        }.showLoading()
    }
}
