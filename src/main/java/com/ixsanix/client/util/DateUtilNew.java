package com.ixsanix.client.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the live-center replies: millisecond timestamps shown as local date and time.
 */
public class DateUtilNew {

	/** A millisecond timestamp as "yyyy-MM-dd HH:mm" in the device's time zone. */
	public static String formatUnixTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
	}

	/** The current time in milliseconds, from the calendar. */
	public static long getUnixTimeByCalendar() {
		return Calendar.getInstance().getTimeInMillis();
	}
}
