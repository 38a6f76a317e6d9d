package com.ixsanix.client.ui.main.home.preclass.courseware

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ixsanix.client.R
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.home.preclass.courseware.fragment.CourseWareFragment
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.setOnBack
import com.lanreria.core.ext.setTitle
import kotlinx.android.synthetic.main.activity_course_ware.*

/**
 * The lesson page: one tab per class of mine (the indexCenter lesson titles), each that lesson's
 * CourseWareFragment; the tab of [cid] shows first.
 */
class CourseWareActivity : BaseVMActivity<CourseWareViewModel>() {

    companion object {
        /**
         * [cid] is the lesson (booked class) id; with [backToMain] (after a class's study plan) leaving the
         * page goes to the student home.
         */
        fun launch(context: Context, cid: Int, backToMain: Boolean = false) {
            context.startActivity(Intent(context, CourseWareActivity::class.java)
                .putExtra("cid", cid)
                .putExtra("backToMain", backToMain))
        }
    }

    override val layoutId = R.layout.activity_course_ware

    private val cid by lazy { intent.getIntExtra("cid", 0) }

    override fun initView() {
        decorView.setTitle(getString(R.string.cw_class_detail))
        decorView.setOnBack { onBackPressed() }
    }

    override fun initData() {
        vm.getClassTabs(this, cid).observerOwner(this) {
            val tabs = it.classTitles.orEmpty().filter { t -> t.lessonId != null }
            // A lesson missing from the titles still shows alone.
            val ids = if (tabs.any { t -> t.lessonId == cid }) tabs.map { t -> t.lessonId!! } else listOf(cid)
            v_pager.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount() = ids.size
                override fun createFragment(position: Int): Fragment = CourseWareFragment.getInstance(ids[position])
            }
            TabLayoutMediator(v_tabs, v_pager) { tab, i -> tab.text = tabs.firstOrNull { t -> t.lessonId == ids[i] }?.titleName ?: "" }.attach()
            v_pager.setCurrentItem(ids.indexOf(cid), false)
        }.showLoading()
    }

    override fun onBackPressed() {
        if (intent.getBooleanExtra("backToMain", false)) {
            MainActivity.launch(this)
        }
        super.onBackPressed()
    }
}
