/*
 * Stores transport events, their backend contexts, dropped-event counts for each source and
 * reason, and the last metrics upload time in a SQLite database. execute() wraps a CriticalSection
 * in one transaction on the writable database. recordDroppedEvents does its read and its write
 * inside such a section. withCursor() runs a CursorFunction, such as ContextReader, over a query
 * result and closes the cursor afterwards. onCreate builds the four tables and seeds the single
 * global state row with the clock's current time.
 */
package persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import execution.ExecutorHandle;
import functions.CursorFunction;
import metrics.DropReason;

/** The on-disk transport event store. */
public class SqliteEventStore extends SQLiteOpenHelper implements ExecutorHandle {
    public final Context context;
    public final StoreClock clock;
    public final StoreConfig config;

    public SqliteEventStore(Context context, String name, StoreClock clock, StoreConfig config) {
        // Schema version 1 with no cursor factory; onUpgrade is empty, so a higher version passed
        // here would leave the existing tables as they are.
        super(context, name, null, 1);
        this.context = context;
        this.clock = clock;
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL DEFAULT 0, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB)");
        // The composite primary key keeps one counter row per (log_source, reason) pair, which the
        // update-or-insert in recordDroppedEvents relies on.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY(log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        // Seeding the row with the current time makes the first metrics period start at database
        // creation rather than at zero.
        ContentValues state = new ContentValues();
        state.put("last_metrics_upload_ms", clock.time());
        db.insert("global_log_event_state", null, state);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase database() {
        return getWritableDatabase();
    }

    /**
     * The cursor is closed in finally even if the function throws, so the function must not keep
     * the cursor or return it.
     */
    public static Object withCursor(Cursor c, CursorFunction f) {
        try {
            return f.apply(c);
        } finally {
            c.close();
        }
    }

    /** Adds count to the dropped events of (logSource, reason). */
    public void recordDroppedEvents(int count, DropReason reason, String logSource) {
        // Running inside execute() means the existence check and the following update or insert
        // commit together, or are rolled back together.
        execute(() -> {
            SQLiteDatabase db = database();
            // The reason is matched by its stored code; for example CACHE_FULL is looked up and
            // stored as 2.
            String[] key = {logSource, String.valueOf(reason.number())};
            boolean exists = (Boolean) withCursor(
                    db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key),
                    c -> ((Cursor) c).moveToFirst());
            // For example, a first drop of 3 for ("src", CACHE_FULL) inserts a row with count 3,
            // and a later drop of 2 raises it to 5.
            if (exists) {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                        + " WHERE log_source = ? AND reason = ?", new Object[] {count, logSource, reason.number()});
            } else {
                ContentValues row = new ContentValues();
                row.put("log_source", logSource);
                row.put("reason", reason.number());
                row.put("events_dropped_count", count);
                db.insert("log_event_dropped", null, row);
            }
            return null;
        });
    }

    @Override
    public Object execute(CriticalSection section) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            Object result = section.execute();
            // Reached only when the section returns normally; if it throws, this is skipped,
            // endTransaction rolls back, and the exception propagates.
            db.setTransactionSuccessful();
            return result;
        } finally {
            // Commits if the transaction was marked successful, otherwise rolls back, and always
            // ends the transaction begun above.
            db.endTransaction();
        }
    }
}
