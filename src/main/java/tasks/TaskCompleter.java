package tasks;

/** The producer side of a task: completes the task it holds. */
public class TaskCompleter {
    public final PendingTask task = new PendingTask();

    public void setResult(Object value) {
        task.setResult(value);
    }
}
