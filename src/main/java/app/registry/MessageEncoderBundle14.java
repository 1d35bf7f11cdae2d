/*
 * Creates its sole instance on class load, then builds descriptors for tags 1 through 3 with
 * TagEncoding.DEFAULT.
 */
package app.registry;

import errors.ErrorFactory;

public final class MessageEncoderBundle14 implements U1.d_2 {
    public static final MessageEncoderBundle14 INSTANCE;

    static {
        INSTANCE = new MessageEncoderBundle14();
        // One field descriptor per tag
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
    }

    /**
     * Both arguments are typed Object; only value is used, to build the exception that is thrown.
     */
    @Override
    public final void a(Object value, Object context) {
        throw ErrorFactory.exceptionFor(value);
    }
}
