package workers;

/** Runs an action; its container holds the handle of the action's current schedule. */
public class WorkerRun implements Runnable {
    public final disposal.DisposableContainer container = new disposal.DisposableContainer();
    public final Runnable action;

    public WorkerRun(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
