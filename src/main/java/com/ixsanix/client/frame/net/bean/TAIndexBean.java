/*
 * Maps the taIndex dashboard reply: a paged list of classes with a teacher name, avatar and
 * status, aggregate counts per class state, per-time statistics rows, and the start and end day
 * and hour of the window as strings.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

import java.util.List;

public class TAIndexBean extends IBean {
    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        public int pageSize;
        public int curIndex;
        public int size;
        public List<ListBean> list;
        public ClassStatusBean classStatus;
        public List<StatisticsBean> statistics;
        public String startTime;
        public String endTime;
        public String startHour;
        public String endHour;

        /**
         * Its fields match TATeacherListBean.ListBean, but it is a distinct type, so converting
         * between the two means copying field by field.
         */
        public static class ListBean {
            public int id;
            public String teacherName;
            public String className;
            public long timestamp;
            public String teacherAvatarUrl;
            public int classType;
            public int status;
            public int cancelType;//是否患病，取消课程类型
        }

        /**
         * Each counter is an int that defaults to 0 when its key is missing.
         */
        public static class ClassStatusBean {
            public int waitingClassNum;
            public int cancelClassNum;
            public int doneClassNum;
            public int noneClassNum;
            public int testClassNum;
            public int experienceNum;
            public int teacherAbsentNum;
            public int studentAbsentNum;
            public int inClassTeacherNum;
            public int issueClassTeacherNum;
        }

        /**
         * One row per time value, holding the booked, issued, attended and cancelled class counts.
         */
        public static class StatisticsBean {
            public int bookClassNum;
            public long timestamp;
            public int issueClassNum;
            public int attendClassNum;
            public int cancelClassNum;
        }
    }
}
