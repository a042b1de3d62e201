// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk;

public enum EventType {
    ConnectionState, DisplayMessage, OperationStatus, AuthorizationRequest
}
