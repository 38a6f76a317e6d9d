/*
 * Holds an error code, an error message, and a nested ReturnMap that carries one identifier
 * string.
 */
package com.ixsanix.client.frame.net.bean;

public class TransUuidToBaseUuidBean{

    public Integer errcode;
    public String errmsg;
    public ReturnMap returnMap;

    public static class ReturnMap {

        public String identifier;
    }
}
