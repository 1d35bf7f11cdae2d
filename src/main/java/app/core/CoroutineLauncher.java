package app.core;

public abstract class CoroutineLauncher {

    public static void launchCoroutine(functions.SuspendBlock block, coroutines.Resumable receiver, coroutines.Resumable completion) {
        // If starting fails, completion is resumed with the failure and the throwable is still
        // rethrown to the caller.
        try {
            dispatching.CancellableResume.resumeCancellable(CoroutineStarts.intercept(CoroutineStarts.create(receiver, completion, block)), kotlin.Unit.INSTANCE, null);
        } catch (Throwable t) {
            completion.resumeWith(ResultFailures.failure(t));
            throw t;
        }
    }

}
