/*
 * Splits an Alipay result string on semicolons and keeps the braced value of its resultStatus,
 * result and memo parts. A field stays null when the string is empty or its part is absent.
 */
package com.ixsanix.client.alipay;

import android.text.TextUtils;

/** The result string the Alipay SDK hands back: resultStatus={...};result={...};memo={...}. */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// Checked before "result" because "resultStatus" also starts with "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = gatValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = gatValue(part, "result");
			} else if (part.startsWith("memo")) {
				memo = gatValue(part, "memo");
			}
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		// For example, "memo={ok}" gives "ok". A missing prefix or closing brace gives "".
		return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
