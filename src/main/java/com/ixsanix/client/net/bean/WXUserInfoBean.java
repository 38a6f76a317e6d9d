/*
 * Holds user profile strings plus an int sex field that defaults to 0 on a new instance.
 */
package com.ixsanix.client.net.bean;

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
