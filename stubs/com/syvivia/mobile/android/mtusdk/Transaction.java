// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk;

import java.util.List;

public class Transaction {
    public final byte timeout;
    public final List<PaymentMethod> paymentMethods;
    public final String amount;
    public final String cashBack;
    public final boolean quickChip;
    public final boolean emvOnly;
    public final byte transactionType;
    private byte[] currencyCode;

    public Transaction(byte timeout, List<PaymentMethod> paymentMethods, String amount, String cashBack,
            boolean quickChip, boolean emvOnly, byte transactionType) {
        this.timeout = timeout;
        this.paymentMethods = paymentMethods;
        this.amount = amount;
        this.cashBack = cashBack;
        this.quickChip = quickChip;
        this.emvOnly = emvOnly;
        this.transactionType = transactionType;
    }

    public void setCurrencyCode(byte[] currencyCode) {
        this.currencyCode = currencyCode;
    }

    public byte[] getCurrencyCode() {
        return currencyCode;
    }
}
