// Stand-in for androidx.lifecycle's DispatchQueue: runs queued work in order, one drain at a time.
package androidx.lifecycle;

import java.util.ArrayDeque;
import java.util.Queue;

public class DispatchQueue {
    public final Queue<Runnable> queue = new ArrayDeque<>();
    private boolean draining;

    // Enqueues the runnable, then drains the queue in order (work enqueued while draining runs in the same pass).
    public static void a(DispatchQueue dispatchQueue, Runnable runnable) {
        dispatchQueue.queue.add(runnable);
        if (dispatchQueue.draining) {
            return;
        }
        dispatchQueue.draining = true;
        try {
            Runnable next;
            while ((next = dispatchQueue.queue.poll()) != null) {
                next.run();
            }
        } finally {
            dispatchQueue.draining = false;
        }
    }
}
