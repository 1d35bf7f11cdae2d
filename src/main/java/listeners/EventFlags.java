package listeners;

import java.util.Set;
import java.util.TreeSet;

/**
 * The set of event flags a listener still has to be told about.
 */
public final class EventFlags {
    public final Set<Integer> flags;

    EventFlags(Set<Integer> flags) {
        this.flags = flags;
    }

    public boolean contains(int flag) {
        return flags.contains(flag);
    }

    public static final class Builder {
        private final Set<Integer> flags = new TreeSet<>();

        public Builder add(int flag) {
            flags.add(flag);
            return this;
        }

        public EventFlags build() {
            return new EventFlags(new TreeSet<>(flags));
        }
    }
}
