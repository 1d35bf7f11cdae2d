/*
 * Filters messages by a mutable static minimum priority, formats with String.format only when
 * arguments are given, and prints under a fixed tag. When a throwable is given, its stack trace is
 * appended on a new line.
 */
package app.core;

import android.util.Log;

/** Static logger of the operation queues: formats with String.format and writes to android.util.Log. */
public class Logger {
    public static final String TAG = "RalroLia";
    /** Messages below this android.util.Log priority are dropped. */
    public static int level = Log.DEBUG;

    /**
     * Raising level to Log.INFO, for example, drops verbose and debug calls before any formatting
     * happens.
     */
    public static boolean isLoggable(int priority) {
        return priority >= level;
    }

    private static void write(int priority, String fmt, Object[] args, Throwable t) {
        if (!isLoggable(priority)) {
            return;
        }
        // Skipping String.format when there are no arguments keeps a literal % in fmt from
        // throwing a format exception.
        String msg = args == null || args.length == 0 ? fmt : String.format(fmt, args);
        Log.println(priority, TAG, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
    }

    public static void verbose(String fmt, Object... args) {
        write(Log.VERBOSE, fmt, args, null);
    }

    public static void debug(String fmt, Object... args) {
        write(Log.DEBUG, fmt, args, null);
    }

    public static void info(String fmt, Object... args) {
        write(Log.INFO, fmt, args, null);
    }

    public static void error(String fmt, Object[] args, Throwable t) {
        write(Log.ERROR, fmt, args, t);
    }
}
