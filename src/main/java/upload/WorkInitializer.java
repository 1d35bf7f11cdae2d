package upload;

/** Reschedules uploads for every context that still has events. */
public class WorkInitializer {
    public final Object store;
    public final WorkScheduler scheduler;

    public WorkInitializer(Object store, WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
