package com.ixsanix.client.bean;

/**
 * One chat line of a live class: the text and the sender's avatar address.
 */
public class ChatInfo {
    public String msg;
    public String Avatar;
}
