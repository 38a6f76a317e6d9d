/*
 * Models a learn-center reply as a tree of Serializable data classes: the top level holds errcode,
 * errmsg and a ReturnMap, and ReturnMap branches into a list of CourseList groups, each holding
 * ItemList entries, and a list of Units, each holding its Tasks. No class here has a setter, so
 * once the object is filled from the reply its fields are only read through the getters. Every
 * nested class implements Serializable itself, because Java serialization needs every object
 * reachable from the top to be serializable; a new nested type must do the same.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Learn-center reply for the courses of the home page and the tasks of a unit.
 */
public class VoLearnTasks implements Serializable {

    private int errcode;
    private String errmsg;
    private ReturnMap returnMap;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    /**
     * Any field a reply does not carry keeps its Java default: null for list and units, 0 for
     * level and scene, false for disabled. Callers must null-check getList and getUnits before
     * looping.
     */
    public static class ReturnMap implements Serializable {

        private int level;
        private int scene;
        private boolean disabled;
        private ArrayList<CourseList> list;
        private ArrayList<Units> units;

        public int getLevel() {
            return level;
        }

        public int getScene() {
            return scene;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public ArrayList<CourseList> getList() {
            return list;
        }

        public ArrayList<Units> getUnits() {
            return units;
        }

        /**
         * A titled group whose list holds ItemList entries; type is a plain int code that nothing
         * here interprets.
         */
        public static class CourseList implements Serializable {

            private int type;
            private String title;
            private ArrayList<ItemList> list;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public ArrayList<ItemList> getList() {
                return list;
            }

            public static class ItemList implements Serializable {

                private int id;
                private String name;
                private String pictrueUrl;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getPictrueUrl() {
                    return pictrueUrl;
                }
            }
        }

        /**
         * The getters hand out the stored ArrayList itself, not a copy, so adding or removing
         * tasks through getTasks changes this object.
         */
        public static class Units implements Serializable {

            private int id;
            private int unit;
            private String name;
            private String title;
            private boolean ifcomplete;
            private boolean review;
            private ArrayList<Tasks> tasks;

            public int getId() {
                return id;
            }

            public int getUnit() {
                return unit;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public boolean isIfcomplete() {
                return ifcomplete;
            }

            public boolean isReview() {
                return review;
            }

            public ArrayList<Tasks> getTasks() {
                return tasks;
            }

            /**
             * Leaf of the ReturnMap, Units, Tasks path; taskType and stars are plain ints with no
             * range check here, and an absent disabled reads as false.
             */
            public static class Tasks implements Serializable {

                private int taskType;
                private String name;
                private String label;
                private String pictrueUrl;
                private int stars;
                private boolean disabled;

                public int getTaskType() {
                    return taskType;
                }

                public String getName() {
                    return name;
                }

                public String getLabel() {
                    return label;
                }

                public String getPictrueUrl() {
                    return pictrueUrl;
                }

                public int getStars() {
                    return stars;
                }

                public boolean isDisabled() {
                    return disabled;
                }
            }
        }
    }
}
