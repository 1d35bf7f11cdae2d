/*
 * Singleton whose class initializer sets INSTANCE and then creates five tag descriptors, numbered
 * 1 to 5, each with TagEncoding.DEFAULT. The descriptor results are kept in no field here, so
 * INSTANCE is the class's only state.
 */
package app.registry;

import errors.ErrorFactory;

public final class MessageEncoderBundle0 implements U1.d_2 {
    public static final MessageEncoderBundle0 INSTANCE;

    static {
        INSTANCE = new MessageEncoderBundle0();
        // One field descriptor per tag
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
    }

    /**
     * Never returns; it throws the exception ErrorFactory builds for value.
     */
    @Override
    public final void a(Object value, Object context) {
        throw ErrorFactory.exceptionFor(value);
    }
}
