/*
 * A horizontally paged day picker that, once built, shows today's date in a header and fills a
 * ViewPager2 with pages of six consecutive days starting from now. setRange gets the day list from
 * getData, cuts it into six-day pages and gives them to the inner DataAdapter, which also holds
 * the selected day. Tapping a day cell goes through onClickDay, which updates the selection,
 * redraws every page, rewrites the header and fires onSelectDay. The close icon only forwards its
 * click to onViewEvent, and callers fill the hint area through initHintView.
 */
package com.cj.customwidget.widget.date

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixsanix.client.R
import com.lanreria.core.ext.isShow
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateView  :FrameLayout {

    /**
     * Called with the tapped date after the adapter's selection and the header text have already
     * been updated.
     */
    var onSelectDay : ((day: Date) -> Unit)? = null
    var onViewEvent : ((view: View) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }


    /**
     * Every constructor calls this. The layout is inflated with attachToRoot false and then added
     * explicitly, so it becomes this FrameLayout's child and the findViewById calls below search
     * inside it.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        val root = LayoutInflater.from(context).inflate(R.layout.view_date,this,false)
        addView(root)
        //设置viewpager2横向滑动
        val viewpager2 = findViewById<ViewPager2>(R.id.v_day_list)
        viewpager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        val vDay2 = findViewById<TextView>(R.id.v_today)
        // The header starts as the today_is string followed by the short date, for example "... 5
        // Mar". onClickDay later replaces it with the bare date, without the prefix.
        vDay2.text = context.getString(R.string.today_is) + getFormatDate(Date())

        findViewById<ImageView>(R.id.v_close).setOnClickListener {
            onViewEvent?.invoke(it)
        }

        // The default range of 30 makes getData return 31 dates, which become five pages of six.
        setRange(30)
    }

    /**
     * Each call builds a new adapter, so the selection goes back to today and any earlier tap is
     * forgotten.
     */
    fun setRange(days: Int) {
        val data = getData(days)
        //分组  一页六个
        val newData = mutableListOf<List<Date>>()

        // Integer division drops trailing dates that cannot fill a whole page. For example, 31
        // dates give num = 5, so the last date is never shown. Fewer than six dates (days below 5)
        // give no pages at all.
        val num = data.size / 6
        for (i in 0 until num) {
            newData.add(data.subList(i * 6, (i + 1) * 6))
        }
        val dataAdapter = DataAdapter(newData)

        //没有包含今天的页时为-1
        dataAdapter.selectWeekIndex = -1
        //查询newData中哪一个列表中包含今天这个日期
        newData.forEach {
            var isExist = false
            it.find {
                if (isTheSameDay(it, Date())) {
                    isExist = true
                    dataAdapter.selectDay = it
                    printDay(it)
                    return@find true
                } else false
            }
            if (isExist) {
                //找到今天所在的那一页
                dataAdapter.selectWeekIndex = newData.indexOf(it)
                // This only leaves the lambda for this page, and the loop goes on over the later
                // pages. They cannot contain today again, so the index found is kept.
                return@forEach
            }
        }
        val viewpager2 = findViewById<ViewPager2>(R.id.v_day_list)
        viewpager2.adapter = dataAdapter
        //默认选中
        findViewById<ViewPager2>(R.id.v_day_list).setCurrentItem(dataAdapter.selectWeekIndex, false)
    }

    /**
     * Passes the flag to the isShow extension on the close icon.
     */
    fun isShowClose(isShow: Boolean) {
        findViewById<ImageView>(R.id.v_close).isShow(isShow)
    }

    /**
     * Gives v_hint_container to the caller's lambda, which adds or changes its child views
     * directly.
     */
    fun initHintView(hint :(ViewGroup)-> Unit) {
        val vHintContainer = findViewById<LinearLayout>(R.id.v_hint_container)
        hint(vHintContainer)
    }



    /**
     * Shows one page per inner list. Each page is an item_data layout with six fixed cells, so
     * every inner list must hold exactly six dates, as setRange ensures.
     */
    inner class DataAdapter(val data: List<List<Date>>) :
        RecyclerView.Adapter<DataAdapter.DateHolder>() {

        inner class DateHolder(v: View) : RecyclerView.ViewHolder(v) {
            val container1: View
            val container2: View
            val container3: View
            val container4: View
            val container5: View
            val container6: View

            val week1: TextView
            val week2: TextView
            val week3: TextView
            val week4: TextView
            val week5: TextView
            val week6: TextView

            val day1: TextView
            val day2: TextView
            val day3: TextView
            val day4: TextView
            val day5: TextView
            val day6: TextView


            init {
                container1 = v.findViewById(R.id.v_day_container1)
                container2 = v.findViewById(R.id.v_day_container2)
                container3 = v.findViewById(R.id.v_day_container3)
                container4 = v.findViewById(R.id.v_day_container4)
                container5 = v.findViewById(R.id.v_day_container5)
                container6 = v.findViewById(R.id.v_day_container6)

                week1 = v.findViewById(R.id.v_week_1)
                week2 = v.findViewById(R.id.v_week_2)
                week3 = v.findViewById(R.id.v_week_3)
                week4 = v.findViewById(R.id.v_week_4)
                week5 = v.findViewById(R.id.v_week_5)
                week6 = v.findViewById(R.id.v_week_6)

                day1 = v.findViewById(R.id.v_day_1)
                day2 = v.findViewById(R.id.v_day_2)
                day3 = v.findViewById(R.id.v_day_3)
                day4 = v.findViewById(R.id.v_day_4)
                day5 = v.findViewById(R.id.v_day_5)
                day6 = v.findViewById(R.id.v_day_6)

            }
        }

        /**
         * notifyDataSetChanged rebinds every page, so the cell that was highlighted before loses
         * its selected state even if it is on another page.
         */
        fun onClickDay(day: Date) {
            selectDay = day
            notifyDataSetChanged()
            val vDay2 = findViewById<TextView>(R.id.v_today)
            vDay2.text = getFormatDate(day)

            onSelectDay?.invoke(day)
        }

        /**
         * Index of the page that holds today, or -1 when there is none. Only setRange reads it.
         */
        var selectWeekIndex: Int = 0

        /**
         * Matched against cells by calendar day rather than exact time, so the time of day set at
         * construction does not matter.
         */
        var selectDay = Date()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateHolder {
            val view = LayoutInflater.from(this@DateView.context)
                .inflate(R.layout.item_data, parent, false)
            // ViewPager2 requires its pages to fill it in both directions and throws an exception
            // otherwise.
            view.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            return DateHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: DateHolder, position: Int) {
            val week = data[position]
            holder.week1.text = getWeek(week[0])
            holder.week2.text = getWeek(week[1])
            holder.week3.text = getWeek(week[2])
            holder.week4.text = getWeek(week[3])
            holder.week5.text = getWeek(week[4])
            holder.week6.text = getWeek(week[5])

            holder.day1.text = getDay(week[0])
            holder.day2.text = getDay(week[1])
            holder.day3.text = getDay(week[2])
            holder.day4.text = getDay(week[3])
            holder.day5.text = getDay(week[4])
            holder.day6.text = getDay(week[5])

            // A cell's container, weekday and day-number views all get the same selected flag, so
            // the whole cell changes state together.
            holder.container1.isSelected = isTheSameDay(selectDay, week[0])
            holder.container2.isSelected = isTheSameDay(selectDay, week[1])
            holder.container3.isSelected = isTheSameDay(selectDay, week[2])
            holder.container4.isSelected = isTheSameDay(selectDay, week[3])
            holder.container5.isSelected = isTheSameDay(selectDay, week[4])
            holder.container6.isSelected = isTheSameDay(selectDay, week[5])

            holder.week1.isSelected = isTheSameDay(selectDay, week[0])
            holder.week2.isSelected = isTheSameDay(selectDay, week[1])
            holder.week3.isSelected = isTheSameDay(selectDay, week[2])
            holder.week4.isSelected = isTheSameDay(selectDay, week[3])
            holder.week5.isSelected = isTheSameDay(selectDay, week[4])
            holder.week6.isSelected = isTheSameDay(selectDay, week[5])

            holder.day1.isSelected = isTheSameDay(selectDay, week[0])
            holder.day2.isSelected = isTheSameDay(selectDay, week[1])
            holder.day3.isSelected = isTheSameDay(selectDay, week[2])
            holder.day4.isSelected = isTheSameDay(selectDay, week[3])
            holder.day5.isSelected = isTheSameDay(selectDay, week[4])
            holder.day6.isSelected = isTheSameDay(selectDay, week[5])

            // Each listener keeps the position of this bind and reads data at click time. Because
            // the page lists never change, the date it reads is the one shown.
            holder.container1.setOnClickListener { onClickDay(data[position][0]) }
            holder.container2.setOnClickListener { onClickDay(data[position][1]) }
            holder.container3.setOnClickListener { onClickDay(data[position][2]) }
            holder.container4.setOnClickListener { onClickDay(data[position][3]) }
            holder.container5.setOnClickListener { onClickDay(data[position][4]) }
            holder.container6.setOnClickListener { onClickDay(data[position][5]) }
        }

    }

    /**
     * Compares only year, month and day of month in the default time zone, ignoring the time. For
     * example, 23:59 and 00:01 on the same date give true, while the same hour on consecutive days
     * gives false.
     */
    fun isTheSameDay(day1: Date, day2: Date): Boolean {
        // 创建两个 Calendar 实例
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()

        // 设置每个 Calendar 实例的时间
        calendar1.time = day1
        calendar2.time = day2

        // 比较年份、月份和日期
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Always returns the short English weekday, such as "Mon", because the format symbols are set
     * to English whatever the device language is. The cast assumes the factory returns a
     * SimpleDateFormat.
     */
    fun getWeek(date: Date): String {
        val df = SimpleDateFormat.getInstance() as SimpleDateFormat
        df.applyPattern("E")
        df.dateFormatSymbols = DateFormatSymbols.getInstance(Locale.ENGLISH)
        return df.format(date)
    }

    /**
     * Two-digit day of month, for example "05". The format symbols are left at their defaults.
     */
    fun getDay(date: Date): String {
        val df = SimpleDateFormat.getInstance() as SimpleDateFormat
        df.applyPattern("dd")
        return df.format(date)
    }

    /**
     * English day-and-month label, for example "5 Mar" for 5 March.
     */
    fun getFormatDate(day: Date): String {
        val df = SimpleDateFormat.getInstance() as SimpleDateFormat
        df.applyPattern("d MMM")
        df.dateFormatSymbols = DateFormatSymbols.getInstance(Locale.ENGLISH)
        return df.format(day)
    }

    fun printDay(day: Date) {
        val df = SimpleDateFormat.getInstance() as SimpleDateFormat
        df.applyPattern("yyyy-MM-dd E HH:mm:ss")
    }

    /**
     * Returns dayNum + 1 dates: the current moment, then the same time of day on each of the next
     * dayNum days. A dayNum of zero or less gives only the current moment.
     */
    fun getData(dayNum: Int): ArrayList<Date> {
        val list = arrayListOf<Date>()
        val listAll = arrayListOf<Date>()

        val add = Calendar.getInstance()//时间
        list.add(add.time)

        var date: Date = Date() //日期

        add.time = date
        for (j in 0 until dayNum) {
            // Adding to DAY_OF_MONTH rolls over month and year ends, for example 31 Jan plus one
            // day gives 1 Feb.
            add.add(Calendar.DAY_OF_MONTH, 1)
            list.add(add.time)
        }
        list.sort()
        return list
    }
}
