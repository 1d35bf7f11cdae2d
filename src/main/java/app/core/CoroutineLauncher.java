package app.core;

public abstract class CoroutineLauncher {

    public static void launchCoroutine(functions.SuspendBlock task, coroutines.Resumable continuation, coroutines.Resumable fallback) {
        // If starting fails, fallback is resumed with the failure and the throwable is still
        // rethrown to the caller.
        try {
            dispatching.CancellableResume.resumeCancellable(CoroutineStarts.intercept(CoroutineStarts.create(continuation, fallback, task)), kotlin.Unit.INSTANCE, null);
        } catch (Throwable t) {
            fallback.resumeWith(ResultFailures.failure(t));
            throw t;
        }
    }

}
