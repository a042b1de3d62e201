/*
 * Turns bytes into uppercase hex, two characters per byte.
 */
package util;

public abstract class HexUtil {
  /**
   * 字节转 Hex 字符串
   */
  public static String toHex(byte[] src) {
    StringBuilder ret = new StringBuilder();
    if (src != null && src.length > 0) {
      char[] buffer = new char[2];

      for(int i = 0; i < src.length; ++i) {
        // Masking after the shift drops the sign bits: byte -85 gives 10 here, so the character is
        // 'a'.
        buffer[0] = Character.forDigit(src[i] >>> 4 & 15, 16);
        buffer[1] = Character.forDigit(src[i] & 15, 16);
        ret.append(buffer);
      }

      // forDigit yields lowercase letters like 'a', hence the uppercase pass.
      return ret.toString().toUpperCase();
    } else {
      return "";
    }
  }
}
