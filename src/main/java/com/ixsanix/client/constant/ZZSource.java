/*
 * Assigns an int code to each place content can be reached from, such as the index page, search,
 * pushes, the opening-talk screens or VIP entry points, so callers can record where a view came
 * from.
 */
package com.ixsanix.client.constant;

/**
 * Codes are unique but not contiguous. After 35 the values jump to the 50s, with 52, 53, 51 and 50
 * declared in that order, and then to 86, so any new code must be checked against every field.
 */
public class ZZSource {
    // 推荐来源
    public static final int INDEX = 1;
    public static final int INDEX_MEDIA = 2;
    public static final int INDEX_AD = 3;
    public static final int INDEX_MORE_MEDIA = 4;
    public static final int INDEX_MORE_COLLECTION = 5;
    public static final int MY_MEDIA = 6;
    public static final int MY_COLLECT = 7;
    public static final int PUSH_EVERYDAY = 8;
    public static final int PUSH_MEDIA = 9;
    public static final int PUSH_COLLECTION = 10;
    public static final int SEARCH = 11;
    public static final int WARM_UP = 12;
    public static final int RECOMMEND_MEDIA = 13;
    public static final int INDEX_NEW_MEDIA = 14;
    public static final int INDEX_NEW_COLLECTION = 15;
    public static final int INDEX_COLLECTION = 16;
    public static final int VIDEO_DETAIL_COLLECTION = 17;
    public static final int OPENING_TALK = 18;
    public static final int OPENING_TALK_COLLECTION = 19;
    public static final int INDEX_HISTORY = 20;
    public static final int INDEX_MORE_EXPLAIN_COLLECTION = 21;
    /**
     * The values jump from 21 to 24, leaving 22 and 23 unused, and SEARCH_COLLECTION continues at
     * 25.
     */
    public static final int INDEX_EXPLAIN_COLLECTION = 24;

    //搜索视频合集到的
    public static final int SEARCH_COLLECTION = 25;

    //我的视频合集到的
    public static final int MY_COLLECT_COLLECTION = 26;

    //首页推荐合集到的
    public static final int HOMEPAGE_COLLECTION_1 = 27;
    /**
     * The four homepage collection slots take the consecutive codes 27 to 30, so slot n maps to 26
     * + n.
     */
    public static final int HOMEPAGE_COLLECTION_2 = 28;
    public static final int HOMEPAGE_COLLECTION_3 = 29;
    public static final int HOMEPAGE_COLLECTION_4 = 30;
    // 首页合作伙伴
    public static final int HOMEPAGE_PARTNER = 31;
    // 开口说历史任务
    public static final int OPENING_TALK_TASK = 32;
    // 开口说再次训练
    public static final int OPENING_TALK_EXPAND = 33;
    /**
     * Codes 32 to 35 form the opening-talk run, and after 35 the numbering jumps to the 50s.
     */
    public static final int OPENING_TALK_STUDY_MAP = 34;
    // 开口说vip
    public static final int OPENING_TALK_VIP = 35;

    // 我的vip
    public static final int MY_VIP = 52;
    //老课程
    public static final int OLD_COURSE = 53;

    //视频练习训练营开通VIP
    public static final int VIDEO_PRACTISE_OPEN_VIP = 51;

    //视频练习训练营开通VIP说明
    public static final int VIDEO_PRACTISE_EXPLAIN = 50;

    //视频课结束页入口学习营VIP
    public static final int VIDEO_FINISH_VIP = 86;
}
