/*
 * Sets up a singleton whose static block builds nine tag descriptors, tags 1 through 9. Each is a
 * FieldTagValue with TagEncoding.DEFAULT, handed with FieldTag.class to a_2.o, whose result goes
 * to a_2.y. Nothing from those calls is kept here, and method a throws for every value.
 */
package app.registry;

import errors.ErrorFactory;

public final class MessageEncoderBundle12 implements U1.d_2 {
    /**
     * Assigned before the nine descriptor calls run.
     */
    public static final MessageEncoderBundle12 INSTANCE;

    static {
        INSTANCE = new MessageEncoderBundle12();
        // One field descriptor per tag
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(6, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(7, TagEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(8, TagEncoding.DEFAULT)));
        // Ninth and last tag; the numbering is consecutive from 1.
        androidx.collection.a_2.y(androidx.collection.a_2.o(FieldTag.class, new FieldTagValue(9, TagEncoding.DEFAULT)));
    }

    /**
     * Only value feeds ErrorFactory.exceptionFor; context is unused.
     */
    @Override
    public final void a(Object value, Object context) {
        throw ErrorFactory.exceptionFor(value);
    }
}
