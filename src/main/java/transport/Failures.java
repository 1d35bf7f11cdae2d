/*
 * Builds an IllegalStateException that names a player listener that was not expected.
 */
package transport;

import player.PlayerListener;

/** Errors of the listener dispatch. */
public final class Failures {
    private Failures() {
    }

    public static RuntimeException unexpectedListener(PlayerListener listener) {
        return new IllegalStateException("Unexpected listener " + listener);
    }
}
