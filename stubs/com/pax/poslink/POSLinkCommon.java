// Stand-in for POSLink's POSLinkCommon (com.pax.poslink, not served): the field types whose ordinals the
// unpackers' rule tables hold, and the card type names that the terminal's 1-based card codes index.
package com.pax.poslink;

public final class POSLinkCommon {
    /** Ordinals are fixed by the unpackers' switches: keep the order. */
    public enum FieldType {
        COPY,        // 0: copied as is
        ACCTNUM,     // 1: the second source when the first is shorter than 4 characters
        CARDTYPE,    // 2: a card code, named from cardTypes
        BALANCE,     // 3: copied as is
        REQUESTAMT,  // 4: the sum of two sources
        TRANSFLAG,   // 5: a V/F/C letter, kept for trans types 4 and 9
        USS          // 6: a 0x1F-separated list, written as Line elements
    }

    /** Code n names entry n - 1; code 99 names the last entry. */
    public static final String[] cardTypes = {
            "VISA", "MASTERCARD", "AMEX", "DISCOVER", "DINERS", "ENROUTE", "JCB", "UNIONPAY", "MAESTRO", "OTHER"
    };

    private POSLinkCommon() {
    }
}
