/*
 * Value key pairing an int tag with a TagEncoding. Equality compares the tag and the enum by
 * identity, and hashCode uses the same two fields, so it works as a hash key.
 */
package app.registry;

import java.util.Objects;

public final class FieldTagValue implements FieldTag {
    public final int tag;
    public final TagEncoding encoding;

    public FieldTagValue(int tag, TagEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldTagValue && ((FieldTagValue) o).tag == tag && ((FieldTagValue) o).encoding == encoding;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag, encoding);
    }

    @Override
    public String toString() {
        return "FieldTag{tag=" + tag + ", encoding=" + encoding + "}";
    }
}
