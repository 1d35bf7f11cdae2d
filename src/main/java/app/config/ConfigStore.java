/*
 * Holds configuration as a string-keyed map and merges a ConfigUpdate into it: a null value
 * deletes its key, and any other value replaces it.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

/** Configuration values; updates are merged while holding LOCK. */
public class ConfigStore {
    public static final Object LOCK = new Object();

    public final Map<String, Object> values = new HashMap<>();

    /**
     * Takes no lock itself; holding LOCK during the merge is left to the caller. Example: update
     * {a=1, b=null} on store {b=2} leaves {a=1}.
     */
    public static void applyUpdate(ConfigStore store, ConfigUpdate update) {
        for (Map.Entry<String, Object> e : update.entries.entrySet()) {
            if (e.getValue() == null) {
                store.values.remove(e.getKey());
            } else {
                store.values.put(e.getKey(), e.getValue());
            }
        }
    }
}
