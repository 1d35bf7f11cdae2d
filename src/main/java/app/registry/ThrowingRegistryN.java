/*
 * A singleton handler whose static block passes Binding values 1 and 2, each with the default
 * policy, through a_2.o and a_2.y at class load.
 */
package app.registry;

import androidx.collection.a_2;
import handlers.RegistryHandler;
import json.JsonWriter;

public final class ThrowingRegistryN implements RegistryHandler {
    public static final ThrowingRegistryN INSTANCE = new ThrowingRegistryN();

    static {
        a_2.y(a_2.o(BindingType.class, new Binding(1, RegistrationPolicy.DEFAULT)));
        a_2.y(a_2.o(BindingType.class, new Binding(2, RegistrationPolicy.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Each call throws, whatever the value.
        throw JsonWriter.unsupported(value);
    }
}
