/*
 * Exercises small task helpers under Robolectric: an executor wrapper whose submissions come back
 * as PlayerHandle futures, a DisplayMetricsTask whose behaviour is chosen by its constructor
 * number, a LazyLogger, and an OwnedRunnable wrapper. Each test builds its objects directly and
 * checks them only through their public results, so the tests share no state apart from static
 * pool and resource settings.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.content.res.Resources;

import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TasksPartsTest {

    @Test
    public void executorServiceGivesHandlesThatCompleteAndRunListeners() throws Exception {
        // A single worker thread means the task must finish before get returns, which keeps the
        // timeout of 5 seconds generous.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        DelegatingExecutorService service = new DelegatingExecutorService(pool);
        PlayerHandle ok = service.submitTask(() -> 42);
        AtomicInteger listened = new AtomicInteger();
        assertEquals(42, ok.get(5, TimeUnit.SECONDS));
        // The handle has already completed here, so a direct executor should run this listener
        // right away; the count is checked once, after the failing task.
        ok.addListener(listened::incrementAndGet, Runnable::run);
        // The plain ExecutorService.submit path must also return a PlayerHandle, and an exception
        // thrown by the task must reach get as the cause of an ExecutionException.
        PlayerHandle bad = (PlayerHandle) service.submit(() -> {
            throw new IllegalStateException("boom");
        });
        try {
            bad.get(5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertEquals("boom", e.getCause().getMessage());
        }
        assertEquals(1, listened.get());
        // The wrapper's toString is expected to end with the wrapped pool's own toString in square
        // brackets.
        assertTrue(service.toString().endsWith("[" + pool + "]"));
        service.shutdown();
        // Shutting down the wrapper must reach the underlying pool, so both report shut down and
        // terminated.
        assertTrue(service.awaitTermination(5, TimeUnit.SECONDS) && pool.isShutdown() && service.isTerminated());
        try {
            // A null delegate is rejected when the wrapper is built, not on first use.
            new DelegatingExecutorService(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void displayMetricsTaskPurgesPoolsAndCopiesXdpi() throws Exception {
        assertEquals("EmptyRunnable", new DisplayMetricsTask(2).toString());
        ScheduledExecutorService live = v4.SchedulerPools.create();
        ScheduledExecutorService dead = v4.SchedulerPools.create();
        dead.shutdown();
        // cancel(false) on a ScheduledThreadPoolExecutor leaves the task queued by default, which
        // gives the purge something to remove.
        ScheduledFuture<?> cancelled = live.schedule(() -> { }, 1, TimeUnit.HOURS);
        cancelled.cancel(false);
        assertEquals(1, ((ScheduledThreadPoolExecutor) live).getQueue().size());
        // Constructor number 3 purges every registered pool and drops pools already shut down:
        // queue size 1 becomes 0, and the dead pool leaves the registry.
        new DisplayMetricsTask(3).run();
        assertEquals(0, ((ScheduledThreadPoolExecutor) live).getQueue().size());
        assertTrue(v4.SchedulerPools.pools.containsKey(live) && !v4.SchedulerPools.pools.containsKey(dead));
        live.shutdown();

        Resources.getSystem().getDisplayMetrics().xdpi = 123f;
        Resources appResources = RuntimeEnvironment.getApplication().getResources();
        appResources.getDisplayMetrics().xdpi = 1f;
        // Constructor number 4 copies the system xdpi, 123, over the app value of 1.
        new DisplayMetricsTask(4).run();
        assertEquals(123f, appResources.getDisplayMetrics().xdpi, 0f);
        assertNotNull(app.core.EntryListHolder.entries);
    }

    @Test
    public void lazyLoggerAndOwnedRunnable() {
        LazyLogger lazy = new LazyLogger();
        // The logger is created once and the same instance is returned on every later call.
        assertSame(lazy.getLogger(), lazy.getLogger());
        assertEquals("app.tasks.ValueFuture", lazy.getLogger().getName());
        CancellableWork work = new CancellableWork() {
            public void run() { }
            public String toString() { return "work"; }
        };
        OwnedRunnable owned = new OwnedRunnable(work);
        // The owner thread is set before run, which is the order the wrapper is used in.
        OwnedRunnable.setOwner(owned, Thread.currentThread());
        owned.run();
        assertEquals("work", owned.toString());
    }
}
