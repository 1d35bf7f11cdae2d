/*
 * Forwards three kinds of player event (a request, cues and an entity) to the one Listener given
 * at construction. Each handle method calls the matching listener method on the caller's thread,
 * with no queuing or filtering.
 */
package app.player;

import androidx.media3.common.k_2;

import app.media.MediaCues;
import app.media.MediaEntity;
import app.rtsp.RtspRequest;

import io.flutter.plugins.inapppurchase.H_2;

/** Hands player events (posted as DispatchTask kinds 4 to 6) to its listener. */
public class PlayerEventDispatcher {
    public final Listener listener;

    public PlayerEventDispatcher(Listener listener) {
        this.listener = listener;
    }

    public void handleRequest(RtspRequest request, H_2 plugin) {
        listener.onRequest(request, plugin);
    }

    public void handleCues(k_2 player, MediaCues cues) {
        listener.onCues(player, cues);
    }

    /**
     * The entity comes before the player here and in Listener.onEntity, unlike handleCues.
     */
    public void handleEntity(MediaEntity entity, k_2 player) {
        listener.onEntity(entity, player);
    }

    /** Receives the player events. */
    public interface Listener {
        void onRequest(RtspRequest request, H_2 plugin);

        void onCues(k_2 player, MediaCues cues);

        void onEntity(MediaEntity entity, k_2 player);
    }
}
