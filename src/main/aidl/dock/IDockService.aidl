package dock;

import dock.IDockCallback;
import dock.IDockStatusCallback;
import dock.IDockStatusListener;

// The dock service: opens the dock's serial port with the given parameters and carries bytes over it.
interface IDockService {
    void connect(int baudRate, int dataBit, int parity, int stopBit, IDockCallback callback);
    void addListener(IDockStatusListener listener);
    void setStatusCallback(IDockStatusCallback callback);
    void disconnect();
    void send(in byte[] data, IDockCallback callback);
}
