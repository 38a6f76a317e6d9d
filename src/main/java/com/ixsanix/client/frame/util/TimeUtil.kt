package com.ixsanix.client.frame.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times of the booking screens, in milliseconds and the device's time zone.
 */
object TimeUtil {

    fun getTimeByFormat(format: String, date: Date): String =
        SimpleDateFormat(format, Locale.getDefault()).format(date)

    /** The time cut down to its whole hour. */
    fun getIntegralPoint(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }

    /** The day of dayTime at the time of day of hourTime. */
    fun getAlignTime(dayTime: Long, hourTime: Long): Long {
        val hour = Calendar.getInstance().apply { timeInMillis = hourTime }
        return Calendar.getInstance().run {
            timeInMillis = dayTime
            set(Calendar.HOUR_OF_DAY, hour.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, hour.get(Calendar.MINUTE))
            set(Calendar.SECOND, hour.get(Calendar.SECOND))
            set(Calendar.MILLISECOND, hour.get(Calendar.MILLISECOND))
            timeInMillis
        }
    }
}
