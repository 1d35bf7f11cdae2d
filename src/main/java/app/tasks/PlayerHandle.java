package app.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future whose listeners run once it completes (the app's listenable future). */
public interface PlayerHandle extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
