package app.registry;

import androidx.collection.TagRegistry;
import encoding.ValueEncoder;
import util.JsonWriter;

public final class DoubleRegistrationStubD implements ValueEncoder {

    public static final DoubleRegistrationStubD INSTANCE = new DoubleRegistrationStubD();

    // Registers field tags 1 and 2 with the default encoding.
    static {
        // Runs once per class loader, on first use of this class, after INSTANCE exists.
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
    }

    // This type cannot be encoded; always throws.
    @Override
    public void encode(Object value, Object input) {
        // Input is ignored; never returns normally.
        throw JsonWriter.unsupported(value);
    }
}
