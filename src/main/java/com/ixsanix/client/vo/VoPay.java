package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * Learn-center reply of the buy page and of a payment (getBuyPage, appPay, stripePay).
 */
public class VoPay implements Serializable {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
