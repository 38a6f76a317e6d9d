/*
 * Holds one class's homework: teacher and system homework lists plus, per student, that student's
 * submitted files and the teacher's files, nested two levels deep.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TeacherHomeWorkBean {

    public Integer classId;
    /**
     * Both homework lists hold HomeWorkBean.Homework elements, not the nested TeacherHomework
     * type.
     */
    public List<HomeWorkBean.Homework> teacherHomework;
    public List<HomeWorkBean.Homework> systemHomework;
    public List<StudentsFiles> studentsFiles;

    public static class TeacherHomework {

        public Integer homeworkFileType;    //文件类型（1：文档；2：图片；3：视频；4：音频）
        public Integer sysFileId;
        public String homeworkFileUrl; //文件地址
    }

    public static class StudentsFiles {

        public String studentUuid;
        public String studentName;
        public HomeworkFiles homeworkFiles;

        /**
         * Student and teacher files are kept apart, each with its own type, id and URL field
         * names.
         */
        public static class HomeworkFiles {
            public List<StudentFiles> studentFiles;//学员作业列表
            public List<TeacherFiles> teacherFiles;//老师作业列表

            public static class StudentFiles {

                public Integer studentFileType;//文件类型（1：文档；2：图片；3：视频；4：音频）
                public Integer fileId;
                public String studentFileUrl;//文件地址
            }

            public static class TeacherFiles {

                public Integer teacherFileType;
                public Integer fileId;
                public String teacherFileUrl;
            }
        }
    }
}
