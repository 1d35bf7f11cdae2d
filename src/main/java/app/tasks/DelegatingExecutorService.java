/*
 * Wraps an ExecutorService so that submitted work comes back as PlayerHandle futures. Each submit
 * goes through AbstractExecutorService, which builds the task with newTaskFor as a
 * CallableFutureTask and passes it to execute, which forwards it to the delegate; the casts rely
 * on that task being a PlayerHandle. Shutdown, termination checks and awaitTermination go to the
 * delegate unchanged.
 */
package app.tasks;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

public class DelegatingExecutorService extends AbstractExecutorService implements FutureExecutorService {
    public final ExecutorService delegate;

    @Override
    public final RunnableFuture newTaskFor(Callable callable) {
        return new CallableFutureTask(callable);
    }

    @Override
    public final Future submit(Runnable runnable) {
        return (PlayerHandle) super.submit(runnable);
    }

    @Override
    public final RunnableFuture newTaskFor(Runnable runnable, Object result) {
        // A runnable with a fixed result is adapted to a callable, so both submit forms produce
        // the same task type.
        return new CallableFutureTask(Executors.callable(runnable, result));
    }

    @Override
    public final Future submit(Runnable runnable, Object result) {
        return (PlayerHandle) super.submit(runnable, result);
    }

    @Override
    public final Future submit(Callable callable) {
        return (PlayerHandle) super.submit(callable);
    }

    public DelegatingExecutorService(ExecutorService delegate) {
        // Throws NullPointerException on a null delegate at construction rather than at first use.
        delegate.getClass();
        this.delegate = delegate;
    }

    /**
     * Same as submit(Callable), but typed as PlayerHandle so callers need no cast.
     */
    public final PlayerHandle submitTask(Callable callable) {
        return (PlayerHandle) super.submit(callable);
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        return super.toString() + "[" + delegate + "]";
    }
}
