package limited;

import app.tasks.CallbackTask;

import async.TaskDispatcher;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Runs queued tasks on a dispatcher with at most `limit` workers at once. */
public class BoundedRunQueue {
    public final TaskDispatcher dispatcher;
    private final int limit;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private int running;

    public BoundedRunQueue(TaskDispatcher dispatcher, int limit) {
        this.dispatcher = dispatcher;
        this.limit = limit;
    }

    public void dispatch(Runnable task) {
        synchronized (this) {
            if (running >= limit) {
                queue.add(task);
                return;
            }
            running++;
        }
        dispatcher.dispatch(this, new CallbackTask(9, task, this));
    }

    /** The next queued task, or null, which ends the calling worker. */
    public Runnable nextTask() {
        synchronized (this) {
            Runnable next = queue.poll();
            if (next == null) {
                running--;
            }
            return next;
        }
    }
}
