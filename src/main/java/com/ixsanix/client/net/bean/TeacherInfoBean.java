/*
 * Holds a teacher profile: identity and introduction, a qualification block, grouped labels, level
 * labels and counters such as collect, praise and stars.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TeacherInfoBean {

    public int id;
    public String avatarUrl;
    public String nickName;
    public String uuid;
    public String introduction;
    public QualificationBean qualification;
    public List<NormalLabelListBean> normalLabelList;
    public List<String> levelLabelList;
    public List<?> scope;
    public int collect;
    public int praise;
    public int starNum;
    public int count;
    public List<String> label;

    public static class QualificationBean {

        public String content;
        public List<String> list;
    }

    /**
     * Each label group has a name and a list of entries that each hold only a name.
     */
    public static class NormalLabelListBean {

        public String name;
        public List<ListBean> list;

        public static class ListBean {

            public String name;
        }
    }
}
