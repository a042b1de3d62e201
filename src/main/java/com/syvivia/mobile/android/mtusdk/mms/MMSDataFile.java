/*
 * Wraps a device Message and exposes its request ID, a four-byte file type taken from the message
 * info, and the payload bytes. Of the three getters, only getPayload checks for the null message
 * left by the no-argument constructor.
 */
package com.syvivia.mobile.android.mtusdk.mms;

import com.syvivia.mobile.android.mtusdk.common.TLVObject;
import com.syvivia.mobile.android.mtusdk.messages.Message;

public class MMSDataFile {
    protected Message mMessage = null;

    public MMSDataFile(){	
    }
 
    public MMSDataFile(Message message) {
    	mMessage = message;
    }

    public byte[] getCommandID(){
      return mMessage.getRequestID();
    }

    public byte[] getFileType() {
        // Stays all zero unless the info value has at least 8 bytes; then its bytes 4 to 7 are
        // copied in order.
        byte[] fileType = new byte[4];
        fileType[0] = 0x00;
        fileType[1] = 0x00;
        
        TLVObject tlv = mMessage.getMsgInfo();
        if(tlv != null){
	        final byte[] infoValue = tlv.getValueByteArray();
	        if((infoValue != null) && (infoValue.length >=  8)){
		        fileType[0] = infoValue[4];
		        fileType[1] = infoValue[5];
		        fileType[2] = infoValue[6];
		        fileType[3] = infoValue[7];
	        }
        }
        return fileType;
    }
    
    public byte[] getPayload()
    {
      TLVObject tlv = null;
      if( mMessage != null)
        tlv = mMessage.getPayload();
       
      if(tlv != null){
    	  return tlv.getValueByteArray();
      }
      return null;
    }

}
