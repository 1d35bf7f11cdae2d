package transport;

/** A transport context: the backend name, priority and extras that events are sent with. */
public class EventContext {
    public final String name;
    public final int priority;
    public final byte[] extras;

    public EventContext(String name, int priority, byte[] extras) {
        this.name = name;
        this.priority = priority;
        this.extras = extras;
    }
}
