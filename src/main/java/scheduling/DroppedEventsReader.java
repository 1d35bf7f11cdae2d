/*
 * Turns a cursor over dropped-event rows into a built client-metrics object. Rows are grouped by
 * log source in the given map, and every map entry then becomes one per-source metrics entry on
 * the builder. The builder also gets a time window, running from the stored last metrics upload
 * time to the store clock's current time, and the app's package name. Each cursor row must give
 * the columns in the order log source, reason number, count.
 */
package scheduling;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import builders.MetricsBuilder;
import functions.CursorFunction;
import metrics.ClientMetrics;
import metrics.DropReason;
import persistence.SqliteEventStore;

/** Reads log_event_dropped rows (log_source, reason, count) into the builder's metrics. */
public class DroppedEventsReader implements CursorFunction {
    private final int kind;
    private final SqliteEventStore store;
    private final Map<Object, Object> map;
    private final MetricsBuilder builder;

    @SuppressWarnings("unchecked")
    public DroppedEventsReader(int kind, SqliteEventStore store, Map map, MetricsBuilder builder) {
        this.kind = kind;
        this.store = store;
        this.map = map;
        this.builder = builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        // The first row for a source creates that source's list, so two rows for one source give
        // one entry holding two reason counts.
        while (cursor.moveToNext()) {
            String source = cursor.getString(0);
            List<ClientMetrics.DroppedCount> dropped =
                    (List<ClientMetrics.DroppedCount>) map.computeIfAbsent(source, k -> new ArrayList<>());
            dropped.add(new ClientMetrics.DroppedCount(DropReason.forNumber(cursor.getInt(1)), cursor.getLong(2)));
        }
        List<Object> metrics = (List<Object>) builder.logSourceMetrics;
        for (Map.Entry<Object, Object> e : map.entrySet()) {
            metrics.add(new ClientMetrics.LogSourceMetrics((String) e.getKey(),
                    (List<ClientMetrics.DroppedCount>) e.getValue()));
        }
        // The window starts at 0 when global_log_event_state has no row.
        long start = (Long) SqliteEventStore.withCursor(
                store.database().rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        new String[0]),
                c -> ((Cursor) c).moveToFirst() ? ((Cursor) c).getLong(0) : 0L);
        builder.timeWindow = new ClientMetrics.TimeWindow(start, store.clock.time());
        builder.appNamespace = store.context.getPackageName();
        return builder.build();
    }
}
