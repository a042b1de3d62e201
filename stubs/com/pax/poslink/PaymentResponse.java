// Stand-in for POSLink's PaymentResponse (com.pax.poslink, not served): the fields that ResponseUnpacker
// fills and PaxpayModule reads, all "" until the terminal's reply is unpacked.
package com.pax.poslink;

import com.pax.poslink.internal.MerchantFieldStore;

/**
 * Fields only, with no methods: each string starts as "", VASData as an empty array, and each
 * merchant field store is built with the key names passed to it, two of them with none.
 */
public class PaymentResponse {
    public String ResultCode = "";
    public String ResultTxt = "";
    public String AuthCode = "";
    public String ApprovedAmount = "";
    public String AvsResponse = "";
    public String BogusAccountNum = "";
    public String CardType = "";
    public String CvResponse = "";
    public String HostCode = "";
    public String HostResponse = "";
    public String Message = "";
    public String RefNum = "";
    public String RawResponse = "";
    public String RemainingBalance = "";
    public String ExtraBalance = "";
    public String RequestedAmount = "";
    public String Timestamp = "";
    public String SigFileName = "";
    public String SignData = "";
    public String ExtData = "";
    public String EDCType = "";
    public String MaskedPAN = "";
    public String PayloadData = "";
    public String GiftCardType = "";
    public String TransactionRemainingAmount = "";
    public String DebitAccountType = "";
    public String TransactionIntegrityClass = "";
    public String GatewayTransactionID = "";
    public String HostDetailedMessage = "";
    public String RetrievalReferenceNumber = "";
    public String PaymentService2000 = "";
    public String AuthorizationResponse = "";
    public String IssuerResponseCode = "";
    public String ECRTransID = "";
    public String ApprovedTipAmount = "";
    public String ApprovedCashBackAmount = "";
    public String ApprovedMerchantFee = "";
    public String ApprovedTaxAmount = "";
    public String PaymentAccountReferenceID = "";
    public String HostTimeStamp = "";
    public String HostAccount = "";
    public String HostCardType = "";
    public String Track1Data = "";
    public String Track2Data = "";
    public String Track3Data = "";

    public MerchantFieldStore Restaurant = new MerchantFieldStore("TABLE", "GUEST", "TICKET");
    public MerchantFieldStore MultiMerchant = new MerchantFieldStore("MM_ID", "MM_NAME");
    public MerchantFieldStore CardInfo = new MerchantFieldStore();
    public MerchantFieldStore PaymentTransInfo = new MerchantFieldStore("TOKEN", "HOSTECHODATA", "GLOBALUID",
            "REVERSEDAMT", "REVERSALSTATUSNUM");
    public MerchantFieldStore PaymentEmvTag = new MerchantFieldStore("TACDEFAULT", "TACDENIAL", "TACONLINE",
            "IACDEFAULT", "IACDENIAL", "IACONLINE");
    public MerchantFieldStore FleetCard = new MerchantFieldStore();

    public AddlRspData AddlRspData = new AddlRspData();
    public VASResponseInfo VASResponseInfo = new VASResponseInfo();
    public TORResponseInfo TORResponseInfo = new TORResponseInfo();
    public HostCredentialInfo HostCredentialInfo = new HostCredentialInfo();

    public static class AddlRspData {
        public String ACI = "";
        public String TransID = "";
        public String CardLevelResult = "";
        public String SourceReasonCode = "";
        public String BankNetData = "";
        public String POSEntryModeChg = "";
        public String TranEditErrCode = "";
        public String DiscProcCode = "";
        public String DiscPOSEntry = "";
        public String DiscRespCode = "";
        public String POSData = "";
        public String DiscTransQualifier = "";
        public String DiscNRID = "";
        public String TrnmsnDateTime = "";
        public String OrigSTAN = "";
        public String CVVErrorCode = "";
        public String XCodeResp = "";
        public String AthNtwkID = "";
        public String TermEntryCapablt = "";
        public String POSEntryMode = "";
        public String ServCode = "";
        public String SpendQInd = "";
        public String WltID = "";
        public String LocalDateTime = "";
        public String EMVTags = "";
    }

    public static class VASResponseInfo {
        public String VASCode = "";
        public String[] VASData = new String[0];
        public String NDEFData = "";
    }

    public static class HostCredentialInfo {
        public String HostTID = "";
    }
}
