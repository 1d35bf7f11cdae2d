/*
 * Inside a store critical section, inserts one event row. It first looks up the transport_contexts
 * row that matches the request's backend name, priority and Base64-encoded extras. If no such row
 * exists, it inserts one with next_request_ms 0. It then writes the event's timestamp and payload
 * bytes under that context id. The runtime's executor must be an SqliteEventStore.
 */
package transport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import events.EventPayload;
import events.SendRequest;
import persistence.CriticalSection;
import persistence.SqliteEventStore;

/** Persists one encoded event under its transport context (found or inserted). */
public class EventInsert implements CriticalSection {
    private final int kind;
    private final TransportRuntime runtime;
    private final SendRequest context;
    private final Object payload;

    public EventInsert(int kind, TransportRuntime runtime, SendRequest context, Object payload) {
        this.kind = kind;
        this.runtime = runtime;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public Object execute() {
        SqliteEventStore store = (SqliteEventStore) runtime.executor;
        SQLiteDatabase db = store.database();
        String extras = context.extras == null ? null : Base64.encodeToString(context.extras, Base64.DEFAULT);
        // Null extras must be matched with IS NULL, because extras = ? never matches a null
        // column; the argument array then leaves out the third value.
        String where = "backend_name = ? AND priority = ? AND " + (extras == null ? "extras IS NULL" : "extras = ?");
        String[] args = extras == null
                ? new String[] {context.name, String.valueOf(context.priority)}
                : new String[] {context.name, String.valueOf(context.priority), extras};
        Long contextId = (Long) SqliteEventStore.withCursor(
                db.query("transport_contexts", new String[] {"_id"}, where, args, null, null, null),
                c -> ((Cursor) c).moveToFirst() ? ((Cursor) c).getLong(0) : null);
        if (contextId == null) {
            ContentValues row = new ContentValues();
            row.put("backend_name", context.name);
            row.put("priority", context.priority);
            row.put("next_request_ms", 0);
            row.put("extras", extras);
            // The first event for a context creates its row, and later events with the same name,
            // priority and extras reuse that id.
            contextId = db.insert("transport_contexts", null, row);
        }
        EventPayload event = (EventPayload) payload;
        ContentValues row = new ContentValues();
        row.put("context_id", contextId);
        row.put("transport_name", context.name);
        row.put("timestamp_ms", event.eventMillis);
        row.put("payload", event.bytes);
        db.insert("events", null, row);
        return null;
    }
}
