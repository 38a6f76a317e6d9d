/*
 * Converts epoch-millisecond timestamps into calendar fields and day boundaries, using the
 * device's default time zone and locale through java.util.Calendar. Each function builds a fresh
 * Calendar, sets it to the given instant, and then reads or overwrites fields. The calls therefore
 * share no state.
 */
package com.ixsanix.client.ext

import java.util.Calendar
import java.util.Date

/**
 * Integer division truncates toward zero, so a timestamp 90 minutes ahead gives 1 and one 90
 * minutes in the past gives -1; future times give positive values.
 */
fun Long.diffCurrentHour(): Long {
    return (this - System.currentTimeMillis()) / (60 * 60 * 1000)
}

fun Long.year(): Int {
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = Date(this)
    return calendar.get(Calendar.YEAR)
}

/**
 * Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
 */
fun Long.month(): Int {
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = Date(this)
    return calendar.get(Calendar.MONTH)
}

fun Long.day(): Int {
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = Date(this)
    return calendar.get(Calendar.DATE)
}

/**
 * Returns the millisecond of n:00:00.000 on this date's day. n is passed to set unchecked, and
 * because Calendar.getInstance is lenient by default, 24 rolls over into the next day.
 */
fun Date.hourNTimeByDay(n: Int): Long {
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, n)
    calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE))
    calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND))
    calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND))
    return calendar.time.time
}

fun Date.startTimeByDay(): Long {
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY))
    calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE))
    calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND))
    calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND))
    return calendar.time.time
}

/**
 * Each field is set to its maximum, which gives 23:59:59.999 of the same day, so startTimeByDay to
 * endTimeByDay covers the whole day inclusively.
 */
fun Date.endTimeByDay(): Long {
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY))
    calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE))
    calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND))
    calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND))
    return calendar.time.time
}
