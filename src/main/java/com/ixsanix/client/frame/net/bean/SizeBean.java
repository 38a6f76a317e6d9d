/*
 * Holds a single count, returnMap.size, as read by getStudentCount.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

public class SizeBean extends IBean {
    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        public int size;
    }
}
