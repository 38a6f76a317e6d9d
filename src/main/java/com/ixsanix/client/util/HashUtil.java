/*
 * Computes MD5 digests of a string or of a file's contents and renders them as 32 lowercase hex
 * characters through convertToHexString. Both methods return null if MD5 is unavailable; the file
 * version also returns null when opening or reading fails, since that catch is empty.
 */
package com.ixsanix.client.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * 用于获取一个String的md5值
     *
     * @param string 要处理的字符串
     * @return MD5加密之后的字符串
     */
    public static String getMD5String(String string) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // getBytes() uses the platform default charset, so non-ASCII text can hash differently
        // under different charsets; a null string throws.
        messageDigest.update(string.getBytes());
        return convertToHexString(messageDigest.digest());
    }

    /**
     * 用于获取一个文件的md5值
     *
     * @param file 要处理的文件
     * @return md5串, 或null, 如果失败, 如文件不存在等
     */
    public static String getMD5String(File file) {
        InputStream fileInputStream = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // The file is streamed in 1024-byte chunks, so memory use does not grow with file size;
        // the loop ends when read returns -1 at end of stream, and an empty file still gets a
        // digest.
        byte[] buffer = new byte[1024];

        String ret = null;
        try {
            fileInputStream = new FileInputStream(file);
            int len;
            while ((len = fileInputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }

            ret = convertToHexString(messageDigest.digest());
        } catch (Exception e) {
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * 用于将字节流转换为字符串
     *
     * @param byteArray 要进行转换的字节流
     * @return 该字节流转换为String后的结果
     */
    private static String convertToHexString(byte[] byteArray) {
        // Each byte becomes two characters, high nibble first; masking with 0xf0 before the
        // unsigned shift keeps the index in 0 to 15, so byte -1 becomes "ff".
        StringBuilder buf = new StringBuilder(byteArray.length * 2);
        // convert the byte to hex format
        for (byte b : byteArray) {
            buf.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            buf.append(HEX_DIGITS[b & 0x0f]);
        }
        return buf.toString();
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};
}
