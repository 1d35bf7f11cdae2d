/*
 * Adds "TRuntime." in front of each tag and logs only when Log.isLoggable allows that level for
 * the full tag; debug formats its message only after that check passes.
 */
package app.core;

import android.util.Log;

/** Logs under "TRuntime." + tag, each only when that level is loggable. */
public final class TransportLogging {
    private TransportLogging() {
    }

    public static void error(String tag, String msg, Throwable e) {
        String t = "TRuntime." + tag;
        if (Log.isLoggable(t, Log.ERROR)) {
            Log.e(t, msg, e);
        }
    }

    public static void debug(String tag, String format, Object arg) {
        String t = "TRuntime." + tag;
        if (Log.isLoggable(t, Log.DEBUG)) {
            Log.d(t, String.format(format, arg));
        }
    }
}
