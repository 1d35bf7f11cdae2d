package workers;

/** Runs scheduled work on its scheduler and hands back a disposable handle. */
public class Worker extends app.concurrent.Worker {
    public Worker(app.scheduling.TaskScheduler executor) {
        super(executor);
    }

    @Override
    public handles.DisposableHandle schedule(Runnable task) {
        return super.schedule(task)::cancel;
    }
}
