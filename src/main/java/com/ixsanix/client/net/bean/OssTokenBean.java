/*
 * Holds five capitalized String fields; name-based mapping must match that exact case.
 */
package com.ixsanix.client.net.bean;

public class OssTokenBean {

    public String AccessKeyId;
    public String AccessKeySecret;
    public String Expiration;
    public String SecurityToken;
    public String StatusCode;
}
