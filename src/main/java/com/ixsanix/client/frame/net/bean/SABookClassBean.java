/*
 * Maps the bookClass reply: under returnMap, a teacher string that may be empty and two integer
 * ids for the booked class. The ids default to 0 when their keys are missing.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

public class SABookClassBean extends IBean {

    /**
     * returnMap : {"teacher":"","id":338,"tencentClassId":14}
     * errcode : 0
     * errmsg : OK
     */

    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        /**
         * teacher :
         * id : 338
         * tencentClassId : 14
         */

        public String teacher;
        public int id;
        public int tencentClassId;
    }
}
