/*
 * Null-safe string checks, mostly passed through to StrUtil, plus splitting a comma-separated tag
 * string into VoTag objects.
 */
package com.ixsanix.client.util;

import com.ixsanix.client.vo.VoTag;
import com.norretro.api.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers of the app screens; null-safe.
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		return StrUtil.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return StrUtil.isNotBlank(str);
	}

	public static boolean equals(String a, String b) {
		// Two nulls count as equal; null against any string does not.
		return a == null ? b == null : a.equals(b);
	}

	/** null becomes "". */
	public static String getString(String str) {
		return StrUtil.nvl(str);
	}

	public static String substringAfterLast(String str, String separator) {
		return StrUtil.substringAfterLast(str, separator);
	}

	/** Tags stored as "a,b,c": one tag per non-blank name. */
	public static List<VoTag> getTags(String tags) {
		List<VoTag> list = new ArrayList<VoTag>();
		// A null string yields an empty list, never null.
		if (tags != null) {
			// Blank names are skipped and the rest trimmed: " a, ,b" splits into " a", " " and
			// "b", giving tags "a" and "b".
			for (String name : tags.split(",")) {
				if (isNotBlank(name)) {
					list.add(VoTag.createTag(name.trim()));
				}
			}
		}
		return list;
	}
}
