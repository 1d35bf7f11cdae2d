package app.handles;

import app.cancellation.Cancellable;

/** Swaps the job of a SerialHandle. */
public final class HandleHelper {
    private HandleHelper() {
    }

    /** Sets job without cancelling the previous one; a cancelled handle cancels job instead. */
    public static boolean replace(SerialHandle handle, Cancellable job) {
        while (true) {
            Cancellable current = handle.get();
            if (current == SerialHandle.CANCELLED) {
                if (job != null) {
                    job.cancel();
                }
                return false;
            }
            if (handle.compareAndSet(current, job)) {
                return true;
            }
        }
    }
}
