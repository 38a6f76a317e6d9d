/*
 * Shows an AI talking screen whose tabs and pages come from a learn map: initData asks the view
 * model for it, and each result from learnMapLive rebuilds the pager and tabs for the level at
 * currentIndex. A title-bar text view names that level and opens a drop-down of all level names;
 * picking one changes currentIndex and rebuilds the tabs again. Each tab page is an AiListFragment
 * built from the level and one of its units.
 */
package com.ixsanix.client.ui.main.home.ai

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixsanix.client.R
import com.ixsanix.client.dialog.NormalListPop
import com.ixsanix.client.net.bean.LearnMapListBean
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.lanreria.core.ext.addRightView
import com.lanreria.core.ext.hideBack
import com.lanreria.core.ext.inflateView
import com.lanreria.core.ext.setTitle

class AIFragment : BaseVMFragment<AIViewModel>() {

    override val layoutId = R.layout.fragment_ai

    var tabLayoutMediator: TabLayoutMediator? = null

    companion object {
        fun getInstance() = AIFragment()
    }

    /**
     * Index into the learn map's level list; it survives new results from learnMapLive, so a
     * refresh keeps the chosen position.
     */
    private var currentIndex = 0

    private val selectLevelTextView by lazy {
        requireContext().inflateView(R.layout.view_select_text) as TextView
    }

    private val normalListPop by lazy {
        NormalListPop(requireContext())
    }

    override fun initView() {

        decorView.setTitle(getString(R.string.ai_talking)).hideBack().addRightView(selectLevelTextView)

        vm.learnMapLive.observerOwner(this) {
            refreshTabList(it)
            if (it.list.isNotEmpty()) {
                selectLevelTextView.text = it.list[currentIndex].name
                selectLevelTextView.setOnClickListener { view ->
                    normalListPop.showAsDropDown(selectLevelTextView)
                    normalListPop.adapter.setNewInstance(it.list.map { it.name }.toMutableList())
                }
            }
            // Reassigned on every result so a selection reads the latest bean.
            normalListPop.onSelect = { itt ->
                currentIndex = itt
                selectLevelTextView.text = it.list[itt].name
                refreshTabList(it)
            }
        }
    }

    private fun refreshTabList(it: LearnMapListBean) {
        // A fresh adapter per refresh makes the pager recreate its pages for the newly chosen
        // level.
        requireView().findViewById<ViewPager2>(R.id.v_pager).adapter =
            object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int {
                    return it.list[currentIndex].units.size
                }

                override fun createFragment(position: Int): Fragment {
                    return it.list[currentIndex].let { list ->
                        AiListFragment.getInstance(list.level, list.units[position].unit)
                    }
                }
            }
        // The old mediator is detached first so the tabs stop following the replaced adapter
        // before the new one binds them.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.v_tabs),
            requireView().findViewById<ViewPager2>(R.id.v_pager),
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = it.list[currentIndex].units[position].name
            if (!it.list[currentIndex].units[position].disabled) {
                tab.setIcon(R.mipmap.ic_lock)
            }
        }
        tabLayoutMediator?.attach()
    }

    override fun initData() {
        vm.getLearnMap(this, 1)
    }

}
