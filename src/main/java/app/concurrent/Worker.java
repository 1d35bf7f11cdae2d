/*
 * Hands each task straight to its TaskScheduler through scheduleDirect and returns the Cancellable
 * it gets back, so callers can cancel the scheduled work.
 */
package app.concurrent;

import app.cancellation.Cancellable;
import app.scheduling.TaskScheduler;

/** Runs scheduled work on its executor. */
public class Worker {
    public final TaskScheduler executor;

    public Worker(TaskScheduler executor) {
        this.executor = executor;
    }

    public Cancellable schedule(Runnable task) {
        return executor.scheduleDirect(task);
    }
}
