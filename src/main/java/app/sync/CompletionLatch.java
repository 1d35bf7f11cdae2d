package app.sync;

import java.util.concurrent.CountDownLatch;

/** Released by a running operation; the queue awaits it before the next one starts. */
public class CompletionLatch extends CountDownLatch {
    public CompletionLatch(int count) {
        super(count);
    }

    public void release() {
        countDown();
    }
}
