// Stand-in for POSLink's BatchResponse (com.pax.poslink, not served): the fields BatchUnpacker fills.
package com.pax.poslink;

import com.pax.poslink.internal.MerchantFieldStore;

/**
 * A holder with no methods: each string field starts as "" and keeps it until an unpacker sets it.
 */
public class BatchResponse {
    public String ResultCode = "";
    public String ResultTxt = "";
    public String CreditCount = "";
    public String CreditAmount = "";
    public String DebitCount = "";
    public String DebitAmount = "";
    public String EBTCount = "";
    public String EBTAmount = "";
    public String GiftCount = "";
    public String GiftAmount = "";
    public String LoyaltyCount = "";
    public String LoyaltyAmount = "";
    public String CashCount = "";
    public String CashAmount = "";
    public String CHECKCount = "";
    public String CHECKAmount = "";
    public String Timestamp = "";
    public String TID = "";
    public String MID = "";
    public String HostTraceNum = "";
    public String BatchNum = "";
    public String AuthCode = "";
    public String HostCode = "";
    public String HostResponse = "";
    public String Message = "";
    public String SAFTotalCount = "";
    public String SAFTotalAmount = "";
    public String SAFUploadedCount = "";
    public String SAFUploadedAmount = "";
    public String SAFFailedCount = "";
    public String SAFFailedTotal = "";
    public String SAFDeletedCount = "";
    public String BatchFailedRefNum = "";
    public String BatchFailedCount = "";
    public String ExtData = "";
    public MerchantFieldStore MultiMerchant = new MerchantFieldStore("MM_ID", "MM_NAME");
    public TORResponseInfo TORResponseInfo = new TORResponseInfo();
}
