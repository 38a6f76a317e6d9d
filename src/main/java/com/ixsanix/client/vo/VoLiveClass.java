/*
 * Models a live-center reply as nested Serializable data classes around one wide ReturnMap.
 * ReturnMap carries a class's identity, timing and media fields, its people as Member and
 * PartnerBean objects, lists of classes, courses, courseware and evaluations, and integer
 * counters. Almost every field is private with only a getter: setStatus is the single setter,
 * while teacherReport, CC and the PartnerBean fields are public and written directly. Fields a
 * reply leaves out keep Java defaults, so getters can return null or 0. A boxed Long field throws
 * NullPointerException if it is unboxed to long while null.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Live-center reply {"errcode", "errmsg", "returnMap"}: one returnMap shape serves the class
 * detail, class lists, schedules, statistics and the start and close of a class.
 */
public class VoLiveClass implements Serializable {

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

    public static class ReturnMap implements Serializable {

        private int id;
        /**
         * class_id is a long and classId an int. They are two independent fields, and nothing here
         * copies one into the other, so code must read whichever one the reply fills.
         */
        private long class_id;
        private int classId;
        private int status;
        private String type;
        private int classType;
        private String className;
        private String teacherName;
        private String content;
        /**
         * timestamp and countDown are boxed Long, so a missing value reads as null, while refresh
         * is a primitive long and reads as 0. Assigning a null Long to a long throws, and
         * comparing two Longs with == compares references.
         */
        private Long timestamp;
        private String button;
        private long refresh;
        private Long countDown;
        private String pictureUrl;
        private String videoUrl;
        private String contractUrl;
        private String identifier;
        private String user_id;
        private String user_sig;
        /**
         * isInvite is an int, not a boolean, and count here is a different field from
         * Member.count; the code gives neither a range.
         */
        private int isInvite;
        private int count;
        /**
         * grammar and word are arrays, and their getters return the stored reference, so changing
         * an element changes this object. A missing array reads as null, not as an empty array.
         */
        private String[] grammar;
        private String[] word;
        /**
         * teacherReport and CC are public and have no getters, unlike the fields around them. CC
         * and partner share the PartnerBean type but are separate references.
         */
        public boolean teacherReport;
        public PartnerBean CC;
        private PartnerBean partner;
        private ClassInfo classInfo;
        private Member teacher;
        private Member student;
        /**
         * SA and TA keep upper-case names, and their getters are getSA and getTA. Each is a
         * Member, like teacher and student.
         */
        private Member SA;
        private Member TA;
        private ArrayList<Member> memberlist;
        private ArrayList<LiveList> list;
        private ArrayList<Classes> classes;
        private ArrayList<Courses> courses;
        private ArrayList<Courseware> courseware;
        private ArrayList<ToTeacher> toTeacher;
        private ArrayList<ToStudent> toStudent;
        /**
         * Nine int counters for class statistics, each 0 when absent. Each is read exactly as
         * stored, and none is derived from the lists in this class.
         */
        private int doneClassNum;
        private int waitingClassNum;
        private int noneClassNum;
        private int attendNum;
        private int lateNum;
        private int absentNum;
        private int goodsEvaluateNum;
        private int noneEvaluateNum;
        private int badEvaluateNum;

        public int getId() {
            return id;
        }

        public long getClass_id() {
            return class_id;
        }

        public int getClassId() {
            return classId;
        }

        public int getStatus() {
            return status;
        }

        /**
         * setStatus is the only setter in ReturnMap, so status is the one private field that
         * calling code can change after the reply is read.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public int getClassType() {
            return classType;
        }

        public String getClassName() {
            return className;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getContent() {
            return content;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public String getButton() {
            return button;
        }

        public long getRefresh() {
            return refresh;
        }

        public Long getCountDown() {
            return countDown;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getContractUrl() {
            return contractUrl;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public int getIsInvite() {
            return isInvite;
        }

        public int getCount() {
            return count;
        }

        public String[] getGrammar() {
            return grammar;
        }

        public String[] getWord() {
            return word;
        }

        public PartnerBean getPartner() {
            return partner;
        }

        public ClassInfo getClassInfo() {
            return classInfo;
        }

        public Member getTeacher() {
            return teacher;
        }

        public Member getStudent() {
            return student;
        }

        public Member getSA() {
            return SA;
        }

        public Member getTA() {
            return TA;
        }

        public ArrayList<Member> getMemberlist() {
            return memberlist;
        }

        public ArrayList<LiveList> getList() {
            return list;
        }

        public ArrayList<Classes> getClasses() {
            return classes;
        }

        public ArrayList<Courses> getCourses() {
            return courses;
        }

        public ArrayList<Courseware> getCourseware() {
            return courseware;
        }

        public ArrayList<ToTeacher> getToTeacher() {
            return toTeacher;
        }

        public ArrayList<ToStudent> getToStudent() {
            return toStudent;
        }

        public int getDoneClassNum() {
            return doneClassNum;
        }

        public int getWaitingClassNum() {
            return waitingClassNum;
        }

        public int getNoneClassNum() {
            return noneClassNum;
        }

        public int getAttendNum() {
            return attendNum;
        }

        public int getLateNum() {
            return lateNum;
        }

        public int getAbsentNum() {
            return absentNum;
        }

        public int getGoodsEvaluateNum() {
            return goodsEvaluateNum;
        }

        public int getNoneEvaluateNum() {
            return noneEvaluateNum;
        }

        public int getBadEvaluateNum() {
            return badEvaluateNum;
        }

        /**
         * classNum and type are Strings here, while ReturnMap.classType is an int, and timestamp
         * is a nullable Long.
         */
        public static class ClassInfo implements Serializable {

            private String className;
            private String classNum;
            private String type;
            private Long timestamp;
            private int unitId;

            public String getClassName() {
                return className;
            }

            public String getClassNum() {
                return classNum;
            }

            public String getType() {
                return type;
            }

            public Long getTimestamp() {
                return timestamp;
            }

            public int getUnitId() {
                return unitId;
            }
        }

        /**
         * A teacher, student, SA or TA of the class; role tells the members of memberlist apart.
         */
        public static class Member implements Serializable {

            private int id;
            private String uuid;
            private String nickName;
            private String avatarUrl;
            private String level;
            private int praise;
            private int count;
            private String[] label;
            private int role;

            public int getId() {
                return id;
            }

            public String getUuid() {
                return uuid;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getLevel() {
                return level;
            }

            public int getPraise() {
                return praise;
            }

            public int getCount() {
                return count;
            }

            public String[] getLabel() {
                return label;
            }

            public int getRole() {
                return role;
            }
        }

        /**
         * Unlike Member, all five fields are public and have no getters. It has no id or role, so
         * it cannot be matched against memberlist by those.
         */
        public static class PartnerBean implements Serializable {

            public String uuid;
            public String nickName;
            public String avatarUrl;
            public String level;
            public int praise;
        }

        /**
         * One entry of getList. It repeats class fields (className, classType, type, timestamp)
         * and adds studentName, nickName, avatarUrl and a starNum rating, all read-only.
         */
        public static class LiveList implements Serializable {

            private int id;
            private String className;
            private int classType;
            private String type;
            private Long timestamp;
            private String pictureUrl;
            private String teacherName;
            private String studentName;
            private String nickName;
            private String avatarUrl;
            private String content;
            private int starNum;
            private int isInvite;

            public int getId() {
                return id;
            }

            public String getClassName() {
                return className;
            }

            public int getClassType() {
                return classType;
            }

            public String getType() {
                return type;
            }

            public Long getTimestamp() {
                return timestamp;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getContent() {
                return content;
            }

            public int getStarNum() {
                return starNum;
            }

            public int getIsInvite() {
                return isInvite;
            }
        }

        /**
         * Its timestamp is a primitive long, unlike the Long in LiveList and ClassInfo, so a
         * missing value reads as 0 rather than null.
         */
        public static class Classes implements Serializable {

            private int id;
            private String className;
            private String studentName;
            private String content;
            private int status;
            private long timestamp;

            public int getId() {
                return id;
            }

            public String getClassName() {
                return className;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getContent() {
                return content;
            }

            public int getStatus() {
                return status;
            }

            public long getTimestamp() {
                return timestamp;
            }
        }

        /**
         * Nests three deep: Courses, then Levels, then Units, each getter returning the stored
         * ArrayList. A disabled flag appears on both Levels and Units, and the two are independent
         * fields.
         */
        public static class Courses implements Serializable {

            private String name;
            private ArrayList<Levels> levels;

            public String getName() {
                return name;
            }

            public ArrayList<Levels> getLevels() {
                return levels;
            }

            public static class Levels implements Serializable {

                private String title;
                private boolean disabled;
                private ArrayList<Units> units;

                public String getTitle() {
                    return title;
                }

                public boolean isDisabled() {
                    return disabled;
                }

                public ArrayList<Units> getUnits() {
                    return units;
                }

                /**
                 * This Units is Courses.Levels.Units and is unrelated to the Units type of
                 * VoLearnTasks.
                 */
                public static class Units implements Serializable {

                    private int id;
                    private String name;
                    private boolean disabled;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public boolean isDisabled() {
                        return disabled;
                    }
                }
            }
        }

        /**
         * A file of course material. url and suffix are separate strings, resolution is a String,
         * and pages is an int that defaults to 0.
         */
        public static class Courseware implements Serializable {

            private String name;
            private String url;
            private String suffix;
            private String pictureUrl;
            private String resolution;
            private int pages;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getSuffix() {
                return suffix;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getResolution() {
                return resolution;
            }

            public int getPages() {
                return pages;
            }
        }

        /**
         * An evaluation: who wrote it, on which class, and its stars.
         */
        public static class ToStudent implements Serializable {

            private String nickName;
            private String avatarUrl;
            private String className;
            private String content;
            private int starNum;
            private Long timestamp;

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getClassName() {
                return className;
            }

            public String getContent() {
                return content;
            }

            public int getStarNum() {
                return starNum;
            }

            public Long getTimestamp() {
                return timestamp;
            }
        }

        /**
         * ToTeacher adds no fields, so both evaluation lists share ToStudent's shape. The subclass
         * only gives toTeacher and toStudent distinct element types, and it inherits Serializable.
         */
        public static class ToTeacher extends ToStudent {
        }
    }
}
