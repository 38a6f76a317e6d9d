/*
 * Holds a list of lessons with id, name, level and a lock flag, all nullable.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TestLevelLessonListBean {

    public List<LessonListBean> lessonList;

    public static class LessonListBean {

        public Integer id;//课程id
        public String name;//课程名称
        public Integer level;//关卡
        public Integer locked;//1已锁
    }
}
