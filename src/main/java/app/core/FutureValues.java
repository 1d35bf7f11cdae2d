package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Reads the value of a future that must already be done. */
public final class FutureValues {
    private FutureValues() {
    }

    /** get() of a done future; an interrupt is retried and re-set on the thread afterwards. */
    public static Object getDoneValue(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException(LenientFormatter.format("Future was expected to be done: %s", future));
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
