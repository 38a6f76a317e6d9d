/*
 * Holds a single disabled flag that defaults to false.
 */
package com.ixsanix.client.net.bean;

public class TestBean {

    public boolean disabled;

}
