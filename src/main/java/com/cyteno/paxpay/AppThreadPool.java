package com.cyteno.paxpay;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work for the module: a shared pool, a separate thread for work that must not wait
 * behind it, and the UI thread.
 */
public class AppThreadPool {
    private static final AppThreadPool INSTANCE = new AppThreadPool();

    private final ExecutorService background = Executors.newCachedThreadPool();
    private final ExecutorService other = Executors.newSingleThreadExecutor();

    private AppThreadPool() {
    }

    public static AppThreadPool getInstance() {
        return INSTANCE;
    }

    public void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public void runInOtherThread(Runnable runnable) {
        other.execute(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
