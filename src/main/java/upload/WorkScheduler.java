package upload;

import transport.EventContext;

/** Schedules the upload of a transport context's events. */
public interface WorkScheduler {
    void schedule(EventContext context, int attempt, boolean force);
}
