/*
 * Same four public string fields as FacebookUserBean, with no behaviour; each starts null.
 */
package com.ixsanix.client.helper.bean;

public class FacebookUserBeanOld {
    public String id;
    public String name;
    public String gender;
    public String picture;
}
