package com.sunmi.payment.l3lib.constant;

/**
 * Transaction constant definitions
 */
public class TransConstant {

    /** Tip calculation method value */
    public static class TipCalculateKey {
        /** Calculation based on subtotal amount */
        public static final int KEY_SUBTOTAL_AMOUNT = 1;
        /** Calculate based on tax */
        public static final int KEY_TAX_AMOUNT = 2;
        /** Based on cash back amount */
        public static final int KEY_CASHBACK_AMOUNT = 3;
    }

    /** Trading operation type definitions */
    public static class TransAction {
        /** Payment */
        public static final String ACTION_PURCHASE = "purchase";
        /** balance Inquiry */
        public static final String ACTION_BALANCE_INQUIRY = "balance_inquiry";
        /** reprint */
        public static final String ACTION_REPRINT = "reprint";
        /** Pre-authorization */
        public static final String ACTION_PRE_AUTHORIZATION = "pre_authorization";
        /** 整单撤销 */
        public static final String ACTION_VOID = "void";
        /** Settlement of pre-authorized transactions */
        public static final String ACTION_CAPTURE = "capture";
        /** Refund */
        public static final String ACTION_REFUND = "refund";
        /** Independent return */
        public static final String ACTION_INDEPENDENT_REFUND = "independent_refund";
        /** Obtain E-signature */
        public static final String ACTION_GET_SIGNATURE = "get_signature";
        /** Merchant Information Query */
        public static final String ACTION_GET_MERCHNAT_INFOS = "get_merchant_infos";
        /** Initiate PINPAD application */
        public static final String ACTION_PIN_PAD = "pinpad";
        /** ApplySignature */
        public static final String ACTION_APPLY_SIGNATURE = "apply_signature";
        /** Force the completion of the transaction */
        public static final String ACTION_FORCE_AUTH = "force_auth";
        /** Tip Adjustment */
        public static final String ACTION_TIP_ADJUSTMENT = "tip_adjustment";
        /** Cancel transaction */
        public static final String ACTION_CANCEL_TRANSACTION = "cancel_transaction";
        /** Read card */
        public static final String ACTION_READ_CARD = "read_card";
        /** Initialization */
        public static final String ACTION_INIT = "init";
        /** Transaction History */
        public static final String ACTION_TRANSACTION_HISTORY = "transaction_history";
        /** Independent Card Authentication */
        public static final String ACTION_CARD_AUTHENTICATION = "card_authentication";
        /** Incremental authorization */
        public static final String ACTION_INCREMENTAL_AUTH = "incremental_auth";
        /** Custom dialog */
        public static final String ACTION_CUSTOM_DIALOG = "custom_dialog";
        /** Batch transactions */
        public static final String ACTION_BATCH_TRANSACTIONS = "batch_transactions";
    }

    /** Transaction payment type value */
    public static class TransPaymentType {
        /** Credit */
        public static final String TYPE_CREDIT = "credit";
        /** Debit */
        public static final String TYPE_DEBIT = "debit";
        /** EBT Withdrawal */
        public static final String TYPE_EBT_WITHDRAWAL = "ebt_withdrawal";
        /** EBT benefits */
        public static final String TYPE_EBT_BENEFIT = "ebt_benefit";
        /** EBT e-vouchers */
        public static final String TYPE_EBT_E_VOUCHER = "ebt_e_voucher";
        /** EBT food stamps */
        public static final String TYPE_EBT_FOOD_STAMP = "ebt_food_stamp";
        /** Cash */
        public static final String TYPE_CASH = "cash";
    }

    /** Transaction void subtype value */
    public static class TransVoidType {
        /** Void the whole order */
        public static final String TYPE_FULL = "full";
        /** Partial void */
        public static final String TYPE_PARTIAL = "partial";
    }

    /** Transaction refund subtype value */
    public static class TransRefundType {
        /** Credit */
        public static final String TYPE_CREDIT = "credit";
        /** Debit */
        public static final String TYPE_DEBIT = "debit";
        /** EBT */
        public static final String TYPE_EBT = "ebt";
    }

    /** Query Balance Card Type Value */
    public static class BalanceCardType {
        /** Credit */
        public static final String TYPE_CREDIT = "credit";
        /** Debit */
        public static final String TYPE_DEBIT = "debit";
        /** EBT food stamps */
        public static final String TYPE_EBT_FOOD_STAMP = "ebt_food_stamp";
        /** EBT cash benefits */
        public static final String TYPE_EBT_CASH_BENEFIT = "ebt_cash_benefit";
    }

}
