/*
 * Wraps a CancellableWork so that a thread can be recorded as its owner through the inherited
 * exclusive-owner slot; setOwner writes that slot, and toString shows the wrapped work.
 */
package app.tasks;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedRunnable extends AbstractOwnableSynchronizer implements Runnable {
    public final CancellableWork delegate;

    public OwnedRunnable(CancellableWork delegate) {
        this.delegate = delegate;
    }

    public static void setOwner(OwnedRunnable runnable, Thread thread) {
        runnable.setExclusiveOwnerThread(thread);
    }

    // Does nothing; the instance only records an owner thread.
    @Override
    public final void run() {}

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
