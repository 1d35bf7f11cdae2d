/*
 * Class initialization sets INSTANCE and then builds twelve tag descriptors, numbered 1 through
 * 12, all with TagEncoding.DEFAULT. Each one is FieldTag.class plus a FieldTagValue passed to
 * a_2.o, with that result handed to a_2.y and then dropped. Method a writes nothing and throws the
 * exception ErrorFactory builds for its value.
 */
package app.registry;

import errors.ErrorFactory;

public final class MessageEncoderBundle10 implements U1.d_2 {
    /**
     * Sole field; it is set first, so it is in place before the twelve descriptor calls.
     */
    public static final MessageEncoderBundle10 INSTANCE;

    static {
        INSTANCE = new MessageEncoderBundle10();
        // One field descriptor per tag
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(6, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(7, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(8, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(9, TagEncoding.DEFAULT)));
        // Tags 10 to 12 continue the same pattern past single digits, and no number is skipped.
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(10, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(11, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(12, TagEncoding.DEFAULT)));
    }

    /**
     * Context is ignored; every call ends in a throw.
     */
    @Override
    public final void a(Object value, Object context) {
        throw ErrorFactory.exceptionFor(value);
    }
}
