// Stand-in for androidx.work's WorkerWrapper: the running form of one work spec.
package androidx.work.impl;

public class WorkerWrapper {
    public final String workSpecId;

    public WorkerWrapper(String workSpecId) {
        this.workSpecId = workSpecId;
    }
}
