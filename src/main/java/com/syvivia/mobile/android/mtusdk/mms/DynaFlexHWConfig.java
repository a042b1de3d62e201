/*
 * Decodes a fixed-layout hardware configuration block, given as raw bytes or as a hex string, into
 * one public byte field per component. Both constructors pass the bytes to Init, which reads each
 * field from a fixed offset. When Version is 1, every offset after Contactless is one lower.
 */
package com.syvivia.mobile.android.mtusdk.mms;

import com.syvivia.mobile.android.mtusdk.common.TLVParser;


public class DynaFlexHWConfig{

    public byte Version = 0;
    public byte SystemCoreLength = 0;
    public byte SOC = 0;
    public byte ExtFlash = 0;
    public byte ExtRAM = 0;
    public byte ExtEEPROM = 0;
    public byte Processor = 0;
    public byte ReaderLength = 0;
    public byte MSR = 0;
    public byte Chip = 0;
    public byte Contactless = 0;
    public byte BarCode = 0;
    public byte PowerLength = 0;
    public byte Battery = 0;
    public byte PMIC = 0;
    public byte CommLength = 0;
    public byte USB = 0;
    public byte RS232 = 0;
    public byte Ethernet = 0;
    public byte Wifi = 0;
    public byte BLE = 0;
    public byte UILength = 0;
    public byte LCD = 0;
    public byte Touch = 0;
    public byte LED = 0;
    public byte Buzzer = 0;
    public byte Button = 0;
    
    /**
     * Holds the same array passed to Init, not a copy, so later changes to the caller's array show
     * up here.
     */
    byte[] Config;
    
    public DynaFlexHWConfig(String strConfig)
    {
        Init(TLVParser.getByteArrayFromHexString(strConfig));
    }
    public DynaFlexHWConfig(byte[] byteConfig)
    {
        Init(byteConfig);
    }

    /**
     * Each field keeps its default of 0 unless Init reads a value for it.
     */
    private void Init(byte[] byteConfig) 
    {
        Config = byteConfig;

        // Any exception, such as from a null or too-short array, is swallowed here. Fields read
        // before the failure keep their values and the rest stay 0. For example, a 20-byte block
        // with Version 2 fills fields through Wifi at offset 19, then index 20 throws, so BLE
        // through Button stay 0.
        try{
            Version = byteConfig[0];
            SystemCoreLength = byteConfig[1];
            SOC = byteConfig[2];
            ExtFlash = byteConfig[3];
            ExtRAM = byteConfig[4];
            ExtEEPROM = byteConfig[5];
            Processor = byteConfig[6];
            ReaderLength = byteConfig[7];
            MSR = byteConfig[8];
            Chip = byteConfig[9];
            Contactless = byteConfig[10];
            // Version 1 layout has no bar code byte, so the following fields start one byte earlier
            BarCode = (Version != 1) ? byteConfig[11] : 0;
            // With Version 1 this reads offset 11, where BarCode would otherwise sit; any other
            // version reads offset 12.
            PowerLength = (Version == 1) ? byteConfig[11] : byteConfig[12];
            Battery = (Version == 1) ? byteConfig[12] : byteConfig[13];
            PMIC = (Version == 1) ? byteConfig[13] : byteConfig[14];
            CommLength = (Version == 1) ? byteConfig[14] : byteConfig[15];
            USB = (Version == 1) ? byteConfig[15] : byteConfig[16];
            RS232 = (Version == 1) ? byteConfig[16] : byteConfig[17];
            Ethernet = (Version == 1) ? byteConfig[17] : byteConfig[18];
            Wifi = (Version == 1) ? byteConfig[18] : byteConfig[19];
            BLE = (Version == 1) ? byteConfig[19] : byteConfig[20];
            UILength = (Version == 1) ? byteConfig[20] : byteConfig[21];
            LCD = (Version == 1) ? byteConfig[21] : byteConfig[22];
            Touch = (Version == 1) ? byteConfig[22] : byteConfig[23];
            LED = (Version == 1) ? byteConfig[23] : byteConfig[24];
            Buzzer = (Version == 1) ? byteConfig[24] : byteConfig[25];
            // A complete block is 26 bytes for Version 1 and 27 bytes otherwise, with Button as
            // the last byte.
            Button = (Version == 1) ? byteConfig[25] : byteConfig[26];
            
        }
        catch(Exception e){}

    }

}
