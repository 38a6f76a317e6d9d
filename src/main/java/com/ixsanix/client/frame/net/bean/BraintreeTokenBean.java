/*
 * Holds the Braintree token reply: an errcode that is null when the key is absent, errmsg, and the
 * token under returnMap.
 */
package com.ixsanix.client.frame.net.bean;

public class BraintreeTokenBean {
    public Integer errcode;
    public String errmsg;
    public ReturnMap returnMap;
    public static class ReturnMap{
        public String token;
    }
}
