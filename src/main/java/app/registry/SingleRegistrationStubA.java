package app.registry;

import androidx.collection.TagRegistry;
import encoding.ValueEncoder;
import util.JsonWriter;

public final class SingleRegistrationStubA implements ValueEncoder {

    public static final SingleRegistrationStubA INSTANCE = new SingleRegistrationStubA();

    // Registers field tag 1 with the default encoding.
    static {
        // Runs once, on first use of this class, after INSTANCE exists.
        TagRegistry.register(TagRegistry.entry(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
    }

    // This type cannot be encoded; always throws.
    @Override
    public void encode(Object value, Object input) {
        // Input is ignored; never returns normally.
        throw JsonWriter.unsupported(value);
    }
}
