// Stand-in for the reactive library's scheduler-pool registry (obfuscated package v4): the pools of
// scheduled executors that the purge task (app.tasks.DisplayMetricsTask mode 3) purges.
package v4;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class SchedulerPools {
    public static final Map<ScheduledThreadPoolExecutor, Object> pools = new ConcurrentHashMap<>();

    /** Makes a one-thread pool and registers it for purging. */
    public static ScheduledExecutorService create() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setRemoveOnCancelPolicy(false);
        pools.put(executor, executor);
        return executor;
    }
}
