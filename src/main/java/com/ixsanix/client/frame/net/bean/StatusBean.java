/*
 * Holds a nullable Integer errcode, errmsg and an integer status.
 */
package com.ixsanix.client.frame.net.bean;

public class StatusBean {
    public Integer errcode;
    public String errmsg;
    public ReturnMap returnMap;
    public static class ReturnMap{
        public int status;
    }
}
