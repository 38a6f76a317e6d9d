/*
 * Maps getMyScheduleDetail: a start and end string and a list of classes, each with an id, a time
 * value, a status, the student's name, content, the class name and prompts.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

import java.util.List;

public class TATeacherInfoTimeBean extends IBean{
    public ReturnMapBean returnMap;

        public static class ReturnMapBean {
            public String startTime;
            public String endTime;
            public List<ClassesBean> classes;

            public static class ClassesBean {
                public int id;
                public long timestamp;
                public int status;
                public String studentName;
                public String content;
                public String className;
                public String prompts;
            }
        }
}
