/*
 * Public-field holder for one course record, with nested holders for people, courseware, feedback
 * and word and grammar lists. It holds structure only and has no behaviour.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class CourseInfoBean {

    public String refresh;
    public int isInvite;
    public int classNum;
    public long countDown;
    public String pictureUrl;
    public String videoUrl;
    public int status;
    public String button;
    public ClassInfoDTO classInfo;
    public TeacherDTO teacher;
    public StudentDTO student;
    /**
     * The field shares the name CC with the nested type, and the fully qualified type names that
     * nested class.
     */
    public com.ixsanix.client.net.bean.CourseInfoBean.CC CC;
    public PartnerDTO partner;
    public SADTO SA;
    public List<CoursewareDTO> courseware;
    public List<ToStudentBean> toStudent;
    /**
     * The element type is left open as ?, so entries can only be read as Object.
     */
    public List<?> toTeacher;
    public List<String> word;
    public List<String> grammar;
    public int classType;
    public int id;
    /**
     * Primitive booleans, so a missing value reads as false.
     */
    public boolean teacherReport;
    public boolean disabled;

    public static class ClassInfoDTO {

        /**
         * This classNum is a String, while the outer classNum is an int. The two are separate
         * fields.
         */
        public String classNum;
        public String type;
        public long timestamp;
        public String className;
        public int unitId;

    }

    public static class TeacherDTO {

        public int id;
        public int count;
        public String nickName;
        public String avatarUrl;
        public int praise;
        public List<String> label;

    }

    public static class StudentDTO {

        public String level;
        public String avatarUrl;
        public String uuid;
        public String nickName;
        public int praise;

    }

    public static class CC {

        public String avatarUrl;
        public String nickName;
        public String uuid;

    }

    /**
     * Declares no fields, so a PartnerDTO carries no data of its own.
     */
    public static class PartnerDTO {
    }

    public static class SADTO {

        public String avatarUrl;
        public String uuid;
        public String nickName;

    }

    public static class CoursewareDTO {

        public String name;
        public String suffix;
        public String url;
        public String pictureUrl;
        public String docUrl;

    }

    /**
     * starNum and timestamp are boxed and may be null, unlike the primitive int and long fields
     * elsewhere in this class.
     */
    public static class ToStudentBean {

        public String className;
        public Integer starNum;
        public String content;
        public String avatarUrl;
        public String nickName;
        public Long timestamp;
    }
}
