package common;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Tracks a referent; once it is collected the cleaner clears the reference and drops its resource. */
public class TrackedReference extends PhantomReference<Object> {
    public final Set registry;
    public final Object resource;

    @SuppressWarnings("unchecked")
    public TrackedReference(Object referent, ReferenceQueue queue, Set registry, Object resource) {
        super(referent, queue);
        this.registry = registry;
        this.resource = resource;
        registry.add(this);
    }
}
