/*
 * One reply type shared by several SA requests. ReturnMap gathers the fields of all of them, and
 * each request fills only its own subset: profile fields, task fields, lists, or counts.
 * SAStatisticsActivity reads the twelve counts after saStatistics. Unfilled int fields read as 0,
 * and unfilled Long and object fields read as null.
 */
package com.ixsanix.client.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Live-center reply for the SA screens: a student's detail, a trace task, the SA's statistics
 * and the lists of students, classes, comments and tasks.
 */
public class VoSA implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * Null when the reply has no map; SAStatisticsActivity returns early in that case.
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

        /**
         * Profile fields of a student or user detail reply.
         */
        private String nickName;
        private String avatarUrl;
        private String email;
        private String mobile;
        private String identity;
        private int sexType;
        private int status;
        /**
         * Boxed Long, so it may be null; unboxing it without a check throws.
         */
        private Long timestamp;
        /**
         * Effective time and times with their type codes; LiveList carries the same four fields.
         */
        private Long effectiveTime;
        private int effectiveTimeType;
        private int effectiveTimes;
        private int effectiveTimesType;
        /**
         * Name and text of a trace task.
         */
        private String taskName;
        private String taskInfo;
        /**
         * Rows of the list replies: students, classes, comments or tasks, depending on the
         * request.
         */
        private ArrayList<LiveList> list;
        /**
         * Per-day chart points, each with its timestamp and its booked, attended and cancelled
         * counts.
         */
        private ArrayList<Statistics> statistics;
        /**
         * Notices attached to a task, and the templates to choose from; both use Notice.
         */
        private ArrayList<Notice> taskNoticeList;
        private ArrayList<Notice> taskNoticeTemplateList;
        /**
         * The twelve counts read by SAStatisticsActivity, in three groups per subject: classes
         * (done, waiting, none), attendance (attend, late, absent), comments (good, none, bad) and
         * tasks (done, waiting, over).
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
        private int doneTaskNum;
        private int waitingTaskNum;
        private int overTaskNum;

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdentity() {
            return identity;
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

        public Long getEffectiveTime() {
            return effectiveTime;
        }

        public int getEffectiveTimeType() {
            return effectiveTimeType;
        }

        public int getEffectiveTimes() {
            return effectiveTimes;
        }

        public int getEffectiveTimesType() {
            return effectiveTimesType;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskInfo() {
            return taskInfo;
        }

        public ArrayList<LiveList> getList() {
            return list;
        }

        public ArrayList<Statistics> getStatistics() {
            return statistics;
        }

        public ArrayList<Notice> getTaskNoticeList() {
            return taskNoticeList;
        }

        public ArrayList<Notice> getTaskNoticeTemplateList() {
            return taskNoticeTemplateList;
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

        public int getDoneTaskNum() {
            return doneTaskNum;
        }

        public int getWaitingTaskNum() {
            return waitingTaskNum;
        }

        public int getOverTaskNum() {
            return overTaskNum;
        }

        /**
         * One row of any VoSA list; which fields are set depends on the list the request returns.
         */
        public static class LiveList implements Serializable {

            private int id;
            private int classId;
            private String uuid;
            private String type;
            private int status;
            private String className;
            private String ruleName;
            /**
             * Boxed, so it may be null in rows whose list carries no time.
             */
            private Long timestamp;
            private String pictureUrl;
            private String nickName;
            private String avatarUrl;
            private String studentName;
            private String teacherName;
            private String teacherAvatarUrl;
            private String content;
            /**
             * A count of stars for a comment row.
             */
            private int starNum;
            private Long effectiveTime;
            private int effectiveTimeType;
            private int effectiveTimes;
            private int effectiveTimesType;

            public int getId() {
                return id;
            }

            public int getClassId() {
                return classId;
            }

            public String getUuid() {
                return uuid;
            }

            public String getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getClassName() {
                return className;
            }

            public String getRuleName() {
                return ruleName;
            }

            public Long getTimestamp() {
                return timestamp;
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

            public String getStudentName() {
                return studentName;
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

            public Long getEffectiveTime() {
                return effectiveTime;
            }

            public int getEffectiveTimeType() {
                return effectiveTimeType;
            }

            public int getEffectiveTimes() {
                return effectiveTimes;
            }

            public int getEffectiveTimesType() {
                return effectiveTimesType;
            }
        }

        /**
         * One day of the SA's chart.
         */
        public static class Statistics implements Serializable {

            /**
             * A primitive long, so it reads 0 rather than null when unset.
             */
            private long timestamp;
            /**
             * Booked, attended and cancelled class counts for the day given by timestamp.
             */
            private int bookClassNum;
            private int attendClassNum;
            private int cancelClassNum;

            public long getTimestamp() {
                return timestamp;
            }

            public int getBookClassNum() {
                return bookClassNum;
            }

            public int getAttendClassNum() {
                return attendClassNum;
            }

            public int getCancelClassNum() {
                return cancelClassNum;
            }
        }

        /**
         * A name and content pair, used both for a task's notices and for the notice templates.
         */
        public static class Notice implements Serializable {

            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
