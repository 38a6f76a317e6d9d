/*
 * Holds a start and end time plus time slots, each with a boxed timestamp and enabled flag.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class FilterDemoTimeBean {

    public String startTime;
    public String endTime;
    public List<Classes> classes;

    public static class Classes {

        public Long timestamp;
        public Boolean enabled;
    }
}
