/*
 * Base fields shared by packets: a raw byte array and a text string.
 */
package packet;

public class PacketBase {
  public byte[] rawBytes;
  public String text;
}
