package app.model;

/** An event sent on an event stream as JSON. */
public class EventInfo {
    public final String event;
    public final Object data;

    public EventInfo(String event, Object data) {
        this.event = event;
        this.data = data;
    }
}
