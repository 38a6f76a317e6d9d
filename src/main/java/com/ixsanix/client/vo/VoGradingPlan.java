/*
 * Holds the learn-center study-plan reply: an error code and message, plus a returnMap with the
 * learner's grade, a unit count, the day and minute choices, and a list of grades with name and
 * description. There are no setters, so fields are set only through reflection.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Learn-center reply for the study plan: the grades to choose from, the learner's grade, and the
 * days and minutes a plan can take.
 */
public class VoGradingPlan implements Serializable {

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

        private String grade;
        private int units;
        /**
         * The choices a plan can take; the getters hand out the arrays themselves, so a change
         * made by one caller is seen by every other reader.
         */
        private int[] days;
        private int[] mins;
        private ArrayList<GradeList> list;

        public String getGrade() {
            return grade;
        }

        public int getUnits() {
            return units;
        }

        public int[] getDays() {
            return days;
        }

        public int[] getMins() {
            return mins;
        }

        public ArrayList<GradeList> getList() {
            return list;
        }

        public static class GradeList implements Serializable {

            private String name;
            private String desc;

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
