/*
 * Holds a time range and class slots; the primitive disabled flag defaults to false, never null.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TeacherCourseTimeList {
    public String startTime;
    public String endTime;
    public List<ClassesBean> classes;

    public static class ClassesBean {

        public int id;
        public long timestamp;
        public boolean disabled;

    }
}
