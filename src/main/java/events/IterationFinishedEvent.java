package events;

import base.FlagSet;
import player.PlayerListener;

/** Called after the events of one iteration were delivered, with the set of event flags. */
public interface IterationFinishedEvent {
    void onIterationFinished(PlayerListener listener, FlagSet flags);
}
