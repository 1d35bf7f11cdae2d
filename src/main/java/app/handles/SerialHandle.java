package app.handles;

import app.cancellation.Cancellable;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the current job; cancelling the handle cancels it and every job put in later. */
public class SerialHandle extends AtomicReference<Cancellable> implements Cancellable {
    static final Cancellable CANCELLED = () -> { };

    @Override
    public void cancel() {
        Cancellable current = getAndSet(CANCELLED);
        if (current != null && current != CANCELLED) {
            current.cancel();
        }
    }

    public boolean isCancelled() {
        return get() == CANCELLED;
    }
}
