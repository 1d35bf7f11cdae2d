/*
 * Singleton created in the class initializer, followed by descriptors for tags 1 and 2, both
 * TagEncoding.DEFAULT; method a never returns normally.
 */
package app.registry;

import errors.ErrorFactory;

public final class MessageEncoderBundle13 implements U1.d_2 {
    public static final MessageEncoderBundle13 INSTANCE;

    static {
        INSTANCE = new MessageEncoderBundle13();
        // One field descriptor per tag
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
    }

    /**
     * The context argument is never read.
     */
    @Override
    public final void a(Object value, Object context) {
        throw ErrorFactory.exceptionFor(value);
    }
}
