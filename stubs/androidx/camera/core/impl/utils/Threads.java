// Stand-in for CameraX's Threads helper: runs a task and releases whoever waits for it.
package androidx.camera.core.impl.utils;

import java.util.concurrent.CountDownLatch;

public class Threads {
    public static void a(Runnable runnable, CountDownLatch latch) {
        runnable.run();
        latch.countDown();
    }
}
