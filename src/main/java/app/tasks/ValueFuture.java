/*
 * Keeps the future's state in one volatile field that moves from null to a final marker or result
 * once. complete makes every transition: under the lock it refuses a second one, stores the value,
 * takes the listeners and wakes waiters, then runs the listeners outside the lock. get waits on
 * the same monitor.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future over one volatile value: null while pending, a FailureHolder when failed, a Cancelled
 * marker when cancelled, NULL for a null result, otherwise the result. Listeners run once on
 * completion, or at once when added to a done future.
 */
public abstract class ValueFuture extends futures.FailureCarrier implements PlayerHandle {
    /**
     * Stands in for a null result, because null in value means pending.
     */
    private static final Object NULL = new Object();
    private static final LazyLogger LOG = new LazyLogger();

    private static final class Cancelled {
        final boolean interrupt;

        Cancelled(boolean interrupt) {
            this.interrupt = interrupt;
        }
    }

    public volatile Object value;
    private List<Object[]> listeners = new ArrayList<>();

    protected boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    protected boolean setException(Throwable t) {
        return complete(new FailureHolder(t));
    }

    protected void interruptTask() {
    }

    private boolean complete(Object done) {
        List<Object[]> toRun;
        synchronized (this) {
            // Whichever of set, setException or cancel gets here first wins; later calls return
            // false and change nothing.
            if (value != null) {
                return false;
            }
            value = done;
            toRun = listeners;
            // A null list marks the future done for addListener, which then runs new listeners at
            // once instead of queuing them.
            listeners = null;
            notifyAll();
        }
        // Listeners run outside the lock, so slow listeners do not keep get callers or other
        // completions blocked on the monitor.
        for (Object[] entry : toRun) {
            execute((Runnable) entry[0], (Executor) entry[1]);
        }
        return true;
    }

    private static void execute(Runnable listener, Executor executor) {
        try {
            executor.execute(listener);
        } catch (RuntimeException e) {
            LOG.getLogger().log(java.util.logging.Level.SEVERE,
                    "RuntimeException while executing runnable " + listener + " with executor " + executor, e);
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (listeners != null) {
                listeners.add(new Object[] {listener, executor});
                return;
            }
        }
        execute(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation goes through complete like any other outcome, so cancelling a done future
        // returns false. The task is interrupted only after this call has won.
        if (!complete(new Cancelled(mayInterruptIfRunning))) {
            return false;
        }
        if (mayInterruptIfRunning) {
            interruptTask();
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancelled;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (value == null) {
                wait();
            }
        }
        return report(value);
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                // Recomputed after each wakeup, since waits can end early: a 100 ms timeout woken
                // at 40 ms waits about 60 ms more.
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit + " for " + this);
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return report(value);
    }

    private static Object report(Object done) throws ExecutionException {
        if (done instanceof Cancelled) {
            throw new CancellationException("Task was cancelled.");
        }
        if (done instanceof FailureHolder) {
            throw new ExecutionException(((FailureHolder) done).cause);
        }
        return done == NULL ? null : done;
    }
}
