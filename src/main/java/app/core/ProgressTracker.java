package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Progress of one running job: the latest value, its published snapshot and a pending flag. */
public class ProgressTracker {
    /** Receives published progress values. */
    public interface Observer {
        void onProgress(Object key, Float value, Object extra);
    }

    public final Object lock = new Object();
    public float progress;
    public float snapshot;
    public final AtomicBoolean pending = new AtomicBoolean();

    /** Recomputes the published snapshot from progress (unless it is already current and not forced). */
    public void refresh(boolean force) {
        if (force || snapshot != progress) {
            snapshot = progress;
        }
    }

    public void publish(Object target, Object key, Float value, Object extra) {
        ((Observer) target).onProgress(key, value, extra);
    }
}
