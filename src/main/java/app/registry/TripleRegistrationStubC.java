/*
 * Registers field tags through TagRegistry once, when the class is first initialized. It also
 * provides one shared encoder whose encode call refuses every value.
 */
package app.registry;

import androidx.collection.TagRegistry;
import encoding.ValueEncoder;
import util.JsonWriter;

public final class TripleRegistrationStubC implements ValueEncoder {

    /**
     * Constructed ahead of the registrations, because static initializers run in the order they
     * are written.
     */
    public static final TripleRegistrationStubC INSTANCE = new TripleRegistrationStubC();

    // Registers field tags 1 to 3 with the default encoding.
    static {
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
    }

    // This type cannot be encoded; always throws.
    @Override
    public void encode(Object value, Object input) {
        // Only the value is passed on to build the exception; input goes unused.
        throw JsonWriter.unsupported(value);
    }
}
