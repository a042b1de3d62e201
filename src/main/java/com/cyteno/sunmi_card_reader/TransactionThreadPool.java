/*
 * Lazily created singleton that owns a fixed pool of five threads and runs submitted tasks on it
 * through executeFunction.
 */
package com.cyteno.sunmi_card_reader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransactionThreadPool {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile TransactionThreadPool instance;
    private static final Object lock = new Object();
    /**
     * At most five tasks run at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(5);

    public static TransactionThreadPool getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TransactionThreadPool();
                }
            }
        }
        return instance;
    }

    public void executeFunction(Runnable task) {
        threadPool.execute(task);
    }
}
