/*
 * Maps the course detail reply, all nested under returnMap. It holds video and picture links, word
 * and grammar lists, class info, the TA, teacher and student profiles, courseware files, the two
 * lists of evaluations, and an optional partner. Every member is a public field that the JSON
 * converter fills by matching field names.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

import java.util.List;

public class CurseDetailBean extends IBean{
    public ReturnMapBean returnMap;
    public static class ReturnMapBean {
        public int id;
        public String videoUrl;
        public String pictureUrl;
        public int refresh;
        public long countDown;
        public int classType;
        public List<String> word;
        public List<String> grammar;
        public ClassInfoBean classInfo;
        /**
         * The field name TA is upper case, so it binds only to a JSON key spelled exactly TA.
         */
        public TABean TA;
        public int status;
        public StudentBean student;
        public TeacherBean teacher;
        /**
         * Typed Object, so the converter stores whatever generic value arrives (map, string,
         * number), or null. Callers must check its runtime type.
         */
        public Object teacherReport;
        public List<CoursewareBean> courseware;
        public List<ToTeacherBean> toTeacher;
        public List<ToStudentBean> toStudent;
        public PartnerBean partner;/*三人课的搭档*/
        public boolean disabled;/*是否显示三人课的搭档*/
        public String button;
        /**
         * This integer classNum sits on returnMap and is a different key from the String classNum
         * inside classInfo.
         */
        public int classNum;

        public static class ClassInfoBean {
            public String className;
            public String classNum;
            public String type;
            public long timestamp;
        }

        public static class TeacherBean {
            public String avatarUrl;
            public String nickName;
            public int praise;
            public int id;
            /**
             * Elements have an unknown type, so the converter produces generic values for them.
             */
            public List<?> label;
            public int count;
        }

        public static class StudentBean {
            public String avatarUrl;
            public String nickName;
            public String uuid;
            public String level;
            public int praise;
        }

        public static class TABean {
            public String avatarUrl;
            public String nickName;
            public String uuid;
        }

        /**
         * Has no fields, so every key inside partner is dropped. The only thing this object can
         * tell a caller is whether partner was null.
         */
        public static class PartnerBean {
        }

        public static class CoursewareBean {
            public String url;
            public String name;
            public String pictureUrl;
            public String docUrl;
            public String suffix;
        }

        /**
         * ToTeacherBean and ToStudentBean have identical fields but are separate types, so the two
         * lists cannot share one element class.
         */
        public static class ToTeacherBean {
            public String avatarUrl;
            public String nickName;
            public int starNum;
            public String className;
            public long timestamp;
            public String content;
        }

        public static class ToStudentBean {
            public String avatarUrl;
            public String nickName;
            public int starNum;
            public String className;
            public long timestamp;
            public String content;
        }
    }
}
