/*
 * Sends whichever third-party account ids were set, under msg.binding.account, and turns the reply
 * into a display string.
 */
package com.ixsanix.client.message;

import com.ixsanix.client.util.StringUtil;

import org.json.JSONObject;

public class MessageBindAccount extends MessageBase {

	private String tencentOpenId;

	private String weiboUid;

	private String wechatOpenId;

	private String alipayId;

	public void setTencentOpenId(String tencentOpenId) {
		this.tencentOpenId = tencentOpenId;
	}

	public void setWeiboUid(String weiboUid) {
		this.weiboUid = weiboUid;
	}

	public void setWechatOpenId(String wechatOpenId) {
		this.wechatOpenId = wechatOpenId;
	}

	public void setAlipayId(String alipayId) {
		this.alipayId = alipayId;
	}

	@Override
	public void setParams(JSONObject parent) throws Exception {
		// Blank ids are left out, so one call may bind one or several accounts, and with none set
		// the body is an empty object.
		if (StringUtil.isNotBlank(tencentOpenId)) {
			parent.put("openid", tencentOpenId);
		}

		if (StringUtil.isNotBlank(weiboUid)) {
			parent.put("wbuid", weiboUid);
		}

		if (StringUtil.isNotBlank(alipayId)) {
			parent.put("alipayid", alipayId);
		}

		if (StringUtil.isNotBlank(wechatOpenId)) {
			parent.put("wx_openid", wechatOpenId);
		}
	}

	@Override
	public Object result(JSONObject messageContent) throws Exception {
		// 返回码，0表示绑定成功
		int ret = messageContent.optInt("ret", -1);
		// 服务器返回的提示信息
		String msg = messageContent.optString("msg");
		// ret falls back to -1 when missing or not numeric, so only an explicit 0 gives the
		// success text; otherwise the server's msg, or "" when absent, is returned.
		return ret == 0 ? "绑定成功" : msg;
	}

	@Override
	protected boolean isValid(JSONObject messageContent) throws Exception {
		// A reply without "ret" makes response return null without calling result.
		return messageContent.has("ret");
	}

	@Override
	public String getMessageId() {
		return "msg.binding.account";
	}
}
