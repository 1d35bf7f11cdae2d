/*
 * Hook told when a pending task completes, whatever the outcome.
 */
package tasks;

public interface CompletionListener<T> {
    void onComplete(PendingTask<T> task);
}
