package dock;

// The port's status changes.
interface IDockStatusCallback {
    void onStatusChanged(int status, String message);
}
