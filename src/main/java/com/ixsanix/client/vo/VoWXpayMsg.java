package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * WeChat order reply ("msg.cy.weichat"); nothing reads its contents.
 */
public class VoWXpayMsg implements Serializable {
}
