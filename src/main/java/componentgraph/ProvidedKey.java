package componentgraph;

import java.util.Objects;

/** A provided type, as a single value or as a set contribution; value equality. */
public final class ProvidedKey {
    public final Class type;
    public final boolean set;

    public ProvidedKey(Class type, boolean set) {
        this.type = type;
        this.set = set;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProvidedKey && ((ProvidedKey) o).type.equals(type) && ((ProvidedKey) o).set == set;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, set);
    }
}
