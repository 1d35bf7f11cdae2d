package events;

import player.PlayerListener;

/** One player event, delivered to each listener. */
public interface ListenerEvent {
    void dispatch(PlayerListener listener);
}
