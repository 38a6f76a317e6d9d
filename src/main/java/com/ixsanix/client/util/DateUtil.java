/*
 * Converts between dates, text and millisecond counts with SimpleDateFormat and Calendar, in the
 * default time zone except in getShowTime. Most parse and format helpers catch their own
 * exceptions, print the stack trace and return null, 0 or an empty string instead of throwing.
 * toDate and toDateEnglish differ: on failure they return the current time. The relative-time
 * methods compare a time with the midnights from today() and yesterday() and with the MINUTE, HOUR
 * and DAY constants.
 */
package com.ixsanix.client.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    /**
     * Each getter builds a new SimpleDateFormat on every call, so callers never share one
     * instance's mutable parsing state; all of them use the default locale.
     */
    public static SimpleDateFormat getFormat1() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    }

    public static SimpleDateFormat getFormat2() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    public static SimpleDateFormat getFormat3() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    }

    public static SimpleDateFormat getFormat4() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public static SimpleDateFormat getFormat5() {

        return new SimpleDateFormat("M月d日 EE", Locale.getDefault());
    }


    /**
     * The time fields are cleared on the current Calendar, so the result is local midnight;
     * getSpecialDate uses it as the end of the "yesterday" window.
     */
    public static Date today() {// 获取今天开始日期
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Midnight is set before the day is subtracted, so the result is the start of the previous
     * calendar day; Calendar.add rolls over month and year ends, so the first of a month gives the
     * last day of the month before.
     */
    public static Date yesterday() {// 获取昨天开始的日期
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, -1);

        return cal.getTime();
    }

    /**
     * Round-trips the current time through the pattern, so any field the pattern lacks is dropped;
     * "yyyy-MM-dd" gives local midnight. If the parse fails, toDate substitutes the current time.
     */
    public static Date today(String pattern) throws Exception {
        return setPattern(new Date(), pattern);
    }

    /**
     * The durations are in milliseconds; DAY works out to 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long SECOND = 1000;// 毫秒

    public static final long MINUTE = 60 * SECOND;// 分钟

    public static final long HOUR = 60 * MINUTE;// 小时

    public static final long DAY = 24 * HOUR;// 天

    /**
     * Reads a dotted year.month.day value and writes it back with dashes; an unparseable string
     * ends as null through the catches in parse and format.
     */
    public static String format(String d) {
        String ret = null;
        try {
            Date date = parse(d, "yyyy.MM.dd");
            ret = format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The pattern is compiled on each call, and an invalid pattern is caught here, so the method
     * returns null rather than throwing.
     */
    public static String format(Calendar c, String format) {
        String ret = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ret = sdf.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String format(Calendar c) {
        String ret = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            ret = sdf.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String format(Date d, String format) {
        String ret = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ret = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String format(Date date) {
        String ret = null;
        try {
            ret = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * SimpleDateFormat is lenient by default and parse(String) stops once the pattern is matched,
     * so a value with a trailing time gives that day's midnight and out-of-range fields roll over;
     * failure returns null.
     */
    public static Date parse(String date) {
        Date ret = null;
        try {
            ret = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A failed parse leaves d null, and the resulting exception is caught, so 0 comes back; 0
     * cannot be told apart from the epoch itself.
     */
    public static long getMillisecond(String date) {
        long ret = 0;
        try {
            Date d = parse(date);
            ret = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static long getMillisecond(String date,String mold) {
        long ret = 0;
        try {
            Date d = parse(date,mold);
            ret = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Date parse(String date, String format) {
        Date ret = null;
        try {
            ret = new SimpleDateFormat(format).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Unlike parse, this never returns null: any failure, including a null day, yields the current
     * time, so callers can't detect bad input.
     */
    public static Date toDate(String day, String format) {
        try {
            return new SimpleDateFormat(format).parse(day);
        } catch (Exception ex) {
            return new Date();
        }
    }

    /**
     * The English locale lets day and month names such as "Mon" and "Jan" match whatever the
     * device locale is.
     */
    private static Date toDateEnglish(String day, String format) {
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(day);
        } catch (Exception ex) {
            return new Date();
        }
    }

    /**
     * No catch here, so a bad pattern or a null day throws to the caller.
     */
    public static String toChar(Date day, String format) throws Exception {
        return new SimpleDateFormat(format).format(day);
    }

    public static Date setPattern(Date day, String format) throws Exception {
        return toDate(toChar(day, format), format);
    }

    /**
     * Calendar.add clamps the day of month, so day 31 plus one month lands on the last day of a
     * 30-day month.
     */
    public static Date addMonth(Date d, int month) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, month);
        return c.getTime();
    }

    public static Date addDay(Date d, int day) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    /**
     * Reads day/month/year with slashes and writes year-month-day; because toDate falls back to
     * now, bad input yields today's date instead of null.
     */
    public static String dateToString(String startDt) throws Exception {
        return format(toDate(startDt, "dd/MM/yyyy"), "yyyy-MM-dd");
    }

    /**
     * Current local date in DEFAULT_FORMAT; the empty string is only the fallback when formatting
     * throws.
     */
    public static String getDate() {
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_FORMAT);
            ret = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getDate(String format) {
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ret = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The comma checks run before the length checks, so zone-bearing strings never reach the
     * numeric patterns. Day and month names are matched in English.
     */
    public static String toDateStr(String dateStr, String formatted) throws Exception {
        String result = "";
        if (dateStr == null) {
            return "";
        }
        if (dateStr.length() == 0) {
            return "";
        }
        Date date;
        // A comma plus "+" means an RFC-style string with a numeric offset such as "+0800", parsed
        // with Z; a failed parse gives the current time, not null.
        if (dateStr.indexOf(",") >= 0 && dateStr.indexOf("+") >= 0) {
            date = toDateEnglish(dateStr, "EEE, dd MMM yyyy HH:mm:ss Z");

            result = format(date, formatted);

        } else if (dateStr.indexOf(",") >= 0 && dateStr.indexOf("GMT") >= 0) {
            // With no "+", a comma plus "GMT" selects the general zone letter z; comma strings
            // with neither marker fall through to the length checks.
            date = toDateEnglish(dateStr, "EEE, dd MMM yyyy HH:mm:ss z");

            result = format(date, formatted);
        } else {
            // Length alone picks the pattern: up to 10 characters is date only, 11 to 16 adds
            // HH:mm, and 17 or more uses seconds. A failed parse here gives a null date, and
            // format then returns null, so result can be null rather than "".
            if (dateStr.length() <= 10) {
                // 只有日期（yyyy-MM-dd）
                date = parse(dateStr, "yyyy-MM-dd");
                result = format(date, formatted);
            } else if (dateStr.length() <= 19 && dateStr.length() > 16) {
                // Covers 17 to 19 characters, the full "yyyy-MM-dd HH:mm:ss" form; its check sits
                // before the 11 to 16 branch, but the ranges don't overlap.
                date = parse(dateStr, "yyyy-MM-dd HH:mm:ss");

                result = format(date, formatted);
            } else if (dateStr.length() <= 16 && dateStr.length() > 10) {
                // 日期加时分（yyyy-MM-dd HH:mm）
                date = parse(dateStr, "yyyy-MM-dd HH:mm");

                result = format(date, formatted);
            } else {
                // Longer than 19 characters, such as a 23-character value with milliseconds:
                // parsing stops after the seconds, so the fraction is dropped.
                date = parse(dateStr, "yyyy-MM-dd HH:mm:ss");

                result = format(date, formatted);
            }
        }
        return result;
    }

    /**
     * Uses toDate, so an unparseable string gives the current time rather than 0, and
     * getSpecialDate then reports it as the just-now text.
     */
    public static long getSpecialMillis(String date) {
        long ret = 0;
        try {
            Date d = toDate(date, "yyyy-MM-dd HH:mm:ss");
            ret = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Renders the instant in the default time zone to whole seconds.
     */
    public static String format(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = calendar.getTime();
        return simpleDate.format(d);
    }


    /**
     * 将时间转换为相对当前时间的描述
     */
    public static String getSpecialDate(Date  sentTime) {

        long sentTimeMs = sentTime.getTime();
        long curTime = System.currentTimeMillis();
        // Future times clamp to 0, so they fall into the first, just-now bucket.
        long diff = Math.max(curTime - sentTimeMs, 0);
        long currDayStartTime = today().getTime();
        long yesStartTime = yesterday().getTime();

        // Buckets by elapsed time: under a minute gives the fixed text; under an hour gives whole
        // minutes, so 150,000 ms gives 2 and the minute suffix; under a day gives whole hours.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        } else if (diff >= MINUTE && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff >= HOUR && diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (sentTimeMs >= yesStartTime && sentTimeMs < currDayStartTime) {
            return "昨天";
        } else {
            // Older times show month.day in the current year and year.month.day otherwise; the
            // preset text is kept only if formatting throws.
            String ret = "未知";

            try {
                Calendar curCal = Calendar.getInstance();
                Calendar sendCal = Calendar.getInstance();
                sendCal.setTimeInMillis(sentTimeMs);

                if (curCal.get(Calendar.YEAR) == sendCal.get(Calendar.YEAR)) {// 当年
                    ret = format(sendCal, "MM.dd");
                } else {
                    ret = format(sendCal, "yyyy.MM.dd");
                }
            } catch (Exception e) {
            }

            return ret;
        }
    }

    /**
     * Mirrors getSpecialDate(Date) on a "yyyy-MM-dd HH:mm:ss" string, so any change to the buckets
     * must be made in both methods.
     */
    public static String getSpecialDate(String date) {
        long sentTimeMs = getSpecialMillis(date);
        long curTime = System.currentTimeMillis();
        long diff = Math.max(curTime - sentTimeMs, 0);
        long currDayStartTime = today().getTime();
        long yesStartTime = yesterday().getTime();

        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        } else if (diff >= MINUTE && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff >= HOUR && diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (sentTimeMs >= yesStartTime && sentTimeMs < currDayStartTime) {
            return "昨天";
        } else {
            String ret = "未知";

            try {
                Calendar curCal = Calendar.getInstance();
                Calendar sendCal = Calendar.getInstance();
                sendCal.setTimeInMillis(sentTimeMs);

                if (curCal.get(Calendar.YEAR) == sendCal.get(Calendar.YEAR)) {// 当年
                    ret = format(sendCal, "MM.dd");
                } else {
                    ret = format(sendCal, "yyyy.MM.dd");
                }
            } catch (Exception e) {
            }

            return ret;
        }
    }


    /**
     * Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 1900 is not a leap
     * year and 2000 is.
     */
    public static boolean isLeap(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Months are 1-based; any value that isn't in the two lists, including 0 or 13, is treated as
     * February.
     */
    public static int getDay(int year, int mon) {
        if (mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8 || mon == 10 || mon == 12) {
            return 31;
        } else if (mon == 4 || mon == 6 || mon == 9 || mon == 11) {
            return 30;
        } else {
            return isLeap(year) ? 29 : 28;
        }
    }

    /**
     * Truncates to local midnight of the given date, unlike getCalendar(long), which keeps the
     * time of day.
     */
    public static Calendar getCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c;
    }

    public static Calendar getCalendar(long ms) {
        Calendar ret = Calendar.getInstance();
        ret.setTimeInMillis(ms);
        return ret;
    }

    /**
     * Milliseconds until the expiry time, negative once it has passed; a parse failure returns 0,
     * the same value as expiring exactly now.
     */
    public static long getExpireTimeWithCurrent(String expireTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ret = 0, millis = 0;

        try {
            Date date = simpleDateFormat.parse(expireTime);
            millis = date.getTime();

            long delta = System.currentTimeMillis();
            ret = millis - delta;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * time->(days, hours, minutes, seconds)
     */
    public static long getDays(long time) {
        return time / DAY;
    }

    /**
     * Each part is what remains after the larger units: 90,061,000 ms gives 1 day, 1 hour, 1
     * minute and 1 second. Java division truncates toward zero, so negative input makes every part
     * negative.
     */
    public static long getHours(long time) {
        return (time - DAY * getDays(time)) / HOUR;
    }

    public static long getMinutes(long time) {
        return (time - DAY * getDays(time) - HOUR * getHours(time)) / MINUTE;
    }

    public static long getSeconds(long time) {
        return (time - DAY * getDays(time) - HOUR * getHours(time) - MINUTE * getMinutes(time)) / SECOND;
    }

    /**
     * Compares only year, month and day in the default zone, so any time on the current local day
     * counts.
     */
    public static boolean isToday(Date date) {
        boolean ret = false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int mon = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(new Date());
        int year1 = calendar.get(Calendar.YEAR);
        int mon1 = calendar.get(Calendar.MONTH) + 1;
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);

        if (year == year1 && mon == mon1 && day == day1) {
            ret = true;
        }

        return ret;
    }

    public static String getShowTime(long mseconds) {
        String showTime = null;
        SimpleDateFormat sdf;
        // The Calendar only carries the instant; 125,000 ms is under 60 minutes and formats as
        // "02:05".
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mseconds);
        // From 60 whole minutes on the format has an hour field; 3,600,000 ms (60 minutes) gives
        // "01:00:00". The time is read as elapsed time, in UTC.
        if (mseconds / 1000 / 60 >= 60) {
            sdf = new SimpleDateFormat("HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("mm:ss");
        }
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        showTime = sdf.format(cal.getTime());
        return showTime;
    }

}
