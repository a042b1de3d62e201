// Stand-in for a card reader device on USB or Bluetooth LE, as the card reader SDK reaches it. The runner
// attaches the readers; open and close change the connection state, and a transaction sends its events
// from the reader's own thread, in order. The amount and currency of a transaction come back in its
// authorization request (TLV).
package com.syvivia.mobile.android.mtusdk;

import com.syvivia.mobile.android.mtusdk.common.TLVObject;
import com.syvivia.mobile.android.mtusdk.common.TLVParser;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CardReader implements IDevice, IDeviceControl {
    /** The time the reader takes before it reports on a transaction it was given. */
    private static final long TRANSACTION_DELAY_MILLIS = 100;
    private static final List<CardReader> ATTACHED = new CopyOnWriteArrayList<>();

    private final DeviceInfo deviceInfo;
    private final ConnectionInfo connectionInfo;
    private final List<IEventSubscriber> subscribers = new CopyOnWriteArrayList<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread t = new Thread(task, "card reader");
        t.setDaemon(true);
        return t;
    });
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile Transaction transaction;

    public CardReader(String name, ConnectionType connectionType, String address) {
        deviceInfo = new DeviceInfo(name);
        connectionInfo = new ConnectionInfo(connectionType, address);
    }

    public static void attach(CardReader reader) {
        ATTACHED.add(reader);
    }

    public static void detachAll() {
        ATTACHED.clear();
    }

    static List<CardReader> attached() {
        return new ArrayList<>(ATTACHED);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    @Override
    public IDeviceControl getDeviceControl() {
        return this;
    }

    @Override
    public IDeviceConfiguration getDeviceConfiguration() {
        return null;
    }

    @Override
    public boolean subscribeAll(IEventSubscriber subscriber) {
        return subscribers.add(subscriber);
    }

    @Override
    public boolean unsubscribeAll(IEventSubscriber subscriber) {
        return subscribers.remove(subscriber);
    }

    @Override
    public ConnectionState getConnectionState() {
        return state;
    }

    /** Only an attached reader opens. */
    @Override
    public boolean open() {
        return onReader(() -> {
            if (!ATTACHED.contains(this)) {
                return false;
            }
            if (state != ConnectionState.Connected) {
                setState(ConnectionState.Connected);
            }
            return true;
        });
    }

    @Override
    public boolean close() {
        return onReader(() -> {
            if (state != ConnectionState.Connected) {
                return false;
            }
            transaction = null;
            setState(ConnectionState.Disconnected);
            return true;
        });
    }

    /**
     * Refused without an open connection, during another transaction, or for an amount that is not a
     * positive decimal of at most 2 places and 12 digits. Its events follow: started, the card prompt,
     * then the authorization request, which waits for the host or a cancel.
     */
    @Override
    public boolean startTransaction(Transaction newTransaction) {
        byte[] amount = amountDigits(newTransaction.amount);
        return amount != null && onReader(() -> {
            if (state != ConnectionState.Connected || transaction != null) {
                return false;
            }
            transaction = newTransaction;
            thread.execute(() -> {
                try {
                    Thread.sleep(TRANSACTION_DELAY_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                send(EventType.OperationStatus, status("Started", "Waiting for card"));
                send(EventType.DisplayMessage, new EventData("PRESENT CARD"));
                send(EventType.AuthorizationRequest, new EventData(authorizationRequest(newTransaction, amount)));
            });
            return true;
        });
    }

    @Override
    public boolean cancelTransaction() {
        return onReader(() -> {
            if (transaction == null) {
                return false;
            }
            transaction = null;
            send(EventType.OperationStatus, status("Failed", "Cancelled"));
            return true;
        });
    }

    /** Amount (9F02, 12 BCD digits of cents), currency (5F2A) when set, transaction type (9C). */
    private static byte[] authorizationRequest(Transaction transaction, byte[] amount) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new TLVObject(new byte[] {(byte) 0x9F, 0x02}, amount).getByteArray());
        if (transaction.getCurrencyCode() != null) {
            out.writeBytes(new TLVObject(new byte[] {0x5F, 0x2A}, transaction.getCurrencyCode()).getByteArray());
        }
        out.writeBytes(new TLVObject(new byte[] {(byte) 0x9C}, new byte[] {transaction.transactionType})
                .getByteArray());
        return out.toByteArray();
    }

    private static byte[] amountDigits(String amount) {
        try {
            long cents = new BigDecimal(amount).movePointRight(2).longValueExact();
            if (cents <= 0 || cents > 999_999_999_999L) {
                return null;
            }
            return TLVParser.getByteArrayFromHexString(String.format("%012d", cents));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An operation status as OperationStatusBuilder reads it. */
    private IData status(String code, String detail) {
        return new EventData(code + ",Transaction," + detail + "," + deviceInfo.getName());
    }

    private void setState(ConnectionState newState) {
        state = newState;
        send(EventType.ConnectionState, new EventData(newState.name()));
    }

    private void send(EventType eventType, IData data) {
        for (IEventSubscriber subscriber : subscribers) {
            subscriber.OnEvent(eventType, data);
        }
    }

    /** Runs a command on the reader's thread, after the events it already has to send, and waits for it. */
    private boolean onReader(Callable<Boolean> command) {
        try {
            return thread.submit(command).get();
        } catch (Exception e) {
            return false;
        }
    }
}
