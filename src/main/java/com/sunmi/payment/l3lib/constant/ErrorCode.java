package com.sunmi.payment.l3lib.constant;

import com.sunmi.payment.l3andremoteroutersdk.R;

/**
 * Return result code enumeration
 */
public enum ErrorCode {

    /** Success */
    SUCCESS(20000, R.string.success),

    /** data format error */
    DATA_FORMAT_ERROR(4000, R.string.data_format_error),

    /** Business data is empty */
    DATA_BUSINESS_DATE_EMPTY(4001, R.string.business_data_empty),

    /** Unknown operation error */
    UNKNOWN_ACTION_ERROR(4002, R.string.unknown_action_error),

    /** Service not connected */
    SERVICE_NO_CONNECT(4003, R.string.service_no_connect),

    /** Parameter Error */
    PARAM_ERROR(4004, R.string.param_error),

    /** Order ID field validation failed. */
    PARAM_ORDERE_ID_ERROR(4005, R.string.order_id_error),

    /** Amount validation failed. */
    AMOUNT_ERROR(4006, R.string.amount_error),

    /** The tip information parameter is incorrect. */
    TIP_ERROR(4007, R.string.tip_error),

    /** The cashback information parameter is incorrect. */
    CASHBACK_ERROR(4008, R.string.cashback_error),

    /** The surcharge information parameter is incorrect. */
    SURCHARGE_ERROR(4009, R.string.surcharge_error),

    /** Tax passing parameter error. */
    TAX_ERROR(4010, R.string.tax_error),

    /** The service charge passing parameter is incorrect. */
    MERCHANT_FEE_ERROR(4011, R.string.merchant_fee_error),

    /** The current terminal does not support tips. */
    NOT_SUPPORT_TIP_ERROR(4012, R.string.not_support_tip),

    /** The current terminal does not support cashback mode. */
    NOT_SUPPORT_CASHBACK_ERROR(4013, R.string.not_support_cashback),

    /** The current terminal does not support surcharge mode. */
    NOT_SUPPORT_SURCHARGE_ERROR(4014, R.string.not_support_surcharge),

    /** The current terminal does not support the tax collection mechanism. */
    NOT_SUPPORT_TAX_ERROR(4015, R.string.not_support_tax),

    /** The current terminal does not support service charges. */
    NOT_SUPPORT_MERCHANT_FEE_ERROR(4016, R.string.not_support_merchant_fee),

    /** Tip and cash back amounts cannot both be used. */
    TIP_CASHBACK_EXCLUSIVE_ERROR(4017, R.string.tip_cashback_exclusive),

    /** Unknown payment type */
    PAYMENT_TYPE_ERROR(4018, R.string.payment_error),

    /** OriOrderId does not exist or is incorrect. */
    PARAM_ORI_ORDER_ID_ERROR(4019, R.string.ori_order_id_error),

    /** No void transactions */
    NO_VOID_TRANSACTION(4020, R.string.no_void_transaction),

    /** Transactions that have been settled cannot be voided */
    SETTLED_TRANSACTION_CANNOT_VOID(4030, R.string.settled_transaction_cannot_void),

    /** The transaction has already been voided. */
    TRANSACTION_HAS_BEEN_VOIDED(4031, R.string.transaction_has_voided),

    /** Unknown void subtype */
    VOID_TYPE_INVALID(4032, R.string.voidtype_invalid),

    /** Unsupported refund type value */
    NOT_SUPPORT_REFUND_TYPE_VALUE(4033, R.string.not_support_refund_type_value),

    /** Transaction not supported */
    NOT_SUPPORT_TRANSACTION(4034, R.string.not_support_transaction),

    /** Requests exceeding frequency limit */
    REQUESTS_OUT_OF_RATE_LIMIT(4035, R.string.requests_out_of_rate_limit),

    /** Refund type error */
    REFUND_TYPE_ERROR(4036, R.string.refund_type_error),

    /** No settlement transaction available. */
    NO_CAPTURE_TRANSACTION(4037, R.string.no_capture_transaction),

    /** Transactions that have been settled cannot be settled */
    SETTLED_TRANSACTION_CANNOT_CAPTURE(4038, R.string.settled_transaction_cannot_capture),

    /** Full void transactions do not require settlement */
    FULL_VOID_TRANSACTION_NOT_NEED_CAPTURE(4039, R.string.full_void_transaction_not_capture),

    /** The transaction has already been settled */
    TRANSACTION_HAS_BEEN_CAPTURED(4040, R.string.transaction_has_been_captured),

    /** No tip adjustment transaction available */
    NO_NEED_TIP_ADJUSTMENT_TRANSACTION(4041, R.string.no_need_tip_adjustment_transaction),

    /** Transactions that have already been settled cannot be used for tip adjustments */
    SETTLED_TRANSACTION_CANNOT_TIP_ADJUSTMENT(4042, R.string.settled_transaction_cannot_tip_adjustment),

    /** Full void transactions cannot be used for tip adjustments */
    FULL_VOID_TRANSACTION_CANNOT_TIP_ADJUSTMENT(4043, R.string.full_void_transaction_cannot_tip_adjustment),

    /** No incremental authorization transaction available */
    NO_INCREMENTAL_AUTH_TRANSACTION(4044, R.string.no_incremental_auth_transaction),

    /** Transactions that have been settled cannot be used for incremental authorization */
    SETTLED_TRANSACTION_CANNOT_INCREMENTAL_AUTH(4045, R.string.settled_transaction_cannot_incremental_auth),

    /** Full void transactions cannot be used for incremental authorization */
    FULL_VOID_TRANSACTION_NOT_NEED_INCREMENTAL_AUTH(4046, R.string.full_void_transaction_cannot_incremental_auth),

    /** A transaction is already being canceled. */
    CANCELING_TRANSACTION(4047, R.string.canceling_transaction),

    /** There are currently no transactions available to query */
    NO_TRANSACTION(4060, R.string.no_transaction),

    /** The voucher printing failed. */
    PRINT_FAILURE(4061, R.string.print_failure),

    /** There is currently no merchant information available for retrieval */
    NO_MERCHANT_INFO(4070, R.string.no_merchant_info),

    /** Failed to read current card. */
    READ_CARD_FIALURE(4080, R.string.l3_read_card_failure),

    /** The card types are empty. */
    CARD_TYPES_EMPTY(4081, R.string.card_types_empty),

    /** The card types contain an unsupported card type. */
    EXIST_NOT_SUPPORT_CARD_TYPE(4082, R.string.exist_not_support_card_type),

    /** The card reading timeout value is out of range. */
    READ_CARD_TIMEOUT_OUT_REANGE(4083, R.string.read_card_timeout_out_range),

    /** Error validating PAN format */
    PAN_FORMAT_ERROR(4090, R.string.pan_format_error),

    /** PIN type error */
    PIN_TYPE_ERROR(4091, R.string.pintype_error),

    /** Wait for PIN input to time out */
    PINPAD_TIMEOUT_ERROR(4092, R.string.pinpad_timeout_error),

    /** PINPAD_ERROR */
    PINPAD_ERROR(4093, R.string.pinpad_error),

    /** The current terminal does not support partial voiding. */
    NOT_SUPPORT_PARTIAL_VOID(4094, R.string.not_support_partial_void),

    /** No transaction to cancel */
    NO_TRANSACTION_TO_CANCEL(9997, R.string.no_transaction_to_cancel),

    /** The transaction cannot be cancelled in the current state. **/
    CANNOT_CANCEL_TRANSACTION(9998, R.string.cannot_cancel_transaction),

    /** Unfinished transaction */
    UNFINISHED_TRANSACTION(9999, R.string.unfinished_transaction),

    /** Exceeding call frequency limit */
    OUT_OF_LIMIT_REQUEST_REMOVAL(9996, R.string.out_of_limit_request_removal),

    /** Get failed */
    GET_FAIL(9995, R.string.query_fail),

    /** Get failed (result is empty) */
    GET_FAIL_NULL(9994, R.string.query_fail_null),

    /** User canceled operation */
    USER_CANCEL(9993, R.string.user_cancel),

    /** Unknown error */
    UNKNOWN(6000, R.string.unknown_error);

    /**
     * The numeric result code. SUCCESS is 20000, outside every error range. Errors use 4000 to
     * 4094, 6000 for UNKNOWN, and 9993 to 9999. The ranges have gaps, such as 4021 to 4029 and
     * 4048 to 4059, so a code can't be found by counting from a neighbour. Declaration order does
     * not follow the numbers: 9997, 9998 and 9999 come before 9996 down to 9993, and UNKNOWN comes
     * last. So ordinal() and values() order must not stand in for code. Every listed code is
     * distinct, but nothing here checks that, so a new constant must take an unused number.
     * REQUESTS_OUT_OF_RATE_LIMIT (4035) and OUT_OF_LIMIT_REQUEST_REMOVAL (9996) both describe a
     * frequency limit but carry different codes. Constant names stand as written; renaming one
     * changes what name() returns and what valueOf() accepts. The field is public and not final,
     * so assigning it changes the code for every user of that constant.
     */
    public int code;
    /**
     * Android string resource ID from R.string for the message text. It holds only the ID, so the
     * text must be resolved through Android resources, for example Context.getString(resId). Like
     * code, it is public and assignable.
     */
    public int resId;

    /**
     * Runs once per constant when the enum class loads, pairing each code with its message
     * resource.
     */
    ErrorCode(int code, int resId) {
        this.code = code;
        this.resId = resId;
    }
}
