/*
 * A singleton handler whose static block passes a single Binding value 1 with the default policy
 * through a_2.o and a_2.y.
 */
package app.registry;

import androidx.collection.a_2;
import handlers.RegistryHandler;
import json.JsonWriter;

public final class ThrowingRegistryH implements RegistryHandler {
    public static final ThrowingRegistryH INSTANCE = new ThrowingRegistryH();

    static {
        a_2.y(a_2.o(BindingType.class, new Binding(1, RegistrationPolicy.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Each call throws, whatever the value.
        throw JsonWriter.unsupported(value);
    }
}
