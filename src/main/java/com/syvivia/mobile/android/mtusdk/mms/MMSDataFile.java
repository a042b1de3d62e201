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

    /**
     * Needs a message, but the no-argument constructor leaves it null.
     */
    public byte[] getCommandID(){
      return mMessage.getRequestID();
    }

    /**
     * Returns bytes 4 to 7 of the info value. Without info, or with fewer than 8 bytes, it returns
     * four zero bytes.
     */
    public byte[] getFileType() {
        byte[] tmpF = new byte[4];
        tmpF[0] = 0x00;
        tmpF[1] = 0x00;
        
        TLVObject tlv = mMessage.getMsgInfo();
        if(tlv != null){
	        final byte[] result = tlv.getValueByteArray();
	        if((result != null) && (result.length >=  8)){
		        tmpF[0] = result[4];
		        tmpF[1] = result[5];
		        tmpF[2] = result[6];
		        tmpF[3] = result[7];
	        }
        }
        return tmpF;
    }
    
    /**
     * Returns null when there is no message or no payload.
     */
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
