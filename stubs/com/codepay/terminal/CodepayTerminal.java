// Stand-in for the Codepay terminal app: takes the "com.codepay.transaction.call" intent's extras and
// computes the result intent as the terminal would after the card is presented. Its socket hub
// (CodepayHub) answers with the same rules.
package com.codepay.terminal;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Computes the terminal's reply without any card reader or host: a sale (trans_type 1) or refund
 * (3) whose order_amount is positive, with a sale's tip zero or more, is approved with the fixed
 * masked card, a new trans_no and an auth code derived from it, and anything else is refused with
 * E01 or E05.
 */
public final class CodepayTerminal {
    public static final String ACTION = "com.codepay.transaction.call";
    public static final String SUCCESS = "000";
    public static final String BAD_AMOUNT = "E05";
    public static final String BAD_REQUEST = "E01";
    /** The terminal's merchant and the test card it reads. */
    static final String MERCHANT_NO = "302100000001";
    static final String CARD = "4761739001010010";

    private static final AtomicLong TRANS_SEQ = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

    private CodepayTerminal() {
    }

    /** The answer to the intent: the result the terminal app sets before it finishes. */
    public static Instrumentation.ActivityResult answer(Intent request) {
        Intent result = new Intent();
        JSONObject reply;
        try {
            String bizData = request.getStringExtra("biz_data");
            reply = process(bizData == null ? null : new JSONObject(bizData), SUCCESS);
        } catch (JSONException e) {
            reply = refusal(BAD_REQUEST, "biz_data is not JSON: " + e.getMessage());
        }
        result.putExtra("response_code", reply.optString("response_code"));
        result.putExtra("response_msg", reply.optString("response_msg"));
        JSONObject biz = reply.optJSONObject("biz_data");
        if (biz != null) {
            result.putExtra("biz_data", biz.toString());
        }
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
    }

    /**
     * Runs a sale (trans_type 1) or a refund (3) and returns {response_code, response_msg, biz_data};
     * success carries the given code (the app says "000", the hub "0").
     */
    static JSONObject process(JSONObject request, String successCode) {
        if (request == null) {
            return refusal(BAD_REQUEST, "biz_data missing");
        }
        String transType = request.optString("trans_type");
        if (!"1".equals(transType) && !"3".equals(transType)) {
            return refusal(BAD_REQUEST, "trans_type not supported: " + transType);
        }
        String orderAmount = request.optString("order_amount", null);
        String tipAmount = "1".equals(transType) ? request.optString("tip_amount", "0") : "0";
        if (!isAmount(orderAmount, false)) {
            return refusal(BAD_AMOUNT, "Invalid order_amount: " + orderAmount);
        }
        if (!isAmount(tipAmount, true)) {
            return refusal(BAD_AMOUNT, "Invalid tip_amount: " + tipAmount);
        }
        try {
            String transNo = String.valueOf(TRANS_SEQ.incrementAndGet());
            JSONObject biz = new JSONObject();
            biz.put("trans_type", transType);
            biz.put("merchant_order_no", request.optString("merchant_order_no"));
            biz.put("order_amount", orderAmount);
            biz.put("tip_amount", tipAmount);
            biz.put("trans_no", transNo);
            // The auth code is the trans_no's hash folded into six digits, so one trans_no always
            // gets the same code.
            biz.put("auth_code", String.format("%06d", Math.floorMod(transNo.hashCode(), 1000000)));
            biz.put("card_no", CARD.substring(0, 6) + "******" + CARD.substring(CARD.length() - 4));
            biz.put("pay_method_id", CARD.startsWith("4") ? "Visa" : "MasterCard");
            biz.put("merchant_no", MERCHANT_NO);
            JSONObject reply = new JSONObject();
            reply.put("response_code", successCode);
            reply.put("response_msg", "1".equals(transType) ? "Sale approved" : "Refund approved");
            reply.put("biz_data", biz);
            return reply;
        } catch (JSONException e) {
            return refusal(BAD_REQUEST, e.getMessage());
        }
    }

    private static boolean isAmount(String text, boolean zeroAllowed) {
        if (text == null) {
            return false;
        }
        try {
            int sign = new BigDecimal(text.trim()).signum();
            return sign > 0 || (zeroAllowed && sign == 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static JSONObject refusal(String code, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("response_code", code);
            reply.put("response_msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }
}
