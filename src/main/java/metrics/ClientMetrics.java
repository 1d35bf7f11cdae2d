/*
 * Value tree sent with a metrics upload: a time window, a list of dropped-event counts for each
 * log source, an untyped global metrics object and the app namespace. Every nested class only
 * holds final fields set by its constructor. Lists are stored as passed, without copying, so
 * whoever builds the snapshot must not change them afterwards.
 */
package metrics;

import java.util.List;

/** A snapshot of the client's metrics, sent with an upload. */
public class ClientMetrics {
    public final TimeWindow timeWindow;
    public final List<LogSourceMetrics> logSourceMetrics;
    public final Object globalMetrics;
    public final String appNamespace;

    public ClientMetrics(TimeWindow timeWindow, List<LogSourceMetrics> logSourceMetrics, Object globalMetrics,
            String appNamespace) {
        this.timeWindow = timeWindow;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }

    /**
     * Start and end of the period the counts cover, both in milliseconds.
     */
    public static final class TimeWindow {
        public final long startMs;
        public final long endMs;

        public TimeWindow(long startMs, long endMs) {
            this.startMs = startMs;
            this.endMs = endMs;
        }
    }

    public static final class LogSourceMetrics {
        public final String logSource;
        /**
         * One entry per drop reason recorded for this source.
         */
        public final List<DroppedCount> dropped;

        public LogSourceMetrics(String logSource, List<DroppedCount> dropped) {
            this.logSource = logSource;
            this.dropped = dropped;
        }
    }

    public static final class DroppedCount {
        /**
         * Pairs a reason with its total, mirroring one (log_source, reason) row of
         * SqliteEventStore's log_event_dropped table.
         */
        public final DropReason reason;
        public final long count;

        public DroppedCount(DropReason reason, long count) {
            this.reason = reason;
            this.count = count;
        }
    }
}
