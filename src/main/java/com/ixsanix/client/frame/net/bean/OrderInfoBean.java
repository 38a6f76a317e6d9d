/*
 * Wraps a createOrder reply whose returnMap reuses VoPrduct.ReturnMap.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.frame.net.IBean;

public class OrderInfoBean extends IBean {

    public VoPrduct.ReturnMap returnMap;
}
