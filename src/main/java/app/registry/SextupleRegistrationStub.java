/*
 * Registers field tags through TagRegistry once, when the class is first initialized, for example
 * on the first read of INSTANCE. It also exposes one shared encoder that rejects whatever value it
 * is given.
 */
package app.registry;

import androidx.collection.TagRegistry;
import encoding.ValueEncoder;
import util.JsonWriter;

public final class SextupleRegistrationStub implements ValueEncoder {

    /**
     * Static initializers run in textual order, so this instance exists before any of the six
     * register calls below run.
     */
    public static final SextupleRegistrationStub INSTANCE = new SextupleRegistrationStub();

    // Registers field tags 1 to 6 with the default encoding.
    static {
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(6, TagEncoding.DEFAULT)));
    }

    // This type cannot be encoded; always throws.
    @Override
    public void encode(Object value, Object input) {
        // Only the value reaches JsonWriter.unsupported, and the exception it returns is thrown;
        // input is ignored.
        throw JsonWriter.unsupported(value);
    }
}
