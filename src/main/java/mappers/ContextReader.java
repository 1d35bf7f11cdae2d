/*
 * Turns each remaining cursor row into an EventContext, reading columns by position and
 * Base64-decoding the extras text into bytes.
 */
package mappers;

import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import functions.CursorFunction;
import transport.EventContext;

/** Reads transport_contexts rows (_id, backend_name, priority, extras) into EventContexts. */
public class ContextReader implements CursorFunction {
    private final int kind;

    public ContextReader(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        List<EventContext> contexts = new ArrayList<>();
        // Starting before the first row, this reads every row; an empty cursor gives an empty
        // list, and closing the cursor is left to the caller.
        while (cursor.moveToNext()) {
            // Columns are read by position, so the query must select _id, backend_name, priority
            // and extras in that order; SELECT * would put next_request_ms at index 3.
            String extras = cursor.getString(3);
            contexts.add(new EventContext(cursor.getString(1), cursor.getInt(2),
                    extras == null ? null : Base64.decode(extras, Base64.DEFAULT)));
        }
        return contexts;
    }
}
