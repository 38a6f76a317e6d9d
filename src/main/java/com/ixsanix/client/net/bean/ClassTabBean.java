/*
 * Public-field holder for a list of class entries. Its primitive int fields read as 0 when never
 * set.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class ClassTabBean {

    public List<ClassListDTO> classList;

    public static class ClassListDTO {
        public int classId;
        public int lessonId;
        public int selected;
        public String bookName;
        public String bookTitle;
        public int unit;
    }
}
