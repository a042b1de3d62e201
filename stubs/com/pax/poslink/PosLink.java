// Stand-in for POSLink's PosLink (com.pax.poslink, not served): ProcessTrans sends PaymentRequest to the
// terminal and fills PaymentResponse from the terminal's reply fields through ResponseUnpacker.
package com.pax.poslink;

import android.content.Context;

import com.pax.terminal.Terminal;

public class PosLink {
    /** ResponseUnpacker's column map row for the terminal's credit replies. */
    private static final int CREDIT_REPLY = 1;

    public PaymentRequest PaymentRequest;
    public PaymentResponse PaymentResponse = new PaymentResponse();
    private CommSetting commSetting;
    private final Context context;

    public PosLink(Context context) {
        this.context = context;
    }

    public void SetCommSetting(CommSetting commSetting) {
        this.commSetting = commSetting;
    }

    public ProcessTransResult ProcessTrans() {
        ProcessTransResult result = new ProcessTransResult();
        PaymentResponse = new PaymentResponse();
        if (PaymentRequest == null) {
            result.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            result.Msg = "no request";
            return result;
        }
        String[] reply = Terminal.getInstance().process(PaymentRequest);
        if (new ResponseUnpacker().unpack(CREDIT_REPLY, reply, PaymentResponse, PaymentRequest.TransType) != 0) {
            result.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            result.Msg = "unpack error";
        }
        return result;
    }
}
