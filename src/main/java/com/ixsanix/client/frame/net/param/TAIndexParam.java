/*
 * Paging and filter parameters: start and end time strings, start and end hour strings, curIndex
 * and pageSize. statusRequest defaults to "waitingClassNum" unless the caller overrides it.
 */
package com.ixsanix.client.frame.net.param;

public class TAIndexParam {

    public String startTime;
    public String endTime;
    public String startHour;
    public String endHour;
    public int curIndex;
    public int pageSize;
    public String statusRequest = "waitingClassNum";

    @Override
    public String toString() {
        // Prints every field for logging, quoting the strings. A null field prints as null.
        return "TAIndexParam{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startHour='" + startHour + '\'' +
                ", endHour='" + endHour + '\'' +
                ", curIndex=" + curIndex +
                ", pageSize=" + pageSize +
                ", statusRequest='" + statusRequest + '\'' +
                '}';
    }
}
