/*
 * Serializes a value tree to JSON through Gson's JsonWriter by recursive calls to write(). Every
 * value outside the built-in branches is converted by an Encoder into another value, and write()
 * is called on that result. An object therefore comes out as a JSON object only when its encoder
 * returns a Map. finish() only flushes, so the Writer stays open and owned by the caller.
 */
package output;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values as JSON. Strings, numbers, booleans, enums (by name), maps and collections are written
 * directly; other objects go through the encoder registered for their class, else the fallback.
 */
public class SessionWriter {
    public final Writer out;
    private final JsonWriter json;
    private final Map encoders;
    private final Map valueEncoders;
    private final Encoder fallback;
    private final boolean ignoreNull;

    public SessionWriter(Writer out, Map encoders, Map valueEncoders, Encoder fallback, boolean ignoreNull) {
        this.out = out;
        this.json = new JsonWriter(out);
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNull = ignoreNull;
    }

    public SessionWriter write(Object value) throws IOException {
        if (value == null) {
            json.nullValue();
        } else if (value instanceof String || value instanceof Enum) {
            // Strings and enums share one branch; an enum is written by name(), not toString().
            json.value(value instanceof Enum ? ((Enum) value).name() : (String) value);
        } else if (value instanceof Number) {
            json.value((Number) value);
        } else if (value instanceof Boolean) {
            json.value((Boolean) value);
        } else if (value instanceof Map) {
            json.beginObject();
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                // With ignoreNull a null-valued entry is dropped along with its key; null items
                // inside collections are still written as null.
                if (entry.getValue() != null || !ignoreNull) {
                    // Keys go through String.valueOf, so the Integer key 7 becomes "7" and a null
                    // key becomes "null".
                    json.name(String.valueOf(entry.getKey()));
                    write(entry.getValue());
                }
            }
            json.endObject();
        } else if (value instanceof Collection) {
            json.beginArray();
            for (Object item : (Collection) value) {
                write(item);
            }
            json.endArray();
        } else {
            // Lookup is by exact runtime class, first encoders, then valueEncoders, then the
            // fallback; entries of both maps are cast to Encoder and used the same way.
            Encoder encoder = (Encoder) encoders.get(value.getClass());
            if (encoder == null) {
                encoder = (Encoder) valueEncoders.get(value.getClass());
            }
            if (encoder == null) {
                encoder = fallback;
            }
            if (encoder == null) {
                // A missing encoder surfaces as a checked IOException, like the writer's own
                // errors.
                throw new IOException("No encoder for " + value.getClass());
            }
            // The encoder's result must be a type one of the branches above handles, or a class
            // with its own encoder, because it is written by re-entering write().
            write(encoder.encode(value));
        }
        return this;
    }

    public void finish() throws IOException {
        // Flushes buffered output without closing the underlying Writer.
        json.flush();
    }
}
