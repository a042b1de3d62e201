// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.client.payment;

public class PaymentResponseParams {
    public String response_code;
    public String response_msg;
    public BizData biz_data;

    public static class BizData {
        public String order_amount;
        public String tip_amount;
        public String trans_no;
        public String auth_code;
        public String card_no;
        public String pay_method_id;
        public String merchant_no;
    }
}
