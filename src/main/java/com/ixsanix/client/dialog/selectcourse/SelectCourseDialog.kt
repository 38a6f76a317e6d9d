/*
 * Presents a three-tier picker over a course list: course types, then the levels of the chosen
 * type, then the units of the chosen level, each drawn as a row of inflated item views. Each
 * emission of courseListLive locates the preset selection, then refreshCourseType rebuilds the
 * rows, cascading through refreshCourse and refreshLesson. Three private indices hold the choice
 * across rebuilds, and tapping a unit hands it to onSelectCourse.
 */
package com.ixsanix.client.dialog.selectcourse

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.ixsanix.client.R
import com.ixsanix.client.net.bean.CourseListBean
import com.lanreria.base.design.dialog.BaseVMDialog
import com.lanreria.base.ext.requestContext
import com.lanreria.base.ext.requestOwner
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.isShow
import kotlinx.android.synthetic.main.dialog_select_course.*

class SelectCourseDialog(val h: Any) :
    BaseVMDialog<SelectCourseViewModel>(h.requestContext()) {
    var selectCourse: CourseListBean.CoursesBean.LevelsBean.UnitsBean? = null
    var onSelectCourse: ((CourseListBean.CoursesBean.LevelsBean.UnitsBean) -> Unit)? = null
    override fun layoutId() = R.layout.dialog_select_course
    override fun initView() {
        vm.courseListLive.observe(requestOwner(host), Observer {
            // With a preset unit id, every unit is scanned and its three indices are recorded;
            // e.g. if unit 7 is the third unit of the second level of the first course, the
            // indices become 2, 1 and 0. A later match overwrites an earlier one.
            if (selectUnitId != -1) {
                for (coursesBean in it.data?.courses?.orEmpty().orEmpty()) {
                    for (levelsBean in coursesBean.levels.orEmpty().orEmpty()) {
                        for (unitsBean in levelsBean.units.orEmpty().orEmpty()) {
                            if (selectUnitId == unitsBean.id) {
                                selectLessonIndex = levelsBean.units.indexOf(unitsBean)
                                selectCourseIndex = coursesBean.levels.indexOf(levelsBean)
                                selectCourseTypeIndex = it.data!!.courses.indexOf(coursesBean)
                            }
                        }
                    }
                }
            }
            refreshCourseType()
        })
    }


    // Positions in courses, in the chosen type's levels and in the chosen level's units; the
    // refreshes index lists with them directly, so each must stay below its list's size.
    private var selectCourseTypeIndex = 0
    private var selectCourseIndex = 0
    private var selectLessonIndex = 0
    fun refreshCourseType() {
        val courses = vm.courseListLive.value?.data?.courses ?: return
        // Every refresh clears and re-inflates its row, so listeners always capture the current
        // objects.
        v_course_type.removeAllViews()
        for (courseType in courses) {
            val v = LayoutInflater.from(context).inflate(R.layout.item_dialog_course, null, false)
            v_course_type.addView(v)
            v.isSelected = courses.indexOf(courseType) == selectCourseTypeIndex
            v.findViewById<TextView>(R.id.v_text).text = courseType.name
            v.findViewById<View>(R.id.v_lock).gone()
            v.setOnClickListener {
                // Choosing another type resets the level index to 0, which lets showCourse move it
                // to the first flagged level.
                selectCourseTypeIndex = courses.indexOf(courseType)
                selectCourseIndex = 0
                refreshCourseType()
            }
        }
        refreshCourse()
    }

    fun refreshCourse() {
        val courses = vm.courseListLive.value?.data?.courses ?: return
        if (courses.isEmpty()) return
        val courseType = courses[selectCourseTypeIndex]
        showCourse(courseType)
        refreshLesson()
    }

    fun refreshLesson() {
        val course =
            vm.courseListLive.value?.data?.courses?.get(selectCourseTypeIndex)?.levels ?: return
        if (course.isEmpty()) return
        val lesson = course[selectCourseIndex]
        showLesson(lesson)
    }

    private fun showCourse(courseType: CourseListBean.CoursesBean) {
        v_course.removeAllViews()
        // While the level index is 0, it jumps to the first level whose disabled flag is true;
        // e.g. flags false, true, true give index 1. A nonzero index, such as one set from
        // selectUnitId, is kept.
        val first =
            courseType.levels.find { it.disabled }
        val indexOf = courseType.levels.indexOf(first)
        if (selectCourseIndex == 0 && indexOf != -1) {
            selectCourseIndex = indexOf
        }
        courseType.levels?.forEach { course ->
            val v = LayoutInflater.from(context).inflate(R.layout.item_dialog_course, null, false)
            v_course.addView(v)
            // Rows whose flag is true are enabled and hide the lock icon; the others show it.
            v.isEnabled = course.disabled
            v.isSelected = selectCourseIndex == courseType.levels.indexOf(course)
            v.findViewById<TextView>(R.id.v_text).apply {
                text = course.title
                isEnabled = course.disabled
            }
            v.findViewById<View>(R.id.v_lock).isShow(!course.disabled)
            v.setOnClickListener {
                selectCourseIndex = courseType.levels.indexOf(course)
                // Changing level resets the unit index so showLesson can reapply the first-flagged
                // rule.
                selectLessonIndex = 0
                refreshCourse()
            }
        }
    }

    private fun showLesson(course: CourseListBean.CoursesBean.LevelsBean) {
        v_lesson.removeAllViews()
        val first = course.units.find { it.disabled }
        val indexOf = course.units.indexOf(first)
        // Same rule as for levels: an index of 0 moves to the first unit flagged disabled.
        if (selectLessonIndex == 0 && indexOf != -1) {
            selectLessonIndex = indexOf
        }
        course.units?.forEach { lesson ->
            val v = LayoutInflater.from(context).inflate(R.layout.item_dialog_course, null, false)
            v_lesson.addView(v)
            v.isEnabled = lesson.disabled
            v.isSelected = selectLessonIndex == course.units.indexOf(lesson)
            v.findViewById<TextView>(R.id.v_text).apply {
                text = lesson.name
                isEnabled = lesson.disabled
            }
            v.findViewById<View>(R.id.v_lock).isShow(!lesson.disabled)
            v.setOnClickListener {
                selectLessonIndex = course.units.indexOf(lesson)
                refreshLesson()
                // The dialog is dismissed before selectCourse is set and the callback receives the
                // tapped unit.
                dismiss()
                selectCourse = lesson
                onSelectCourse?.invoke(selectCourse!!)
            }
        }
    }

    override fun show() {
        super.show()
        // Fetches only while no list is held, so later shows reuse the first result even if suid
        // changed.
        if (vm.courseListLive.value == null) {
            vm.getCourseList(requestOwner(host), suid)
                .showLoading()
        }
    }

    //初始化默认选中数据
    private var selectUnitId = -1

    //学生id
    private var suid: String = ""

    // Stores the preset unit id and student id before show(), whose fetch reads suid; a
    // selectUnitId of -1 skips the preset scan.
    fun show(selectUnitId: Int, suid: String) {
        this.selectUnitId = selectUnitId
        this.suid = suid
        show()
    }


}
