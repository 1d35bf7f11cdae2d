package app.connection;

import app.scheduling.TaskScheduler;
import app.speech.DispatchTask;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * A connection's operation queue: one thread (DispatchTask kind 2) runs the queued operations one
 * at a time; stop ends it and fails what is left with the given reason.
 */
public class OperationProcessor {
    public volatile boolean running;
    public final Queue queue = new Queue();
    public Throwable terminationReason;
    private final TaskScheduler scheduler;
    private final String name;
    private Thread thread;

    public OperationProcessor(TaskScheduler scheduler, String name) {
        this.scheduler = scheduler;
        this.name = name;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new DispatchTask(this, scheduler, name), "operation-queue " + name);
        thread.start();
    }

    public void enqueue(QueuedOperation operation) {
        queue.items.add(operation);
    }

    public void stop(Throwable reason) {
        Thread current;
        synchronized (this) {
            running = false;
            terminationReason = reason;
            current = thread;
        }
        if (current != null) {
            current.interrupt();
        }
    }

    /** The waiting operations in priority order. */
    public static final class Queue {
        public final PriorityBlockingQueue<QueuedOperation> items = new PriorityBlockingQueue<>();
    }
}
