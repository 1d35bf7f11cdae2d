package app.video;

import app.player.PlayerComponentListener;

/**
 * Delivers video renderer events to the player's component listener.
 */
public final class VideoEventDispatcher {
    public final PlayerComponentListener listener;

    public VideoEventDispatcher(PlayerComponentListener listener) {
        this.listener = listener;
    }
}
