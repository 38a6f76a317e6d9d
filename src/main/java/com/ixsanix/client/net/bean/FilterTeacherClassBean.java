/*
 * Same shape as FilterDemoTimeBean: a time window whose slots hold a boxed timestamp and an
 * enabled flag.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class FilterTeacherClassBean {

    public String startTime;
    public String endTime;
    public List<Classes> classes;

    public static class Classes {

        public Long timestamp;
        public Boolean enabled;
    }
}
