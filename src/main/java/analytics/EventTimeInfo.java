package analytics;

/** The time of one analytics event: elapsed realtime in ms. */
public class EventTimeInfo {
    public final long realtimeMs;

    public EventTimeInfo(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
