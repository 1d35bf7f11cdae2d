package app.config;

import java.util.HashMap;
import java.util.Map;

/** Key/value changes for a ConfigStore; a null value removes the key. */
public class ConfigUpdate {
    public final Map<String, Object> entries = new HashMap<>();

    public ConfigUpdate put(String key, Object value) {
        entries.put(key, value);
        return this;
    }
}
