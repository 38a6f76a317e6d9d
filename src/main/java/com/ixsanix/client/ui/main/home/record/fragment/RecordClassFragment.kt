/*
 * Lists the recorded classes for one book level inside a tab. newInstance puts the level into the
 * arguments bundle, and bookLevel reads it back. initView wires a refresh container whose refresh
 * and load-more events both call the view model with that level and a page index. Each reply's
 * list field feeds the adapter. Tapping a row opens the class details for that row's lessonId.
 */
package com.ixsanix.client.ui.main.home.record.fragment

import android.os.Bundle
import android.widget.FrameLayout
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.ClassRecordByLevelBean
import com.ixsanix.client.ui.main.home.record.RecordClassAdapter
import com.ixsanix.client.ui.main.home.record.info.ClassInfoActivity
import com.lanreria.base.design.ui.fragment.BaseListFragment

/**
 * @ClassName RecordClassFragment
 */
class RecordClassFragment : BaseListFragment<RecordClassFragViewModel>() {
    companion object {
        /**
         * The "bookLevel" key must match the key read back in bookLevel.
         */
        fun newInstance(level: Int) = RecordClassFragment().apply {
            arguments = Bundle().apply { putInt("bookLevel", level) }
        }
    }

    override val layoutId: Int = R.layout.fragment_record_class

    override fun isShowTitle(): Boolean = false

    private val adapter = RecordClassAdapter()


    /**
     * The value is read lazily, after the fragment has its arguments. If the bundle or key is
     * missing, the level is 0.
     */
    private val bookLevel by lazy { arguments?.getInt("bookLevel", 0) ?: 0 }
    override fun initView() {
        // The it passed to both events is the page index, and the bound request's list field
        // supplies the rows.
        bindRefreshView(requireView().findViewById<FrameLayout>(R.id.v_list_container))
            .bindRequest(vm.recordListByLevelLive, adapter, { it?.list })
            .setRefreshEvent { vm.getRecordClassList(this, bookLevel, it) }
            .setLoadMoreEvent { vm.getRecordClassList(this, bookLevel, it) }
        // The listener's adapter parameter shadows the field and is typed loosely, so each row's
        // item is cast back to ClassRecordByLevelBean.List.
        adapter.setOnItemClickListener { adapter, view, position ->
            val clazz = adapter.data[position] as ClassRecordByLevelBean.List
            ClassInfoActivity.launch(requireContext(),clazz.lessonId)
        }
    }

    /**
     * Left empty; in this code every fetch starts from the refresh and load-more events.
     */
    override fun initData() {
    }
}
