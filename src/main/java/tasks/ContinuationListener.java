package tasks;

import java.util.concurrent.Executor;

/**
 * A listener entry on a task's queue. It plays three parts: a failure-listener entry (delegate is a
 * lock, failureListener the listener, TaskRunnable kind 19), a success continuation (delegate is a
 * continuation.TaskContinuation whose next task completes this entry's task, kind 20) and a cancel
 * entry (onCancel).
 */
public class ContinuationListener implements CancelCallback, FailureListener, SuccessListener, CompletionListener {
    public final Executor executor;
    public final CancelCallback onCancel;
    public Object delegate = new Object();
    public Object failureListener;
    public PendingTask task;

    public ContinuationListener(Executor executor, CancelCallback onCancel) {
        this.executor = executor;
        this.onCancel = onCancel;
    }

    @Override
    public void onFailure(Exception e) {
        task.setException(e);
    }

    @Override
    public void onCanceled() {
        if (onCancel != null) {
            onCancel.onCanceled();
        } else {
            task.setCanceled();
        }
    }

    @Override
    public void onSuccess(Object value) {
        task.setResult(value);
    }

    @Override
    public void onComplete(PendingTask t) {
        if (t.canceled) {
            if (onCancel != null) {
                executor.execute(onCancel::onCanceled);
            }
        } else if (!t.isSuccessful() && failureListener != null) {
            executor.execute(new app.core.TaskRunnable(this, t, 19, false));
        }
    }
}
