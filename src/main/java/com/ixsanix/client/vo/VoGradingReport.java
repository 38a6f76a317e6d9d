/*
 * Serializable envelope for a grading response, with errcode and errmsg beside a ReturnMap. The
 * ReturnMap holds the total grade and evaluation as strings, three int sub-scores, a count, a head
 * image url and a list of Repots items. Each Repots item is a grade, name and evaluation string.
 * Every accessor is a plain pass-through with no checks.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class VoGradingReport implements Serializable {

    private int errcode;
    private String errmsg;
    private ReturnMap returnMap;


    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    public void setReturnMap(ReturnMap returnMap) {
        this.returnMap = returnMap;
    }

    public static class ReturnMap implements Serializable {

        private String totalGrade;
        private String totalEvaluate;
        /**
         * Declared as ArrayList, which implements Serializable, so the field type itself keeps the
         * object graph serializable; it is null until set.
         */
        private ArrayList<Repots> repots;
        private String headurl;
        /**
         * count is stored on its own; nothing here ties it to the size of repots.
         */
        private int count;

        /**
         * The three sub-scores are ints that default to 0 when never set, while the totals above
         * are strings.
         */
        private int accuracyScore;
        private int integrityScore;
        private int fluencyScore;


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public int getAccuracyScore() {
            return accuracyScore;
        }

        public void setAccuracyScore(int accuracyScore) {
            this.accuracyScore = accuracyScore;
        }

        public String getTotalGrade() {
            return totalGrade;
        }

        public void setTotalGrade(String totalGrade) {
            this.totalGrade = totalGrade;
        }

        public String getTotalEvaluate() {
            return totalEvaluate;
        }

        public void setTotalEvaluate(String totalEvaluate) {
            this.totalEvaluate = totalEvaluate;
        }

        public int getIntegrityScore() {
            return integrityScore;
        }

        /**
         * The parameter is snake_case but writes integrityScore; fluencyScore's setter below does
         * the same.
         */
        public void setIntegrityScore(int integrity_score) {
            this.integrityScore = integrity_score;
        }

        public int getFluencyScore() {
            return fluencyScore;
        }

        public void setFluencyScore(int fluency_score) {
            this.fluencyScore = fluency_score;
        }

        public ArrayList<Repots> getRepots() {
            return repots;
        }

        public void setRepots(ArrayList<Repots> repots) {
            this.repots = repots;
        }

        /**
         * One entry of the repots list, with all three fields as strings.
         */
        public static class Repots implements Serializable {

            private String grade;
            private String name;
            private String evaluate;

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEvaluate() {
                return evaluate;
            }

            public void setEvaluate(String evaluate) {
                this.evaluate = evaluate;
            }


        }
    }
}
