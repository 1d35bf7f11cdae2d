package opqueue;

/** A BLE operation waiting in the client's queue (ordered like app.connection.QueuedOperation). */
public class QueuedOperation extends app.connection.QueuedOperation {
    /** The inherited operation, typed as the BLE operation it is. */
    public final operations.Operation operation;

    public QueuedOperation(operations.Operation operation, int priority) {
        super(operation, priority, null);
        this.operation = operation;
    }

    /** Runs the operation on the scheduler; the semaphore is released once it has run. */
    public void execute(sync.ReleaseSemaphore release, schedulers.CallbackScheduler scheduler) {
        scheduler.execute(() -> {
            try {
                operation.run();
            } finally {
                release.release();
            }
        });
    }
}
