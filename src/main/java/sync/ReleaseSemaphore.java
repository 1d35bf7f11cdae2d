package sync;

/** Released by the running operation; the queue waits in awaitRelease until then. */
public class ReleaseSemaphore extends app.sync.CompletionLatch {
    public ReleaseSemaphore(int permits) {
        super(permits);
    }

    public void awaitRelease() throws InterruptedException {
        await();
    }
}
