/*
 * Singleton holder whose class initializer builds a single descriptor, tag 1 with
 * TagEncoding.DEFAULT, and whose method a throws ErrorFactory's exception for any value.
 */
package app.registry;

import errors.ErrorFactory;

public final class MessageEncoderBundle4 implements U1.d_2 {
    public static final MessageEncoderBundle4 INSTANCE;

    static {
        INSTANCE = new MessageEncoderBundle4();
        // One field descriptor per tag
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        throw ErrorFactory.exceptionFor(value);
    }
}
