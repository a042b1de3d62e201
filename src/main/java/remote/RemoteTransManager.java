/*
 * Shared registry of pending remote requests keyed by package id, together with the id counter and
 * the pending-request limit (10 by default). The map is a plain LinkedHashMap whose insertion
 * order drives eviction, so RemoteHandle.send locks this object around its changes.
 */
package remote;

import com.sunmi.protocol.sdk.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public final class RemoteTransManager {
    //Request storage
    public final LinkedHashMap<Integer, RemoteHandle> handles = new LinkedHashMap<>();
    //Request id counter
    public final AtomicInteger packageIdCounter = new AtomicInteger(0);
    //Maximum number of concurrent requests
    public volatile int maxHandles = 10;

    public final void logPackageIds() {
        LogUtil.i("RemoteTransManager",  "PackageIds: " + handles.keySet().stream().map(String::valueOf).collect(Collectors.joining(", ")));
    }
}
