/*
 * A single enum-held executor that runs each task on a cached thread pool.
 */
package common;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared background executor. */
public enum SharedExecutor implements Executor {
    INSTANCE;

    /**
     * Idle threads are reused and new ones made on demand; as daemons, they don't keep the JVM
     * alive.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "shared-executor");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
