/*
 * Maps getTATeacherList: paging fields and a list of classes showing teacher name, avatar, type,
 * status and cancelType.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

import java.util.List;

public class TATeacherListBean extends IBean{
    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        public int pageSize;
        public int curIndex;
        public int size;
        public List<ListBean> list;
        /**
         * The same field set appears in TAIndexBean.ListBean. The two are kept separate, so
         * changes here do not carry over there.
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
    }
}
