// Stand-in for androidx.work's SettableFuture: a future completed once by set or setException.
package androidx.work.impl.utils.futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This is a plain Future, without the listeners and setFuture of androidx.work's ListenableFuture
 * class.
 */
public final class SettableFuture<V> implements Future<V> {
    private final CompletableFuture<V> delegate = new CompletableFuture<>();

    private SettableFuture() {
    }

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    public boolean set(V value) {
        return delegate.complete(value);
    }

    public boolean setException(Throwable t) {
        return delegate.completeExceptionally(t);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // CompletableFuture ignores the interrupt flag.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
