package app.player;

/**
 * A message for a player component: its target, type and payload, and whether it has been processed.
 */
public final class PlayerMessage {
    public final Target handler;
    public final int type;
    public final Object payload;
    private boolean processed;
    private boolean delivered;

    public PlayerMessage(Target handler, int type, Object payload) {
        this.handler = handler;
        this.type = type;
        this.payload = payload;
    }

    public synchronized void markAsProcessed(boolean delivered) {
        this.delivered |= delivered;
        this.processed = true;
        notifyAll();
    }

    public synchronized boolean isProcessed() {
        return processed;
    }

    public synchronized boolean isDelivered() {
        return delivered;
    }

    public interface Target {
        void handleMessage(int type, Object payload) throws DeliveryException;
    }
}
