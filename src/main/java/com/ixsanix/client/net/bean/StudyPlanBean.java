/*
 * Holds a learner's study plan: a status code, a recommended class, level label and text, and
 * lists of capability scores and suggestions.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class StudyPlanBean {

    public int status;        //当前状态 0:级别为空且未完成提交测试卷，1:级别为空且已完测试试卷 2:等级为a1 level a1 3:等级为a2 level a2
    public RecommendClass recommendClass; //推荐课程
    public String teacherAvatarUrl; //老师头像
    public String levelLabel;        //级别标签
    public String levelDesc;        //级别说明
    public String course;        //第二语言
    public java.util.List<Capability> capability;
    public java.util.List<Suggestion> suggestion;

    public static class RecommendClass {

        public Integer productAppId;
        public String title;
        public String subTitle;
        public String price;
        public Integer isEnd;//是否结束 0 正常 1推荐课程到期
        /**
         * endTime is a boxed Long and can be null, so unboxing it needs a check.
         */
        public Long endTime;//到期时间
    }

    public static class Capability {

        public Integer type;
        public String name;
        /**
         * The Integer score may be null, so arithmetic on it needs a null check first.
         */
        public Integer score;
        public String content;
    }

    public static class Suggestion {

        public String name;
        public String content;
    }
}
