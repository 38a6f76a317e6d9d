package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

public class RemainingLessonsBean extends IBean {

    /**
     * errcode : 0
     * errmsg : OK
     * returnMap : {"count":2,"timestamp":1576740000000,"content":"Free Class","pictrueUrl":"","isGift":false,"disabled":false}
     */

    public ReturnMapBean returnMap;

    /**
     * timestamp needs a long: the sample 1576740000000 is beyond int's 2147483647. pictrueUrl
     * keeps the key's spelling, otherwise it would stay null.
     */
    public static class ReturnMapBean {
        /**
         * count : 2
         * timestamp : 1576740000000
         * content : Free Class
         * pictrueUrl :
         * isGift : false
         * disabled : false
         */

        public int count;
        public long timestamp;
        public String content;
        public String pictrueUrl;
        public boolean isGift;
        public boolean disabled;


    }
}
