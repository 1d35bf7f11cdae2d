package app.scheduling;

import app.cancellation.Cancellable;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/** Where queued operations run: an Executor that hands back a cancellable handle. */
public interface TaskScheduler extends Executor {
    default Cancellable scheduleDirect(Runnable task) {
        FutureTask<Object> job = new FutureTask<>(task, null);
        execute(job);
        return () -> job.cancel(true);
    }
}
