// Stand-in for RxAndroidBle's connection operation queue (obfuscated name i3.f): operations run one at a time,
// in FIFO order; each starts once the earlier ones have terminated, and its events are forwarded.
package i3;

import g4.g;
import g4.k_2;

import java.util.ArrayDeque;

public class f {
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    private boolean busy;

    public g b(Object operation) {
        g op = (g) operation;
        return new g() {
            @Override
            public void m(k_2 observer) {
                enqueue(() -> op.m(new Relay(observer) {
                    @Override
                    public void onError(Throwable error) {
                        if (done) {
                            return;
                        }
                        super.onError(error);
                        runNext();
                    }

                    @Override
                    public void onComplete() {
                        if (done) {
                            return;
                        }
                        super.onComplete();
                        runNext();
                    }
                }));
            }
        };
    }

    private void enqueue(Runnable start) {
        synchronized (this) {
            pending.add(start);
            if (busy) {
                return;
            }
            busy = true;
        }
        runNext();
    }

    private void runNext() {
        Runnable next;
        synchronized (this) {
            next = pending.poll();
            if (next == null) {
                busy = false;
                return;
            }
        }
        next.run();
    }
}
