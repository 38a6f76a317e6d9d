/*
 * Holds two sets of Alipay merchant settings, a wholesale set and a common set, and chooses
 * between them by the from value. TYPE_WHOLESALE selects the wholesale set, and any other value
 * selects the common set. sign signs an order string with the chosen private key through
 * SignUtils. The STATE_ constants are the result codes that AlipayHandler passes to its callback.
 */
package com.ixsanix.client.alipay;

public class AlipayConfig {
	
	public static final int STATE_SUCCESS = 0;		//支付成功
	public static final int STATE_WAIT = 1;			//确认中
	public static final int STATE_FAILURE = 2;		//支付失败
	
	public static final int TYPE_WHOLESALE = 1;		//批发商
	public static final int TYPE_COMMON = 2;		//普通上课
	
	//商户PID
	public static final String WHOLESALE_PARTNER = "YOUR_WHOLESALE_PARTNER_ID";
	//商户收款账号
	public static final String WHOLESALE_SELLER = "YOUR_WHOLESALE_SELLER_ID";
	//商户私钥，pkcs8格式
	public static final String WHOLESALE_RSA_PRIVATE = "YOUR_WHOLESALE_RSA_PRIVATE_KEY";
	
	//商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	//商户收款账号
	public static final String SELLER = "YOUR_SELLER_ID";
	//商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	/**
	 * For example, from = 2 or from = 0 both return SELLER, because only 1 matches TYPE_WHOLESALE.
	 */
	public static String getSeller(int from) {
		return from == TYPE_WHOLESALE?WHOLESALE_SELLER:SELLER;
	}
	
	public static String getPartner(int from) {
		return from == TYPE_WHOLESALE?WHOLESALE_PARTNER:PARTNER;
	}
	
	public static String getRSA_PRIVATE(int from) {
		return from == TYPE_WHOLESALE?WHOLESALE_RSA_PRIVATE:RSA_PRIVATE;
	}
	
	//sign type
	public static String getSignType() {
		// Returns the key-value pair with its quotes included, ready to be joined onto the signed
		// order string.
		return "sign_type=\"RSA\"";
	}
	

	public static String sign(String content, int from) {
		return SignUtils.sign(content, getRSA_PRIVATE(from));
	}

}
