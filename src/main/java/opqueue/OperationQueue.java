package opqueue;

/** The BLE client's operation queue; TaskRunnable kind 9 runs its operations one at a time. */
public class OperationQueue {
    public final OperationStore store = new OperationStore();
}
