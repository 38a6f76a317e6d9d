package com.ixsanix.client.frame.net.bean;

/**
 * Not an IBean. errcode is a primitive int, so a reply without it reads as 0, the same as the OK
 * code in the sample.
 */
public class PayFreeBean {

    /**
     * returnMap : {"payStatus":"success","payMessage":"Payment\t Success"}
     * errcode : 0
     * errmsg : OK
     */

    public int errcode;
    public String errmsg;
    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        /**
         * payStatus : success
         * payMessage : Payment Success
         */

        public String payStatus;
        public String payMessage;
    }
}
