/*
 * Serializable reply holding errcode, errmsg and a returnMap with a list of LiveList entries.
 * There are only getters and no setters, so values come only from whatever fills the fields when
 * the reply is parsed.
 */
package com.ixsanix.client.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Live-center reply of the SA home page: the classes of the recommended students.
 */
public class RecommendStudentBean implements Serializable {

    private int errcode;
    private String errmsg;
    private ReturnMap returnMap;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    public static class ReturnMap implements Serializable {

        /**
         * May be null when the reply carries no list; callers must check before reading it.
         */
        private ArrayList<LiveList> list;

        public ArrayList<LiveList> getList() {
            return list;
        }

        /**
         * One class of a recommended student: the entry and class ids, the class type and name,
         * the student's nickname and avatar, a status, and a timestamp.
         */
        public static class LiveList implements Serializable {

            private int id;
            private int classId;
            private int classType;
            private String className;
            private String nickName;
            private String avatarUrl;
            private int status;
            /**
             * A primitive long, unlike the boxed Long used in VoSA, so it is never null.
             */
            private long timestamp;

            public int getId() {
                return id;
            }

            public int getClassId() {
                return classId;
            }

            public int getClassType() {
                return classType;
            }

            public String getClassName() {
                return className;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public int getStatus() {
                return status;
            }

            public long getTimestamp() {
                return timestamp;
            }
        }
    }
}
