// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.client.payment;

public class PaymentRequestParams {
    public String app_id;
    public String merchant_order_no;
    public String order_amount;
    public String tip_amount;
    public String pay_scenario;
    public boolean on_screen_signature;
    public boolean on_screen_tip;
    public int receipt_print_mode;
}
