/*
 * Public-field holder for a three-level tree: course groups, each with levels, each with units.
 * Levels and units each carry a disabled flag that defaults to false.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class CourseListBean {

    public List<CoursesBean> courses;

    public static class CoursesBean {

        public int type;
        public String name;
        public List<LevelsBean> levels;

        public static class LevelsBean {

            public String title;
            public boolean disabled;
            public List<UnitsBean> units;

            public static class UnitsBean {

                public int id;
                public String name;
                public boolean disabled;

            }
        }
    }
}
