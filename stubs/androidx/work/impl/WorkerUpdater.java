// Stand-in for androidx.work's WorkerUpdater: replaces a stored work request and reports how the update applies.
package androidx.work.impl;

import androidx.work.WorkRequest;
import androidx.work.impl.utils.futures.SettableFuture;

public final class WorkerUpdater {
    public enum UpdateResult { NOT_APPLIED, APPLIED_IMMEDIATELY, APPLIED_FOR_NEXT_RUN }

    private WorkerUpdater() {
    }

    public static void b(SettableFuture<Object> future, WorkManagerImpl workManager, WorkRequest request) {
        if (future.isCancelled()) {
            return;
        }
        try {
            // WorkManager's check that the old and new work are both periodic or both one-time is
            // skipped here.
            if (workManager.work.get(request.getId()) == null) {
                throw new IllegalArgumentException("Worker with " + request.getId() + " doesn't exist");
            }
            workManager.work.put(request.getId(), request);
            future.set(workManager.running.contains(request.getId())
                    ? UpdateResult.APPLIED_FOR_NEXT_RUN : UpdateResult.APPLIED_IMMEDIATELY);
        } catch (Throwable t) {
            future.setException(t);
        }
    }
}
