package app.tasks;

/** An interruptible unit of work; OwnedRunnable marks the thread that is interrupting it. */
public abstract class CancellableWork implements Runnable {
}
