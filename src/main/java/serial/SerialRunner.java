package serial;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** Runs its tasks one at a time, in order, on a backing executor (each step is TaskRunnable kind 11). */
public class SerialRunner implements Executor {
    public final AtomicReference runningThread = new AtomicReference();
    private final Executor backing;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean active;

    public SerialRunner(Executor backing) {
        this.backing = backing;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            if (!active) {
                scheduleNext();
            }
        }
    }

    /** Hands the next queued task to the backing executor; idle when none is left. */
    public void scheduleNext() {
        synchronized (tasks) {
            Runnable next = tasks.poll();
            active = next != null;
            if (next != null) {
                backing.execute(new app.core.TaskRunnable(next, this, 11, false));
            }
        }
    }
}
