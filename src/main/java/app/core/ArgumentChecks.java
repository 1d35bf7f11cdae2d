/*
 * Throws a NullPointerException carrying the caller's message when the argument is null.
 */
package app.core;

public abstract class ArgumentChecks {

    public static void requireNonNull(Object arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
    }

}
