package com.pos.connection.bridge.binder;

/**
 * Errors the ECR bridge client reports when binding the bridge app fails.
 */
public enum ECRErrorCode {
    ERROR_NO_ECR_SERVICES(-1001, "ECR service is not installed"),
    ERROR_LOW_ECR_SERVICES_VERSION(-1002, "ECR service version is too low"),
    ERROR_UNKNOWN(-1000, "Unknown ECR error");

    public final int code;
    public final String message;

    ECRErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The error with this code; ERROR_UNKNOWN for a code not listed. */
    public static ECRErrorCode valueOf(int code) {
        for (ECRErrorCode error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_UNKNOWN;
    }
}
