package com.ixsanix.client.frame.net;

/**
 * Head of every reply envelope {"errcode", "errmsg", "returnMap"}: errcode 0 is success, errmsg
 * the server's message. Beans that carry a returnMap extend it.
 */
public class IBean {

    public int errcode;
    public String errmsg;
}
