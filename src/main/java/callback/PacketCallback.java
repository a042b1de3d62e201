/*
 * Callback interface that hands a result code, a message and a DataPacket to its receiver.
 */
package callback;

import packet.DataPacket;

public interface PacketCallback {
  void onPacketReceived(int code, String message, DataPacket packet);
}
