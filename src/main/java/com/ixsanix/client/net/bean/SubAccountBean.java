/*
 * Holds a sub-account's uuid, nickname and group id as Strings.
 */
package com.ixsanix.client.net.bean;

public class SubAccountBean {

    public String uuid;
    public String nickName;
    public String groupid;
}
