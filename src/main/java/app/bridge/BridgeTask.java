/*
 * Carries a kind, a target and an argument for deferred running. Only kind 19 does any work: it
 * casts target to NetworkOperation and arg to CompletionLatch.
 */
package app.bridge;

import app.core.NetworkOperation;
import app.sync.CompletionLatch;

/** Kind 19 runs a network operation with the queue's latch. */
public final class BridgeTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public BridgeTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        // Any other kind makes run a no-op. For kind 19, a target or arg of the wrong type throws
        // ClassCastException.
        if (kind == 19) {
            ((NetworkOperation) target).run((CompletionLatch) arg);
        }
    }
}
