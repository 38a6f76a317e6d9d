/*
 * Maps the student profile returned by studentInfo: contact handles, personal details, study goals
 * and attendance, class, task and evaluation counters. Nearly every value is a String or an int,
 * so a missing key becomes null or 0. Both the outer bean and its returnMap implement
 * Serializable, so the whole profile can go through Java serialization.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

import java.io.Serializable;

public class StudentInfoBean extends IBean implements Serializable {
    public ReturnMapBean returnMap;

    /**
     * This type must be Serializable too. Serializing the outer bean writes returnMap, and a
     * non-serializable field value would throw NotSerializableException.
     */
    public static class ReturnMapBean implements Serializable{
        /**
         * avatarUrl :
         * nickName :
         * wechat :
         * whatsapp :
         * line :
         * facebook :
         * email :
         * mobile :
         * countryCode :
         * sexType : 0
         * birthday :
         * learnAge : 12
         * livePlace :
         * nationality :
         * purpose :
         * studyStatus :
         * hskStatus :
         * frequency :
         * effectiveTimeType : 0
         * effectiveTimes : 0
         * id :
         * effectiveTime : 1552737575537
         * type : 4
         * isContact : 0
         * uuid :
         * status : 0
         * overTaskNum : 0
         * challenges :
         * interest :
         * remark :
         * obtain :
         * objectives :
         * attendNum : 1
         * goodsEvaluateNum : 1
         * noneEvaluateNum : 1
         * badEvaluateNum : 1
         * waitingClassNum : 4
         * doneClassNum : 1
         * noneClassNum : 1
         * waitingTaskNum : 5
         * doneTaskNum : 1
         * LearnAge :
         * isReply : 0
         * absentNum : 111
         * lateNum : 222
         * language :
         * profession :
         */

        public String avatarUrl;
        public String nickName;
        public String wechat;
        public String whatsapp;
        public String line;
        public String facebook;
        public String email;
        public String mobile;
        public String countryCode;
        public int sexType;
        public String birthday;
        /**
         * learnAge and LearnAge at 869 are separate fields. Keys are matched by exact case, so
         * each one binds to its own JSON key.
         */
        public String learnAge;
        public String livePlace;
        public String nationality;
        public String purpose;
        public String studyStatus;
        public String hskStatus;
        public String frequency;
        public int effectiveTimeType;
        public int effectiveTimes;
        public int effectiveTimesType;
        /**
         * Stored as long because values like 1552737575537 exceed int's 2147483647 limit.
         */
        public long effectiveTime;
        public int type;
        public int isContact;
        public String uuid;
        public int status;
        public int overTaskNum;
        public String challenges;
        public String interest;
        public String remark;
        public String obtain;
        public String objectives;
        public int attendNum;
        public int goodsEvaluateNum;
        public int noneEvaluateNum;
        public int badEvaluateNum;
        public int waitingClassNum;
        public int doneClassNum;
        public int noneClassNum;
        public int waitingTaskNum;
        public int doneTaskNum;
        public String LearnAge;
        public int isReply;
        public int absentNum;
        public int lateNum;
        public String language;
        public String profession;
        /**
         * id is a String here, not an int, so numeric ids arrive as text.
         */
        public String id;


    }

}
