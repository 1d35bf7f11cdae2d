// Stand-in for androidx.work's Processor: the running workers and the listeners told when one finishes.
package androidx.work.impl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class Processor {
    public interface ExecutionListener {
        void onExecuted(String workSpecId, boolean needsReschedule);
    }

    public final Map<String, WorkerWrapper> running = new ConcurrentHashMap<>();
    public final List<ExecutionListener> listeners = new CopyOnWriteArrayList<>();

    /** The worker's future is done: drop it from the running work and tell each listener. */
    public static void c(Processor processor, Future<?> future, WorkerWrapper wrapper) {
        boolean needsReschedule;
        try {
            needsReschedule = (Boolean) future.get();
        } catch (Exception e) {
            needsReschedule = true;
        }
        processor.running.remove(wrapper.workSpecId);
        for (ExecutionListener listener : processor.listeners) {
            listener.onExecuted(wrapper.workSpecId, needsReschedule);
        }
    }
}
