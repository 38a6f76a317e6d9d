/*
 * Public-field holder for title entries. lessonId, classId, disabled and selected are boxed and
 * can stay null, while the int fields default to 0.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class ClassTabListBean {

    public List<ClassTitlesDTO> classTitles;

    public static class ClassTitlesDTO {

        public int bookId;
        public String titleName;
        public Integer lessonId;
        public int level;
        public Integer classId;
        public int unit;
        public Integer disabled;
        public Integer selected;
        public int unitId;

    }
}
