/*
 * Waiting operations in a PriorityBlockingQueue; elements must be mutually Comparable.
 */
package opqueue;

import java.util.concurrent.PriorityBlockingQueue;

public class OperationStore {
    public final PriorityBlockingQueue queue = new PriorityBlockingQueue();
}
