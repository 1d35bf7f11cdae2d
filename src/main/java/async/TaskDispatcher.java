package async;

import java.util.concurrent.Executor;

/** Dispatches blocks onto an Executor. */
public class TaskDispatcher {
    public final Executor executor;

    public TaskDispatcher(Executor executor) {
        this.executor = executor;
    }

    /** Whether a block for context must be handed to the executor instead of running in place. */
    public boolean isDispatchNeeded(Object context) {
        return true;
    }

    public void dispatch(Object context, Runnable block) {
        executor.execute(block);
    }
}
