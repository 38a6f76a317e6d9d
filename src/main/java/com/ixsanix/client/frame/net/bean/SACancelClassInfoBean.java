/*
 * Reply of the cancel-class-info call as Gson fills it: errcode and errmsg come from IBean, and
 * the envelope's returnMap object lands in the nested ReturnMap, read only through getters.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

/**
 * Reply of getCancelClassInfo: the class and the reason shown before a reservation is cancelled.
 */
public class SACancelClassInfoBean extends IBean {

    /**
     * Null when the reply carries no returnMap, since Gson leaves absent fields unset, so check it
     * before reading.
     */
    private ReturnMap returnMap;

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    public static class ReturnMap {

        private String type;
        private String className;
        private String teacherName;
        private long timestamp;
        private String content;

        public String getType() {
            return type;
        }

        public String getClassName() {
            return className;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getContent() {
            return content;
        }
    }
}
