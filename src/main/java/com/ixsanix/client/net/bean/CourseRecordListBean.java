/*
 * Public-field holder for a page of class records, with paging numbers and a separate list of demo
 * video entries that hold only a picture URL and a video URL.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class CourseRecordListBean {

    public int showDemo;
    public int curIndex;
    public int pageSize;
    public int size;
    public List<ListBean> list;
    public List<DemoVideoBean> demoVideos;

    public static class ListBean {

        public int classType;
        public int id;
        public String pictureUrl;
        public String classVideoUrl;
        public String type;
        public long timestamp;
        public String className;
        public String teacherName;
        public String classEnTime;
        public String classReportTips;
        public int isInvite;
        /**
         * Primitive, so a missing value reads as false.
         */
        public boolean isDemo;

    }

    public static class DemoVideoBean {

        public String pictureUrl;
        public String classVideoUrl;

    }
}
