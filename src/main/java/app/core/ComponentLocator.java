/*
 * Resolves components through providers that subclasses look up by class; get returns the
 * provider's value, or null when no provider exists, and getAllOf casts the set provider's value
 * to a Set.
 */
package app.core;

import java.util.Set;

public abstract class ComponentLocator {

    public abstract providers.ValueProvider findProvider(Class source);

    public abstract providers.ValueProvider findSetProvider(Class source);

    public Object get(Class target) {
        providers.ValueProvider provider = findProvider(target);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    public Set getAllOf(Class type) {
        return (Set) findSetProvider(type).get();
    }

}
