/*
 * Holds the PayPal reply: a nullable Integer errcode, errmsg and approveUrl.
 */
package com.ixsanix.client.frame.net.bean;

public class PaypalUrlBean {

    public Integer errcode;
    public String errmsg;
    public ReturnMap returnMap;
    public static class ReturnMap{
        public String approveUrl;
    }
}
