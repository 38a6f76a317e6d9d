/*
 * Shows a full-height dialog that pairs a month calendar with a list of the user's courses for the
 * selected day. Showing the dialog, or paging to another month, requests that month's course list.
 * Each result marks every course day on the calendar and then refills the list with only the
 * selected day's courses. Picking a day re-filters the latest cached result instead of fetching
 * again. Cancel and change actions on rows are refused when diffCurrentHour is below 4; otherwise
 * cancel asks for confirmation first, and change opens another screen.
 */
package com.ixsanix.client.dialog.mycourse

import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixsanix.client.R
import com.ixsanix.client.dialog.NormalHintDialog
import com.ixsanix.client.ext.day
import com.ixsanix.client.ext.diffCurrentHour
import com.ixsanix.client.ext.month
import com.ixsanix.client.ext.year
import com.ixsanix.client.net.bean.MyCourseListBean
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.MainViewModel
import com.ixsanix.client.ui.main.book.change.ChangeClassActivity
import com.ixsanix.client.ui.main.home.HomeViewModel
import com.ixsanix.client.ui.main.home.preclass.courseware.CourseWareActivity
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lanreria.base.design.dialog.BaseDialog
import com.lanreria.base.design.dialog.BaseVMDialog
import com.lanreria.base.ext.requestContext
import com.lanreria.base.ext.requestOwner
import com.lanreria.core.ext.formatTime
import com.lanreria.core.ext.toast
import kotlinx.android.synthetic.main.dialog_filter_teacher_by_day.*

import java.util.Date
import java.util.HashMap

/**
 * h must be a MainActivity because mainViewModel casts it; it also supplies the lifecycle owner
 * for every request and observer.
 */
class MyCourseListDialog(val h: Context) : BaseVMDialog<HomeViewModel>(h) {

    /**
     * Its rows are replaced wholesale by refreshList, and its onCancel and onChange callbacks are
     * set in initView.
     */
    val adapter = MyCourseListAdapter()

    override fun initWindowStyle(): BaseDialog.WindowStyle {
        // Only the height is forced to match the parent; the rest of the base window style is
        // kept.
        return super.initWindowStyle().apply { setHeight(ViewGroup.LayoutParams.MATCH_PARENT) }
    }

    /**
     * Built on first use and then reused; onConfirm is reassigned on each cancel, so it always
     * acts on the row tapped last.
     */
    private val normalHintDialog by lazy {
        NormalHintDialog(
            h,
            h.getString(R.string.hint),
            h.getString(R.string.is_cancel_class)
        )
    }

    /**
     * Scoped to the hosting activity, so it is the same instance that activity obtains from
     * ViewModelProviders.
     */
    val mainViewModel by lazy { ViewModelProviders.of(h as MainActivity).get(MainViewModel::class.java) }

    override fun initView() {
        v_close.setOnClickListener { dismiss() }
        // Tapping the background root also closes the dialog.
        v_root_view.setOnClickListener { dismiss() }
        v_list.layoutManager = LinearLayoutManager(h)
        v_list.adapter = adapter
        adapter.setEmptyView(R.layout.core_view_switch_empty)

        // When diffCurrentHour is below 4, only a toast appears: a value of 3 blocks the cancel,
        // while 4 lets it through.
        adapter.onCancel = {
            if (it.timestamp.diffCurrentHour() < 4) {
                toast("距离开课小于4小时，无法修改")
            } else {
                normalHintDialog.show()
                // Confirming closes this dialog first; when the cancel result arrives,
                // getExperienceClass is requested on the shared main view model.
                normalHintDialog.onConfirm = {
                    dismiss()
                    vm.cancelClass(requestOwner(h), it.id)
                        .observerOwnerOnes(requestOwner(h)) {
                            mainViewModel.getExperienceClass(requestOwner(h))
                        }
                        .showToast()
                }
            }
        }

        // Same 4-hour rule as cancel but without confirmation; ChangeClassActivity receives both
        // the class id and the course id.
        adapter.onChange = {
            if (it.timestamp.diffCurrentHour() < 4) {
                toast("距离开课小于4小时，无法修改")
            } else {
                dismiss()
                ChangeClassActivity.launch(h.requestContext(), it.classId, it.id)
            }
        }

        // A tap anywhere on a row opens the courseware for that course id.
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as MyCourseListBean.ListBean)
                .apply {
                    CourseWareActivity.launch(h.requestContext(), id)
                }
        }

        // A fresh scheme map is built from every entry in each loaded month.
        vm.courseListLive.observerOwner(requestOwner(h)) {
            v_calender.setSchemeDate(HashMap<String, Calendar>().apply {
                it.list.forEach {
                    // month() is shifted by one to the calendar's 1-based month, matching the
                    // comparison in refreshList.
                    val calendar = getSchemeCalendar(
                        it.timestamp.year(),
                        it.timestamp.month() + 1,
                        it.timestamp.day(),
                        context.getString(R.string.clazz)
                    )
                    put(calendar.toString(), calendar)
                }
            })
            refreshList(it)
        }

        // The header is set from today here; later updates come from the month-change listener.
        v_calender.scrollToCurrent()
        v_current_date.text = Date().time.formatTime("MMM yyyy")
        v_pre.setOnClickListener {
            v_calender.scrollToPre(true)
        }
        v_next.setOnClickListener {
            v_calender.scrollToNext(true)
        }
        // month arrives 1-based and is reduced by one for java.util.Calendar; day is pinned to 1
        // so the header and the range both use that month.
        v_calender.setOnMonthChangeListener { year, month ->
            val calendar: java.util.Calendar = java.util.Calendar.getInstance()
            calendar.set(java.util.Calendar.YEAR, year)
            calendar.set(java.util.Calendar.MONTH, month - 1)
            calendar.set(java.util.Calendar.DATE, 1)
            v_current_date.text = calendar.time.time.formatTime("MMM yyyy")
            // the month end is midnight of the last day, so extend the range to cover that day
            vm.getCourseList(
                requestOwner(h),
                getMonthStartTime(calendar.time).time,
                getMonthEndTime(calendar.time).time + 24 * 60 * 60 * 1000 - 1
            )
        }
        v_calender.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }

            // isClick and the passed day are ignored because refreshList reads selectedCalendar
            // itself; before the first list arrives, nothing happens.
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                vm.courseListLive.value?.data?.apply { refreshList(this) }
            }

        })
    }

    /**
     * Keeps entries whose year, month and day all equal the selected day; if none match, the
     * adapter shows its empty view.
     */
    private fun refreshList(it: MyCourseListBean) {
        adapter.setNewInstance(it.list.filter {
            (it.timestamp.year() == v_calender.selectedCalendar.year
                    && (it.timestamp.month() + 1) == v_calender.selectedCalendar.month
                    && it.timestamp.day() == v_calender.selectedCalendar.day)
        }.toMutableList())
    }


    /**
     * Sets only the date and the label text; no scheme colour is assigned.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = text
        return calendar
    }

    override fun layoutId(): Int = R.layout.dialog_filter_teacher_by_day

    /**
     * Loads the current month on every show. For a 30-day month, the range runs from day 1 at
     * 00:00:00.000 to day 30 at 00:00:00.000 plus 86,399,999 ms, which is day 30 at 23:59:59.999.
     */
    override fun show() {
        super.show()
        // the month end is midnight of the last day, so extend the range to cover that day
        Date().apply { vm.getCourseList(requestOwner(h), getMonthStartTime(this).time, getMonthEndTime(this).time + 24 * 60 * 60 * 1000 - 1).showLoading() }
    }

    private fun getMonthStartTime(date: Date): Date {
        // getInstance uses the default time zone and locale, so the boundaries are local
        // midnights.
        val c: java.util.Calendar = java.util.Calendar.getInstance()
        c.time = date
        c[java.util.Calendar.DAY_OF_MONTH] = c.getActualMinimum(java.util.Calendar.DAY_OF_MONTH)
        c[java.util.Calendar.HOUR_OF_DAY] = 0
        c[java.util.Calendar.MINUTE] = 0
        c[java.util.Calendar.SECOND] = 0
        c[java.util.Calendar.MILLISECOND] = 0
        return c.time
    }

    /**
     * Returns 00:00:00.000 on the last day, not the end of that day; for any date in a 31-day
     * month it gives day 31 at midnight, and callers extend it to the end of that day.
     */
    private fun getMonthEndTime(date: Date): Date {
        val c: java.util.Calendar = java.util.Calendar.getInstance()
        c.time = date
        // getActualMaximum follows the month's real length, for example 29 in a leap February.
        c[java.util.Calendar.DAY_OF_MONTH] = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
        c[java.util.Calendar.HOUR_OF_DAY] = 0
        c[java.util.Calendar.MINUTE] = 0
        c[java.util.Calendar.SECOND] = 0
        c[java.util.Calendar.MILLISECOND] = 0
        return c.time
    }
}
