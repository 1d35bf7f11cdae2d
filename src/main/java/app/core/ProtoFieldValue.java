/*
 * Immutable key that pairs a tag with a NumberEncoding. equals and hashCode both use the two
 * values, so instances with the same tag and encoding are interchangeable as map keys.
 */
package app.core;

import java.util.Objects;

public final class ProtoFieldValue implements ProtoField {
    public final int tag;
    public final NumberEncoding encoding;

    public ProtoFieldValue(int tag, NumberEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }

    @Override
    public boolean equals(Object o) {
        // The encoding is compared by identity, which is enough for enum constants.
        return o instanceof ProtoFieldValue && ((ProtoFieldValue) o).tag == tag && ((ProtoFieldValue) o).encoding == encoding;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag, encoding);
    }

    @Override
    public String toString() {
        return "ProtoField{tag=" + tag + ", encoding=" + encoding + "}";
    }
}
