/*
 * Static helpers: checkState throws an IllegalStateException with no message on false, and
 * logError forwards to Log.e with its throwable.
 */
package app.common;

import android.util.Log;

public final class DebugUtil {
    private DebugUtil() {}

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
