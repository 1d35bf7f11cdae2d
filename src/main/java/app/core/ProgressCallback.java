package app.core;

import android.util.Log;

/** Receives the outcome of a progress future (TaskRunnable kind 0) for one tracker. */
public class ProgressCallback {
    public ProgressTracker tracker;
    public Object reportTarget;
    public Object reportKey;
    public Object reportExtra;

    public void onFailure(Throwable t) {
        Log.w("ProgressCallback", "Progress update failed", t);
        tracker.pending.set(false);
    }
}
