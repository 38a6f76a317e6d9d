/*
 * Wraps a DateTimeView inflated from a layout together with clear and confirm buttons, so callers
 * add time slots through one view. The layout must contain a DateTimeView with id v_course_time
 * and TextViews with ids v_clear and v_confirm. setMaxSelect and setTimes pass straight through to
 * the inner view. The confirm button and getSelectTime both return a list copy of the inner
 * adapter's current selection.
 */
package com.ixsanix.client.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixsanix.client.R

/**
 * 创建日期番组
 * 用来做增加时间段功能,包含 时间选择，日期选择，以及确定
 */
class DateTimeWarpView : FrameLayout {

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

    /**
     * 确认回调，返回所有选中的时间
     */
    var onConfirm: ((List<DateTimeView.DateBean>)-> Unit)? = null

    /**
     * Assigned in initView during construction, so it is ready before any caller can use
     * onViewEvent.
     */
    lateinit var dateTimeView : DateTimeView

    /**
     * The inner view copied this value in initView while it was still null, so later values are
     * pushed through here.
     */
    var onViewEvent: ((View) -> Unit)? = null
        set(value) {
            field = value
            dateTimeView.onViewEvent = field
        }

    private fun initView(context: Context, attrs: AttributeSet?) {
        addView(LayoutInflater.from(context).inflate(R.layout.view_select_date_time, this, false))
        dateTimeView = findViewById(R.id.v_course_time)
        // This runs during construction, so the value copied here is the still-null property.
        findViewById<DateTimeView>(R.id.v_course_time).onViewEvent = onViewEvent

        // 清空事件
        findViewById<TextView>(R.id.v_clear).setOnClickListener {
            // Clearing also fires the inner view's onSelectTime with the now-empty set.
            findViewById<DateTimeView>(R.id.v_course_time).clearSelect()
        }

        // 确认事件
        findViewById<TextView>(R.id.v_confirm).setOnClickListener {
            // The list is built when the button is pressed, so it holds the selection at that
            // moment, in no defined order.
            onConfirm?.invoke(findViewById<DateTimeView>(R.id.v_course_time).timeAdapter.selectTimes.toList())
        }

    }

    /**
     * 设置最大可选
     */
    fun setMaxSelect(max: Int) {
        findViewById<DateTimeView>(R.id.v_course_time).setMaxSelect(max)
    }

    /**
     * 设置预约课程
     */
    fun setTimes(data: List<DateTimeView.DateBean>) {
        findViewById<DateTimeView>(R.id.v_course_time).setTimes(data)
    }

    /**
     * 获得所有选中的课程
     */
    fun getSelectTime() : List<DateTimeView.DateBean> {
        // Each call returns a new list, so callers may modify it without affecting the selection.
        return findViewById<DateTimeView>(R.id.v_course_time).timeAdapter.selectTimes.toList()
    }

}
