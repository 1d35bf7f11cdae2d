// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter: a future completed through a Completer.
package androidx.concurrent.futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class CallbackToFutureAdapter {
    private CallbackToFutureAdapter() {
    }

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    /** Makes the future and its completer, and hands the completer to the resolver. */
    public static <T> Future<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            completer.tag = resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        // The future returned here is a plain Future, unlike androidx's ListenableFuture. A
        // completer that is dropped without being set leaves it pending, where androidx fails it.
        return completer.future;
    }

    public static final class Completer<T> {
        final CompletableFuture<T> future = new CompletableFuture<>();
        public Object tag;

        public boolean set(T value) {
            return future.complete(value);
        }

        public boolean setException(Throwable t) {
            return future.completeExceptionally(t);
        }

        public boolean setCancelled() {
            return future.cancel(false);
        }
    }
}
