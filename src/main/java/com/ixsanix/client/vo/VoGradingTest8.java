/*
 * Holds the learn-center reply for the vocabulary part of the level test. Besides the error code
 * and message, it carries ifcomplete at the top level and a returnMap naming the current and next
 * paper, the question type, the submit and sum counts, and one vocabulary item whose list holds
 * the word choices. Only TestList.check can be changed after parsing, so chosen words are marked
 * on the parsed objects themselves.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Learn-center reply for the vocabulary part of the level test; ifcomplete is 1 once the
 * test paper is finished.
 */
public class VoGradingTest8 implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * Sits beside returnMap rather than inside it, so it can be read even when returnMap is null.
     */
    private int ifcomplete;
    private ReturnMap returnMap;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getIfcomplete() {
        return ifcomplete;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    public static class ReturnMap implements Serializable {

        private int testPaperId;
        /**
         * The paper that follows this one; like every int here, it reads 0 when absent.
         */
        private int nextPaperId;
        private String questionType;
        private int submit;
        private int sum;
        /**
         * Nested item of the current question; null unless the reply holds it.
         */
        private VocabularyTest vocabularyTest;

        public int getTestPaperId() {
            return testPaperId;
        }

        public int getNextPaperId() {
            return nextPaperId;
        }

        public String getQuestionType() {
            return questionType;
        }

        public int getSubmit() {
            return submit;
        }

        public int getSum() {
            return sum;
        }

        public VocabularyTest getVocabularyTest() {
            return vocabularyTest;
        }

        public static class VocabularyTest implements Serializable {

            private int id;
            private int sort;
            private String describes;
            private String content;
            private ArrayList<TestList> list;

            public int getId() {
                return id;
            }

            public int getSort() {
                return sort;
            }

            public String getDescribes() {
                return describes;
            }

            public String getContent() {
                return content;
            }

            public ArrayList<TestList> getList() {
                return list;
            }

            public static class TestList implements Serializable {

                private int id;
                private String name;
                /**
                 * The only field with a setter, so selection marks are kept on the parsed item
                 * itself; it starts false.
                 */
                private boolean check;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
