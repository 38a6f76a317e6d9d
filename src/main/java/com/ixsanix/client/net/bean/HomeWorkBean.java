/*
 * Public-field holder for one lesson's homework: student and teacher file lists, plus system and
 * teacher homework lists. Both homework lists use the Homework type, which carries the fields of
 * the teacher, student and system file kinds in one class.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class HomeWorkBean {

    public String saName;
    public String saAvatarUrl;
    public Integer classId;
    public String lessonTitle;
    public Integer lessonId;
    public List<StudentFiles> studentFiles;
    public List<TeacherFiles> teacherFiles;
    public List<Homework> systemHomework;
    public List<Homework> teacherHomework;
    public String startTime;
    public String teacherName;
    public String teacherAvatarUrl;

    public static class TeacherFiles {
        public String teacherFileUrl;
        public Integer teacherFileType;
        public Integer fileId;
    }

    public static class StudentFiles {
        public Integer fileId;
        public Integer studentFileType;
        public String studentFileUrl;
    }

    public static class TeacherHomework {
        public Integer homeworkFileType;
        public String homeworkFileUrl;
        public Integer sysFileId;
    }

    public static class SystemHomework {
        public Integer homeworkFileType;
        public String homeworkFileUrl;
        public Integer sysFileId;
    }

    /**
     * Every field is boxed or a String, so fields that do not apply to a given file kind stay
     * null.
     */
    public static class Homework {

        public Integer sysFileId;
        public Integer fileId;
        public Integer homeworkFileType;
        public Integer teacherFileType;
        public Integer studentFileType;
        public String homeworkFileUrl;
        public String teacherFileUrl;
        public String studentFileUrl;
    }
}
