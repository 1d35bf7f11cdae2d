/*
 * Value key pairing an int tag with a RegistrationPolicy. equals and hashCode both use exactly
 * these two fields, so equal bindings hash alike and work as map keys.
 */
package app.registry;

import java.util.Objects;

public final class Binding implements BindingType {
    public final int tag;
    public final RegistrationPolicy policy;

    public Binding(int tag, RegistrationPolicy policy) {
        this.tag = tag;
        this.policy = policy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Binding && ((Binding) o).tag == tag && ((Binding) o).policy == policy;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag, policy);
    }

    @Override
    public String toString() {
        return "Binding{tag=" + tag + ", policy=" + policy + "}";
    }
}
