package dock;

// The port's status and the bytes that arrive on it.
interface IDockStatusListener {
    void onStatusChanged(int status, String message);
    void onDataReceived(in byte[] data);
}
