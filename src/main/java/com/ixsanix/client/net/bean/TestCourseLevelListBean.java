/*
 * Holds a list of course levels, each with display texts, unit count, lock flag, sort key, status
 * and timestamps.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TestCourseLevelListBean {

    public List<LevelListBean> levelList;

    public static class LevelListBean {

        public int id;
        public int courseId;
        public int type;
        public String name;
        public String title;
        public String cover;
        public String describes;
        /**
         * jumpUrl is typed Object, so its value must be cast before use.
         */
        public Object jumpUrl;
        public int unitNum;
        public int locked;//1已锁
        public int sort;
        public int status;
        public long createTime;
        public long updateTime;
    }


}
