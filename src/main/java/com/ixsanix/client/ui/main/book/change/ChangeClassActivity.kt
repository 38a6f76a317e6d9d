/*
 * Shows the teacher, student, name and start time of one booked class, and lets the user swap it
 * for another class or reschedule it. onStart fetches the course details into the view model's
 * courseInfoLive, and the observer set in initView fills the views from it. The click handler
 * reads the same cached value, so a tap does nothing until the data has arrived. Picking a class
 * in the dialog calls changeBook, while a time change opens the teacher booking screen. In both
 * cases a result is passed back to the caller and this screen finishes.
 */
package com.ixsanix.client.ui.main.book.change

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.ixsanix.client.R
import com.ixsanix.client.dialog.selectcourse.SelectCourseDialog
import com.ixsanix.client.ext.diffCurrentHour
import com.ixsanix.client.ext.isSaOrCC
import com.ixsanix.client.frame.ext.loadCircleImg
import com.ixsanix.client.ui.main.book.teacher.book.TeacherBookActivity
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.formatTime
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ext.toast
import com.lanreria.core.ui.widget.StatusView
import kotlinx.android.synthetic.main.activity_change_class.*

class ChangeClassActivity : BaseVMActivity<ChangeClassViewModel>() {
    // Created on first use; initEvent assigns its selection callback before any click can show it.
    val selectCourseDialog by lazy { SelectCourseDialog(this) }
    // Falls back to 0 when the extra is absent, which initView treats as nothing to show.
    private val classId by lazy { intent.getIntExtra("classId", 0) }
    private val courseId by lazy { intent.getIntExtra("courseId", 0) }
    override fun initData() {

    }

    override fun initView() {
        decorView.setTitle(getString(R.string.change_clazz))
        // With no class id the screen shows the empty state and returns before the observer is
        // attached, so later data never reaches the views.
        if (classId == 0) {
            decorView.statusView.changeStatus(StatusView.Status.EMPTY)
            return
        }
        vm.courseInfoLive.observerOwner(this) {
            v_t_icon.loadCircleImg(it.teacher.avatarUrl)
            v_t_name.text = it.teacher.nickName
            v_s_icon.loadCircleImg(it.student.avatarUrl)
            v_s_name.text = it.student.nickName
            v_class_name.text = it.classInfo.className
            v_class_time.text = it.classInfo.timestamp.formatTime("yyyy-MM-dd HH:mm")
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the details are fetched again after returning from the booking
        // screen; the request is keyed by courseId.
        vm.getCourseInfo(this, courseId).showLoading()
    }

    override fun initEvent() {
        super.initEvent()
        // The chosen class's id goes to changeBook with the current classId and courseId. The
        // observer then returns that id to the caller as newClassId and finishes.
        selectCourseDialog.onSelectCourse = { new ->
            vm.changeBook(this, classId, new.id, courseId).observerOwner(this) {
                setResult(Activity.RESULT_OK, Intent().putExtra("newClassId", new.id))
                finish()
            }.showLoading().showToast()
        }
    }

    @Click(ids = [R.id.v_class_name, R.id.v_class_time])
    fun click(v: View) {
        when (v) {
            v_class_name -> {
                vm.courseInfoLive.value?.data?.let {
                    // Users who are not SA or CC are blocked when diffCurrentHour of the start
                    // time is below 4. For example, a value of 3 shows the toast and the dialog
                    // never opens; the return leaves click, not just let.
                    if (!isSaOrCC() && it.classInfo.timestamp.diffCurrentHour() < 4) {
                        toast("距离开课小于4小时，无法修改")
                        return
                    }
                    selectCourseDialog.show(it.classInfo.unitId, it.student.uuid)
                }
            }
            v_class_time -> {
                vm.courseInfoLive.value?.data?.let {
                    if (!isSaOrCC() && it.classInfo.timestamp.diffCurrentHour() < 4) {
                        toast("距离开课小于4小时，无法修改")
                        return
                    }
                    // This check applies only to SA or CC users, who skip the 4-hour rule; a
                    // status of 3 stops them from changing the time.
                    if (isSaOrCC() && it.status == 3) {
                        toast("已开课状态无法无法修改课程时间")
                        return
                    }
                    TeacherBookActivity.launchByChangeTime(
                        this,
                        it.teacher.id,
                        it.classInfo.unitId,
                        classId,
                        courseId,
                        it.classInfo.timestamp,
                        intent.getStringExtra("proxyStudentId")
                    )
                }
            }
        }
    }

    // Any OK result that carries data is passed unchanged to this screen's caller, and the screen
    // closes; a cancelled result or missing data leaves it open.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override val layoutId = R.layout.activity_change_class

    companion object {

        /**
         * @param classId 需要修改的课程
         * @param courseId 课程id
         */
        fun launch(context: Context, classId: Int?, courseId: Int?) {
            context.startActivity(Intent(context, ChangeClassActivity::class.java).apply {
                putExtra("classId", classId)
                putExtra("courseId", courseId)
            })

        }


    }
}
