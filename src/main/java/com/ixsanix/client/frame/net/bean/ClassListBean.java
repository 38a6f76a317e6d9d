/*
 * Maps one page of classes returned by status: curIndex, pageSize and size, and entries carrying
 * an avatar, a nickname, the class name, ids, status and type codes, and a time value.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

import java.util.List;

public class ClassListBean extends IBean{

    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        public int curIndex;
        public int pageSize;
        public int size;
        public List<ListBean> list;

        public static class ListBean {
            public String avatarUrl;
            public String nickName;
            public String className;
            public int id;
            public int classId;
            public int status;
            public int classType;
            /**
             * The type is long because time values such as 1576559029637 are larger than int's
             * 2147483647 limit.
             */
            public long timestamp;
        }
    }
}
