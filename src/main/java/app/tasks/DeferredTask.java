package app.tasks;

import app.scheduling.TaskScheduler;

/**
 * Work that starts only when subscribed: the runnable runs on the chosen scheduler (or in place),
 * and its completion or failure goes to the subscriber. Kind 4 wraps a plain Runnable.
 */
public class DeferredTask {
    public final Runnable action;
    public final int kind;
    private final TaskScheduler scheduler;

    public DeferredTask(Runnable action, int kind) {
        this(action, kind, null);
    }

    private DeferredTask(Runnable action, int kind, TaskScheduler scheduler) {
        this.action = action;
        this.kind = kind;
        this.scheduler = scheduler;
    }

    public DeferredTask runOn(TaskScheduler scheduler) {
        return new DeferredTask(action, kind, scheduler);
    }

    public void subscribe(Observer observer) {
        Runnable body = () -> {
            try {
                action.run();
            } catch (Throwable t) {
                observer.onError(t);
                return;
            }
            observer.onComplete();
        };
        if (scheduler == null) {
            body.run();
        } else {
            scheduler.execute(body);
        }
    }

    /** Receives the end of a DeferredTask. */
    public interface Observer {
        void onComplete();

        void onError(Throwable t);
    }
}
