/*
 * Holds a single uuid as a String, with no other fields or logic.
 */
package com.ixsanix.client.net.bean;

public class UuidBean {

    public String uuid;
}
