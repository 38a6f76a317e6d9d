/*
 * Holds one test question: paper id, submit flag, question type, count and a vocabulary item with
 * its answer options.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TestVoListBean {

    public int testPaperId;
    public int submit;//是否已经提交 1已提交 0未提交
    public String questionType;   //题目类型 type1 听选 type2图选  type3 英译 type4翻译
    public int sum;       //不存在是总大题,存在是当前子题
    public VocabularyTestBean vocabularyTest;

    public static class VocabularyTestBean {

        public int id;
        public String describes; //题干
        public String content; //音频地址
        public int score;
        public int sort;
        public long insertTime;
        /**
         * trueOptionId is a String while each option id is an int, so matching the right option
         * needs a conversion.
         */
        public String trueOptionId;
        public Object remarks;
        public Object str;
        public java.util.List<ListBean> list;

        public static class ListBean {

            public int id;
            public String name; //选项图片
            public boolean check;
        }
    }
}
