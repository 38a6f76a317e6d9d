/*
 * Shows a lesson's class tabs, one ClassInfoFragment page per tab. Under the pager is a homework
 * area that follows the selected page. Tabs come from getClassTabs. An empty or failed reply
 * switches the status view to EMPTY, and a non-empty one builds the pager and tab titles, then
 * jumps to the launched lesson's page.
 */
package com.ixsanix.client.ui.main.home.record.info

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixsanix.client.R
import com.ixsanix.client.ui.main.home.homework.fragment.HomeworkFragment
import com.ixsanix.client.ui.main.home.record.info.fragment.ClassInfoFragment
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ui.widget.StatusView

/**
 * A class's info: one tab per class of the lesson's course, the launched lesson's tab shown first, and the
 * homework of the class shown.
 */
class ClassInfoActivity : BaseVMActivity<ClassInfoViewModel>() {
    companion object {
        fun launch(context: Context, lessonId: Int) {
            context.startActivity(Intent(context, ClassInfoActivity::class.java).putExtra("lessonId", lessonId))
        }
    }

    override val layoutId: Int = R.layout.activity_class_info

    /**
     * 0 when the extra is absent.
     */
    private val lessonId by lazy { intent.getIntExtra("lessonId", 0) }

    override fun initView() {
        decorView.setTitle(getString(R.string.class_info))
    }

    override fun initData() {
        vm.getClassTabs(this, lessonId).observerOwner(this) { bean ->
            val tabs = bean.classTitles
            // A null or empty list shows the empty state and builds no pager.
            if (tabs.isNullOrEmpty()) {
                decorView.statusView.changeStatus(StatusView.Status.EMPTY)
                return@observerOwner
            }
            val pager = findViewById<ViewPager2>(R.id.v_pager)
            pager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                override fun getItemCount() = tabs.size
                override fun createFragment(position: Int): Fragment =
                    ClassInfoFragment.getInstance(tabs[position].lessonId ?: 0)
            }
            TabLayoutMediator(findViewById(R.id.v_tabs), pager) { tab, position ->
                tab.text = tabs[position].titleName
            }.attach()
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // replace keeps a single HomeworkFragment in the area, always for the page
                    // just selected.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.v_homework, HomeworkFragment.getInstance(tabs[position].lessonId ?: 0)).commit()
                }
            })
            // For example, tab lessonIds [5, 8, 9] with lessonId 8 open page 1; a lessonId not
            // among them gives -1, which becomes page 0.
            pager.setCurrentItem(tabs.indexOfFirst { it.lessonId == lessonId }.coerceAtLeast(0), false)
        }.error {
            // A failed request shows the same empty state as an empty reply.
            decorView.statusView.changeStatus(StatusView.Status.EMPTY)
        }.showLoading()
    }
}
