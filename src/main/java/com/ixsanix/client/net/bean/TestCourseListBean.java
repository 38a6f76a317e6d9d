/*
 * Holds courses with type, names, cover and sort key; field comments give the type and sort
 * meanings.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TestCourseListBean {

    public List<CourseListBean> courseList;

    public static class CourseListBean {

        public int id;
        public int type;//课程类型(1系列课 2零基础)
        public String name;
        public String nameShort;
        public String title;
        public String cover;
        public int sort;//排序(0无排序且靠前 数值越大越靠后)
    }
}
