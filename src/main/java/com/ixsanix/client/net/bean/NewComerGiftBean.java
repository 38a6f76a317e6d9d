/*
 * Holds a contact id and a popup status code; no logic.
 */
package com.ixsanix.client.net.bean;

public class NewComerGiftBean {

    public String wechatId;
    public Integer popupStatus; //2：你已领取课程主页又弹窗
}
