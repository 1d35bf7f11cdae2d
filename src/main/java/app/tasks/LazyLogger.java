/*
 * Creates the java.util.logging Logger named after ValueFuture on first use, using double-checked
 * locking; the volatile field lets later calls return it without locking.
 */
package app.tasks;

import java.util.logging.Logger;

public final class LazyLogger {
    public final String name = ValueFuture.class.getName();
    public volatile Logger logger;

    public final Logger getLogger() {
        Logger cached = logger;
        if (cached != null) {
            return cached;
        }
        synchronized (this) {
            cached = logger;
            if (cached == null) {
                cached = Logger.getLogger(name);
                logger = cached;
            }
            return cached;
        }
    }
}
