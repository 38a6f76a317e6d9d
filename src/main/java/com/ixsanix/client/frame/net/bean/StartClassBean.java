/*
 * Wraps a single integer status under returnMap on top of the IBean envelope.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

public class StartClassBean extends IBean{

    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        public int status;
    }
}
