package com.ixsanix.client.manage;

import com.ixsanix.client.util.Util;

public class MJson {
	/**
	 * 取消息 JSON 的地址
	 * @param msgtype
	 * @return
	 */
	public static String getJsonUrl(String msgtype) {
		// msgtype is appended to the query as given, without encoding.
		return Util.getUrl("http://www.msgsite.example/ps/?cmd=message.json&reqparam=" + msgtype);
	}
}
