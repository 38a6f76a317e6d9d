package com.ixsanix.client.booking.bean;

/**
 * One day of the calendar views (booking.view.DataView): the day's date and, once the schedule
 * has loaded, the class on it.
 */
public class DateEntity {

    public String date;
    public String day;
    public String weekName;
    public boolean isToday;
    public long million;
    public String content;
    public int status;
    public long timestamp;
}
