package com.ixsanix.client.vo;

import com.ixsanix.client.net.bean.ImSignBean;

/**
 * Live-center reply of the IM signature; returnMap is the ImSignBean (identifier, usersig) that the
 * newer code reads through Api.getImSign.
 */
public class ImLoginInfo {

    private int errcode;
    private String errmsg;
    private ImSignBean returnMap;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ImSignBean getReturnMap() {
        return returnMap;
    }
}
