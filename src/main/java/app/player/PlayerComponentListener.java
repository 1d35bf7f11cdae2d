package app.player;

/**
 * The player's listener for its renderers and surfaces.
 */
public final class PlayerComponentListener {
    public final PlayerImpl player;

    public PlayerComponentListener(PlayerImpl player) {
        this.player = player;
    }
}
