/*
 * Holds one page of reserved classes with paging counters; each entry carries class identity,
 * time, teacher details and integer flags.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class ReservationCourseListBean {

    public int curIndex;
    public int pageSize;
    public int size;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public int classId;
        public int classType;
        public String type;
        /**
         * allowCancel, isInvite, practiceAI and allowChange are ints, not booleans, and default to
         * 0 on a new instance.
         */
        public int allowCancel;
        public int isInvite;
        public int practiceAI;
        public int allowChange;
        public String pictureUrl;
        public String classReportTips;
        public String classEnTime;
        public String className;
        public String classVideoUrl;
        public long timestamp;
        public String teacherAvatarUrl;
        public String teacherName;
    }
}
