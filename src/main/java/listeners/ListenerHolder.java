package listeners;

import player.MessageVisitor;

/**
 * One registered listener, with the flags gathered for it since it was last told (pending).
 */
public final class ListenerHolder {
    public final MessageVisitor listener;
    public final EventFlags.Builder flagsBuilder = new EventFlags.Builder();
    public boolean pending;
    public boolean released;

    public ListenerHolder(MessageVisitor listener) {
        this.listener = listener;
    }
}
