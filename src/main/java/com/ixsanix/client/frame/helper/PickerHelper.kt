/*
 * Builds option and time pickers from the Android-PickerView library, giving them the same button
 * colour and letting a touch outside cancel them, and wires each selection to an optional
 * callback. singlePicker, dateTimePicker and time2Picker return their built view without showing
 * it, so the caller decides when to display it. time2Picker relies on time24 to turn a timestamp
 * into the 24 whole hours of its day, keyed by an HH:mm label.
 */
package com.ixsanix.client.frame.helper

import android.app.Activity
import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TreeMap

object PickerHelper {
    /**
     * The picker reports selections as indexes; only the first level is used, mapped back to the
     * element of list at that position.
     */
    fun <T> singlePicker(
        activity: Activity,
        list: List<T>,
        title: String = "",
        block: ((T) -> Unit)? = null
    ): OptionsPickerView<T> {
        val pvOptions: OptionsPickerView<T> = OptionsPickerBuilder(
            activity
        ) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            block?.invoke(list[options1])

        }
            .setCancelColor(Color.parseColor("#6FCFEB"))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setSubmitColor(Color.parseColor("#6FCFEB"))
            .setOutSideCancelable(true)
            .setTitleText(title)
            .build()

        pvOptions.setPicker(list)

        return pvOptions
    }


    /**
     * Uses the builder's defaults and hands the picked Date to block as epoch milliseconds.
     */
    fun dateTimePicker(activity: Activity, block: ((Long) -> Unit)? = null): TimePickerView {
        val pvOptions: TimePickerView = TimePickerBuilder(
            activity
        ) { date, v ->
            block?.invoke(date.time)

        }
            .build()

        return pvOptions
    }

    /**
     * 两级选项均为当天的 24 个整点
     */
    fun time2Picker(
        activity: Activity,
        timeMillim: Long,
        title: String = "",
        block: ((Map.Entry<String, Long>, Map.Entry<String, Long>) -> Unit)? = null
    ): OptionsPickerView<String> {
        // time24 is called twice with the same timestamp, so both maps hold identical keys and
        // values, and the callback reads each one by its selected index.
        var options1Items = time24(timeMillim)
        var list1 = options1Items.keys.toList()
        val list2 = mutableListOf<List<String>>()
        var options2Items = time24(timeMillim)
        // The second level needs one list per first-level item, so the same 24 labels are repeated
        // once for each hour.
        for (i in 0 until 24) {
            list2.add(options2Items.keys.toList())
        }
        // Indexes match entries because a TreeMap iterates in key order, the same order used to
        // build list1 and list2.
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(
            activity
        ) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            block?.invoke(
                options1Items.entries.toList()[options1],
                options2Items.entries.toList()[option2]
            )

        }
            .setCancelColor(Color.parseColor("#6FCFEB"))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setSubmitColor(Color.parseColor("#6FCFEB"))
            .setOutSideCancelable(true)
            .setTitleText(title)
            .build()

        pvOptions.setPicker(list1, list2)

        return pvOptions
    }

    /**
     * Returns the 24 whole hours of the calendar day containing timeMillim, in the default time
     * zone, as HH:mm labels mapped to epoch milliseconds.
     */
    private fun time24(timeMillim: Long): TreeMap<String, Long> {
        val cl: Calendar = Calendar.getInstance()
        cl.time = Date(timeMillim)

        val y: Int = cl.get(Calendar.YEAR)
        val m: Int = cl.get(Calendar.MONTH)
        val d: Int = cl.get(Calendar.DAY_OF_MONTH)
        cl.set(Calendar.MINUTE, 0)
        cl.set(Calendar.SECOND, 0)
        val format =
            DateFormat.getInstance() as SimpleDateFormat
        format.applyPattern("HH:mm")
        // Zero-padded HH:mm labels sort lexically in hour order, so iteration runs from 00:00
        // through 23:00.
        val treeSet = TreeMap<String, Long>()
        for (i in 0..23) {
            cl.set(y, m, d, i, 0, 0)
            // Calendar.set leaves milliseconds untouched, so dividing by 1000 and multiplying back
            // drops them, e.g. an epoch value ending in ...4567 becomes ...4000.
            treeSet[format.format(cl.time)] = cl.time.time / 1000 * 1000
        }

        return treeSet
    }

    /**
     * Configures a picker showing year through seconds with unit labels, bounded by the current
     * time and the calendar set up above; its selection callback is empty.
     */
    fun timePicker(activity: Activity, title: String = "") {
        //时间选择器
        val cl = Calendar.getInstance()
        cl.set(2020, 1, 1)
        // 参数1为Context
        // 参数2为时间选择器选择后的回调接口
        // 以下均为可选参数设置
        // setType、setLabel均为设置最小时间单位显示
        // setRangDate、setRange、setDate均为设置时间选择器的可选取范围
        val pvTime = TimePickerBuilder(
            activity
        ) { date, v ->

        }.setType(booleanArrayOf(true, true, true, true, true, true))
            .setCancelColor(Color.parseColor("#6FCFEB"))
            // 取消按钮文字
            .setCancelText("取消")
            // 确定按钮文字
            .setSubmitText("确定")
            // 确定按钮文字颜色
            .setSubmitColor(Color.parseColor("#6FCFEB"))
            .setOutSideCancelable(true)
            //标题文字
            .setTitleText(title)
            .setOutSideCancelable(false)
            .setRangDate(Calendar.getInstance(), cl)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .build()
    }
}
