/*
 * Throws a bare NullPointerException for a null reference and IllegalArgumentException for a false
 * condition, both without a message.
 */
package util;

/**
 * Precondition checks.
 */
public class Checks {
    public static void requireNonNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
