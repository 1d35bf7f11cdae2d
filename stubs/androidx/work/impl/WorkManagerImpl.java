// Stand-in for androidx.work's WorkManagerImpl: the stored work requests by id, and which of them are running.
package androidx.work.impl;

import androidx.work.WorkRequest;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WorkManagerImpl {
    public final Map<UUID, WorkRequest> work = new ConcurrentHashMap<>();
    public final Set<UUID> running = ConcurrentHashMap.newKeySet();

    public void enqueue(WorkRequest request) {
        work.put(request.getId(), request);
    }
}
