package app.core;

import app.operation.Operation;
import app.sync.CompletionLatch;

/** A queued operation that runs with the queue's latch and releases it when it has finished. */
public abstract class NetworkOperation implements Operation {
    public abstract void run(CompletionLatch latch);
}
