// Stand-in for androidx.work's WorkRequest (WorkManager is not on Maven Central): an id and the work it names.
package androidx.work;

import java.util.UUID;

public class WorkRequest {
    private final UUID id;
    public final String workerClassName;

    public WorkRequest(UUID id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public UUID getId() {
        return id;
    }
}
