/*
 * A mutable holder of token data in which every field, expires_in included, is a String.
 */
package com.ixsanix.client.frame.net.bean;

public class WXBean {

    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
