/*
 * Carries one TA-screen reply in a single ReturnMap that mixes a teacher's details, two label
 * catalogues, a list of LiveList rows and a block of int counters. Most fields can only be read
 * through getters. The exceptions are LiveList.check and the status of both label item types,
 * which have setters so a screen can change them in place. TeacherExamineFilesBean's two fields
 * are public with no accessors. Unset fields keep Java defaults, so counters read 0 and lists,
 * arrays and Long values read null.
 */
package com.ixsanix.client.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Live-center reply for the TA screens: a teacher's application and labels, the TA's statistics
 * and the lists of classes, comments, schedules and teachers.
 */
public class VoTA implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * Null when the reply carries no body, so check it before calling any nested getter.
     */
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

        private String nickName;
        private String teacherName;
        private String avatarUrl;
        private String teacherAvatarUrl;
        private String identity;
        private String mobile;
        /**
         * sexType and status are raw ints whose meanings this class doesn't define; absent values
         * read as 0.
         */
        private int sexType;
        private int status;
        /**
         * Boxed Long: null when absent, and unboxing it into a long then throws
         * NullPointerException.
         */
        private Long timestamp;
        /**
         * A bare String array, where VoSelectTeacher wraps its qualification in an object that
         * also has content text.
         */
        private String[] qualification;
        private ArrayList<TeacherExamineFilesBean> teacherExamineFiles;
        /**
         * levelLabel and levelLabelList share one element type, so entries in both hold an id, a
         * name and a settable status.
         */
        private ArrayList<LevelLabelList> levelLabel;
        /**
         * A flat list of label items that reuses the item type nested in NormalLabelList;
         * normalLabelList below groups the same type under names.
         */
        private ArrayList<NormalLabelList.NormalLabelItem> normalLabel;
        private ArrayList<LevelLabelList> levelLabelList;
        private ArrayList<NormalLabelList> normalLabelList;
        /**
         * The one row list of the reply; whichever list a screen shows, each row is a LiveList.
         */
        private ArrayList<LiveList> list;
        /**
         * Counters of the statistics view; all are ints, so one a reply leaves out shows as 0.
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
        private int waitingAttendTeacherNum;
        private int issueClassTeacherNum;
        private int noneClassTeacherNum;

        public String getNickName() {
            return nickName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getTeacherAvatarUrl() {
            return teacherAvatarUrl;
        }

        public String getIdentity() {
            return identity;
        }

        public String getMobile() {
            return mobile;
        }

        public int getSexType() {
            return sexType;
        }

        public int getStatus() {
            return status;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public String[] getQualification() {
            return qualification;
        }

        public ArrayList<TeacherExamineFilesBean> getTeacherExamineFiles() {
            return teacherExamineFiles;
        }

        public ArrayList<LevelLabelList> getLevelLabel() {
            return levelLabel;
        }

        public ArrayList<NormalLabelList.NormalLabelItem> getNormalLabel() {
            return normalLabel;
        }

        public ArrayList<LevelLabelList> getLevelLabelList() {
            return levelLabelList;
        }

        public ArrayList<NormalLabelList> getNormalLabelList() {
            return normalLabelList;
        }

        public ArrayList<LiveList> getList() {
            return list;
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

        public int getWaitingAttendTeacherNum() {
            return waitingAttendTeacherNum;
        }

        public int getIssueClassTeacherNum() {
            return issueClassTeacherNum;
        }

        public int getNoneClassTeacherNum() {
            return noneClassTeacherNum;
        }

        /**
         * One row of a list screen; fields a reply leaves out stay null, 0 or false.
         */
        public static class LiveList implements Serializable {

            private int id;
            private int classId;
            private String uuid;
            private String className;
            private String type;
            /**
             * The time is kept both as a Long, null when absent, and as the string insertTime;
             * nothing here keeps the two in step.
             */
            private Long timestamp;
            private String insertTime;
            private String pictureUrl;
            private String nickName;
            private String avatarUrl;
            private String teacherName;
            private String teacherAvatarUrl;
            private String content;
            /**
             * An int, so a row without starNum reads as 0.
             */
            private int starNum;
            /**
             * The only settable row field: it starts false and changes only through setCheck.
             */
            private boolean check;

            public int getId() {
                return id;
            }

            public int getClassId() {
                return classId;
            }

            public String getUuid() {
                return uuid;
            }

            public String getClassName() {
                return className;
            }

            public String getType() {
                return type;
            }

            public Long getTimestamp() {
                return timestamp;
            }

            public String getInsertTime() {
                return insertTime;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getTeacherAvatarUrl() {
                return teacherAvatarUrl;
            }

            public String getContent() {
                return content;
            }

            public int getStarNum() {
                return starNum;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }

        public static class LevelLabelList implements Serializable {

            private int id;
            private String name;
            /**
             * Settable through setStatus, so a screen holding this list can edit an entry in
             * place.
             */
            private int status;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        public static class NormalLabelList implements Serializable {

            private String name;
            private ArrayList<NormalLabelItem> list;

            public String getName() {
                return name;
            }

            public ArrayList<NormalLabelItem> getList() {
                return list;
            }

            /**
             * Same name as the VoSelectTeacher label item, but this one adds an id and a settable
             * status.
             */
            public static class NormalLabelItem implements Serializable {

                private int id;
                private String name;
                private int status;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }

        /**
         * type 1 is a picture, 2 an education and 3 a resume file.
         */
        public static class TeacherExamineFilesBean implements Serializable {

            /**
             * Public fields read directly, with no getters; type values other than 1 to 3 have no
             * kind given in this class.
             */
            public int type;
            public String fileUrl;
        }
    }
}
