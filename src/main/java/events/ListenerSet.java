package events;

import java.util.concurrent.CopyOnWriteArrayList;

import player.PlayerListener;

/**
 * The player's listeners; an event is dispatched to each of them in order.
 */
public final class ListenerSet {
    public final CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();

    // eventFlag names the event kind (as media3's Player.EVENT_* constants); it is not needed to deliver it.
    public void sendEvent(int eventFlag, ListenerEvent event) {
        for (PlayerListener listener : listeners) {
            event.dispatch(listener);
        }
    }
}
