/*
 * Holds four public string fields and no methods; each stays null until assigned.
 */
package com.ixsanix.client.helper.bean;

public class FacebookUserBean {
    public String id;
    public String name;
    public String gender;
    public String picture;
}
