/*
 * Serializes a value as protobuf wire bytes. It looks up an encoder by the value's class, and that
 * encoder must return a Map of field values; each value is then written as a tagged field. Values
 * that are not primitives, strings, byte arrays, collections or maps go back through encode and
 * become nested messages. The two encoder maps and the fallback encoder are read again for every
 * nested object.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import output.Encoder;

/**
 * Renders values as protobuf-style bytes: the i-th field of an encoded object is field number i + 1.
 * Integers, booleans and enums (by ordinal) are varints, floating point numbers fixed 64-bit, strings
 * and byte arrays length-delimited, collections repeated fields, other objects nested messages made
 * through the encoder of their class, else the fallback. Null fields are left out.
 */
public class Template {
    public final HashMap encoders;
    public final HashMap valueEncoders;
    public Encoder fallbackEncoder;

    public Template() {
        this(new HashMap(), new HashMap(), null);
    }

    public Template(HashMap encoders, HashMap valueEncoders, Encoder fallbackEncoder) {
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public byte[] render(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeMessage(encode(value), out);
        return out.toByteArray();
    }

    private Object encode(Object value) {
        // The lookup uses the exact runtime class, so a subclass needs its own entry or falls
        // through to the fallback.
        Encoder encoder = (Encoder) encoders.get(value.getClass());
        if (encoder == null) {
            encoder = (Encoder) valueEncoders.get(value.getClass());
        }
        if (encoder == null) {
            encoder = fallbackEncoder;
        }
        if (encoder == null) {
            throw new IllegalArgumentException("No encoder for " + value.getClass());
        }
        return encoder.encode(value);
    }

    /**
     * Field numbers follow the Map's iteration order, and a null value still uses up its number.
     */
    private void writeMessage(Object encoded, ByteArrayOutputStream out) {
        int number = 1;
        for (Object field : ((Map) encoded).values()) {
            writeField(number++, field, out);
        }
    }

    private void writeField(int number, Object value, ByteArrayOutputStream out) {
        if (value == null) {
            return;
        }
        // Each item is written under the same number, and nested collections are flattened.
        if (value instanceof Collection) {
            for (Object item : (Collection) value) {
                writeField(number, item, out);
            }
        } else if (value instanceof Double || value instanceof Float) {
            // Wire type 1: a Float is widened to double, and the 8 bytes are written least
            // significant first.
            varint(number << 3 | 1, out);
            long bits = Double.doubleToLongBits(((Number) value).doubleValue());
            for (int i = 0; i < 8; i++) {
                out.write((int) (bits >>> (8 * i)));
            }
        } else if (value instanceof Number || value instanceof Boolean || value instanceof Enum) {
            // Wire type 0: field 2 gives tag 0x10; a negative long becomes a ten-byte varint.
            varint(number << 3, out);
            varint(value instanceof Number ? ((Number) value).longValue()
                    : value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Enum) value).ordinal(), out);
        } else {
            byte[] bytes;
            if (value instanceof byte[]) {
                bytes = (byte[]) value;
            } else if (value instanceof String) {
                bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            } else {
                // When an encoder returns something other than a Map, it is written again as this
                // same field; for example, a String result becomes a length-delimited string.
                Object encoded = value instanceof Map ? value : encode(value);
                if (!(encoded instanceof Map)) {
                    writeField(number, encoded, out);
                    return;
                }
                ByteArrayOutputStream nested = new ByteArrayOutputStream();
                writeMessage(encoded, nested);
                bytes = nested.toByteArray();
            }
            // Wire type 2: "hi" as field 1 gives 0A 02 68 69.
            varint(number << 3 | 2, out);
            varint(bytes.length, out);
            out.write(bytes, 0, bytes.length);
        }
    }

    private static void varint(long value, ByteArrayOutputStream out) {
        // Seven bits per byte, lowest bits first, with the high bit set while more bytes follow:
        // 300 gives AC 02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
