/*
 * Holds token fields; expires_in is a String and must be parsed before arithmetic.
 */
package com.ixsanix.client.net.bean;

public class WXBean {

    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
