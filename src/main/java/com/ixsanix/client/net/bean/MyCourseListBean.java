/*
 * Holds one page of course entries with its paging counters; both types are Serializable so the
 * whole structure can go through Java serialization.
 */
package com.ixsanix.client.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的课程
 */
public class MyCourseListBean implements Serializable {

    public int curIndex;
    public int pageSize;
    public int size;
    public List<ListBean> list;

    /**
     * Must stay Serializable, since each entry is reachable from the outer object's list.
     */
    public static class ListBean implements Serializable {

        public int id;
        public int classId;
        public int classType;
        public String type;
        public int status;
        public String className;
        public String avatarUrl;
        public String nickName;
        public long timestamp;
        public String classEnTime;
        public String teacherAvatarUrl;
        public String teacherName;
        public String pictureUrl;
    }
}
