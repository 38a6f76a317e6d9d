/*
 * Public-field holder of ids, names and next-class values. Every field is boxed or a String, so
 * each one can be null.
 */
package com.ixsanix.client.net.bean;

// 主要用于课程结束后，弹框数据
public class EndClassPopBean {

    public String studentId;
    public Integer lessonId;
    public Integer classId;
    public String teacherId;
    public String teacherName;
    public Integer myCollect;
    public String teacherAvatarUrl;
    public String studentName;
    public Integer nextClassId;
    public Integer nextLessonId;
    public Long nextClassTime;
}
