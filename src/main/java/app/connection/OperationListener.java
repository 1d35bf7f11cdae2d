package app.connection;

import app.speech.DispatchTask;
import app.sync.CompletionLatch;
import app.tasks.DeferredTask;

/**
 * Kind 0 watches a queued operation run by DispatchTask kind 3 (the owner): a failure fails the
 * operation's callback and releases the queue's latch. On success the operation has released it.
 */
public class OperationListener implements DeferredTask.Observer {
    public final Object owner;
    public final int kind;

    public OperationListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        DispatchTask task = (DispatchTask) owner;
        try {
            ((QueuedOperation) task.target).callback.fail(t);
        } finally {
            ((CompletionLatch) task.payload).release();
        }
    }
}
