package deps;

import java.util.HashSet;
import java.util.Set;

/** A set filled from providers: sources are parked until the set is materialised. */
public class DeferredSet {
    public Set<Object> values;
    public final Set<Object> pendingSources = new HashSet<>();

    /** Creates the values from every parked source. */
    public synchronized Set<Object> materialise() {
        if (values == null) {
            values = new HashSet<>();
            for (Object source : pendingSources) {
                values.add(((deferred.ValueSource) source).get());
            }
            pendingSources.clear();
        }
        return values;
    }
}
