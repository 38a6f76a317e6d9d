/*
 * Shows a non-cancellable end-of-class dialog that greets the student and either shows the next
 * class time or a booking prompt. It also lets the student favourite the teacher or open feedback.
 * show(lessonId, courseId) stores the ids, starts the study plan, end-class popup and course info
 * requests, then displays the dialog. The popup result drives the greeting and layout through the
 * endClassPopLive observer, and the course info supplies the teacher and course used by the
 * favourite and feedback buttons.
 */
package com.ixsanix.client.dialog.coursecomplete

import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.ixsanix.client.R
import com.ixsanix.client.dialog.evaluation.EvaluationDialog
import com.ixsanix.client.module.courses.InteractionClassActivity
import com.ixsanix.client.ui.main.book.autoorder.studyplan.StudyPlanActivity
import com.ixsanix.client.ui.main.book.autoorder.studyplan.StudyPlanViewModel
import com.ixsanix.client.ui.main.book.teacher.book.TeacherBookViewModel
import com.ixsanix.client.ui.main.home.record.info.fragment.ClassInfoFragViewModel
import com.lanreria.base.design.dialog.BaseDialog
import com.lanreria.base.design.dialog.BaseVMDialog
import com.lanreria.base.ext.requestOwner
import com.lanreria.core.ext.formatTime
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.show
import kotlinx.android.synthetic.main.dialog_course_complete.*

class CourseCompleteDialog(var c: Context) : BaseVMDialog<CourseCompleteViewModel>(c) {

    // These three view models are scoped to the host activity, so they share state with its
    // screens; c must be a FragmentActivity or the first access throws ClassCastException.
    private val classInfoFragViewModel by lazy { ViewModelProviders.of(c as FragmentActivity).get(ClassInfoFragViewModel::class.java) }

    private val teacherBookViewModel by lazy { ViewModelProviders.of(c as FragmentActivity).get(TeacherBookViewModel::class.java) }

    private val studyPlanViewModel by lazy { ViewModelProvider(c as FragmentActivity).get(StudyPlanViewModel::class.java) }

    // Set by show(lessonId, courseId) and passed to StudyPlanActivity; both are 0 until show is
    // called.
    private var lessonId: Int = 0
    private var courseId: Int = 0

    override fun layoutId(): Int {
        return R.layout.dialog_course_complete
    }

    override fun initWindowStyle(): BaseDialog.WindowStyle {
        return super.initWindowStyle().apply {
            setGravity(Gravity.CENTER)
        }
    }

    override fun initView() {
        // Back presses and outside taps cannot close the dialog; the close and book-now buttons
        // dismiss it through openStudyPlan.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        v_book_now.setOnClickListener {
            openStudyPlan()
        }
        v_close.setOnClickListener {
            openStudyPlan()
        }
        // Does nothing until course info has loaded with a teacher.
        v_add_teacher.setOnClickListener {
            val teacher = classInfoFragViewModel.courseDetailLive.value?.data?.teacher
            if (teacher != null) {
                teacherBookViewModel.collectLive(requestOwner(c), teacher.id.toString()).observerOwner(requestOwner(c)) {
                    v_add_teacher.isChecked
                    v_add_teacher.isChecked
                }.showToast()
            }
        }
        v_send_feedback.setOnClickListener {
            classInfoFragViewModel.courseDetailLive.value?.data?.run {
                EvaluationDialog(c, this.id).show()
            }
        }
        // A next class exists when nextClassId > 0: for 12 the formatted time is shown and the
        // hint and booking button are hidden, while 0 shows the booking prompt instead.
        vm.endClassPopLive.observerOwner(requestOwner(c)) {
            v_s_name.text = "Great Job ${it.studentName}!"
            if (it.nextClassId > 0) {
                switch_(true)
                v_next_course.text = "Your next class is\n${it.nextClassTime.formatTime("yyyy-MM-dd HH:mm:ss")}"
            } else {
                switch_(false)
            }
            // myCollect == 1 marks the teacher as already favourited.
            v_add_teacher.isChecked = it.myCollect == 1
        }
    }

    private fun openStudyPlan() {
        // Until the study plan has loaded, a tap neither opens anything nor dismisses the dialog.
        if (studyPlanViewModel.studyPlanLive.value?.data != null) {
            // The study plan screen opens only when status is 1; once the plan has loaded, the
            // dialog is dismissed and an InteractionClassActivity host is finished whatever the
            // status.
            if (studyPlanViewModel.studyPlanLive.value?.data?.status == 1) {
                StudyPlanActivity.launch(c, lessonId, courseId)
            }
            dismiss()
            if (c is InteractionClassActivity) {
                (c as InteractionClassActivity).finish()
            }
        }
    }

    private fun switch_(isShowNext: Boolean) {
        if (isShowNext) {
            v_next_course.show()
            v_hint1.gone()
            v_book_now.gone()
        } else {
            v_next_course.gone()
            v_hint1.show()
            v_book_now.show()
        }
    }

    fun show(lessonId: Int, courseId: Int) {
        this.lessonId = lessonId
        this.courseId = courseId
        studyPlanViewModel.getStudyPlan(requestOwner(c), lessonId)
        vm.getEndClassPop(requestOwner(c), lessonId)
        classInfoFragViewModel.getCourseInfo(requestOwner(c), lessonId).showLoading()
        // Skips showing when the host is a destroyed InteractionClassActivity; other contexts
        // always show.
        if (c !is InteractionClassActivity || !(c as InteractionClassActivity).isDestroyed) {

            show()
        }
    }
}
