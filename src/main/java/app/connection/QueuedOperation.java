package app.connection;

import app.operation.Operation;
import app.scheduling.TaskScheduler;
import app.speech.DispatchTask;
import app.sync.CompletionLatch;

import java.util.concurrent.atomic.AtomicLong;

/** An operation waiting in a connection's queue: higher priority first, then first come first served. */
public class QueuedOperation implements Comparable<QueuedOperation> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public final Operation operation;
    public final int priority;
    public final Callback callback;
    private final long sequence = SEQUENCE.getAndIncrement();

    public QueuedOperation(Operation operation, int priority, Callback callback) {
        this.operation = operation;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public int compareTo(QueuedOperation other) {
        if (priority != other.priority) {
            return Integer.compare(other.priority, priority);
        }
        return Long.compare(sequence, other.sequence);
    }

    /** Starts the operation on the scheduler (DispatchTask kind 3); latch is released when it ends. */
    public void execute(CompletionLatch latch, TaskScheduler scheduler) {
        new DispatchTask(3, this, latch, scheduler).run();
    }

    /** Told when the operation cannot run. */
    public interface Callback {
        void fail(Throwable reason);
    }
}
