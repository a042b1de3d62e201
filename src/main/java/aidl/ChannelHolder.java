package aidl;

import android.os.IInterface;

/**
 * The payment service's channel as the connector holds it.
 */
public interface ChannelHolder extends IInterface {
}
