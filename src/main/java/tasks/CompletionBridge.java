package tasks;

/** Completes its task from the outcome of another task (TaskRunnable kind 18). */
public class CompletionBridge {
    public final PendingTask task;

    public CompletionBridge(PendingTask task) {
        this.task = task;
    }
}
