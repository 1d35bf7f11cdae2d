// Stand-in for media3's SimpleBasePlayer: the listener-notifying helpers of its state updates.
package androidx.media3.common;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public abstract class SimpleBasePlayer implements Player {
    public final Set<Future> pendingOperations = new HashSet<>();
    public final CopyOnWriteArrayList<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    public Object state;

    // The player's current state, asked again once no operation is pending.
    protected abstract Object getState();

    /** A finished operation leaves the pending set; when none is left the state is refreshed and listeners told. */
    public static void p(SimpleBasePlayer player, Future operation) {
        player.pendingOperations.remove(operation);
        if (player.pendingOperations.isEmpty()) {
            player.state = player.getState();
            for (Player.Listener listener : player.listeners) {
                listener.onEvents(player);
            }
        }
    }

    public static void d(Tracks tracks, Player.Listener listener) {
        listener.onTracksChanged(tracks);
    }

    public static void F(MediaMetadata metadata, Player.Listener listener) {
        listener.onMediaMetadataChanged(metadata);
    }
}
