/*
 * Shows a date row above a four-column grid of 24 hour slots for the chosen day and keeps a
 * selection of those slots. Picking a day in the date row rebuilds the slots. setTimes replaces
 * matching slots with caller-supplied entries, and every other slot is disabled. TimeAdapter owns
 * the slot list and the selection. The selection is single-pick when maxSelect is 1, and otherwise
 * capped at maxSelect. After each click the adapter reports a copy of the selection through
 * onSelectTime.
 */
package com.ixsanix.client.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsanix.client.R
import com.cj.customwidget.widget.date.DateView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 日期和时间view
 */
class DateTimeView : LinearLayout {

    /**
     * Owns the slot list and the selection set; DateTimeWarpView reads selectTimes from it
     * directly.
     */
    val timeAdapter = TimeAdapter()

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    var onSelectTime: ((Set<DateBean>) -> Unit)? = null
        set(value) {
            // Only the adapter invokes this callback, so setting it here is what makes click
            // results reach the caller.
            timeAdapter.onSelectTime = value
            field = value
        }

    var onViewEvent: ((View) -> Unit)? = null
        set(value) {
            field = value
            // bindDateView copied this property while it was still null during construction, so
            // later values must be pushed to dateView here.
            dateView.onViewEvent = field
        }

    private fun initView(context: Context, attrs: AttributeSet?) {
        orientation = VERTICAL
        // Runs before the RecyclerView is added, so in this vertical layout the date row sits
        // above the hour grid.
        bindDateView()

        val rView = RecyclerView(context)
        rView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(rView)
        // With 4 columns the 24 slots fill 6 rows.
        rView.layoutManager = GridLayoutManager(context, 4)
        rView.adapter = timeAdapter

        val tmp = ArrayList<DateBean>()
        // The first slots are built from the current date and time, and all of them are enabled.
        tmp.addAll(get24HourByDay(Date()).map { DateBean(it, true) })
        timeAdapter.data.addAll(tmp)
        timeAdapter.notifyDataSetChanged()
    }

    /**
     * Created on first access, which happens inside bindDateView during construction.
     */
    val dateView by lazy {
        DateView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * 绑定 日期 view
     */
    private fun bindDateView() {
        // Each day picked in dateView rebuilds the grid with 24 enabled slots for that day;
        // selectTimes and selectPosition are left untouched.
        addView(dateView)
        // 绑定日历
        dateView.onSelectDay = {
            // 重新获得一天内 所有的小时
            timeAdapter.data.clear()
            val tmp = ArrayList<DateBean>()
            tmp.addAll(get24HourByDay(it).map { d -> DateBean(d, true) })
            timeAdapter.data.addAll(tmp)
            timeAdapter.notifyDataSetChanged()
        }
        dateView.onViewEvent = onViewEvent
    }

    /**
     * Shows caller-supplied slots. The supplied entries keep their own isEnable flag, and every
     * other slot of the grid is disabled.
     */
    fun setTimes(data: List<DateBean>) {
        if (data.isNotEmpty()) {
            timeAdapter.data.clear()
            // 如果传入的数据不为空，需要获得当日的所有时间，并把所有时间都置为不可选
            val tmp = ArrayList<DateBean>()
            // The day of the first entry decides which 24 slots are built; an empty list keeps the
            // current slots but still disables them all below.
            tmp.addAll(get24HourByDay(data.first().day).map { d -> DateBean(d, false) })
            timeAdapter.data.addAll(tmp)
        }
        for (e in timeAdapter.data) {
            e.isEnable = false
        }
        for (e in data) {
            // 取出时间相同的项
            val origin = timeAdapter.data.firstOrNull { it.day.time == e.day.time }
            origin?.let {
                val index = timeAdapter.data.indexOf(origin)
                // The caller's object takes the slot's place, so its isEnable, isLock and
                // originBean are what the grid then shows.
                timeAdapter.data[index] = e
            }
        }
        timeAdapter.notifyDataSetChanged()
    }

    /**
     * 设置最大可选
     */
    fun setMaxSelect(max: Int) {
        // A value of 1 switches the adapter to single-pick mode through the maxSelect setter.
        timeAdapter.maxSelect = max
    }

    /**
     * 清空所有选中
     */
    fun clearSelect() {
        timeAdapter.selectPosition = -1
        timeAdapter.selectTimes.clear()
        timeAdapter.notifyDataSetChanged()
        // Listeners receive the adapter's own set here, which is now empty, not a copy.
        onSelectTime?.invoke(timeAdapter.selectTimes)
    }

    /**
     * Renders hour slots and handles clicks. Multi-pick state lives in selectTimes, and
     * single-pick also tracks the selected row in selectPosition.
     */
    class TimeAdapter : RecyclerView.Adapter<TimeAdapter.TimeHolder>() {

        var onSelectTime: ((Set<DateBean>) -> Unit)? = null

        // 是否单选
        private var isSingleSelect = false

        /**
         * Any value other than 1 means multi-pick with this cap; the default leaves the count
         * unlimited.
         */
        var maxSelect: Int = Int.MAX_VALUE
            set(value) {
                field = value
                isSingleSelect = field == 1
            }

        // 点击回调，返回true则不触发 默认效果
        var onTimeClick: ((DateBean) -> Boolean)? = null

        var data = ArrayList<DateBean>()
        /**
         * DateBean does not override equals, so the set holds objects by identity. Lookups and
         * removal therefore compare day instead.
         */
        val selectTimes = HashSet<DateBean>()
        /**
         * Row index of the single-pick selection; -1 means none.
         */
        var selectPosition = -1
        inner class TimeHolder(v: View) : RecyclerView.ViewHolder(v) {
            val timeText: TextView = v.findViewById(com.ixsanix.R.id.v_time)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeHolder {
            return TimeHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_time, null, false)
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: TimeHolder, position: Int) {
            val item = data[position]

            // Shows the slot as 24-hour time, so a slot at 9:05 pm reads 21:05.
            holder.timeText.text = (DateFormat.getInstance() as SimpleDateFormat).run {
                applyPattern("HH:mm")
                format(item.day)
            }

            // Multi-pick highlights any slot whose day equals a selected entry; single-pick
            // highlights only the stored row.
            if (!isSingleSelect) {
                val isSelect = selectTimes.any {
                    it.day == item.day
                }
                holder.timeText.isSelected = isSelect
            } else {
                holder.timeText.isSelected = selectPosition == position
            }

            holder.timeText.isEnabled = item.isEnable

            holder.itemView.setOnClickListener {

                // If the hook returns true, it takes over the click and no selection change or
                // callback follows.
                if (onTimeClick?.invoke(item) == true) {
                    // 回调处理了，外面不需要处理
                    return@setOnClickListener
                }

                // 判断当前项是否已经被选
                val select = selectTimes.any {
                    it.day == item.day
                }

                val addSelect: () -> Unit = {
                    holder.timeText.isSelected = true
                    selectTimes.add(item)
                }

                val removeSelect: () -> Unit = {
                    selectPosition = -1
                    holder.timeText.isSelected = false
                    selectTimes.removeAll { it.day == item.day }
                }

                // A click on a selected slot always deselects it, even when the slot is disabled.
                if (select) {
                    // 被选中了 取消选中，并移除
                    removeSelect.invoke()
                } else {
                    // Unselected disabled slots ignore clicks apart from the refresh and callback
                    // below.
                    if (item.isEnable) {
                        // 课程时间不被选中，判断是否已经有选中的了
                        if (isSingleSelect) {
                            // Picking the stored row again clears the single selection and returns
                            // without calling onSelectTime.
                            if (selectPosition == position) {
                                // 重复自己选中自己的情况
                                selectPosition = -1
                                selectTimes.clear()
                                notifyDataSetChanged()
                                return@setOnClickListener
                            }
                            // Single-pick replaces the previous choice, then falls through to
                            // addSelect.
                            selectPosition = position
                            selectTimes.clear()
                            selectTimes.add(item)
                            notifyDataSetChanged()
                        } else {
                            // With maxSelect 3 and three slots held, a fourth pick is dropped
                            // without refresh or callback.
                            if (maxSelect <= selectTimes.size) {
                                return@setOnClickListener
                            }
                        }
                        addSelect.invoke()
                    }
                }

                notifyDataSetChanged()

                // Listeners receive a snapshot, so later clicks do not change a set they kept.
                onSelectTime?.invoke(selectTimes.toSet())
            }
        }
    }

    /**
     * Keeps the minute of the given time and zeroes seconds and milliseconds. For 14:37:12 it
     * returns 00:37, 01:37 and so on up to 23:37 on the same calendar day, in the default time
     * zone.
     */
    private fun get24HourByDay(date: Date): List<Date> {
        val d = ArrayList<Date>(24)
        val c = Calendar.getInstance()
        c.time = date
        val minute = c.get(Calendar.MINUTE)
        for (i in 0 until 24) {
            c.set(Calendar.HOUR_OF_DAY, i)
            c.set(Calendar.MINUTE, minute)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            d.add(c.time)
        }
        return d
    }

    /**
     * isEnable is mutable because setTimes disables slots in place. Ordering compares only day.
     */
    class DateBean(val day: Date, var isEnable: Boolean,val isLock :Boolean = false, val originBean : Any? = null) :
        Comparable<DateBean> {
        override fun compareTo(other: DateBean): Int {
            return this.day.compareTo(other.day)
        }

        override fun toString(): String {
            return "DateBean(day=$day, isEnable=$isEnable, isLock=$isLock, originBean=$originBean)"
        }
    }



}
