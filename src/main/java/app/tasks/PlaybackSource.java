/*
 * A future completed from outside through the public set and setException, or through setFuture,
 * which copies another PlayerHandle's outcome.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

/** A settable future: completed by set, setException, or by following another PlayerHandle. */
public class PlaybackSource extends TrustedValueFuture {
    @Override
    public boolean set(Object result) {
        return super.set(result);
    }

    @Override
    public boolean setException(Throwable t) {
        return super.setException(t);
    }

    public boolean setFuture(PlayerHandle future) {
        if (isDone()) {
            return false;
        }
        // Runnable::run copies the outcome on whichever thread completes future, or at once if it
        // is already done. A cancelled source cancels this future without interrupting, and an
        // ExecutionException is unwrapped to its cause.
        future.addListener(() -> {
            if (future.isCancelled()) {
                cancel(false);
                return;
            }
            try {
                set(future.get());
            } catch (ExecutionException e) {
                setException(e.getCause());
            } catch (Throwable t) {
                setException(t);
            }
        }, Runnable::run);
        return true;
    }
}
