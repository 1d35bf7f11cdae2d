/*
 * Static argument check: verify throws IllegalArgumentException carrying the message when the
 * condition is false.
 */
package app.check;

public final class Preconditions {
    private Preconditions() {}

    public static void verify(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
