/*
 * Static helpers that turn strings into boxed numbers, round values half-up to a given number of
 * places through BigDecimal, and test whether a string is shaped like a number. The
 * single-argument parsers return null for null or unparsable input instead of throwing. The
 * rounding and multiply helpers have no such guard, so a null argument or a non-numeric string
 * throws. The methods share no state.
 */
package com.ixsanix.client.net;

import java.math.BigDecimal;

public class NumUtil {

  /**
   * Parses through the Double constructor. Null, or text it rejects, gives null.
   */
  public static Double toDouble(String str) {
    if (str == null) {
      return null;
    }
    try {
      return new Double(str);
    } catch (Exception e) {
      return null;
    }
  }

  public static Long toLong(String str) {
    if (str == null) {
      return null;
    }
    try {
      return new Long(str);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Trims before parsing, so " 42 " gives 42. toLong, toShort and toByte do not trim, so they
   * return null for that same input.
   */
  public static Integer toInteger(String str) {
    if (str == null) {
      return null;
    }
    try {
      str = str.trim();
      Integer value = new Integer(str);
      return value;
    } catch (Exception e) {
      return null;
    }

  }

  /**
   * Both null and unparsable input map to 0, so a parsed "0" cannot be told apart from a failure.
   */
  public static int toInt(String str) {
    Integer value = toInteger(str);
    if (value == null) {
      return 0;
    }

    return value.intValue();
  }

  public static Float toFloat(String str) {
    if (str == null) {
      return null;
    }
    try {
      return new Float(str);
    } catch (Exception e) {
      return null;
    }
  }

  public static Short toShort(String str) {
    if (str == null) {
      return null;
    }
    try {
      return new Short(str);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Values outside -128..127, such as "200", make the constructor throw, so the result is null.
   */
  public static Byte toByte(String str) {
    if (str == null) {
      return null;
    }
    try {
      return new Byte(str);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Goes through o.toString() rather than the binary double, so 2.675 is rounded as the decimal
   * 2.675 and gives "2.68" at two places. setScale also pads, so 1.5 at two places gives "1.50".
   */
  public static String toString(Double o, int decimalNum) {
    BigDecimal bd = new BigDecimal(o.toString());
    bd = bd.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);

    return bd.toString();
  }

  public static String toString(Float o, int decimalNum) {
    BigDecimal bd = new BigDecimal(o.toString());
    bd = bd.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
    return bd.toString();
  }

  public static String toString(String str, int decimalNum) {
    BigDecimal bd = new BigDecimal(str);
    bd = bd.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
    return bd.toString();
  }

  /**
   * Rounds first, then parses the rounded text back into a Double, so trailing zeros are lost:
   * "1.456" at two places gives 1.46, and "1.50" gives 1.5.
   */
  public static Double toDouble(String str, int decimalNum) {
    BigDecimal bd = new BigDecimal(str);
    bd = bd.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
    Double d = new Double(bd.toString());
    return d;
  }

  public static Double toDouble(Double doubleNum, int decimalNum) {
    BigDecimal bd = new BigDecimal(doubleNum.toString());
    bd = bd.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
    Double d = new Double(bd.toString());
    return d;
  }

  public static Float toFloat(String str, int decimalNum) {
    BigDecimal bd = new BigDecimal(str);
    bd = bd.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
    Float f = new Float(bd.toString());
    return f;
  }

  public static Float toFloat(Float floatNum, int decimalNum) {
    BigDecimal bd = new BigDecimal(floatNum.toString());
    bd = bd.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
    Float f = new Float(bd.toString());
    return f;
  }

  /**
   * Character.isDigit accepts any Unicode digit, not only ASCII 0-9. Signs, points and spaces make
   * the result false.
   */
  public static boolean isDigits(String str) {
    if (str == null || str.length() == 0) {
      return false;
    }
    for (int i = 0; i < str.length(); i++) {
      if (!Character.isDigit(str.charAt(i))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Accepts an optional leading minus, then either 0x with hex digits, or a decimal with at most
   * one point, an exponent with its own sign, and one trailing type letter. Example "1.5e-3": the
   * loop takes '1', '.', '5', 'e' and '-', then the held-back '3' is a digit, so the result is
   * true.
   */
  public static boolean isNumber(String str) {
    if (str == null || str.length() == 0) {
      return false;
    }
    char[] chars = str.toCharArray();
    int sz = chars.length;
    boolean hasExp = false;
    boolean hasDecPoint = false;
    boolean allowSigns = false;
    boolean foundDigit = false;

    // Only a minus is skipped here. A leading '+' reaches the sign branch while allowSigns is
    // still false, so "+1" is false.
    int start = (chars[0] == '-') ? 1 : 0;

    // hexadecimal form, lowercase 'x' only
    if (sz > start + 1 && chars[start] == '0' && chars[start + 1] == 'x') {
      int i = start + 2;
      if (i == sz) {
        return false;
      }
      for (; i < chars.length; ++i) {
        if ((chars[i] < '0' || chars[i] > '9')
            && (chars[i] < 'a' || chars[i] > 'f')
            && (chars[i] < 'A' || chars[i] > 'F')) {
          return false;
        }
      }
      return true;
    }
    // The last character is held back from the loop so that it can be checked afterwards as a
    // digit or a type suffix.
    sz--;

    int i = start;
    while (i < sz || (i < sz + 1 && allowSigns && !foundDigit)) {
      if (chars[i] >= '0' && chars[i] <= '9') {
        foundDigit = true;
        allowSigns = false;

      } else if (chars[i] == '.') {
        if (hasDecPoint || hasExp) {
          return false;
        }
        hasDecPoint = true;
      } else if (chars[i] == 'e' || chars[i] == 'E') {
        if (hasExp) {
          return false;
        }
        if (!foundDigit) {
          return false;
        }
        hasExp = true;
        allowSigns = true;
      } else if (chars[i] == '+' || chars[i] == '-') {
        if (!allowSigns) {
          return false;
        }
        allowSigns = false;
        foundDigit = false;
      } else {
        return false;
      }
      i++;
    }
    // This checks the held-back last character. A digit accepts. An 'e' rejects. d/D/f/F need a
    // digit before them. l/L need a digit and no exponent, so "5L" is true and "1e5L" is false.
    // Anything else, such as the point in "1.", rejects.
    if (i < chars.length) {
      if (chars[i] >= '0' && chars[i] <= '9') {
        return true;
      }
      if (chars[i] == 'e' || chars[i] == 'E') {
        return false;
      }
      if (!allowSigns
          && (chars[i] == 'd' || chars[i] == 'D' || chars[i] == 'f' || chars[i] == 'F')) {
        return foundDigit;
      }
      if (chars[i] == 'l' || chars[i] == 'L') {
        return foundDigit && !hasExp;
      }
      return false;
    }

    // Reached for "-" alone, where start already equals the length; no digit has been seen, so the
    // result is false.
    return !allowSigns && foundDigit;
  }

  /**
   * Gives the exact decimal product, e.g. "0.1" times "3" is exactly 0.3. A non-numeric argument
   * throws NumberFormatException.
   */
  public static BigDecimal multiply(String arg1, String arg2) {
    BigDecimal bigDecimal1 = new BigDecimal(arg1);
    BigDecimal bigDecimal2 = new BigDecimal(arg2);
    return bigDecimal1.multiply(bigDecimal2);
  }

  /**
   * Dividing by one at the given scale rounds half-up: 2.345 at scale 2 gives 2.35, because
   * Double.toString yields the short text "2.345".
   */
  public static double round(double value, int scale) {
    if (scale < 0) {
      throw new IllegalArgumentException(
          "The scale must be a positive integer or zero");
    }
    BigDecimal b = new BigDecimal(Double.toString(value));
    BigDecimal one = new BigDecimal("1");
    return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  /**
   * Scales Math.random(), which lies in [0,1), by Integer.MAX_VALUE, so the result is a
   * non-negative int no greater than Integer.MAX_VALUE.
   */
  public static int randomInt() {
    int d = (int) (Math.random() * Integer.MAX_VALUE);
    return d;
  }

}
