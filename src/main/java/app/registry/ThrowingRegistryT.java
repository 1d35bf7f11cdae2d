/*
 * A singleton handler whose static block passes Binding values 1, 2 and 3, each with the default
 * policy, through a_2.o and a_2.y once when the class loads.
 */
package app.registry;

import androidx.collection.a_2;
import handlers.RegistryHandler;
import json.JsonWriter;

public final class ThrowingRegistryT implements RegistryHandler {
    public static final ThrowingRegistryT INSTANCE = new ThrowingRegistryT();

    static {
        a_2.y(a_2.o(BindingType.class, new Binding(1, RegistrationPolicy.DEFAULT)));
        a_2.y(a_2.o(BindingType.class, new Binding(2, RegistrationPolicy.DEFAULT)));
        a_2.y(a_2.o(BindingType.class, new Binding(3, RegistrationPolicy.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Each call throws the result of unsupported, whatever the value.
        throw JsonWriter.unsupported(value);
    }
}
