/*
 * Maps the filterTeacherClass reply: a start and end day, given as text, and one ClassesBean per
 * slot. Each slot holds a time value, an issued-class count, and enabled and select flags.
 * timestamp is long because values like 1576559029637 exceed the int range.
 */
package com.ixsanix.client.frame.net.bean;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.client.frame.net.IBean;

import java.util.List;

public class FilterTimeLiseBean extends IBean {
    public ReturnMapBean returnMap;


    public static class ReturnMapBean {
        /**
         * classes : [{"timestamp":1576559029637,"issueClassNum":130,"enabled":true,"select":true}]
         * endTime : 2019-12-17
         * startTime : 2019-12-13
         */

        public String endTime;
        public String startTime;
        public List<ClassesBean> classes;

        public static class ClassesBean {
            /**
             * timestamp : 1576559029637
             * issueClassNum : 130
             * enabled : true
             * select : true
             */

            public long timestamp;
            public int issueClassNum;
            public boolean enabled;
            /**
             * The JSON key select binds to isSelect through this annotation. Without it, the
             * converter would look for a key named isSelect, and the flag would stay false.
             */
            @SerializedName("select")
            public boolean isSelect;

        }
    }
}
