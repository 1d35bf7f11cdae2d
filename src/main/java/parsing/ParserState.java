/*
 * Holds the parser's text and a session whose registry map collects parsed nodes. Setting
 * Session.dirty marks the registry as changed, and flush() then hands the same map to each
 * listener once and clears the flag.
 */
package parsing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The parser's text and the session whose registry collects parsed nodes. */
public class ParserState {
    public String text;
    public final Session session = new Session();

    public static final class Registry {
        public final Map<Object, Object> entries = new HashMap<>();
    }

    public static final class Ctx {
        public final Registry registry = new Registry();
    }

    public static final class Session {
        public final Ctx context = new Ctx();
        public boolean dirty;
        /**
         * The copy-on-write list lets listeners be added or removed while flush() iterates; the
         * loop sees the list as it stood when the loop started.
         */
        public final List<Consumer<Map<Object, Object>>> listeners = new CopyOnWriteArrayList<>();

        /** Publishes the registry to the listeners when it changed. */
        public void flush() {
            if (!dirty) {
                return;
            }
            // The flag is cleared before the listeners run, so a change a listener marks is kept
            // for the next flush instead of being cleared afterwards.
            dirty = false;
            for (Consumer<Map<Object, Object>> l : listeners) {
                // Each listener receives the live HashMap rather than a copy, so anything it
                // changes is changed in the registry itself.
                l.accept(context.registry.entries);
            }
        }
    }
}
