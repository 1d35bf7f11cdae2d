package app.player;

/**
 * The player's playback-thread side; messages are delivered on its behalf.
 */
public final class PlayerInternal {
}
