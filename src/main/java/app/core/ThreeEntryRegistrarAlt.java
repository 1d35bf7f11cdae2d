/*
 * Provides a shared encoder instance whose encode always throws the failure that
 * EncodingFailures.unsupported returns for the target.
 */
package app.core;

public final class ThreeEntryRegistrarAlt implements encoding.ValueEncoder {

    public static final ThreeEntryRegistrarAlt instance = new ThreeEntryRegistrarAlt();

    static {
        // When the class initializes, field numbers 1 to 3, each with the default number encoding,
        // pass through a_2.n with ProtoField.class and then a_2.y.
        androidx.collection.a_2.y(androidx.collection.a_2.n(ProtoField.class, new ProtoFieldValue(1, NumberEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.n(ProtoField.class, new ProtoFieldValue(2, NumberEncoding.DEFAULT)));
        androidx.collection.a_2.y(androidx.collection.a_2.n(ProtoField.class, new ProtoFieldValue(3, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object target, Object context) {
        throw failures.EncodingFailures.unsupported(target);
    }

}
