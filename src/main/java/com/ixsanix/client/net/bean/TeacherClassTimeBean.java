/*
 * Holds a time range and class slots whose boxed enabled flag may be null.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TeacherClassTimeBean {

    public String startTime;
    public String endTime;
    public List<ClassesBean> classes;

    public static class ClassesBean {

        public Integer id;
        public Long timestamp;
        public Boolean enabled;
    }
}
