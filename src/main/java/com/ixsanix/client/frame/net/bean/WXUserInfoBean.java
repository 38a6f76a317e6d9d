/*
 * A mutable profile holder in which sex is an int that defaults to 0, and every other field is a
 * String that defaults to null.
 */
package com.ixsanix.client.frame.net.bean;

public class WXUserInfoBean {

    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String unionid;
}
