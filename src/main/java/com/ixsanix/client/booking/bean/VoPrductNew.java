package com.ixsanix.client.booking.bean;

import java.io.Serializable;

/**
 * Live-center reply of the product list (productListNewRsp).
 */
public class VoPrductNew implements Serializable {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
