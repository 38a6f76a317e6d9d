/*
 * Adds a public uuid string to whatever IBean already holds.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

public class ThirdLoginBean extends IBean {

    public String uuid;
}
