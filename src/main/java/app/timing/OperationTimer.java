package app.timing;

import app.core.Logger;
import app.operation.Operation;

/** Logs how long each queued operation ran (when level is non-zero). */
public class OperationTimer {
    public static int level = 1;

    public static void logDuration(Operation operation, long startMs, long endMs) {
        if (level != 0) {
            Logger.debug("FINISHED %s(%d) in %d ms", operation.getClass().getSimpleName(),
                    System.identityHashCode(operation), endMs - startMs);
        }
    }

    /** The loggable form of a device name. */
    public static Object describe(String name) {
        return name == null ? "unknown device" : name;
    }
}
