package events;

/** One event to send: its time and its payload bytes. */
public class EventPayload {
    public final long eventMillis;
    public final byte[] bytes;

    public EventPayload(long eventMillis, byte[] bytes) {
        this.eventMillis = eventMillis;
        this.bytes = bytes;
    }
}
