/*
 * Public-field holder for a response: an error code and message around a returnMap. The returnMap
 * holds a level, a unit and units, and each unit carries its tasks.
 */
package com.ixsanix.client.net.bean;

public class LearnTaskListBean {
    public Integer errcode;
    public String errmsg;
    public ReturnMap returnMap;

    public static class ReturnMap {
        public Integer level;
        public Integer unit;
        public java.util.List<Units> units;

        public static class Units {
            public Boolean disabled;
            public Integer id;
            public String name;
            public String title;
            public Integer type;
            public Integer stars;
            public Boolean ifcomplete;
            /**
             * Typed as Object, so its runtime type depends on what fills it, and callers must
             * check it before casting.
             */
            public Object content;
            public Boolean isReview;
            public Integer unit;
            public java.util.List<Tasks> tasks;

            public static class Tasks {
                public String name;
                public String pictrueUrl;
                public String label;
                public Integer taskType;
                public Integer stars;
                public Boolean disabled;
            }
        }
    }
}
