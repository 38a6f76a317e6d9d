/*
 * Shows recorded classes grouped by book level, with one swipeable tab per level. initData asks
 * the view model for page 0 of the list. If the reply has no levels, the status view switches to
 * empty. Otherwise initTabs builds one RecordClassFragment per level and links the pager to the
 * tab strip. A failed request switches the status view to a server-error state. The tabs only
 * exist once data has arrived.
 */
package com.ixsanix.client.ui.main.home.record

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.ClassRecordByLevelBean
import com.ixsanix.client.ui.main.home.record.fragment.RecordClassFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.lanreria.base.design.ui.activity.BaseListActivity
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ui.widget.StatusView

/**
 * @ClassName RecordClassListActivity
 * @Description 录播课表
 */
class RecordClassListActivity : BaseListActivity<RecordClassListViewModel>() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, RecordClassListActivity::class.java))
        }
    }

    override val layoutId: Int = R.layout.activity_record_class_list

    private val lessonId by lazy { intent.getIntExtra("lessonId", 0) }


    override fun initView() {
        decorView.setTitle("Recorded Class List")
    }

    /**
     * The pager adapter and the tab labels both index bean.levelList by position, so tab count,
     * fragment order and titles stay aligned only while that list is unchanged.
     */
    private fun initTabs(bean: ClassRecordByLevelBean) {
        val pager = findViewById<ViewPager2>(R.id.v_pager)
        pager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return bean.levelList.size
            }

            override fun createFragment(position: Int): Fragment {
                // Each page receives only its level number; the fragment then loads that level's
                // records itself.
                return RecordClassFragment.newInstance(bean.levelList[position].bookLevel)
            }
        }

        // attach() comes after the pager adapter is set because the mediator reads the page count
        // from that adapter; attaching to a pager with no adapter throws.
        TabLayoutMediator(findViewById(R.id.v_tabs), pager) { tab, position ->
            tab.text = "Level ${bean.levelList[position]?.bookLevel}"
        }.attach()

    }

    override fun initData() {
        // The first page is requested with no level; only levelList of the reply is used here, to
        // choose between the empty state and building tabs.
        vm.getRecordClassList(this, 0).observerOwner(this) {
            if (it.levelList.isNullOrEmpty()) {
                decorView.statusView.changeStatus(StatusView.Status.EMPTY)
            } else {
                initTabs(it)
            }
        }.error {
            decorView.statusView.changeStatus(StatusView.Status.SERVER_ERROR)
        }.showLoading();
    }
}
