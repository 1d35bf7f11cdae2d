// Stand-in for RxJava's Scheduler (obfuscated name g4.p_2): runs work after a delay on an executor thread.
package g4;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class p_2 {
    private ScheduledExecutorService executor;

    public void scheduleDirect(Runnable task, long delay, TimeUnit unit) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread thread = new Thread(r, "rx-scheduler");
                    thread.setDaemon(true);
                    return thread;
                });
            }
        }
        executor.schedule(task, delay, unit);
    }
}
