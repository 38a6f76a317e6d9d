/*
 * Public-field holder for an invite link, a title and image strings.
 */
package com.ixsanix.client.net.bean;

public class InviteInfoBean {

    public String inviteUrl;
    public String title;
    public String image;
    public String picEn;
    public String picZh;
}
