/*
 * Shows a student's course statistics as twelve numeric tiles in four groups of three: classes,
 * attendance, comments and tasks. A tapped tile opens a class list filtered by that statistic.
 * refreshView, reached through IFragmentController, stores the returned map and writes each count
 * into its TextView. onClick then reads the stored map's uuid. Taps that arrive before refreshView
 * has run are ignored.
 */
package com.ixsanix.client.module.my.student.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameFragment
import com.ixsanix.client.frame.net.bean.StudentInfoBean
import com.ixsanix.client.module.courses.info.ClassListActivity

class CourseInfoFragment : BaseFrameFragment(), IFragmentController, View.OnClickListener {

    companion object {
        fun getInstance(): CourseInfoFragment {
            return CourseInfoFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_info
    }

    override fun initData() {

    }

    /**
     * Set only by refreshView; while it is null, onClick returns without launching anything.
     */
    var bean: StudentInfoBean.ReturnMapBean? = null

    override fun initView(rootView: ViewGroup) {
        // Each id here also needs a branch in onClick's when, or a tap on it launches with an
        // empty action string.
        val ids = intArrayOf(R.id.statistics_n1, R.id.statistics_n2, R.id.statistics_n3, R.id.statistics_attendance_n1, R.id.statistics_attendance_n2, R.id.statistics_attendance_n3,
            R.id.statistics_comments_n1, R.id.statistics_comments_n2, R.id.statistics_comments_n3, R.id.statistics_task_n1, R.id.statistics_task_n2, R.id.statistics_task_n3)
        for (id: Int in ids) {
            rootView.findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        if (null == bean) {
            return
        }
        // Maps the tapped tile to the key passed to ClassListActivity; for example, tapping
        // statistics_attendance_n2 sends "lateNum" together with the stored student's uuid.
        val action: String = when (v.id) {
            R.id.statistics_n1 -> "doneClassNum"
            R.id.statistics_n2 -> "waitingClassNum"
            R.id.statistics_n3 -> "noneClassNum"
            R.id.statistics_attendance_n1 -> "attendNum"
            R.id.statistics_attendance_n2 -> "lateNum"
            R.id.statistics_attendance_n3 -> "absentNum"
            R.id.statistics_comments_n1 -> "goodsEvaluateNum"
            R.id.statistics_comments_n2 -> "noneEvaluateNum"
            R.id.statistics_comments_n3 -> "badEvaluateNum"
            R.id.statistics_task_n1 -> "doneTaskNum"
            R.id.statistics_task_n2 -> "waitingTaskNum"
            R.id.statistics_task_n3 -> "overTaskNum"
            else -> ""
        }
        // The non-null assertion holds because the null check above returns early.
        ClassListActivity.launch(requireContext(), bean!!.uuid, action)
    }

    override fun refreshView(data: StudentInfoBean){
        // Stored so that later taps launch with this student's uuid.
        bean = data.returnMap
        // view!! throws if refreshView is called before the fragment's view exists or after it has
        // been destroyed.
        view!!.findViewById<TextView>(R.id.statistics_n1).text = "${data.returnMap.doneClassNum}"
        view!!.findViewById<TextView>(R.id.statistics_n2).text = "${data.returnMap.waitingClassNum}"
        view!!.findViewById<TextView>(R.id.statistics_n3).text = "${data.returnMap.noneClassNum}"
        view!!.findViewById<TextView>(R.id.statistics_attendance_n1).text = "${data.returnMap.attendNum}"
        view!!.findViewById<TextView>(R.id.statistics_attendance_n2).text = "${data.returnMap.lateNum}"
        view!!.findViewById<TextView>(R.id.statistics_attendance_n3).text = "${data.returnMap.absentNum}"
        view!!.findViewById<TextView>(R.id.statistics_comments_n1).text = "${data.returnMap.goodsEvaluateNum}"
        view!!.findViewById<TextView>(R.id.statistics_comments_n2).text = "${data.returnMap.noneEvaluateNum}"
        view!!.findViewById<TextView>(R.id.statistics_comments_n3).text = "${data.returnMap.badEvaluateNum}"
        view!!.findViewById<TextView>(R.id.statistics_task_n1).text = "${data.returnMap.doneTaskNum}"
        view!!.findViewById<TextView>(R.id.statistics_task_n2).text = "${data.returnMap.waitingTaskNum}"
        view!!.findViewById<TextView>(R.id.statistics_task_n3).text = "${data.returnMap.overTaskNum}"
    }
}
