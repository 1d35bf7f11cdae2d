package operations;

/** A queued BLE operation: the work it runs. */
public interface Operation extends app.operation.Operation, Runnable {
}
