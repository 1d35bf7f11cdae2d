package keyboard;

/**
 * A key event waiting for its responders: how many have still to answer and whether any handled it.
 */
public final class PendingKeyEvent {
    public int pendingCount;
    public boolean handled;
    // The input.KeyEventDispatcher that redispatches an unhandled event.
    public Object responder;
    // The android.view.KeyEvent.
    public Object event;

    public PendingKeyEvent(int pendingCount, Object responder, Object event) {
        this.pendingCount = pendingCount;
        this.responder = responder;
        this.event = event;
    }
}
