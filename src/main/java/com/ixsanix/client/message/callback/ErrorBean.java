/*
 * Holds a server errcode and errmsg, passed from loadData to onErr2.
 */
package com.ixsanix.client.message.callback;

public class ErrorBean {
public int errorCode;
public String errorMsg;
}
