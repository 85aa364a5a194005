/*
 * One eagerly built instance holds a pool of exactly three threads, all named "pgw-network-io".
 * Tasks beyond three wait in the queue until a thread is free.
 */
package com.talneto.pgw_sdk_android.api.network;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs network calls off the UI thread on a small pool of daemon threads.
 */
public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor networkIO = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "pgw-network-io");
        // Daemon threads do not keep the JVM alive after the other threads end.
        t.setDaemon(true);
        return t;
    });

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
