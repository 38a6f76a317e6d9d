/*
 * Public-field holder with no behaviour: a list of class record entries, a list of per-level
 * entries and three paging numbers. Its nested class named List hides java.util.List in this file,
 * so the outer fields spell out java.util.List.
 */
package com.ixsanix.client.net.bean;

public class ClassRecordByLevelBean {

    public java.util.List<List> list;
    public java.util.List<LevelList> levelList;
    public Integer size;
    public Integer curIndex;
    public Integer pageSize;

    public static class List {
        public Integer classId;
        public String teacherName;
        public String startTime;
        public Integer lessonId;
        public String bookTitle;
        public String bookName;
        public String bookUnitTitle;
        public String bookUnitName;
        public String videoUrl;
        public String pictureUrl;
    }

    public static class LevelList {
        public Integer bookLevel;
        public Integer recordAmount;
        public Integer selected;
    }
}
