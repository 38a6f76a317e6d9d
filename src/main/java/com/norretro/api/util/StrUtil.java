package com.norretro.api.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * String helpers shared by the dictionary, courseware and media code. Every method accepts null.
 */
public class StrUtil {

	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** True for null, "" and text of spaces only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** null becomes "". */
	public static String nvl(String str) {
		return str == null ? "" : str;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** Text before the first separator; the whole text when the separator is absent. */
	public static String substringBefore(String str, String separator) {
		if (str == null || separator == null) {
			return str;
		}
		int pos = str.indexOf(separator);
		return pos < 0 ? str : str.substring(0, pos);
	}

	/** Text after the first separator; "" when the separator is absent. */
	public static String substringAfter(String str, String separator) {
		if (str == null) {
			return null;
		}
		int pos = separator == null ? -1 : str.indexOf(separator);
		return pos < 0 ? "" : str.substring(pos + separator.length());
	}

	/** Text after the last separator; "" when the separator is absent. */
	public static String substringAfterLast(String str, String separator) {
		if (str == null) {
			return null;
		}
		int pos = separator == null ? -1 : str.lastIndexOf(separator);
		return pos < 0 ? "" : str.substring(pos + separator.length());
	}

	/** Lower-case hex, two digits a byte. */
	public static String byte2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A Han character (CJK ideograph or CJK punctuation). */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/** E-mail address check: name@domain.tld. */
	public static boolean isNameAdressFormat(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
