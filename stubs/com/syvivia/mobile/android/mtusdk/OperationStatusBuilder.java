// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
// An operation status string reads "<status>,<operation detail>,<status detail>,<device detail>".
package com.syvivia.mobile.android.mtusdk;

public final class OperationStatusBuilder {
    private OperationStatusBuilder() {
    }

    private static String part(String value, int index) {
        String[] parts = value.split(",", -1);
        return index < parts.length ? parts[index] : "";
    }

    public static OperationStatus GetStatusCode(String value) {
        return OperationStatus.valueOf(part(value, 0));
    }

    public static String GetOperationDetail(String value) {
        return part(value, 1);
    }

    public static String GetStatusDetail(String value) {
        return part(value, 2);
    }

    public static String GetDeviceDetail(String value) {
        return part(value, 3);
    }
}
