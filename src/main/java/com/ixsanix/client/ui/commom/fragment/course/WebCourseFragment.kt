/*
 * Lists courses from WebCourseViewModel and lets the user make one of them current. A hint card on
 * the screen can be closed and shown again. initData requests the list and refills the adapter
 * with each result. Choosing a course sends setCourse, and its result triggers a fresh list
 * request so the current-course labels update.
 */
package com.ixsanix.client.ui.commom.fragment.course

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsanix.client.R
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.show

class WebCourseFragment : BaseVMFragment<WebCourseViewModel>() {


    override val layoutId = R.layout.fragment_web_course


    override fun isShowTitle() = false

    /**
     * Created together with the fragment so initView can assign onSelect before any data arrives.
     */
    val adapter = WebCourseAdapter()
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.v_list).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.v_list).adapter = adapter
        // showLoading and showToast are chained onto the set-course request. When that request
        // reports back, its observer reloads the list through courseListLive.
        adapter.onSelect = {
            vm.setCourse(this, it.id).observerOwner(this) {
                vm.getCourseList(this).showLoading()
            }.showLoading()
                .showToast()

        }
    }

    override fun initData() {
        vm.getCourseList(this).showLoading()
        // Registered once. Every list result, including each reload after a selection, replaces
        // the adapter's data through setNewInstance.
        vm.courseListLive.observerOwner(this) {
            adapter.setNewInstance(it.courseData)
        }
    }

    @Click(ids = [R.id.v_close_window])
    fun click(v: View) {
        // The clicked view is compared with the close button, which is the only id listed in
        // @Click.
        when (v) {
            requireView().findViewById<ImageView>(R.id.v_close_window) -> {
                requireView().findViewById<CardView>(R.id.v_hint_window).gone()
            }
        }

    }

    /**
     * Shows the hint card again. requireView throws if the fragment's view does not exist yet.
     */
    fun showHintWindow() {
        requireView().findViewById<CardView>(R.id.v_hint_window).show()
    }

    companion object {
        fun getInstance(): WebCourseFragment {
            val fragment = WebCourseFragment()
            fragment.arguments = bundleOf()
            return fragment
        }
    }
}
