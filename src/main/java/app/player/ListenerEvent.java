package app.player;

/**
 * An analytics listener event; kind 16 is "audio disabled".
 */
public final class ListenerEvent {
    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }
}
