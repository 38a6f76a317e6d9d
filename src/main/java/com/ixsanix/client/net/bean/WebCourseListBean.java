/*
 * Holds an int disabled flag, a picture URL, a scene code and a list of course entries with their
 * type and current-course marker.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class WebCourseListBean {

    public int disabled;
    public String pictrueUrl;
    public int scene;
    public List<CourseDataDTO> courseData;

    public static class CourseDataDTO {

        public int id;
        public String name;
        public String describes;
        public String coverUrl;
        public int type;
        public String typeTitle;
        public int currentCourse;
    }
}
