package app.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** An ExecutorService whose tasks are PlayerHandles. */
public interface FutureExecutorService extends ExecutorService {
    PlayerHandle submitTask(Callable callable);
}
