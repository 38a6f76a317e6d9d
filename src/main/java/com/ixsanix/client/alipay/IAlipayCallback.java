package com.ixsanix.client.alipay;

/** Told the end state of an Alipay payment: one of AlipayConfig.STATE_SUCCESS, STATE_WAIT, STATE_FAILURE. */
public interface IAlipayCallback {

	void callback(int state);
}
