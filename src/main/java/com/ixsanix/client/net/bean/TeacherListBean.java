/*
 * Holds one page of teachers with paging counters and per-teacher profile data.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TeacherListBean {

    public int curIndex;
    public int pageSize;
    public int size;
    public List<ListBean> list;

    public static class ListBean {

        /**
         * id is a String here, while unitId and roleId are ints.
         */
        public String id;
        public String unitName;
        public int unitId;
        public String nickName;
        public int starNum;
        public String avatarUrl;
        public String str;
        public int roleId;
        public List<String> label;
    }
}
