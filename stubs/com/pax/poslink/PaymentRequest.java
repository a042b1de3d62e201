// Stand-in for POSLink's PaymentRequest (com.pax.poslink, not served): the fields PaxpayModule sets.
package com.pax.poslink;

public class PaymentRequest {
    public int TenderType;
    public int TransType;
    /** Amounts are in cents, e.g. "1250" for 12.50. */
    public String Amount = "";
    public String TipAmt = "";
    public String ECRRefNum = "";
    public String InvNum = "";
    public String OrigRefNum = "";
    public String ExtData = "";
}
