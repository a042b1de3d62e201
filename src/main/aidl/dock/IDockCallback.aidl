package dock;

// The outcome of one dock request.
interface IDockCallback {
    void onSuccess();
    void onError(int code, String message);
}
