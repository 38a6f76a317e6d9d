/*
 * Public-field holder for a list of coupon entries. Every entry field is boxed or a String, so any
 * of them can be null.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class CouponsListBean {

    public List<Coupons> coupons;

    public static class Coupons {

        public Integer id;
        public String couponImage;
        public String description;
        public Integer useStatus;
        public Integer couponType;
        public Integer isConfirm;
    }
}
