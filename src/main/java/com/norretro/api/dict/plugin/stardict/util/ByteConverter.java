/*
 * Converts signed Java bytes to unsigned values. It gives the lowercase hex text of one byte with
 * no leading zero (0x0A gives "a"), the int value of one byte, and a 32-bit unsigned number read
 * from four bytes.
 */
package com.norretro.api.dict.plugin.stardict.util;

public class ByteConverter
{
  public static String byteToHex(byte b)
  {
    String hex = Integer.toHexString(b&0xff);
    return hex;
  }
  
  public static int unsignedByteToInt(byte b)
  {
    int i = 0;
    i=(b&0xff);//去掉有符号效果
    return i;
  }
  
  public static long unsigned4BytesToInt(byte[] buf, int pos)
  {
    int firstByte = 0;
    int secondByte = 0;
    int thirdByte = 0;
    int fourthByte = 0;
    int index = pos;
    firstByte = (0xff & buf[index]);
    secondByte = (0xff & buf[index+1]);
    thirdByte = (0xff & buf[index+2]);
    fourthByte = (0xff & buf[index+3]);
    // Big-endian: buf[pos] is the high byte, and pos+3 must lie inside buf. The int result is
    // sign-extended to long, so the mask is needed: FF FF FF FF gives 4294967295, not -1.
    return ((firstByte << 24 
        | secondByte << 16
        | thirdByte << 8
        | fourthByte << 0))
            & 0xFFFFFFFFL;
  }
}
