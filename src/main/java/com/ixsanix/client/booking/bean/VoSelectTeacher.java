/*
 * Holds one live-center reply as read-only data: every field is reached through a getter and none
 * is written inside these classes. A single ReturnMap shape serves the teacher list, a teacher's
 * profile and the booked class. The list field holds TeacherList entries, the names, counts,
 * labels, qualification and classes make up the profile, and className, teacherName and timestamp
 * describe the class. Fields left unset keep Java defaults: null for objects, arrays, lists and
 * Long, 0 for int and false for boolean.
 */
package com.ixsanix.client.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Live-center reply for choosing a teacher: the teacher list, a teacher's profile with the free
 * class times, and the class booked with them.
 */
public class VoSelectTeacher implements Serializable {

    /**
     * A reply that never sets errcode reads 0, the same as an explicit 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null when the reply has no body, so check it before reading any nested field.
     */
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

        private int id;
        private String uuid;
        private String teacher;
        private String tencentClassId;
        private String nickName;
        private String avatarUrl;
        /**
         * count and praise are plain ints, so an absent value reads as 0, not null.
         */
        private int count;
        private int praise;
        private String introduction;
        private String[] levelLabelList;
        private String[] scope;
        private String type;
        private String className;
        private String teacherName;
        /**
         * Boxed Long: null when unset, and unboxing it into a long then throws
         * NullPointerException.
         */
        private Long timestamp;
        private Qualification qualification;
        private ArrayList<NormalLabelList> normalLabelList;
        /**
         * Free class times of the profile; a null list and an empty list are separate cases for
         * callers.
         */
        private ArrayList<Classes> classes;
        private ArrayList<TeacherList> list;

        public int getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getTencentClassId() {
            return tencentClassId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getCount() {
            return count;
        }

        public int getPraise() {
            return praise;
        }

        public String getIntroduction() {
            return introduction;
        }

        /**
         * The stored array itself is handed out, so a caller that writes into it changes this
         * reply.
         */
        public String[] getLevelLabelList() {
            return levelLabelList;
        }

        public String[] getScope() {
            return scope;
        }

        public String getType() {
            return type;
        }

        public String getClassName() {
            return className;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public Qualification getQualification() {
            return qualification;
        }

        public ArrayList<NormalLabelList> getNormalLabelList() {
            return normalLabelList;
        }

        public ArrayList<Classes> getClasses() {
            return classes;
        }

        public ArrayList<TeacherList> getList() {
            return list;
        }

        /**
         * Entry of the teacher list, holding only id, nick name, avatar, a label array and str,
         * none of the profile fields.
         */
        public static class TeacherList implements Serializable {

            private int id;
            private String nickName;
            private String avatarUrl;
            private String[] label;
            private String str;

            public int getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String[] getLabel() {
                return label;
            }

            public String getStr() {
                return str;
            }
        }

        public static class NormalLabelList implements Serializable {

            private String name;
            private ArrayList<NormalLabelItem> list;

            public String getName() {
                return name;
            }

            public ArrayList<NormalLabelItem> getList() {
                return list;
            }

            /**
             * Carries only a name, unlike the VoTA label item, which also has an id and a settable
             * status.
             */
            public static class NormalLabelItem implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * Qualification as text plus a string array; VoTA carries its qualification as a bare
         * String array instead.
         */
        public static class Qualification implements Serializable {

            private String content;
            private String[] list;

            public String getContent() {
                return content;
            }

            public String[] getList() {
                return list;
            }
        }

        /**
         * A class time of the teacher; disabled means it can still be booked.
         */
        public static class Classes implements Serializable {

            private int id;
            /**
             * Primitive long, unlike ReturnMap.timestamp, so an absent time reads as 0 rather than
             * null.
             */
            private long timestamp;
            private boolean disabled;

            public int getId() {
                return id;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public boolean isDisabled() {
                return disabled;
            }
        }
    }
}
