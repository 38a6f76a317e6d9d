package com.ixsanix.client.booking.utils;

import com.ixsanix.client.booking.bean.DateEntity;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the booking screens. Dates travel as "yyyy-MM-dd" strings, times as epoch milliseconds,
 * both in the device's time zone.
 */
public class DataUtils {

    private static final String DAY = "yyyy-MM-dd";

    /** The cell of the date the last getMonth was asked for. */
    private static int selectPosition = -1;

    /** 00:00 of the day holding the given time. */
    public static long resultTime(long million) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(million);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The time of day, "HH:mm". */
    public static String getShowTime(long timestamp) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(timestamp));
    }

    /** 0 before noon, 1 from noon on. */
    public static int getShowTimeAM(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        return c.get(Calendar.AM_PM);
    }

    public static String getCurrDate(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** A "yyyy-MM-dd" date in another format; a date that doesn't parse comes back as given. */
    public static String formatDate(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).format(parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** The date month months later (earlier when negative); a day past the month's end becomes its last day. */
    public static String getSomeMonthDay(String date, int month) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(parse(date));
        } catch (ParseException e) {
            return date;
        }
        c.add(Calendar.MONTH, month);
        return new SimpleDateFormat(DAY, Locale.US).format(c.getTime());
    }

    /**
     * The month grid of the month holding date, weeks starting on Sunday: blank cells (date and day
     * "") up to the 1st's weekday, then one cell per day (day "01".."31"). getSelectPosition then
     * gives the cell of date itself.
     */
    public static ArrayList<DateEntity> getMonth(String date) {
        ArrayList<DateEntity> list = new ArrayList<>();
        selectPosition = -1;
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(parse(date));
        } catch (ParseException e) {
            return list;
        }
        String wanted = new SimpleDateFormat(DAY, Locale.US).format(c.getTime());
        String today = getCurrDate(DAY);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++) {
            DateEntity blank = new DateEntity();
            blank.date = "";
            blank.day = "";
            list.add(blank);
        }
        int month = c.get(Calendar.MONTH);
        while (c.get(Calendar.MONTH) == month) {
            DateEntity e = day(c);
            e.isToday = e.date.equals(today);
            if (e.date.equals(wanted)) {
                selectPosition = list.size();
            }
            list.add(e);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static int getSelectPosition() {
        return selectPosition;
    }

    /** The cell of the day c is on (c at 00:00). */
    public static DateEntity day(Calendar c) {
        DateEntity e = new DateEntity();
        e.date = new SimpleDateFormat(DAY, Locale.US).format(c.getTime());
        e.day = new SimpleDateFormat("dd", Locale.US).format(c.getTime());
        e.weekName = new DateFormatSymbols().getShortWeekdays()[c.get(Calendar.DAY_OF_WEEK)];
        e.million = resultTime(c.getTimeInMillis());
        return e;
    }

    private static Date parse(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("no date", 0);
        }
        return new SimpleDateFormat(DAY, Locale.US).parse(date);
    }
}
