// Part of the SparkChain SDK stand-in: each engine instance delivers its callbacks in order on its own daemon
// thread, always after the triggering call returned; cancel() drops what is still queued.
package com.iflytek.sparkchain.core.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class EngineThread {
    private final ThreadPoolExecutor executor;
    private final AtomicInteger generation = new AtomicInteger();

    public EngineThread(String name) {
        executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void post(Runnable callback) {
        int posted = generation.get();
        executor.execute(() -> {
            if (generation.get() == posted) {
                callback.run();
            }
        });
    }

    /** Drops every callback posted so far that has not run yet. */
    public void cancel() {
        generation.incrementAndGet();
    }
}
