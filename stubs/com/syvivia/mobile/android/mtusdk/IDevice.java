// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk;

public interface IDevice {
    DeviceInfo getDeviceInfo();

    ConnectionInfo getConnectionInfo();

    IDeviceControl getDeviceControl();

    IDeviceConfiguration getDeviceConfiguration();

    boolean subscribeAll(IEventSubscriber subscriber);

    boolean unsubscribeAll(IEventSubscriber subscriber);

    ConnectionState getConnectionState();

    boolean startTransaction(Transaction transaction);

    boolean cancelTransaction();
}
