package events;

/**
 * One event for the transport: its payload and priority.
 */
public final class LogEvent {
    public final Object payload;
    public final Priority priority;

    public LogEvent(Object payload, Priority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
