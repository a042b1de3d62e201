// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk.messages;

import com.syvivia.mobile.android.mtusdk.common.TLVObject;

public class Message {
    private final byte[] requestID;
    private final TLVObject msgInfo;
    private final TLVObject payload;

    public Message(byte[] requestID, TLVObject msgInfo, TLVObject payload) {
        this.requestID = requestID;
        this.msgInfo = msgInfo;
        this.payload = payload;
    }

    public byte[] getRequestID() {
        return requestID;
    }

    public TLVObject getMsgInfo() {
        return msgInfo;
    }

    public TLVObject getPayload() {
        return payload;
    }
}
