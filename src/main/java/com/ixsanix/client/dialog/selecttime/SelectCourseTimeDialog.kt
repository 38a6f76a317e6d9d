/*
 * Shows a dialog for picking class time slots of one unit, loading each day's classes and handing
 * the chosen slots to onConfirm. show() requests today's range before the dialog opens, and
 * picking another day in the date view requests that day's range. Each response arriving on the
 * view model's filterTeacherClassLive is mapped to DateBeans and passed to the time view. unitId
 * must be set before show(), because without it no request is sent. Single mode limits the picker
 * to one selection and hides the clear, today and hint views.
 */
package com.ixsanix.client.dialog.selecttime

import android.view.View
import android.widget.TextView
import com.ixsanix.client.R
import com.ixsanix.client.ext.hourNTimeByDay
import com.ixsanix.client.widget.DateTimeView
import com.lanreria.base.design.dialog.BaseVMDialog
import com.lanreria.base.ext.requestContext
import com.lanreria.base.ext.requestOwner
import com.lanreria.core.ext.gone
import kotlinx.android.synthetic.main.view_select_date_time.*
import java.util.Calendar
import java.util.Date

class SelectCourseTimeDialog(
    host: Any,
    val isSingle: Boolean = false,
    val isAOBook: Boolean = false
) :
    BaseVMDialog<SelectCourseViewModel>(host.requestContext()) {
    /**
     * While null, refreshTimes sends no request, so no class times are loaded for any day.
     */
    var unitId: Int? = null
    var onConfirm: ((Set<DateTimeView.DateBean>) -> Unit)? = null

    override fun layoutId(): Int {
        return R.layout.view_select_date_time
    }

    override fun initView() {
        // Single mode passes 7 to the date view's range, caps selection at one, wires the inner
        // cancel view to dismiss, and replaces the title text.
        if (isSingle) {
            v_clear.gone()
            v_course_time.dateView.setRange(7)
            v_course_time.setMaxSelect(1)
            v_course_time.findViewById<View>(R.id.v_cancel).setOnClickListener {
                dismiss()
            }
            v_course_time.findViewById<View>(R.id.v_today).gone()
            v_course_time.findViewById<View>(R.id.v_hint_select_time).gone()
            v_course_time.findViewById<TextView>(R.id.v_title).run {
                text = this@SelectCourseTimeDialog.context.getString(R.string.select_enter_class_time)
            }
        }
        v_course_time.onViewEvent = {
            dismiss()
        }
        v_clear.setOnClickListener {
            v_course_time.clearSelect()
        }
        // The dialog is dismissed first, then the callback receives the adapter's current selected
        // set, which it reads after dismissal.
        v_confirm.setOnClickListener {
            dismiss()
            onConfirm?.invoke(v_course_time.timeAdapter.selectTimes)
        }
        // Each picked day re-queries from that day's hour 0 to its hour 23, using the same bounds
        // that show() builds for today.
        v_course_time.dateView.onSelectDay = {
            refreshTimes(
                it.hourNTimeByDay(0),
                it.hourNTimeByDay(23)
            )
        }
        // Observed with the host's lifecycle owner, so every response replaces the time list. Each
        // class becomes a DateBean holding its timestamp as a Date, its enabled flag and the
        // original bean.
        vm.filterTeacherClassLive.observerOwner(requestOwner(host)) {
            v_course_time.setTimes(it.classes.map { classes ->
                DateTimeView.DateBean(
                    Date(classes.timestamp),
                    classes.enabled,
                    originBean = classes
                )
            })

        }
    }

    override fun show() {
        // Load today's classes before the dialog appears
        val calendar = Calendar.getInstance()
        // Clearing hour, minute, second and millisecond gives today's midnight, and adding 23
        // hours gives 23:00. Both are sent as epoch milliseconds.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val startTime = calendar.time
        calendar.add(Calendar.HOUR, 23)
        val endTime = calendar.time
        refreshTimes(startTime.time, endTime.time)

        // The request is sent before super.show(), so loading starts as the dialog appears.
        super.show()
    }

    private fun refreshTimes(startTime: Long, endTime: Long) {
        unitId?.let { unitId ->
            vm.getFilterTeacherClass(
                requestOwner(host),
                unitId,
                startTime.toString(),
                endTime.toString(),
                isAOBook
            )
        }
    }

    /**
     * Returns only the day Date of each selected bean and drops the rest of each bean.
     */
    fun getSelectTime(): List<Date> {
        return v_course_time.timeAdapter.selectTimes.map { it.day }
    }

}
