// Stand-in for the PAX payment terminal (a device): answers POSLink requests with reply fields computed
// from the request, in the order of ResponseUnpacker's credit reply row. Amounts are in cents.
package com.pax.terminal;

import com.pax.poslink.PaymentRequest;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Terminal {
    public static final int SALE = 2;
    public static final int ADJUST = 10;
    public static final String OK = "000000";
    public static final String BAD_AMOUNT = "100002";
    public static final String NOT_SUPPORTED = "100003";
    public static final String NOT_FOUND = "100023";

    private static final String GS = String.valueOf((char) 0x1F);
    /** Test cards that the terminal reads in turn: number and 1-based card code. */
    private static final String[][] CARDS = {
            {"4111111111111111", "1"}, {"5454545454545454", "2"}, {"371449635398431", "3"}};
    private static final Terminal INSTANCE = new Terminal();

    /** Approved sales by RefNum: amount, tip, auth code, masked card, card code. */
    private final Map<String, String[]> sales = new HashMap<>();
    private int lastRefNum;

    private Terminal() {
    }

    public static Terminal getInstance() {
        return INSTANCE;
    }

    /**
     * Reply fields: 2 result code, 3 result text, 4 host (response, message, auth code, host code),
     * 5 trans type, 6 amounts (approved, due, tip, ..., approved tip at 10), 7 account (number, ...,
     * card code at 6), 8 trace (RefNum, ECRRefNum, timestamp, InvNum), 12 KEY=value pairs.
     */
    public synchronized String[] process(PaymentRequest request) {
        String[] reply = new String[17];
        Arrays.fill(reply, "");
        reply[5] = String.valueOf(request.TransType);
        if (request.TransType == SALE) {
            sale(request, reply);
        } else if (request.TransType == ADJUST) {
            adjust(request, reply);
        } else {
            refuse(reply, NOT_SUPPORTED, "TRANS TYPE NOT SUPPORTED");
        }
        return reply;
    }

    private void sale(PaymentRequest request, String[] reply) {
        long amount = cents(request.Amount);
        long tip = request.TipAmt == null || request.TipAmt.isEmpty() ? 0 : cents(request.TipAmt);
        if (amount <= 0 || tip < 0) {
            refuse(reply, BAD_AMOUNT, "AMOUNT INVALID");
            return;
        }
        String refNum = String.valueOf(++lastRefNum);
        String[] card = CARDS[lastRefNum % CARDS.length];
        String pan = card[0];
        String masked = "*".repeat(pan.length() - 4) + pan.substring(pan.length() - 4);
        String authCode = String.format(Locale.US, "%06d", (lastRefNum * 7919L + amount + tip) % 1000000);
        String[] sale = {String.valueOf(amount), String.valueOf(tip), authCode, masked, card[1]};
        sales.put(refNum, sale);
        approve(reply, sale, refNum, request);
        if ("1".equals(tag(request.ExtData, "GetSign"))) {
            reply[12] = "SIGNDATA=" + signature(refNum + sale[0]);
        }
    }

    private void adjust(PaymentRequest request, String[] reply) {
        String[] sale = sales.get(request.OrigRefNum);
        long tip = cents(request.Amount);
        if (sale == null) {
            refuse(reply, NOT_FOUND, "ORIGINAL TRANS NOT FOUND");
            return;
        }
        if (tip < 0) {
            refuse(reply, BAD_AMOUNT, "AMOUNT INVALID");
            return;
        }
        sale[1] = String.valueOf(tip);
        approve(reply, sale, request.OrigRefNum, request);
    }

    private static void approve(String[] reply, String[] sale, String refNum, PaymentRequest request) {
        reply[2] = OK;
        reply[3] = "OK";
        reply[4] = join("00", "APPROVED", sale[2], "H" + refNum);
        String[] amounts = new String[11];
        Arrays.fill(amounts, "");
        amounts[0] = sale[0];
        amounts[2] = sale[1];
        amounts[10] = sale[1];
        reply[6] = join(amounts);
        reply[7] = join(sale[3], "", "", "", "", "", sale[4]);
        reply[8] = join(refNum, request.ECRRefNum == null ? "" : request.ECRRefNum,
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()),
                request.InvNum == null ? "" : request.InvNum);
    }

    private static void refuse(String[] reply, String code, String text) {
        reply[2] = code;
        reply[3] = text;
    }

    /** Cents from digits only, e.g. "1250"; -1 for anything else. */
    private static long cents(String amount) {
        return amount != null && amount.matches("\\d{1,9}") ? Long.parseLong(amount) : -1;
    }

    /** The text of <name>...</name> in the request's ExtData, or null. */
    private static String tag(String extData, String name) {
        if (extData == null) {
            return null;
        }
        int start = extData.indexOf("<" + name + ">");
        int end = extData.indexOf("</" + name + ">");
        return start < 0 || end < start ? null : extData.substring(start + name.length() + 2, end);
    }

    /** The customer's pen on the pad: one stroke, a point per digit of the given number. */
    private static String signature(String digits) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0) {
                points.append('^');
            }
            points.append(10 + i * 20).append(',').append(10 + (digits.charAt(i) - '0') * 8);
        }
        return points.append('~').toString();
    }

    private static String join(String... parts) {
        return String.join(GS, parts);
    }
}
