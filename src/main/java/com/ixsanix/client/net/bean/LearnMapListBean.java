/*
 * Serializable holder for levels, each with units. Every nested class also implements
 * Serializable, because default Java serialization throws NotSerializableException for any
 * reachable object that does not. The nested List hides java.util.List here.
 */
package com.ixsanix.client.net.bean;

import java.io.Serializable;

public class LearnMapListBean implements Serializable {

    public Boolean isTourist;
    public String expireTime;
    public Integer type;
    public String unitCount;
    public java.util.List<List> list;

    public static class List implements Serializable {

        public Integer level;
        public String name;
        public Boolean disabled;
        public Integer rate;
        public String pictrueUrl;
        public String title;
        public java.util.List<Units> units;

        public static class Units implements Serializable {

            public String name;
            public String content;
            public Boolean disabled;
            public Integer unit;
        }
    }
}
