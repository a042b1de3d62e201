// Stand-in for the protocol library's packet handler (com.sunmi.protocol.sdk), which no registry serves.
package com.sunmi.protocol.sdk;

import com.sunmi.protocol.sdk.constant.StateCode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.PacketCallback;
import packet.DataPacket;
import packet.PacketBase;
import sdk.ProtocolSdkHolder;
import util.HexUtil;

/**
 * Frames data into packets and parses a byte stream back. A frame is: start flag 0x02, package id,
 * fragment count, fragment number (from 1), command id, command type (one byte each), data length
 * (two bytes, big-endian), the data (UTF-8), a check byte (XOR of the bytes from package id to the
 * end of the data) and end flag 0x03. Data longer than FRAGMENT_SIZE bytes is split into fragments.
 */
public final class ProtocolDataHandlerSDK {
    public static final int START_FLAG = 0x02;
    public static final int END_FLAG = 0x03;
    public static final int FRAGMENT_SIZE = 256;
    private static final int HEADER = 8;

    private PacketCallback readPacketCallback;
    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    private final Map<Integer, ByteArrayOutputStream> fragments = new HashMap<>();

    public ProtocolDataHandlerSDK(PacketCallback readPacketCallback) {
        this.readPacketCallback = readPacketCallback;
    }

    /** The handler of this process. */
    public static ProtocolDataHandlerSDK getInstance() {
        return ProtocolSdkHolder.sdk;
    }

    public synchronized void setReadPacketCallback(PacketCallback callback) {
        this.readPacketCallback = callback;
    }

    public List<PacketBase> assembleCommandList(int packageId, int commandId, int commandType, String data) {
        byte[] bytes = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
        int count = Math.max(1, (bytes.length + FRAGMENT_SIZE - 1) / FRAGMENT_SIZE);
        List<PacketBase> packets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int from = i * FRAGMENT_SIZE;
            int length = Math.min(FRAGMENT_SIZE, bytes.length - from);
            byte[] frame = new byte[HEADER + length + 2];
            frame[0] = START_FLAG;
            frame[1] = (byte) packageId;
            frame[2] = (byte) count;
            frame[3] = (byte) (i + 1);
            frame[4] = (byte) commandId;
            frame[5] = (byte) commandType;
            frame[6] = (byte) (length >> 8);
            frame[7] = (byte) length;
            System.arraycopy(bytes, from, frame, HEADER, length);
            frame[HEADER + length] = check(frame, HEADER + length);
            frame[HEADER + length + 1] = END_FLAG;
            DataPacket packet = parse(frame);
            packet.rawBytes = frame;
            packet.text = HexUtil.toHex(frame);
            packets.add(packet);
        }
        return packets;
    }

    /**
     * Takes the next bytes of the stream (frames may arrive split or several at once). Each frame
     * that ends a packet is reported DATA_COMPLETE with the joined data; a frame whose check or end
     * flag is wrong, or a fragment out of order, is reported DATA_MISSING.
     */
    public synchronized void dealDataSteam(byte[] bytes) {
        if (bytes != null) {
            stream.write(bytes, 0, bytes.length);
        }
        byte[] buffer = stream.toByteArray();
        int at = 0;
        while (true) {
            while (at < buffer.length && buffer[at] != START_FLAG) {
                at++;
            }
            if (buffer.length - at < HEADER) {
                break;
            }
            int length = (buffer[at + 6] & 0xff) << 8 | buffer[at + 7] & 0xff;
            if (buffer.length - at < HEADER + length + 2) {
                break;
            }
            byte[] frame = new byte[HEADER + length + 2];
            System.arraycopy(buffer, at, frame, 0, frame.length);
            DataPacket packet = parse(frame);
            packet.rawBytes = frame;
            if (packet.check != (check(frame, HEADER + length) & 0xff) || packet.endFlag != END_FLAG) {
                fragments.remove(packet.packageId);
                at += frame.length;
                report(StateCode.DATA_MISSING, "broken frame", packet);
                continue;
            }
            at += frame.length;
            received(packet, frame, length);
        }
        stream.reset();
        stream.write(buffer, at, buffer.length - at);
    }

    private void received(DataPacket packet, byte[] frame, int length) {
        ByteArrayOutputStream joined = fragments.get(packet.packageId);
        if (packet.currentFragmentId == 1) {
            joined = new ByteArrayOutputStream();
            fragments.put(packet.packageId, joined);
        } else if (joined == null) {
            report(StateCode.DATA_MISSING, "fragment " + packet.currentFragmentId + " without its first", packet);
            return;
        }
        joined.write(frame, HEADER, length);
        if (packet.currentFragmentId >= packet.fragmentNum) {
            fragments.remove(packet.packageId);
            packet.fullData = new String(joined.toByteArray(), StandardCharsets.UTF_8);
            report(StateCode.DATA_COMPLETE, "success", packet);
        }
    }

    private void report(StateCode code, String msg, DataPacket packet) {
        PacketCallback callback = readPacketCallback;
        if (callback != null) {
            callback.onPacketReceived(code.stateCode, msg, packet);
        }
    }

    private static DataPacket parse(byte[] frame) {
        DataPacket packet = new DataPacket();
        packet.startFlag = frame[0] & 0xff;
        packet.packageId = frame[1] & 0xff;
        packet.fragmentNum = frame[2] & 0xff;
        packet.currentFragmentId = frame[3] & 0xff;
        packet.commandId = frame[4] & 0xff;
        packet.commandType = frame[5] & 0xff;
        packet.dataLength = (frame[6] & 0xff) << 8 | frame[7] & 0xff;
        packet.data = new String(frame, HEADER, packet.dataLength, StandardCharsets.UTF_8);
        packet.check = frame[HEADER + packet.dataLength] & 0xff;
        packet.endFlag = frame[HEADER + packet.dataLength + 1] & 0xff;
        return packet;
    }

    private static byte check(byte[] frame, int end) {
        byte check = 0;
        for (int i = 1; i < end; i++) {
            check ^= frame[i];
        }
        return check;
    }
}
