/*
 * A synchronized queue of completion hooks; flush removes each hook before running it, so a hook
 * runs at most once.
 */
package tasks;

import java.util.ArrayDeque;

/** Hooks waiting for a task to complete; each hook runs once. */
public final class ListenerQueue {
    private final ArrayDeque<CompletionListener> hooks = new ArrayDeque<>();

    public void enqueue(CompletionListener hook) {
        synchronized (hooks) {
            hooks.add(hook);
        }
    }

    public void flush(PendingTask task) {
        while (true) {
            CompletionListener hook;
            // Only the poll is locked, so a running hook may enqueue another hook and the same
            // flush loop picks it up.
            synchronized (hooks) {
                hook = hooks.poll();
            }
            if (hook == null) {
                return;
            }
            hook.onComplete(task);
        }
    }
}
