/*
 * A full-width popup that lists courses. Picking one closes the popup and forwards the course to
 * onSelectCourse. bindRequest observes a course-list request with a loading indicator. When data
 * arrives, it marks the course whose id matches the user's book courseId, or else the first one,
 * and reports that course at once. onSelectCourse should therefore be assigned before the result
 * arrives.
 */
package com.ixsanix.client.dialog.testcourse

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.TestCourseListBean
import com.ixsanix.client.user.User
import com.lanreria.base.design.popup.BasePopup
import com.lanreria.base.ext.requestOwner
import com.lanreria.core.net.request.Request

/**
 *fun：课程选择弹窗
 */
class TestCourseListPop(val h: Context) :
    BasePopup(h) {


    override val layoutId: Int
        get() = R.layout.pop_test_course_list

    var onSelectCourse: (TestCourseListBean.CourseListBean) -> Unit = {}
    /**
     * Built on first access, from initView or bindRequest. Its callback dismisses the popup before
     * calling onSelectCourse, so a selection always closes it.
     */
    val adapter: TestCourseListAdapter by lazy {
        TestCourseListAdapter().apply {
            onSelect = {
                dismiss()
                onSelectCourse(it)
            }
        }
    }


    override fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        contentView.findViewById<RecyclerView>(R.id.rv).run {
            layoutManager = LinearLayoutManager(h)
            adapter = this@TestCourseListPop.adapter

        }
    }

    override fun initData() {
    }


    fun bindRequest(live: Request<TestCourseListBean>) {
        live.run {
            observerOwner(
                requestOwner(this@TestCourseListPop.h),
            ) {
                val bookIndex = it.courseList.indexOfFirst { course ->
                    course.id == User.userData.myBookBean?.courseId
                }
                // indexOfFirst gives -1 when no course matches, for example when myBookBean is
                // null. The first row is then bolded, the same course that find falls back to
                // below.
                adapter.selectPosition = if (bookIndex >= 0) bookIndex else 0
                adapter.setNewInstance(it.courseList)
                // An empty list leaves row 0 as selectPosition with nothing shown and sends no
                // callback.
                if (it.courseList.isNotEmpty()) {
                    onSelectCourse.invoke(
                        it.courseList.find {
                            it.id == User.userData.myBookBean?.courseId
                        } ?: it.courseList.first()
                    )
                }
            }.showLoading()
        }
    }
}
