/*
 * Serializes a value tree to JSON through an android.util.JsonWriter, with add(Object) choosing a
 * branch by runtime type. Strings, numbers, booleans, enum names, Base64 byte arrays, maps,
 * collections, arrays and org.json objects are written directly, recursing into their children.
 * Any other class is first looked up among the object encoders, which write it as a JSON object by
 * calling back into add(name, value) for each field; failing that, a value encoder converts it and
 * the result is dispatched again. close() only flushes, so the caller keeps ownership of the
 * underlying Writer.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import encoders.EncodingFailure;

/** Writes values as JSON, using registered encoders for the app's own classes. */
public class JsonEncoderContext {
    /** Writes an object's fields through the context (add(name, value)). */
    public interface ObjectEncoder {
        void encode(Object value, JsonEncoderContext context) throws IOException;
    }

    /** Turns a value into a plain one (string, number...) that is then written. */
    public interface ValueEncoder {
        Object encode(Object value);
    }

    public final JsonWriter jsonWriter;
    private final Map<?, ?> objectEncoders;
    private final Map<?, ?> valueEncoders;
    private final Object fallback;
    private final boolean ignoreNulls;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, Object fallback,
            boolean ignoreNulls) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNulls = ignoreNulls;
    }

    /** Writes one field of the object being encoded. */
    public JsonEncoderContext add(String name, Object value) throws IOException {
        // With ignoreNulls a null field is dropped entirely, name included; without it the name is
        // written and add(value) emits a JSON null.
        if (value == null && ignoreNulls) {
            return this;
        }
        // JsonWriter accepts a name only while an object is open, so this overload is for use
        // inside an ObjectEncoder callback or the Map and JSONObject branches below.
        jsonWriter.name(name);
        return add(value);
    }

    public JsonEncoderContext add(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof String) {
            jsonWriter.value((String) value);
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof Enum) {
            // Enums are written by name(), not toString(), so an overridden toString never changes
            // the output.
            jsonWriter.value(((Enum<?>) value).name());
        } else if (value instanceof byte[]) {
            // NO_WRAP keeps the Base64 text on one line; for example the bytes 1, 2, 3 are written
            // as "AQID".
            jsonWriter.value(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys go through String.valueOf, so the Integer key 7 becomes "7" and a null key
                // becomes "null"; values pass through add(name, value), so ignoreNulls drops null
                // map values as well.
                add(String.valueOf(e.getKey()), e.getValue());
            }
            jsonWriter.endObject();
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection<?>) value) {
                // Items use add(value), so a null item is always written as null, even with
                // ignoreNulls.
                add(item);
            }
            jsonWriter.endArray();
        } else if (value.getClass().isArray()) {
            jsonWriter.beginArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                add(Array.get(value, i));
            }
            jsonWriter.endArray();
        } else if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            jsonWriter.beginObject();
            for (Iterator<String> keys = o.keys(); keys.hasNext();) {
                String k = keys.next();
                // JSONObject.NULL is turned into a Java null so it is written as JSON null, or
                // skipped under ignoreNulls, instead of reaching the encoder lookup with its own
                // class.
                add(k, o.opt(k) == JSONObject.NULL ? null : o.opt(k));
            }
            jsonWriter.endObject();
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            jsonWriter.beginArray();
            for (int i = 0; i < a.length(); i++) {
                // Same mapping of JSONObject.NULL for array elements, which are always written,
                // even when null.
                add(a.opt(i) == JSONObject.NULL ? null : a.opt(i));
            }
            jsonWriter.endArray();
        } else {
            // The lookup uses the exact runtime class, so a subclass of a registered class finds
            // no entry here.
            Object encoder = objectEncoders.get(value.getClass());
            // An object encoder wins over a value encoder for the same class; the value encoder's
            // result re-enters add and may land in any branch above.
            if (encoder == null && valueEncoders.get(value.getClass()) != null) {
                return add(((ValueEncoder) valueEncoders.get(value.getClass())).encode(value));
            }
            if (encoder == null) {
                // The fallback is used only when neither map has an entry for the class, and it is
                // cast to ObjectEncoder.
                encoder = fallback;
            }
            if (encoder == null) {
                throw new EncodingFailure("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            }
            // The begin and end calls wrap the encoder, so an ObjectEncoder writes only fields
            // through add(name, value) and must not open an object of its own.
            jsonWriter.beginObject();
            ((ObjectEncoder) encoder).encode(value, this);
            jsonWriter.endObject();
        }
        return this;
    }

    /** Flushes what was written; the writer stays open. */
    public void close() throws IOException {
        jsonWriter.flush();
    }
}
