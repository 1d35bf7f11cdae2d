package persistence;

/** Event-store settings: events older than cleanupAgeMs are removed by the cleanup. */
public class StoreConfig {
    public final long cleanupAgeMs;

    public StoreConfig(long cleanupAgeMs) {
        this.cleanupAgeMs = cleanupAgeMs;
    }
}
