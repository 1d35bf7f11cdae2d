/*
 * A task that completes once: setResult, setException and setCanceled each mark it complete under
 * the lock and then flush the listener queue. The listener adders enqueue a hook and flush at once
 * if the task is already complete. Hooks added before completion therefore wait until it
 * completes, and later ones run immediately. A second completion throws IllegalStateException.
 */
package tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A task that completes once, with a result, an exception or a cancellation, and then runs the
 * hooks queued on its listener queue.
 */
public class PendingTask<T> {
    /**
     * Volatile so that hooks can read it without taking the lock; isSuccessful reads it under the
     * lock.
     */
    public volatile boolean canceled;
    public final ListenerQueue listenerQueue = new ListenerQueue();
    private final Object lock = new Object();
    private boolean complete;
    private T result;
    private Exception exception;

    public void setResult(T value) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            result = value;
        }
        // The hooks run after the lock is released, on the thread that completed the task.
        listenerQueue.flush(this);
    }

    public void setException(Exception e) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            exception = e;
        }
        listenerQueue.flush(this);
    }

    public void setCanceled() {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            canceled = true;
        }
        listenerQueue.flush(this);
    }

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            // Canceled and failed tasks count as complete but not successful.
            return complete && !canceled && exception == null;
        }
    }

    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                // Wraps the stored failure so that getResult can throw it unchecked.
                throw new RuntimeTaskException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public PendingTask<T> addSuccessListener(Executor executor, SuccessListener<? super T> listener) {
        listenerQueue.enqueue(task -> {
            if (task.isSuccessful()) {
                // The hook only checks for success; the listener itself runs on the given
                // executor.
                executor.execute(() -> listener.onSuccess(getResult()));
            }
        });
        notifyListeners();
        return this;
    }

    public PendingTask<T> addFailureListener(Executor executor, FailureListener listener) {
        listenerQueue.enqueue(task -> {
            // A cancellation without an exception produces no failure call.
            if (task.isComplete() && !task.canceled && task.getException() != null) {
                executor.execute(() -> listener.onFailure(getException()));
            }
        });
        notifyListeners();
        return this;
    }

    /** Runs the queued hooks when the task is already complete; otherwise they wait for it. */
    public void notifyListeners() {
        if (isComplete()) {
            listenerQueue.flush(this);
        }
    }
}
