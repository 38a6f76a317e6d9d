/*
 * Paged list of teachers for the student's current unit. The refresh and load-more events both
 * fetch with the page number that the list base class supplies. A tapped row opens that teacher's
 * booking screen.
 */
package com.ixsanix.client.ui.main.book

import android.widget.FrameLayout
import com.ixsanix.client.R
import com.ixsanix.client.ui.main.book.teacher.book.TeacherBookActivity
import com.ixsanix.client.user.User
import com.lanreria.base.design.ui.fragment.BaseListFragment

/**
 * The Book tab of ui.main.MainActivity: the teachers who teach the student's current unit; a row opens
 * that teacher's slots (TeacherBookActivity).
 */
class BookFragment : BaseListFragment<BookViewModel>() {
    override val layoutId = R.layout.fragment_book

    override fun isShowTitle() = false

    /**
     * Read through a getter on each call, so every request uses the book stored at that moment; a
     * missing unit id becomes 0.
     */
    private val unitId get() = User.userData.myBookBean.unitId ?: 0

    override fun initView() {
        val adapter = BookTeacherAdapter()
        bindRefreshView(requireView().findViewById<FrameLayout>(R.id.v_content))
            .bindRequest(vm.teacherListLive, adapter) { it.list }
            .setRefreshEvent { vm.getTeacherList(this, it, unitId, listOf()) }
            .setLoadMoreEvent { vm.getTeacherList(this, it, unitId, listOf()) }
        adapter.setOnItemClickListener { _, _, position ->
            val teacher = adapter.data[position]
            TeacherBookActivity.launch(requireContext(), teacher.id.toInt(), teacher.unitId)
        }
    }

    override fun initData() {
        // The first load asks for page 0.
        vm.getTeacherList(this, 0, unitId, listOf())
    }

    companion object {
        fun getInstance() = BookFragment()
    }
}
