package async;

import kotlin.coroutines.CoroutineContext;

/** Hands an uncaught failure of a dispatched task to the thread's uncaught-exception handler. */
public final class ExceptionHandling {
    private ExceptionHandling() {
    }

    public static void handle(CoroutineContext context, Throwable t) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, t);
    }
}
