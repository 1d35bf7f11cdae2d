package listeners;

import player.MessageVisitor;

/**
 * Delivers the pending flags to a listener when its holder is released.
 */
public interface EventDispatcher {
    void dispatch(MessageVisitor listener, EventFlags flags);
}
