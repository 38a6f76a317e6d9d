/*
 * Converts bytes to lowercase hex text, two characters per byte, and parses such text back into
 * bytes.
 */
package com.ixsanix.client.util;

/**
 * 十六进制文本与字节数组的转换
 */
public class HexUtil {

    private static final String HEX_CHARS = "0123456789abcdef";

    private HexUtil() {
    }

    /**
     * 字节数组->十六进制文本
     */
    public static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Masking after the shift drops the sign bits, so byte -1 gives "ff".
            sb.append(HEX_CHARS.charAt((b[i] >>> 4) & 0xf));
            sb.append(HEX_CHARS.charAt(b[i] & 0xf));
        }
        return sb.toString();
    }

    /**
     * 十六进制文本->字节数组
     */
    public static byte[] toByteArray(String text) {
        // The byte count is half the length, so an odd final character is ignored; "4f" becomes
        // byte 79.
        int n = text.length() / 2;
        byte[] ret = new byte[n];
        for (int i = 0, k = 0; k < n; ++k) {
            ret[k] = (byte) ((Character.digit(text.charAt(i++), 16) << 4)
                    | Character.digit(text.charAt(i++), 16));
        }
        return ret;
    }
}
