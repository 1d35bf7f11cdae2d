/*
 * Runs a Callable once as a future and skips it if the future is already done. run stores the
 * callable's value or thrown failure, and cancel with interruption interrupts the running thread.
 */
package app.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

/** Runs a Callable once and completes with its value or failure (DelegatingExecutorService.newTaskFor). */
public class CallableFutureTask extends TrustedValueFuture implements RunnableFuture<Object> {
    private final Callable callable;
    private volatile Thread runner;

    public CallableFutureTask(Callable callable) {
        this.callable = callable;
    }

    @Override
    public void run() {
        if (isDone()) {
            return;
        }
        // Recorded so interruptTask can interrupt the running thread; cleared in finally so a
        // later cancel interrupts nothing.
        runner = Thread.currentThread();
        try {
            set(callable.call());
        } catch (Throwable t) {
            setException(t);
        } finally {
            runner = null;
        }
    }

    @Override
    protected void interruptTask() {
        Thread thread = runner;
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public String toString() {
        return super.toString() + "[task=" + callable + "]";
    }
}
